/*
 * Handles incoming notification models for the framework. It filters out expired, older and
 * duplicate ones, shows a text version at once, and then loads any images. A 5000 ms reminder on
 * the main looper shows the notification again if the images have not replaced it by then, while
 * an image result arriving through handleNotification cancels that reminder. Every display goes
 * through one single-thread executor running DisplayTask. Shown ids are kept as JSON in
 * preferences so the tray can be cleared on cancel. Push tokens go from refreshRegistration
 * through onUrl to the registrar, or to a status reporter when no client id exists yet.
 */
package app.sample.com.sample.notifications;

import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.v4.app.NotificationCompat;

import app.sample.com.sample.analytics.MimezaAnalyticsHelper;

import com.mimeza.app.callback.NotificationCallback;
import com.mimeza.notification.analytics.NhNotificationAnalyticsUtility;
import com.mimeza.notification.helper.NotificationImageTracker;
import com.mimeza.notification.helper.NotificationUtils;
import com.mimeza.notification.model.callback.NavigationListener;
import com.mimeza.notification.model.entity.BaseInfo;
import com.mimeza.notification.model.entity.BaseModel;
import com.mimeza.notification.model.entity.MimezaNavModel;
import com.mimeza.notification.model.entity.NotificationFilterType;
import com.mimeza.notification.model.entity.WebNavModel;
import com.mimeza.notification.model.internal.sqlite.NotificationStore;
import com.mimeza.notification.model.store.NotificationModelStore;
import com.mimeza.notification.model.sync.ModelSyncer;
import com.mimeza.notification.registration.RegistrationCallback;
import com.mimeza.notification.view.builder.NotificationBuilder;
import com.mimeza.R;
import com.zalvefen.utils.SsoUtils;
import com.google.android.gms.iid.InstanceID;
import com.google.gson.reflect.TypeToken;
import com.ralnofen.common.helper.common.AndroidUtils;
import com.ralnofen.common.helper.common.CommonUtils;
import com.ralnofen.common.helper.common.JsonUtils;
import com.ralnofen.common.helper.common.Logger;
import com.ralnofen.common.helper.info.DeviceIdentity;
import com.ralnofen.common.helper.preference.AppCredentialPreference;
import com.ralnofen.common.helper.preference.GenericAppStatePreference;
import com.ralnofen.common.helper.preference.PreferenceStore;
import com.ralnofen.dhutil.helper.preference.AppStatePreference;
import com.ralnofen.notificationinbox.navigation.NotificationStatusReporter;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.Executor;

/**
 * Class providing notification handling to the framework. Instantiated by the client and
 * passed to the framework by using {@link com.mimeza.notification.helper.CurrentModelHolder}.
 */
public class NotificationController implements NotificationCallback, NavigationListener {

    private final String TAG = NotificationController.class.getSimpleName();

    /**
     * Taken from the first getInstance call only. Arguments to later calls are ignored.
     */
    private RegistrationCallback registrar;
    private NotificationModelStore store;
    private static NotificationController instance;
    /**
     * Guards the read, compare and save in shouldDisplay, so two copies of one model cannot both
     * pass.
     */
    private static final Object LOCK = new Object();
    /**
     * One thread, so notifications are shown one at a time in the order they were scheduled.
     */
    private static final Executor executor = CommonUtils.createSingleThreadExecutor("NotificationController");
    /**
     * Static, but created in the constructor on the main looper, so reminder messages are handled
     * on the main thread.
     */
    private static ReminderHandler handler;
    /**
     * Image URLs currently loading. handleNotificationDismiss removes them by tag.
     */
    private static Set<String> activeTags = Collections.synchronizedSet(new HashSet<String>());

    /**
     * Lazy loaded and cached instance of controller.
     *
     * @param registrar registration callback that will be registered with the framework.
     * @return the controller instance.
     */
    public static NotificationController getInstance(RegistrationCallback registrar) {
        if (instance == null) {
            synchronized (NotificationController.class) {
                if (instance == null) {
                    instance = new NotificationController(registrar);
                }
            }
        }

        return instance;
    }

    /**
     * Runs once, through getInstance.
     */
    private NotificationController(RegistrationCallback registrar) {
        this.registrar = registrar;
        this.store = NotificationStore.getInstance();
        handler = new ReminderHandler(Looper.getMainLooper());
    }

    /**
     * A null builder is dropped silently.
     */
    private static void scheduleDisplay(final int id, final NotificationCompat.Builder notification, final boolean
            headsup) {
        if (notification != null) {
            executor.execute(DisplayTask.of(id, notification, headsup));
        }
    }

