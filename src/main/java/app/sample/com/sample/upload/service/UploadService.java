/*
 * Android service that uploads a file for each start request and mirrors its progress in a
 * notification. onStartCommand reads the file path and feed details from the intent, skips assets
 * already marked uploaded, sets up the notification and feed JSON, then starts an UploadTask. The
 * task hands the file to FileUploader with itself as listener, and progress is republished from
 * the upload thread to the UI thread. onComplete or onError then updates the stored status where
 * applicable, updates or cancels the notification and stops the service. Each new start request
 * overwrites the fields, which are shared by the whole service instance.
 */
package app.sample.com.sample.upload.service;

import android.annotation.SuppressLint;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Build;
import android.os.IBinder;
import android.support.v4.app.NotificationCompat;
import android.widget.Toast;

import app.sample.com.sample.model.entities.server.handshake.UploadFeedDetails;
import app.sample.com.sample.model.entity.UGCFeedAsset;
import app.sample.com.sample.upload.util.UploadInfo;
import app.sample.com.sample.upload.util.UploadUtils;
import app.sample.com.sample.upload.storage.VideoStore;
import app.sample.com.sample.views.detail.helpers.UploadStatusEvent;
import app.sample.com.sample.views.profile.activity.UGCProfileActivity;

import com.mimeza.R;
import com.zalvefen.helpers.IntentFactory;
import com.zalvefen.helpers.SignInFlow;
import com.zalvefen.utils.SsoUtils;
import com.ralnofen.common.helper.common.AndroidUtils;
import com.ralnofen.common.helper.common.BusProvider;
import com.ralnofen.common.helper.common.JsonUtils;
import com.ralnofen.common.helper.common.Logger;
import com.ralnofen.common.model.entity.model.NoConnectivityException;
import com.ralnofen.common.model.entity.store.AuthenticationError;
import com.ralnofen.common.model.entity.store.ConflictContentError;

import retrofit2.Call;

public class UploadService extends Service {


    /**
     * This is the state of the current request. The task callbacks read assetId,
     * notificationBuilder, notificationManager and notificationId from these fields, not from the
     * task.
     */
    private String filePath;
    private String assetId = "";
    private UploadFeedDetails feedDetails;
    private NotificationCompat.Builder notificationBuilder;
    private NotificationManager notificationManager;
    private int notificationId;
    /**
     * Highest percentage shown so far, so the notification bar only moves forward; it is not reset
     * between start requests.
     */
    private int lastProgress = 0;
    private String feedDetailsJson;

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    @SuppressLint("ToastUsedDirectly")
    public int onStartCommand(Intent intent, int flags, int startId) {
        Logger.log("UploadService", "Upload :: startId " + startId);
        try {
            // The extra keys match the constants in UploadParams. A feed extra, when present,
            // takes priority over feedInfo for both the asset id and the JSON sent to the server.
            filePath = intent.getStringExtra("filepath");
            feedDetails = (UploadFeedDetails) intent.getSerializableExtra("feedInfo");
            UGCFeedAsset feed = (UGCFeedAsset) intent.getSerializableExtra("feed");

            // Without a file path nothing is started and the method only returns START_NOT_STICKY.
            if (!AndroidUtils.isEmpty(filePath)) {
                if (feed != null) {
                    assetId = feed.getContentId();
                } else {
                    // With no feed extra, the feedInfo extra must be present; otherwise the
                    // exception is swallowed by the catch below and no upload starts.
                    assetId = feedDetails.getContentId();
                }
                // The notification is built first because setLargeIcon and startUpload use
                // notificationBuilder and notificationManager. Its title reads feedDetails, which
                // is assigned above.
                showNotification();

                // UploadUtils keeps the upload status per asset id, so an asset already marked
                // UPLOADED is not sent again.
                if (UploadUtils.getUploadStatus(this, assetId) == UploadInfo.UPLOADED) {
                    Logger.log("UploadService", "Already uploaded so return :: ");
                    Toast.makeText(this, getResources().getString(R.string.toast_msg_already_uploaded),Toast.LENGTH_SHORT).show();
                    finishService();
                } else {
                    // INITIATED marks the request before the background task moves it to
                    // UPLOADING.
                    UploadUtils.setUploadStatus(this, assetId, UploadInfo.INITIATED);
                    Bitmap coverImage = (Bitmap) intent.getParcelableExtra("coverImage");
                    if (coverImage != null) {
                        notificationBuilder.setLargeIcon(coverImage);
                    }
                    if (feed != null) {
                        feedDetailsJson=serializeFeed(feed);
                    } else {
                        if (feedDetails != null) {
                            feedDetailsJson = JsonUtils.toJson(feedDetails);
                        } else {
                            feedDetailsJson=JsonUtils.toJson(new UploadFeedDetails());
                        }
                    }

                    startUpload();

                }
            }
        } catch (Exception e) {

        }
        // START_NOT_STICKY means the service is not recreated if the process is killed, so an
        // interrupted upload does not resume by itself.
        return START_NOT_STICKY;
    }

