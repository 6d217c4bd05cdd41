/*
 * Turns a deep link URL into a navigation target. It hands a DeeplinkModel to
 * DeeplinkLauncher.launch tagged with the activity id, then waits on the Otto bus for a
 * DeeplinkResponse that carries the same id. The response's model type picks an in-app navigation
 * intent, a browser intent or a sign-on intent, which goes to the DeeplinkListener; any other
 * outcome asks the listener to fall back. The caller pairs start with stop. responded stops the
 * request from being launched twice, and navModel turns later starts into no-ops.
 */
package app.sample.com.sample.deeplink;

import android.content.Context;
import android.content.Intent;

import app.sample.com.sample.helpers.MimezaNavAnalytics;
import app.sample.com.sample.helpers.DeeplinkLauncher;
import app.sample.com.sample.listeners.DeeplinkListener;
import app.sample.com.sample.model.entity.DeeplinkResponse;

import com.mimeza.notification.model.entity.BaseInfo;
import com.mimeza.notification.model.entity.BaseModel;
import com.mimeza.notification.model.entity.MimezaNavModel;
import com.mimeza.notification.model.entity.DeeplinkModel;
import com.mimeza.notification.model.entity.SSONavModel;
import com.mimeza.notification.model.entity.WebNavModel;
import com.ixterix.view.activity.SignOnActivity;
import com.zalvefen.helpers.SignInFlow;
import com.zalvefen.utils.SsoUtils;
import com.squareup.otto.Bus;
import com.squareup.otto.Subscribe;
import com.ralnofen.analytics.referrer.MimezaGenericReferrer;
import com.ralnofen.analytics.referrer.PageReferrer;
import com.ralnofen.common.holder.MarkerHolder;
import com.ralnofen.notificationinbox.navigation.NotificationIntents;

public class DeeplinkRouter extends MarkerHolder {

    private final DeeplinkModel deeplinkModel;
    private final Bus eventBus;
    private final int activityId;
    private final DeeplinkListener listener;
    private final Context context;
    /**
     * Set once the request has been launched or answered. Later starts then only register and do
     * not relaunch.
     */
    private boolean responded;
    private boolean registered;

    /**
     * Non-null after a response carried a model. start checks it first, so the router stays
     * inactive once routing has happened.
     */
    private BaseModel navModel;
    private final Intent intent;
    private PageReferrer referrer;

    public DeeplinkRouter(Context context, int activityId, Bus eventBus,
                          DeeplinkListener listener, String deeplinkUrl, Intent intent, PageReferrer referrer) {
        this.context = context;
        this.activityId = activityId;
        this.eventBus = eventBus;
        this.listener = listener;
        this.deeplinkModel = createDeeplinkModel(deeplinkUrl);
        this.intent = intent;
        this.referrer = referrer;
    }

    /**
     * The URL is wrapped in a model flagged as a deep link, with an empty BaseInfo.
     */
    private DeeplinkModel createDeeplinkModel(String deeplinkUrl) {
        DeeplinkModel deeplinkModel = new DeeplinkModel();
        deeplinkModel.setInfo(new BaseInfo());
        deeplinkModel.setDeeplink(true);
        deeplinkModel.setUrl(deeplinkUrl);
        return deeplinkModel;
    }

    public void start() {
        if(navModel != null) {
            return;
        }

        // The registered flag keeps register(this) from being called twice when start runs again without
        // a stop in between.
        if (!registered) {
            eventBus.register(this);
        }
        registered = true;
        if (responded) {
            return;
        }
        responded = true;
        // Runs at most once per router. A stop and start cycle registers again but does not send
        // the request again.
        DeeplinkLauncher.launch(activityId, deeplinkModel);
    }

    /**
     * responded and navModel are left as they are, so a later start only registers again.
     */
    public void stop() {
        if (registered) {
            eventBus.unregister(this);
        }
        registered = false;
    }

    @Subscribe
    public void onDeeplinkResponseReceived(DeeplinkResponse deeplinkResponse) {
        // The bus hands every DeeplinkResponse to each registered subscriber, and this check keeps
        // only this activity's. For example, a router with id 7 ignores a response whose id is 8.
        if (deeplinkResponse.getUniqueRequestId() == activityId) {
            responded = true;
            navModel = deeplinkResponse.getNavigationModel();
            if (null != navModel && null != navModel.getModelType()) {
                switch (navModel.getModelType()) {
                    case MIMEZA_MODEL:
                        launchMimeza((MimezaNavModel) navModel);
                        // Only the in-app case records navigation analytics, after the listener
                        // has been given the intent. The cast holds because this branch handles
                        // MIMEZA_MODEL only.
                        applyModel(navModel);
                        break;
                    case WEB_MODEL:
                        launchWeb((WebNavModel) navModel);
                        break;
                    case SSO_MODEL:
                        launchSso((SSONavModel) navModel);
                        break;
                    default:
                        // Unhandled model types fall back; in DeepLinkActivity that means the
                        // splash screen.
                        navigateFallback();
                        break;
                }
            } else {
                listener.startIntentOrFallback(null);
            }
        }
    }

    private void launchMimeza(MimezaNavModel model) {
        Intent routedIntent = null;
        if (null == model) {
            listener.startIntentOrFallback(null);
        } else {
            // A referrer carrying the model's news id is built only when the caller supplied none.
            if (referrer == null) {
                referrer = new PageReferrer(MimezaGenericReferrer.DEEP_LINK, model.getNewsId());
            }
            routedIntent = NotificationIntents.getNavigationIntent(context, model, referrer);
            listener.startRoutedIntent(routedIntent);
        }
    }

    private void launchWeb(WebNavModel model) {
        Intent routedIntent = null;
        if (null == model) {
            listener.startIntentOrFallback(null);
        } else {
            routedIntent = NotificationIntents.getBrowserIntent();
            // The browser screen gets the whole web model under the "webModel" extra.
            routedIntent.putExtra("webModel", model);
            listener.startRoutedIntent(routedIntent);
        }
    }

    private void launchSso(SSONavModel model) {
        Intent intent = null;
        if (null == model) {
            listener.startIntentOrFallback(null);
        } else {
            // A user who already has an id gets a null intent, and startRoutedIntent then just
            // finishes without navigating.
            if (!SsoUtils.hasUserId()) {
                intent = new Intent(context, SignOnActivity.class);
                intent.putExtra("sing_in_flow", SignInFlow.DEEPLINK);
                intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP);
            }
            listener.startRoutedIntent(intent);
        }
    }

    private void navigateFallback() {
        listener.startIntentOrFallback(null);
    }

    private void applyModel(final BaseModel navModel) {
        if (null == navModel) {
            return;
        }
        MimezaNavAnalytics.trackNavigation((MimezaNavModel) navModel);
    }
}