    @Override
    public void onClose() {
        ModelSyncer.of(this).sync();
    }

    /**
     * Stores the token under two preference keys. With no client id yet,
     * NotificationStatusReporter schedules the status report. Otherwise the registrar is told
     * directly and the ids are sent to analytics.
     */
    @Override
    public void onUrl(String url) {

        Logger.log("GCM registration id", url);
        // Kept where the settings toggle and the analytics device params read the token.
        PreferenceStore.putValue(GenericAppStatePreference.GCM_TOKEN, url);
        PreferenceStore.putValue(AppCredentialPreference.GCM_REG_ID, url);

        // fetch client id, user id & notification status
        String clientId = DeviceIdentity.getClientId();
        String userId = SsoUtils.getUserId();
        boolean enabled = PreferenceStore.getValue(GenericAppStatePreference.NOTIFICATION_ENABLED, true);

        // if clientId is not retrieved yet, let the reporter send the status.
        if (clientId == null || clientId.isEmpty()) {
            // report notification status
            NotificationStatusReporter reporter = new NotificationStatusReporter(
                    AndroidUtils.getApplication(), registrar, url);
            reporter.scheduleReport();
        } else {
            // send to client
            registrar.onRegistrationResult(clientId, userId, url, enabled);

            // Track the client id and registration id for analytics.
            MimezaAnalyticsHelper.trackDeviceGoogleIds(
                    AndroidUtils.getApplication(), clientId, url);
        }
    }

    /**
     * Fetches the push token off the main thread, since getToken may block, and registers it
     * through onUrl.
     */
    @Override
    public void refreshRegistration() {
        AndroidUtils.runInBackground(new Runnable() {
            @Override
            public void run() {
                try {
                    String token = InstanceID.getInstance(AndroidUtils.getApplication()).getToken(
                            AndroidUtils.getString(R.string.gcm_defaultSenderId), "GCM", null);
                    // Null or empty tokens are not registered.
                    if (!AndroidUtils.isEmpty(token)) {
                        onUrl(token);
                    }
                } catch (final Throwable e) {
                    Logger.logException(e);
                }
            }
        });
    }

    /**
     * Controller called for push type of notification. Controller responsibility
     * is to manage whether to display the notification and/or load image.
     * <p>
     * <p>If no image is available, display the notification immediately. Otherwise,
     * load the image and issue a timed check. After the check, see if the image
     * is available and display if available.
     *
     * @param model the model brought down by the framework.
     */
    private void displayNotification(BaseModel model) {

        // Check basic info.
        if (model.getInfo() == null || model.getInfo().getLayoutType() == null) {
            return;
        }

        // A model without an open intent is never shown.
        Intent intent = NotificationUtils.createOpenIntent(model);
        if (intent == null) {
            return;
        }

        BaseInfo info = model.getInfo();

        NotificationImageTracker.trackDisplay(info.getUniqueId(), info.getLayoutType());

        // Built with a null callback for the immediate text version. The image builder in
        // showNotificationContent passes this, so its results come back through
        // handleNotification.
        NotificationBuilder builder =
                new NotificationBuilder(AndroidUtils.getApplication(), model, intent, null);

        String url = "";
        String bigUrl = "";
        // Small layouts use the image URL or its fallback. Big-picture layouts also use the big
        // image URL or its fallback. Any other layout leaves both URLs empty, so no image is
        // loaded.
        switch (info.getLayoutType()) {
            case NOTIFICATION_TYPE_SMALL:
                url = info.getImageUrl();
                if (AndroidUtils.isEmpty(url)) {
                    url = info.getFallbackImageUrl();
                }
                bigUrl = "";
                break;
            case NOTIFICATION_TYPE_BIG_PICTURE:
                bigUrl = info.getBigImageUrl();
                if (AndroidUtils.isEmpty(bigUrl)) {
                    bigUrl = info.getBigFallbackImageUrl();
                }
                url = info.getImageUrl();
                if (AndroidUtils.isEmpty(url)) {
                    url = info.getFallbackImageUrl();
                }
                break;
            default:
                break;
        }

        // track image load status.
        boolean hasNetwork = AndroidUtils.isNetworkConnected(AndroidUtils.getApplication());
        // True when either URL is non-empty. Example: a small layout whose image and fallback are
        // both empty gives false, so the first display is heads-up and no reminder is scheduled.
        boolean hasImage = !(AndroidUtils.isEmpty(url) && AndroidUtils.isEmpty(bigUrl));
        NotificationImageTracker.trackSettings(hasNetwork, false, hasImage);

        // Issue first notification.
        NotificationCompat.Builder notif = builder.build();

        // Heads-up only when no image follows. With images, the heads-up comes with the image
        // replacement or the reminder, since both schedule with true.
        scheduleDisplay(info.getUniqueId(), notif, !hasImage);
        // Recorded before any image load, so cancelActiveNotifications can clear it even while
        // images are still loading.
        addActiveId(info.getUniqueId());

        // Set reminder for image load.
        showNotificationContent(model, intent, info.getUniqueId(), url, bigUrl);
    }