    private void showNotification() {
        // The channel id given here is replaced by mimeza on the next line, which matches the
        // channel created below on Android O and later.
        notificationBuilder = new NotificationCompat.Builder(this, "Uploading").setSmallIcon(R.mipmap.app_notification_icon);
        notificationBuilder.setChannelId("mimeza");
        notificationBuilder.setOnlyAlertOnce(true);

        // Millisecond time cast to int gives each start request its own notification id, so
        // uploads started at different moments show separate notifications.
        notificationId = (int) System.currentTimeMillis();
        notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        notificationBuilder.setContentTitle((CharSequence) buildNotificationTitle());

        // Notification channels exist only from Android O on. Creating a channel whose id already
        // exists only updates its name and description.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            int importance = NotificationManager.IMPORTANCE_HIGH;

            NotificationChannel notificationChannel = new NotificationChannel("mimeza", "SampleApp", importance);
            notificationChannel.setShowBadge(false);
            notificationChannel.setDescription("Notifications regarding our products");
            notificationManager.createNotificationChannel(notificationChannel);
        }
    }

    /**
     * Copies the fields of a feed asset into an UploadFeedDetails and returns it as JSON. If a
     * getter throws partway through, the fields set so far are still serialized.
     */
    private String serializeFeed(UGCFeedAsset feed) {
        UploadFeedDetails feedDetails = new UploadFeedDetails();
        try {
            feedDetails.setContentId(feed.getContentId());
            feedDetails.setTrackInfo(feed.getTrackInfo());
            feedDetails.setVideoShade(feed.getVideoShades());
            feedDetails.setUserUuid(feed.getUser().getUserUuid());
            feedDetails.setUserLang(feed.getUserLang());
            feedDetails.setTitle(feed.getContentTitle());
            feedDetails.setPixelSize(feed.getPixelSize());
            feedDetails.setHashtags(feed.getTags());
            feedDetails.setVideoFilePath(feed.getUrl());
            feedDetails.setImageFilePath(feed.getThumbnailUrl());
            feedDetails.setOrientation(feed.getOrientation());
            feedDetails.setVideoRecordedFromApp(feed.isVideoRecordedFromApp());
            feedDetails.setUserInfo(feed.getUser());
            feedDetails.setCategoryTitle(feed.getCategoryTitle());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return JsonUtils.toJson(feedDetails);
    }

    @Override
    public void onCreate() {
        super.onCreate();
    }

    private void updateNotificationText() {
        if (isProcessing()) {
            notificationBuilder.setContentText("Processing...");
        } else {
            notificationBuilder.setContentText("Uploading...");
        }
    }

    /**
     * Example: category Music, an empty title and hashtags #dance give Music : #dance. When
     * nothing is set, the title falls back to SampleApp.
     */
    private String buildNotificationTitle() {
        String notificationTitle = "";
        if (feedDetails != null) {
            if (!AndroidUtils.isEmpty(feedDetails.getCategoryTitle())) {
                notificationTitle += feedDetails.getCategoryTitle();
                notificationTitle += " : ";
            }
            if (!AndroidUtils.isEmpty(feedDetails.getTitle())) {
                notificationTitle += feedDetails.getTitle();
            } else {
                if (!AndroidUtils.isEmpty(feedDetails.getHashtags())){
                    notificationTitle += feedDetails.getHashtags();
                }
            }
        }
        if (AndroidUtils.isEmpty(notificationTitle)) {
            notificationTitle = "SampleApp";
        }
        return notificationTitle;
    }

    /**
     * Returns true only when the feed details carry track info with a non-empty id, which selects
     * the Processing... text.
     */
    private boolean isProcessing() {
        if (feedDetails != null && feedDetails.getTrackInfo() != null) {
            return !AndroidUtils.isEmpty(feedDetails.getTrackInfo().getId());
        } else return false;
    }


    private void startUpload() {
        updateNotificationText();
        executeUpload();
    }

    private void executeUpload() {
        // execute runs the task on AsyncTask's default serial executor. The file path and feed
        // JSON are copied into the task at this moment.
        new UploadTask(filePath, feedDetailsJson).execute(new Void[0]);
    }

    /**
     * Both the AsyncTask that starts the upload and the ProgressListener that FileUploader and
     * ProgressRequestBody call back, so it links the upload to the UI thread.
     */
    private class UploadTask extends AsyncTask implements ProgressRequestBody.ProgressListener {

        String filePath;
        String feedJson;

        public UploadTask(String filePath, String feedDetails) {
            this.filePath = filePath;
            feedJson = feedDetails;
        }

        @Override
        protected void onPreExecute() {
            // Shows a determinate bar at 0 of 100 before the background work starts.
            notificationBuilder.setProgress(100, 0, false);
            notificationManager.notify(notificationId, notificationBuilder.build());
            super.onPreExecute();
        }

        @Override
        protected void onProgressUpdate(Object[] values) {
            updateProgress((Integer[]) values);
        }

        @Override
        protected Object doInBackground(Object[] params) {
            // Returns quickly, since FileUploader only queues the request; everything after that
            // is driven by the listener callbacks below.
            return uploadFile((Void[]) params);
        }

        @Override
        protected void onPostExecute(Object o) {
            // The value here is the null returned by FileUploader.upload, so onPostExecute does
            // not mark the end of the upload.
            handleResult((String) o);
        }

        protected void updateProgress(Integer... progress) {
            // Example: once 37 is shown, a late 35 is ignored and 40 moves the bar.
            int incomingProgress = Integer.parseInt(String.valueOf(progress[0]));
            if (incomingProgress > lastProgress) {
                lastProgress = incomingProgress;
                notificationBuilder.setProgress(100, incomingProgress, false);
                notificationManager.notify(notificationId, notificationBuilder.build());
            }
        }

        protected String uploadFile(Void... params) {
            String response = null;
            // Status is checked again on the background thread, and UPLOADING is stored before the
            // request is queued. The path passed is the service's current filePath field.
            if (UploadUtils.getUploadStatus(UploadService.this, assetId) != UploadInfo.UPLOADED) {
                UploadUtils.setUploadStatus(UploadService.this, assetId, UploadInfo.UPLOADING);
                response = new FileUploader(this, feedJson).upload(UploadService.this.filePath);
            }
            return response;
        }

        protected void handleResult(String response) {
            super.onPostExecute(response);
        }

        @Override
        public void onProgress(int progress) {
            Logger.log("UploadService", "Upload percentage :: " + progress);
            // onProgress runs on the thread writing the request body. publishProgress hands the
            // value to onProgressUpdate on the UI thread.
            publishProgress(new Integer[]{progress});
        }

        @SuppressLint("ToastUsedDirectly")
        @Override
        public void onError(Call<Object> call, Throwable t) {
            BusProvider.getBus().post(UploadStatusEvent.UPLOAD_FAIL);
            // A null call and throwable come from FileUploader's non-successful response path.
            // This case stores FAILED and removes the notification right after posting the failure
            // text.
            if (call == null || t == null) {
                Toast.makeText(UploadService.this, getResources().getString(R.string.toast_msg_upload_fail),Toast.LENGTH_SHORT).show();

                Logger.log("UploadService", "Upload error");
                UploadUtils.setUploadStatus(UploadService.this, assetId, UploadInfo.FAILED);
                notificationBuilder.setContentText("Upload failed").setProgress(0, 0, false);
                notificationManager.notify(notificationId, notificationBuilder.build());
                notificationManager.cancel(notificationId);
                finishService();
            } else {
                // For a transport or typed error, only the conflict case rewrites the stored
                // status; the others leave it as it was before.
                if (t instanceof AuthenticationError) {
                    SsoUtils.setUserId("");
                    // Clears the stored user id and opens sign-in. FLAG_ACTIVITY_NEW_TASK is
                    // required to start an activity from a service context.
                    startActivity(IntentFactory.signInIntent(SignInFlow.UPLOAD).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
                } else if (t instanceof ConflictContentError) {
                    Toast.makeText(UploadService.this, getResources().getString(R.string.toast_msg_already_uploaded),Toast.LENGTH_SHORT).show();
                    UploadUtils.setUploadStatus(UploadService.this, assetId, UploadInfo.UPLOADED);
                    UGCProfileActivity.isRefreshNeeded = true;
                    new VideoStore(UploadService.this).deleteVideo(assetId);
                } else if (t instanceof NoConnectivityException) {
                    Toast.makeText(UploadService.this, AndroidUtils.getApplication().getString(R.string.error_no_connection), Toast.LENGTH_SHORT).show();
                }

                // Every branch of this path cancels the notification and stops the service.
                notificationManager.cancel(notificationId);
                finishService();
            }
        }

        @SuppressLint("ToastUsedDirectly")
        @Override
        public void onComplete() {

            Logger.log("UploadService", "Upload complete :: ");

            Toast.makeText(UploadService.this, AndroidUtils.getString(R.string.upload_success), Toast.LENGTH_LONG).show();
            UploadUtils.setUploadStatus(UploadService.this, assetId, UploadInfo.UPLOADED);
            notificationBuilder.setContentText(AndroidUtils.getString(R.string.video_upload_successful)).setProgress(0, 0, false);
            Intent intent = IntentFactory.ownProfileIntent();
            PendingIntent pendingIntent = PendingIntent.getActivity(AndroidUtils
                    .getApplication(), 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
            notificationBuilder.setContentIntent(pendingIntent);
            notificationBuilder.setAutoCancel(true);
            notificationManager.notify(notificationId, notificationBuilder.build());
            UGCProfileActivity.isRefreshNeeded = true;
            new VideoStore(UploadService.this).deleteVideo(assetId);
            finishService();
        }
    }

    /**
     * stopSelf with no start id ends the service, whichever start request calls it.
     */
    private void finishService() {
        stopSelf();
    }

}
