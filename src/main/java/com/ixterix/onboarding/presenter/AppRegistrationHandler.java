/*
 * Runs device registration with the server through a lazily created singleton and a single-thread
 * executor, and posts every state change as a RegistrationUpdate on the event bus. The state
 * starts from the persisted IS_APP_REGISTERED flag. register() then rebroadcasts, ignores the call
 * or submits a task, depending on that state. The submitted task gathers client and identity data
 * and enqueues an asynchronous call whose callbacks store the identifier, install type and client
 * id, and move the state to REGISTERED or back to NOT_REGISTERED. shutdownExecutor() stops the
 * executor only once registration has succeeded.
 */
package com.ixterix.onboarding.presenter;

import com.ixterix.R;
import com.ixterix.interfaces.StatusServiceAPI;
import com.ixterix.model.entity.RegistrationUpdate;
import com.ixterix.versioning.VersionHelper;
import com.google.gson.Gson;
import com.ralnofen.common.helper.common.AndroidUtils;
import com.ralnofen.common.helper.common.BusProvider;
import com.ralnofen.common.helper.common.CommonConstants;
import com.ralnofen.common.helper.common.CommonUtils;
import com.ralnofen.common.helper.common.Logger;
import com.ralnofen.common.helper.common.ValueParser;
import com.ralnofen.common.helper.info.DeviceIdentity;
import com.ralnofen.common.helper.preference.AppPreferences;
import com.ralnofen.common.helper.preference.PreferenceStore;
import com.ralnofen.common.model.entity.AppInstallType;
import com.ralnofen.common.model.entity.BaseError;
import com.ralnofen.common.model.entity.identifier.UniqueIdentifier;
import com.ralnofen.common.model.entity.model.ApiResponse;
import com.ralnofen.common.model.retrofit.CachedDns;
import com.ralnofen.dhutil.helper.CurrentClientInfoHelper;
import com.ralnofen.dhutil.helper.retrofit.ErrorMapper;
import com.ralnofen.dhutil.helper.retrofit.ServiceFactory;
import com.ralnofen.dhutil.helper.preference.AppStatePreference;
import com.ralnofen.dhutil.helper.preference.DhPreferences;
import com.ralnofen.dhutil.model.entity.status.CurrentClientInfo;
import com.ralnofen.dhutil.model.entity.status.Version;
import com.ralnofen.dhutil.model.entity.upgrade.UpgradeInfo;
import com.ralnofen.sdk.network.Priority;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Future;
import java.util.concurrent.RejectedExecutionException;

import okhttp3.Headers;

/**
 * Singleton that registers the device with the server and broadcasts the
 * registration state.
 */
public class AppRegistrationHandler {

    /**
     * Volatile so that register(), which reads it without a lock, sees writes made by
     * updateRegistrationState() from whichever thread runs the callbacks.
     */
    private volatile RegistrationState registrationState;
    private static final String logTag = AppRegistrationHandler.class.getSimpleName();
    /**
     * Built lazily by getInstance() under the class lock, and null until the first call.
     */
    private static AppRegistrationHandler instance = null;
    /**
     * Future of the last accepted submit. Both callbacks cancel it, and it is not reassigned when
     * a submit is rejected.
     */
    private Future<?> registrationFuture;
    private final ExecutorService executor;
    /**
     * Rebuilt on every register() call, even when the current state means it will not be
     * submitted.
     */
    private Runnable registrationTask;

    /**
     * Registration state
     */
    public enum RegistrationState {
        NOT_REGISTERED, IN_PROGRESS, REGISTERED
    }

    /**
     * Creates a singleton instance
     */
    private AppRegistrationHandler() {
        // Created once per instance; shutdownExecutor() is the only place in this class that stops
        // it.
        executor = CommonUtils.createSingleThreadExecutor("AppRegistration");
        // Seeds the state from the persisted flag. Because the update also posts on the bus,
        // listeners get an initial state as soon as the singleton is built.
        if (PreferenceStore.getValue(AppStatePreference.IS_APP_REGISTERED, false)) {
            updateRegistrationState(RegistrationState.REGISTERED, "");
        } else {
            updateRegistrationState(RegistrationState.NOT_REGISTERED, "");
        }
    }

    /**
     * Double-checked locking: the outer null test skips the lock once the instance exists, and the
     * inner test stops two threads that both saw null from each building an instance.
     */
    public static AppRegistrationHandler getInstance() {
        if (instance == null) {
            synchronized (AppRegistrationHandler.class) {
                if (instance == null) {
                    instance = new AppRegistrationHandler();
                }
            }
        }
        return instance;

    }