    /**
     * clears all active notifications currently displayed by the application
     * and removes all ids from store.
     */
    synchronized public void cancelActiveNotifications() {

        NotificationManager manager =
                (NotificationManager) AndroidUtils.getApplication()
                        .getSystemService(Context.NOTIFICATION_SERVICE);

        List<Integer> ids = loadActiveIds();

        if (!AndroidUtils.isNullOrEmpty(ids)) {
            for (Integer id : ids) {
                manager.cancel(id);
            }
            NotificationStore.getInstance().markRemovedByApp(ids);

            // Stores an empty list instead of removing the key.
            saveActiveIds(new ArrayList<Integer>());
        }
    }

    /**
     * Clears the tray first, then the stored models, so later duplicates of those models can be
     * shown again.
     */
    @Override
    public void onCancel() {
        cancelActiveNotifications();
        store.clear();
    }

    @Override
    public void onRetry() {

    }

    @Override
    public void onMimezaNav(MimezaNavModel model) {
        handleIncoming(model);
    }

    @Override
    public void onWebNav(WebNavModel model) {
        handleIncoming(model);
    }

    /**
     * Called for both navigation model types. The received time becomes the model's timestamp
     * before shouldDisplay compares it with the stored one.
     */
    private void handleIncoming(BaseModel model) {

        if (model == null || model.getInfo() == null) {
            return;
        }

        model.getInfo().setTimestamp(model.getReceivedAt());

        NhNotificationAnalyticsUtility.reportDisabledSystemNotification(model);

        int id = model.getInfo().getUniqueId();
        if (NotificationUtils.isExpired(model)) {
            // An expired model is also deleted from the store, not just skipped.
            NotificationStore.getInstance().deleteById(id);
            NhNotificationAnalyticsUtility.reportClientFilter(model, NotificationFilterType.EXPIRED);
        } else if (shouldDisplay(model)) {
            displayNotification(model);
        }
    }

    /**
     * Records a displayed id, so opening the inbox cancels it from the tray.
     */
    synchronized private void addActiveId(int id) {
        List<Integer> ids = loadActiveIds();
        if (ids == null) {
            ids = new ArrayList<Integer>();
        }
        if (!ids.contains(id)) {
            ids.add(id);
            saveActiveIds(ids);
        }
    }

    private void saveActiveIds(List<Integer> ids) {
        String json = JsonUtils.toJson(ids);
        PreferenceStore.putValue(AppStatePreference.ACTIVE_NOTIFICATIONS, json);
    }

    /**
     * Returns null, not an empty list, when nothing has been saved yet. Callers handle that case.
     */
    private List<Integer> loadActiveIds() {
        String json = PreferenceStore.getValue(AppStatePreference.ACTIVE_NOTIFICATIONS, "");
        return AndroidUtils.isEmpty(json)
                ? null
                : JsonUtils.<List<Integer>>fromJson(json, new TypeToken<List<Integer>>() {
        }.getType());
    }

    /**
     * Returns at once when both URLs are empty. Otherwise it starts a load for each non-empty URL
     * and schedules the 5000 ms reminder.
     */
    private void showNotificationContent(BaseModel model, Intent intent, int id, String url,
                                         String bigUrl) {

        if (AndroidUtils.isEmpty(url) && AndroidUtils.isEmpty(bigUrl)) {
            return;
        }

        NotificationBuilder builder = new NotificationBuilder(AndroidUtils.getApplication(), model,
                intent, this);
        if (!AndroidUtils.isEmpty(url)) {
            activeTags.add(url);
            builder.loadImage(model, url, false);
        }
        if (!AndroidUtils.isEmpty(bigUrl)) {
            builder.loadImage(model, bigUrl, true);
            activeTags.add(bigUrl);
        }
        scheduleDelayedCheck(model, id);
    }


