/*
 * Finishes a video edit in a started service. onStartCommand reads the feed, cover bitmap, upload
 * details and upload flag from the intent and posts a "Processing" notification. finishEditing
 * then replaces it with a saved notification, stores the feed as ready to upload and, when asked,
 * hands it to UploadService. State passes through fields, so setupNotification must run before any
 * notify call and feed must be set before finishEditing. Binding is not supported, and
 * START_NOT_STICKY stops the system from restarting the service after killing it.
 */
package app.sample.com.sample.videoediting.service;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.IBinder;
import android.support.v4.app.NotificationCompat;

import app.sample.com.sample.utils.AppBootstrap;
import app.sample.com.sample.model.entities.server.handshake.UploadFeedDetails;
import app.sample.com.sample.model.entity.UGCFeedAsset;
import app.sample.com.sample.upload.service.UploadService;
import app.sample.com.sample.upload.storage.VideoStore;

import com.mimeza.R;
import com.zalvefen.helpers.IntentFactory;
import com.ralnofen.common.helper.common.AndroidUtils;
import com.ralnofen.common.helper.common.Logger;

public class VideoEditingService extends Service {
    private static final String TAG = VideoEditingService.class.getName();

    /**
     * Passed on to UploadService only when the intent carried one.
     */
    Bitmap coverImage;
    private boolean doUpload;

    private NotificationManager notificationManager;
    /**
     * Taken from the clock in setupNotification, so each start command posts its own notification
     * instead of replacing an earlier one.
     */
    int notificationId;
    private NotificationCompat.Builder notificationBuilder;
    private UGCFeedAsset feed;
    private UploadFeedDetails feedInfo;

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Any failure here, such as a null intent, is swallowed, and the guard below decides from
        // the fields whether to finish.
        try {
            Logger.debug(TAG, "videoEditing :: startId " + startId);
            feed = (UGCFeedAsset) intent.getSerializableExtra("feed");
            coverImage = (Bitmap) intent.getParcelableExtra("coverImage");
            feedInfo = (UploadFeedDetails) intent.getSerializableExtra("feedInfo");
            doUpload = intent.getBooleanExtra("doUpload", false);
            setupNotification();
            notificationBuilder.setContentTitle("Processing ...");
            notificationManager.notify(notificationId, notificationBuilder.build());
            if (feed != null) {
                if (feedInfo != null) {
                    // Upload details are attached only when both objects arrived; a feed without
                    // them is still saved and marked ready.
                    feed.setLocalVideoUploadDetails(feedInfo);
                }
            }
        } catch (Exception e) {
            // Ignore
        }
        // Runs after the try only when the feed and notification are set up, and runs on the main thread.
        if (feed != null && notificationBuilder != null && notificationManager != null) {
            finishEditing();
        }
        return START_NOT_STICKY;
    }

    private void setupNotification() {
        notificationBuilder = new NotificationCompat.Builder(this, "sampleapp");
        notificationBuilder.setSmallIcon(R.mipmap.app_notification_icon);
        notificationBuilder.setChannelId("sampleapp");
        notificationBuilder.setOnlyAlertOnce(true);
        // The cast keeps only the low 32 bits of the millisecond time, so the id may be negative.
        notificationId = (int) System.currentTimeMillis();
        notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        // Notification channels exist from Android O on. On those versions the builder's channel
        // id must match the channel created here, or the notification is not shown.
        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            String channelId = "sampleapp";
            String channelName = "sampleapp";
            NotificationChannel chan = new NotificationChannel(channelId,
                    channelName, NotificationManager.IMPORTANCE_HIGH);
            chan.setShowBadge(false);
            chan.setDescription("Sampleapp");
            notificationManager.createNotificationChannel(chan);
        }
    }


    private void finishEditing() {
        showSavedNotification();
        // The feed is marked ready before saving so the stored copy carries the flag, even when no
        // upload is started now.
        feed.setReadyToUpload(true);
        VideoStore videoStore = new VideoStore(this);
        videoStore.saveVideo(feed);

        if (doUpload) {
            startUploading();
        }
    }

    public void startUploading() {
        Logger.debug(TAG, "Editing service :: startUploading ");
        // When an upload is started, the saved notification is removed.
        if (notificationManager != null && doUpload) {
            notificationManager.cancel(notificationId);
        }

        // Only one upload runs at a time. If UploadService is already running, the feed stays
        // saved as ready to upload and only a log line is written.
        if (!AppBootstrap.isServiceRunning(UploadService.class, AndroidUtils.getApplication())) {
            Intent intent = new Intent(this, UploadService.class);
            intent.putExtra("filepath", feed.getUrl());
            intent.putExtra("feed", feed);
            intent.putExtra("feedInfo", feedInfo);
            if (coverImage != null) {
                intent.putExtra("coverImage", coverImage);
            }
            startService(intent);
        } else {
            Logger.debug(TAG, "Show Error message , Already upload in progress, please try again after some time...");
        }
    }

    private void showSavedNotification() {
        notificationBuilder.setContentTitle(AndroidUtils.getString(R.string.video_saved));
        Intent intent = IntentFactory.ownProfileIntent();
        // Tab index 2 is passed as an extra to the profile screen.
        intent.putExtra("profileTab", 2);
        // Request code 0 with FLAG_UPDATE_CURRENT means each new saved notification updates the
        // extras of the same pending intent rather than creating another one.
        PendingIntent pendingIntent = PendingIntent.getActivity(AndroidUtils.getApplication(), 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        notificationBuilder.setContentIntent(pendingIntent);
        notificationBuilder.setAutoCancel(true);
        notificationManager.notify(notificationId, notificationBuilder.build());
    }

    @Override
    public void onDestroy() {
        Logger.debug(TAG, "On destroy :: VideoEditing detail");
    }
}
