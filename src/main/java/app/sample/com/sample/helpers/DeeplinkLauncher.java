/*
 * Resolves a deeplink URL into a navigation model off the main thread and posts the outcome on the
 * shared event bus. launch queues a task on AsyncTask's serial executor, so requests run one at a
 * time in the order they were submitted. In the background the parser builds a model, the
 * deeplink's base info fields are copied onto it, and a DeeplinkApplier method is chosen by model
 * type. onPostExecute then posts a DeeplinkResponse carrying the request id and the model, or null
 * on any failure.
 */
package app.sample.com.sample.helpers;

import android.os.AsyncTask;

import app.sample.com.sample.model.entity.DeeplinkResponse;

import com.mimeza.notification.model.entity.BaseInfo;
import com.mimeza.notification.model.entity.BaseModel;
import com.mimeza.notification.model.entity.BaseModelType;
import com.mimeza.notification.model.entity.MimezaNavModel;
import com.mimeza.notification.model.entity.DeeplinkModel;
import com.mimeza.notification.model.entity.NavigationModel;
import com.mimeza.notification.model.entity.SSONavModel;
import com.mimeza.notification.model.entity.WebNavModel;
import com.ralnofen.common.helper.common.AndroidUtils;
import com.ralnofen.common.helper.common.BusProvider;

public class DeeplinkLauncher {

    /**
     * requestId is not interpreted; it only comes back in the response, so bus subscribers can
     * match the response to their request.
     */
    public static void launch(int requestId, DeeplinkModel deeplinkModel) {
        new DeeplinkTask(requestId, deeplinkModel).executeOnExecutor(AsyncTask.SERIAL_EXECUTOR);
    }

    /**
     * Holds one request's inputs; each task instance runs once, as AsyncTask requires.
     */
    private static class DeeplinkTask extends AsyncTask<Void, Void, BaseModel> {

        private DeeplinkModel deeplinkModel;
        private int requestId;

        public DeeplinkTask(int requestId, DeeplinkModel deeplinkModel) {
            this.requestId = requestId;
            this.deeplinkModel = deeplinkModel;
        }

        @Override
        protected BaseModel doInBackground(Void... voids) {
            return buildModel(voids);
        }

        /**
         * Returns null for a missing model or empty URL, a URL the parser cannot turn into a
         * model, or an applier that rejects the model.
         */
        protected BaseModel buildModel(Void[] voids) {
            if (deeplinkModel == null || AndroidUtils.isEmpty(deeplinkModel.getDeeplinkUrl())) {
                return null;
            }
            BaseModel resolvedModel = DeeplinkParser.parseDeeplink(deeplinkModel.getDeeplinkUrl());
            if (resolvedModel == null) {
                return null;
            }
            // Some parsed models have no base info, and the field copy below runs only when the
            // base info is not null.
            if (resolvedModel.getBaseInfo() == null) {
                resolvedModel.setBaseInfo(new BaseInfo());
            }

            if (applyDeeplinkFields(deeplinkModel, resolvedModel)) {
                return resolvedModel;
            }
            return null;
        }

        /**
         * The copy is skipped when the deeplink has no base info, but dispatch still runs. A null
         * or unhandled model type returns false, and each cast assumes getModelType matches the
         * model's class; if it does not, a ClassCastException is thrown.
         */
        private boolean applyDeeplinkFields(DeeplinkModel deeplinkModel,
                                            BaseModel toModel) {
            if (deeplinkModel != null && deeplinkModel.getBaseInfo() != null && toModel != null
                    && toModel.getBaseInfo() != null) {
                // These copies run before dispatch. For SSO, mimeza and web models the applier
                // then sets message, image link, timestamp and unique id again from the same base
                // info.
                toModel.getBaseInfo().setMessage(deeplinkModel.getBaseInfo().getText());
                toModel.getBaseInfo().setImageLink(deeplinkModel.getBaseInfo().getImageLinkV2());
                toModel.getBaseInfo().setTimeStamp(deeplinkModel.getBaseInfo().getSentTime());
                toModel.getBaseInfo().setUniqueId(deeplinkModel.getBaseInfo().getUniqueId());
                toModel.getBaseInfo().setDeliveryType(deeplinkModel.getBaseInfo().getDeliveryType());
                toModel.getBaseInfo().setPlacement(deeplinkModel.getBaseInfo().getPlacement());
                // On success the SSO, mimeza and web appliers each replace this section type with
                // their own.
                toModel.getBaseInfo().setSectionType(deeplinkModel.getBaseInfo().getSectionType());
                toModel.getBaseInfo().setLayoutType(deeplinkModel.getBaseInfo().getLayoutType());
                toModel.getBaseInfo().setBigText(deeplinkModel.getBaseInfo().getBigText());
                toModel.getBaseInfo().setBaseId(deeplinkModel.getBaseInfo().getBaseId());
                toModel.getBaseInfo().setId(deeplinkModel.getBaseInfo().getId());
            }

            BaseModelType parsedType = toModel.getModelType();
            if (parsedType != null) {
                switch (parsedType) {
                    case SSO_MODEL:
                        return dispatchToSso(deeplinkModel, (SSONavModel) toModel);
                    case MIMEZA_MODEL:
                        return dispatchToMimeza(deeplinkModel, (MimezaNavModel) toModel);
                    case WEB_MODEL:
                        return dispatchToWeb(deeplinkModel, (WebNavModel) toModel);
                    case NAVIGATION_MODEL:
                        return dispatchToNavigation(deeplinkModel, (NavigationModel) toModel);
                }
            }
            return false;
        }

        private boolean dispatchToSso(DeeplinkModel deeplinkModel,
                                      SSONavModel ssoNavModel) {
            return DeeplinkApplier.applyToSso(deeplinkModel, ssoNavModel);
        }

        private boolean dispatchToMimeza(DeeplinkModel deeplinkModel,
                                          MimezaNavModel mimezaNavModel) {
            return DeeplinkApplier.applyToMimeza(deeplinkModel, mimezaNavModel);
        }

        private boolean dispatchToWeb(DeeplinkModel deeplinkModel,
                                      WebNavModel webNavModel) {
            return DeeplinkApplier.applyToWeb(deeplinkModel, webNavModel);
        }

        private boolean dispatchToNavigation(DeeplinkModel deeplinkModel,
                                             NavigationModel navigationModel) {
            return DeeplinkApplier.applyToNavigation(deeplinkModel, navigationModel);
        }

        @Override
        public void onPostExecute(BaseModel baseModel) {
            deliverResult(baseModel);
        }

        /**
         * A null model is posted too, so subscribers must treat a null model as a failed
         * resolution; this runs on the main thread through onPostExecute.
         */
        public void deliverResult(BaseModel baseModel) {
            DeeplinkResponse deeplinkResponse = new DeeplinkResponse(requestId, baseModel);
            BusProvider.getBus().post(deeplinkResponse);
        }
    }

}