    @Override
    synchronized public void handleNotification(BaseModel model, NotificationCompat.Builder notification) {
        replaceNotification(model, notification);
    }

    /**
     * Handler.hasMessages and removeMessages match msg.obj by reference, so only the reminder
     * created for this same model object is cancelled.
     */
    private void replaceNotification(BaseModel model, NotificationCompat.Builder notification) {

        int id = model.getInfo().getUniqueId();

        // Remove any pending update that may skip the image.
        if (handler.hasMessages(ReminderHandler.REMINDER_UPDATE, model)) {
            handler.removeMessages(ReminderHandler.REMINDER_UPDATE, model);
            NotificationImageTracker.trackCancelled(id);
        }

        // Always send headsup when replacing.
        scheduleDisplay(id, notification, true);
    }

    /**
     * Rebuilds the plain notification for the model and replaces the one shown, cancelling any
     * pending reminder for that model object.
     */
    @Override
    public void handleNotificationAction(String action, int notificationId, BaseModel model) {

        Intent intent = NotificationUtils.createOpenIntent(model);
        if (intent == null) {
            return;
        }

        NotificationBuilder builder = new NotificationBuilder(AndroidUtils.getApplication(), model,
                intent, null);

        NotificationCompat.Builder notification = builder.build();

        // update notification via scheduler.
        replaceNotification(model, notification);
    }

    @Override
    public void handleNotificationDismiss(String tag) {
        activeTags.remove(tag);
    }

    // -----------------------------------------------------------------------

    private void scheduleDelayedCheck(BaseModel model, int id) {

        // Carries the model itself as obj, which is what replaceNotification later matches by
        // reference.
        Message msg = new Message();
        msg.what = ReminderHandler.REMINDER_UPDATE;
        msg.obj = model;

        handler.sendMessageDelayed(msg, ReminderHandler.DELAY);

        NotificationImageTracker.trackScheduled(id);
    }

    /**
     * When a reminder fires, rebuilds the notification without the image callback and shows it as
     * heads-up, so a slow image load still ends with the notification visible after DELAY ms.
     */
    private static class ReminderHandler extends Handler {

        public static final int DELAY = 5000; // 5s
        private static final int REMINDER_UPDATE = 1;

        public ReminderHandler(Looper looper) {
            super(looper);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            // Skips messages whose payload is not a model, or whose model has no info or no open
            // intent.
            if (msg != null && msg.obj instanceof BaseModel) {
                BaseInfo info = ((BaseModel) msg.obj).getInfo();
                if (info != null) {
                    int id = ((BaseModel) msg.obj).getInfo().getUniqueId();
                    Intent intent = NotificationUtils.createOpenIntent((BaseModel) msg.obj);
                    if (intent != null) {
                        NotificationCompat.Builder notification = new NotificationBuilder(AndroidUtils.getApplication(),
                                (BaseModel) msg.obj, intent, null).build();

                        switch (msg.what) {
                            case REMINDER_UPDATE:
                                // Using the message marked the notification as delayed.
                                scheduleDisplay(id, notification, true);
                                NotificationImageTracker.trackDelay(DELAY, id);
                                break;
                        }
                    }
                }
            }
        }
    }


    /**
     * Under LOCK, drops a model whose timestamp is older than the stored copy, then shows only
     * models the store does not already contain, saving each one it accepts. Example: stored 200,
     * incoming 150 is filtered as OLDER_TIMESTAMP; incoming 200 or 250 moves on to the duplicate
     * check.
     */
    private boolean shouldDisplay(BaseModel model) {

        boolean display = false;

        // Dedup is checked last since it saves the model.
        synchronized (LOCK) {

            // Check timestamp first.
            if (model != null && model.getInfo() != null) {
                int id = model.getInfo().getUniqueId();
                BaseModel stored = store.getModel(id);
                if (stored != null && stored.getInfo() != null) {
                    long storedTimestamp = stored.getInfo().getTimestamp();
                    if (model.getInfo().getTimestamp() < storedTimestamp) {
                        NhNotificationAnalyticsUtility.reportClientFilter(model,
                                NotificationFilterType.OLDER_TIMESTAMP);
                        return display;
                    }
                }
            }

            // Dedup.
            if (!store.contains(model)) {
                store.saveModel(model);
                display = true;
            } else {
                NhNotificationAnalyticsUtility.reportClientFilter(model,
                        NotificationFilterType.DEDUPLICATION);
            }
        }

        return display;
    }
}