    /**
     * Register to the Server
     */
    public void register() {
        // The task's real work is asynchronous: run() returns right after enqueue(), and the
        // outcome arrives later through the ErrorMapper callbacks.
        registrationTask = new Runnable() {
            @Override
            public void run() {
                Logger.log(logTag, "Entered Task of Registration");
                Version clientVersion = VersionHelper.buildVersion(DhPreferences.getAppVersion(),
                        DhPreferences.getBuildNumber());

                final CurrentClientInfo currentClientInfo = CurrentClientInfoHelper.createClientInfo(AndroidUtils.getApplication(), false, true, clientVersion);
                StatusServiceAPI statusServiceAPI = ServiceFactory.create(Priority.PRIORITY_HIGHEST, null).createService(StatusServiceAPI.class);
                Logger.log(logTag, "Required Info Gathered for Registration");
                // The identifier JSON stored by the last successful registration is read before
                // the current identifier is fetched, so updateUniqueIdentifier receives both for
                // the request.
                String persistedUniqueId = PreferenceStore.getString("UNIQUE_ID");
                final UniqueIdentifier uniqueIdentifier = DeviceIdentity.getUniqueIdentifier();
                // Serialized now but persisted only in onSuccess, so a failed attempt leaves the
                // previously stored value in place.
                final String uniqueJson = new Gson().toJson(uniqueIdentifier);
                CurrentClientInfoHelper.updateUniqueIdentifier(currentClientInfo, persistedUniqueId, uniqueIdentifier);
                statusServiceAPI.registerDevice(currentClientInfo).enqueue(new ErrorMapper<ApiResponse<UpgradeInfo>>() {
                    @Override
                    public void onSuccess(ApiResponse<UpgradeInfo> apiResponse) {
                        Logger.log(logTag, "Registration Task Success");
                        // Returns before any state change, so registrationState keeps IN_PROGRESS
                        // and later register() calls only rebroadcast it.
                        if (apiResponse == null) {
                            Logger.log(logTag, "API Response is null , Quit the processing");
                            return;
                        }
                        // These three writes happen for any non-null response, even when the data
                        // check below then returns early without a state change.
                        PreferenceStore.putString("UNIQUE_ID", uniqueJson);
                        PreferenceStore.putValue(AppStatePreference.IS_APP_INSTALL_SENT, true);
                        PreferenceStore.putValue(AppStatePreference.TO_SEND_EDITION_CONFIRMATION, true);

                        final UpgradeInfo upgradeInfo = apiResponse.getData();
                        if (upgradeInfo == null) {
                            Logger.log(logTag, "Registration UpgradeInfo is null , Don't know what to do");
                            return;
                        }
                        String clientExistMessage = AndroidUtils.getString(R.string.client_id_exist_message);
                        // The server can report an existing client id as an error alongside the
                        // data. A trimmed message equal to the client_id_exist_message string
                        // marks a reinstall, and anything else marks a new install.
                        if (apiResponse.getError() != null
                                && apiResponse.getError().getMessage().trim().equals(clientExistMessage)) {
                            Logger.log(logTag, "Reinstall device");
                            AppPreferences.setAppInstallType(AppInstallType.REINSTALL);
                        } else {
                            Logger.log(logTag, "New install device");
                            AppPreferences.setAppInstallType(AppInstallType.NEW);
                        }

                        // An empty client id leaves any stored client id unchanged.
                        if (!(AndroidUtils.isEmpty(upgradeInfo.getClientId()))) {
                            AppPreferences.setClientId(upgradeInfo.getClientId());
                        }
                        // Once REGISTERED, register() ignores further calls and shutdownExecutor()
                        // is allowed to stop the executor.
                        updateRegistrationState(RegistrationState.REGISTERED, "");
                        //Cancel the registration future
                        registrationFuture.cancel(false);
                    }

                    @Override
                    public void onError(BaseError baseError) {
                        Logger.log(logTag, "Registration Task failed");
                        // cancel(false) does not interrupt a task that is already running; it only
                        // stops one that has not started yet.
                        if (registrationFuture != null) {
                            registrationFuture.cancel(false);
                        }
                        //Reset the DNS cache for any other error code
                        if (!ValueParser.equalsIgnoreCaseNullSafe(CommonConstants.ERROR_CODE_1001,
                                baseError.getErrorCode()))
                            CachedDns.initDefaults();
                        // Going back to NOT_REGISTERED with the server message lets listeners show
                        // the error, and lets the next register() call submit a fresh task.
                        updateRegistrationState(RegistrationState.NOT_REGISTERED, baseError.getMessage());
                    }

                    // Not used for this request; only onSuccess and onError change the state.
                    @Override
                    public void onSuccessWithHeaders(ApiResponse<UpgradeInfo> resp, Headers header) {
                        //NO OP
                    }
                });
            }
        };
        // registrationState is never null here because both constructor branches set it.
        switch (registrationState) {
            case IN_PROGRESS:
                //Registration already running, only broadcast the state again
                Logger.log(logTag, "Already Device Registration inProgress , Just update the UI ");
                updateRegistrationState(RegistrationState.IN_PROGRESS, "");
                break;
            case REGISTERED:
                //If already registered . Do nothing
                Logger.log(logTag, "Device is already Registered , Ignore Any other Requests");
                break;
            case NOT_REGISTERED:
                submitRegistration();
                break;
        }
    }

    /**
     * Update the Registration state and post it on the bus
     */
    private synchronized void updateRegistrationState(RegistrationState state, String errorMessage) {
        // Synchronized, so the field write and bus post of one update never interleave with those
        // of another.
        Logger.log(logTag, "Reg. Status : " + state + " error Message : " + errorMessage);
        registrationState = state;
        BusProvider.getBus().post(new RegistrationUpdate(state, errorMessage));
    }

    /**
     * Shutdown the executor , when the app in registered state only
     */
    public void shutdownExecutor() {
        // After shutdownNow() the executor rejects new work, and submitRegistration() turns that
        // RejectedExecutionException into NOT_REGISTERED with the generic error message.
        if (executor != null && registrationState == RegistrationState.REGISTERED) {
            executor.shutdownNow();
        }
    }

    /**
     * Submit the registration task to the executor
     */
    private void submitRegistration() {
        try {
            // Submitting before setting IN_PROGRESS means a rejected submit never broadcasts
            // IN_PROGRESS; the catch moves straight to NOT_REGISTERED.
            registrationFuture = executor.submit(registrationTask);
            updateRegistrationState(RegistrationState.IN_PROGRESS, "");
        } catch (RejectedExecutionException e) {
            updateRegistrationState(RegistrationState.NOT_REGISTERED, AndroidUtils.getString(R.string.error_generic));
            Logger.logException(e);
        }
    }

}
