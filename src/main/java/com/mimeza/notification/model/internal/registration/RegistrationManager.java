/*
 * Registers this device for push notifications with a server whose base URL arrives with each
 * request. A single shared instance receives onAction. It builds a Retrofit service for that URL
 * at the highest network priority, sends the registration form, and hands the call a callback
 * built by createRegistrationCallback. Both success and failure end on the UI bus as a
 * StatusUpdateResponse tagged with the given status update type. Listeners therefore learn the
 * result only from bus events, never from a return value.
 */
package com.mimeza.notification.model.internal.registration;

import com.mimeza.notification.model.callback.ActionListener;
import com.mimeza.notification.model.internal.rest.NotificationServiceAPI;
import com.ralnofen.common.helper.common.BusProvider;
import com.ralnofen.common.helper.common.Logger;
import com.ralnofen.common.helper.common.AndroidUtils;
import com.ralnofen.common.helper.common.ValueParser;
import com.ralnofen.common.model.entity.BaseError;
import com.ralnofen.common.model.entity.model.ApiResponse;
import com.ralnofen.common.model.entity.statusupdate.StatusUpdateResponse;
import com.ralnofen.common.model.entity.statusupdate.StatusUpdateType;
import com.ralnofen.common.model.helper.ErrorResponseHandler;
import com.ralnofen.common.model.retrofit.ApiClient;
import com.ralnofen.dhutil.helper.retrofit.ErrorMapper;
import com.ralnofen.sdk.network.Priority;
import com.resources.R;

import okhttp3.Headers;

/**
 * Registers for push notifications with the notification server
 */
public class RegistrationManager implements ActionListener {

    /**
     * Created lazily by getInstance; the constructor is private, so getInstance is the only way to
     * obtain an object.
     */
    private static RegistrationManager instance;
    /**
     * Replaced on every onAction call, so it always points at the base URL from the latest
     * request.
     */
    private NotificationServiceAPI serviceApi;

    private RegistrationManager() {
    }

    /**
     * Double-checked creation: the outer null test skips the lock once the instance exists, and
     * the inner test under the class lock stops two threads that both saw null from each creating
     * an instance.
     */
    public static RegistrationManager getInstance() {
        if (instance == null) {
            synchronized (RegistrationManager.class) {
                if (instance == null) {
                    instance = new RegistrationManager();
                }
            }
        }
        return instance;
    }

    @Override
    public void onAction(final String url,
                         final String senderId,
                         final String appId,
                         final String infoTag,
                         final boolean isEnabled) {

        // The service is rebuilt on each call because the base URL is a parameter; the null and
        // false arguments go straight to createRetrofit.
        serviceApi = ApiClient
                .getInstance()
                .createRetrofit(url,
                        Priority.PRIORITY_HIGHEST, null, false).create(NotificationServiceAPI.class);

        final String info = AndroidUtils.getString(R.string.gcm_registration_info);

        // The platform field is fixed to "android". enqueue runs the request asynchronously, so
        // this method returns before any result is known.
        serviceApi.notificationRegistration(senderId, appId, infoTag, "android", isEnabled)
                .enqueue(createRegistrationCallback(info, StatusUpdateType.GCM_REGISTRATION));
    }

    /**
     * Returns the callback that posts the registration result on the UI bus
     *
     * @param info Info string used as the log prefix
     * @param statusUpdateType Type set on the posted status update
     * @return ErrorMapper for the call
     */
    private ErrorMapper<ApiResponse<Boolean>>
    createRegistrationCallback(final String info,
                               final StatusUpdateType statusUpdateType) {
        // The callback captures info and statusUpdateType, so each registration call carries its
        // own log prefix and posted type.
        final ErrorMapper<ApiResponse<Boolean>> errorMapper =
                new ErrorMapper<ApiResponse<Boolean>>() {

                    @Override
                    public void onSuccessWithHeaders(ApiResponse<Boolean> response, Headers rawResponse) {

                    }

                    @Override
                    public void onSuccess(ApiResponse<Boolean> value) {
                        if (Logger.isEnabled()) {
                            Logger.log(RegistrationManager.class.getName(), info + true);
                        }
                        // When the response has no status object, null is passed to parseIntOr
                        // with 200 as the fallback. The response's data flag becomes the result
                        // value of the posted update.
                        StatusUpdateResponse statusUpdateResponse = new StatusUpdateResponse(123, value.getData(),
                                statusUpdateType, ValueParser.parseIntOr(value.getStatus() != null ? value.getStatus().getCode() : null, 200));
                        BusProvider.getUiBus().post(statusUpdateResponse);
                    }

                    @Override
                    public void onError(BaseError error) {
                        if (Logger.isEnabled()) {
                            Logger.log(RegistrationManager.class.getName(), info + false);
                        }
                        StatusUpdateResponse statusUpdateResponse = new StatusUpdateResponse();
                        // fillError may hand back a different object or null, so the result is
                        // reassigned and checked. When it is null, nothing is posted and bus
                        // subscribers hear nothing about this failure.
                        statusUpdateResponse = ErrorResponseHandler.fillError(statusUpdateResponse, error);
                        if (statusUpdateResponse != null) {
                            statusUpdateResponse.setStatusUpdateType(statusUpdateType);
                            BusProvider.getUiBus().post(statusUpdateResponse);
                        }

                    }
                };
        return errorMapper;
    }
}
