package app.sample.com.sample.videoediting.activity;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import app.sample.com.sample.analytics.MimezaAnalyticsHelper;
import app.sample.com.sample.model.entities.server.handshake.UploadFeedDetails;
import app.sample.com.sample.model.entity.VideoMetaData;
import app.sample.com.sample.videoediting.videoutils.VideoUtils;
import app.sample.com.sample.views.landing.activities.UGCLandingActivity;
import app.sample.com.sample.views.videolistingnew.utils.VideoSearchFilter;

import com.mimeza.R;
import com.zalvefen.model.entity.CameraState;
import com.zalvefen.model.entity.TVContentScale;
import com.zalvefen.utils.ImageUtils;
import com.zalvefen.view.activity.BaseActivity;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.ui.SimpleExoPlayerView;
import com.ralnofen.analytics.entity.MimezaAnalyticsAppEvent;
import com.ralnofen.analytics.entity.MimezaAnalyticsAppEventParam;
import com.ralnofen.analytics.entity.MimezaAnalyticsEventParam;
import com.ralnofen.analytics.entity.MimezaAnalyticsEventSection;
import com.ralnofen.common.helper.common.AndroidUtils;
import com.ralnofen.common.helper.common.Logger;
import com.player.ExoPlayerManager;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.HashMap;
import java.util.Map;

public class UGCVideoPreviewActivity extends BaseActivity
        implements View.OnClickListener, ExoPlayerManager.PlayerListener.PlaybackCallback, SimpleExoPlayer.VideoListener {

    private final String logTag = UGCVideoPreviewActivity.class.getSimpleName();

    private SimpleExoPlayerView playerView;
    private LinearLayout proceedLayout;
    private MediaPlayer audioPlayer;
    /**
     * Starts true, but the extras path overwrites it with getBoolean, which gives false when the
     * key is absent; the data-URI path sets it false.
     */
    private boolean recordedFromApp = true;
    private TVContentScale contentScale;

    private String filePath;
    private String videoPath;

    private String rotation;
    private int durationLimit = 60;
    private VideoMetaData videoMetaData;

    /**
     * Created up front and filled only just before ShareAndUploadActivity is launched.
     */
    private UploadFeedDetails uploadFeedDetails = new UploadFeedDetails();
    /**
     * True when the video came from a data URI. Back then opens the landing screen, and the
     * proceed row may be hidden.
     */
    private boolean fromActionIntent;
    private boolean launchHomeOnBack;
    private boolean destroyed;

    private ProgressDialog progressDialog;
    private ExoPlayerManager playerManager;
    private int seekPosition;


    @Override
    protected String getLogTag() {
        return null;
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Keeps the screen on while the preview plays.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        Bundle extras = getIntent().getExtras();
        // A "filepath" extra means an in-app launch and takes priority; otherwise the intent's
        // data URI is used.
        if (extras != null || getIntent().getData() != null) {
            this.filePath = extras != null ? extras.getString("filepath") : null;

            if (filePath != null) {
                videoPath = filePath;
                this.rotation = extras.getString("rotation");
                videoMetaData = (VideoMetaData) extras.getSerializable("videoMetadata");
                recordedFromApp = extras.getBoolean("recordedFromApp");
                if(extras.containsKey("launchHomeOnBack")) {
                    launchHomeOnBack = extras.getBoolean("launchHomeOnBack");
                }
            } else {
                fromActionIntent = true;
                this.filePath = getIntent().getData().toString();
                Log.d(logTag, "openByActionIntent : FilePath :: " + this.filePath);
                filePath = decodePath(filePath);
                Log.d(logTag, "openByActionIntent : correctFilePath :: " + this.filePath);
                if (!AndroidUtils.isEmpty(filePath)) {
                    videoPath = filePath;
                    // For an external file, rotation comes from the metadata read off the file
                    // instead of an extra.
                    videoMetaData = VideoUtils.getVideoMetaData(filePath);
                    rotation = videoMetaData.getRotation();
                    recordedFromApp = false;
                }
            }

        }

        // Logs an end-of-recording event for in-app recordings, with the video length when
        // metadata exists. This runs before the empty-path check.
        if (recordedFromApp) {
            Map<MimezaAnalyticsEventParam, Object> params = new HashMap<>();
            params.put(MimezaAnalyticsAppEventParam.TYPE, CameraState.ENDRECODRING);
            if (videoMetaData != null) {
                params.put(MimezaAnalyticsAppEventParam.VIDEO_LENGTH, videoMetaData.getVideoLength());
            }
            MimezaAnalyticsHelper.trackAppEventWithReferrer(MimezaAnalyticsAppEvent.EXPLOREBUTTON_CLICK, params, null,
                    MimezaAnalyticsEventSection.MIMEZA_CREATEPOST);
        }
        // Without a path, the activity finishes before any player or layout exists, so the
        // lifecycle methods find playerManager null and skip it.
        if (AndroidUtils.isEmpty(filePath)) {
            UGCVideoPreviewActivity.this.finish();
            return;
        }
        playerManager = new ExoPlayerManager(getApplicationContext());
        playerManager.setRepeatMode(0);
        // The activity receives the manager's player-attached and playback-ended callbacks.
        playerManager.setPlaybackCallback(this);
        setContentView(R.layout.activity_library_video_edit_preview);
        playerView = (SimpleExoPlayerView) findViewById(R.id.videoView);
        proceedLayout = (LinearLayout) findViewById(R.id.ll_proceedToUpload);
        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage("Processing...");
        progressDialog.setCancelable(false);
        findViewById(R.id.ll_action_back).setOnClickListener(this);
        // For external files, VideoSearchFilter checks the metadata and can hide the proceed row.
        if (fromActionIntent) {
            if(!VideoSearchFilter.isAllowed(videoMetaData)){
                proceedLayout.setVisibility(View.GONE);
            }
        }
        loadVideo();
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (playerManager != null) {
            // Video and audio are paused together, and onResume restarts both.
            playerManager.setActivityState(true);
            playerManager.pause();
        }
        if (audioPlayer != null) {
            Logger.d(logTag, "pausing audio player");
            audioPlayer.pause();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (playerManager != null) {
            Logger.d(logTag, "video play resume");
            playerManager.setActivityState(false);
            playerManager.seekTo(seekPosition);
            playerManager.resume();
        }
        if (audioPlayer != null) {
            Logger.d(logTag, "audio play resume");
            audioPlayer.start();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        if (playerManager != null) {
            playerManager.setActivityState(true);
            playerManager.pause();
            // Players are released only when the activity is finishing; a plain stop just pauses
            // them, so returning can resume playback.
            if (isFinishing()) {
                Logger.d(logTag, "player release");
                playerManager.release();
                playerManager = null;
                if (audioPlayer != null) {
                    audioPlayer.release();
                    audioPlayer = null;
                }
            }
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.actionbar_back_button || v.getId() == R.id.ll_action_back) {
            onBackPressed();
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // A launch from outside, or one flagged launchHomeOnBack, opens the landing screen on the
        // way out.
        if (fromActionIntent || launchHomeOnBack) {
            Intent intent = new Intent(UGCVideoPreviewActivity.this, UGCLandingActivity.class);
            startActivity(intent);
        }

        finish();
    }

    @Override
    public void onPlayerAttached(SimpleExoPlayer player) {
        // Binds the manager's player to the on-screen view.
        playerView.setPlayer(player);
        player.b(this);
        player.a(this);
    }

    @Override
    public void onPlayerReady() {
        //nothing
    }

    @Override
    public void onPlaybackEnded() {
        // Loops playback by seeking video and audio back to 0 and starting them again.
        if (playerManager != null) {
            playerManager.seekTo(0);
            playerManager.resume();
        }
        if (audioPlayer != null) {
            audioPlayer.seekTo(0);
            audioPlayer.start();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        destroyed = false;
        // Releases whatever onStop did not already release.
        if (playerManager != null) {
            playerManager.release();
            playerManager = null;
        }
        if (audioPlayer != null) {
            audioPlayer.release();
            audioPlayer = null;
        }
    }

    private String decodePath(String paths) {
        String path = paths;
        try {
            path = URLDecoder.decode(path, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        if (path.startsWith("file://")) {
            path = path.replace("file://", "");
        }
        return path;
    }


    @SuppressLint("ToastUsedDirectly")
    private void loadVideo() {
        Log.d(logTag, "loadVideo : path :: " + this.filePath);
        // A missing file shows a toast and closes the screen before any sizing or playback.
        if (!VideoUtils.fileExists(this, filePath)) {
            Toast.makeText(this, getResources().getString(R.string.toast_msg_unable_load_video), Toast.LENGTH_SHORT).show();
            finish();
            return;
        }
        // Resolution is a "WxH" string, with the screen size as fallback, split on "x" into width
        // and height; for example, "1280x720" gives [1280, 720].
        String resolution = VideoUtils.getResolution(filePath, "");
        if (AndroidUtils.isEmpty(resolution)) {
            resolution = AndroidUtils.getScreenWidth() + "x" + AndroidUtils.getScreenHeight();
        }
        int[] originalDimension = new int[2];
        String[] separateDimensions = resolution.split("x");
        for (int i = 0; i < separateDimensions.length; i++) {
            originalDimension[i] = Integer.parseInt(separateDimensions[i]);
        }
        fitViewToVideo(playerView, originalDimension, getRotationDegrees());
        if (playerManager != null) {
            // Pushing the path into the manager's URI subject is what starts loading, and it comes
            // after the view has been sized.
            playerManager.getUriSubject().onNext(filePath);
        }
    }

    /**
     * Prefers the metadata rotation over the "rotation" extra and returns -1 when neither parses
     * as a number.
     */
    private int getRotationDegrees() {
        int rotationDegrees = -1;
        try {
            if (videoMetaData != null && !AndroidUtils.isEmpty(videoMetaData.getRotation())) {
                rotationDegrees = Integer.parseInt(videoMetaData.getRotation());
            } else {
                rotationDegrees = Integer.parseInt(rotation);
            }
        } catch (Exception e) {
            Logger.caughtException(e);
        }
        return rotationDegrees;
    }

    /**
     * Pauses first so the video is not playing behind the next screen. The extra keys "uploadInfo"
     * and "videoMetadata" must match the ones ShareAndUploadActivity reads.
     */
    public void proceedForTaggingAndUploading(View view) {
        //stop the video
        pauseVideo();
        fillUploadDetails();
        Intent shareAndUploadIntent = new Intent(this, ShareAndUploadActivity.class);
        shareAndUploadIntent.putExtra("uploadInfo", uploadFeedDetails);
        shareAndUploadIntent.putExtra("videoMetadata", videoMetaData);
        startActivity(shareAndUploadIntent);
    }

    private void pauseVideo() {
        try {
            playerManager.pause();
        } catch (Exception e) {
        }
    }

    /**
     * Pixel size comes from the fitted scale that fitViewToVideo stored in the metadata, for
     * example "720x1280", not from the file's raw resolution.
     */
    private void fillUploadDetails() {
        if (videoMetaData != null && videoMetaData.getScale() != null) {
            uploadFeedDetails.setPixelSize(videoMetaData.getScale().getWidth() + "x" + videoMetaData.getScale().getHeight());
        }
        uploadFeedDetails.setOrientation(rotation);
        uploadFeedDetails.setVideoFilePath(filePath);
        uploadFeedDetails.setVideoRecordedFromApp(recordedFromApp);
    }

    public void fitViewToVideo(View view, int[] originalDimension, final int rotationDegrees) {
        // swapping the dimensions as per the rotation
        int originalVideoWidth = originalDimension[0];
        int originalVideoHeight = originalDimension[1];
        // Any positive rotation swaps width and height, so 1280x720 at 90 degrees is fitted as
        // 720x1280. A rotation of 0 or -1 keeps the file order.
        if (rotationDegrees > 0) {
            originalVideoWidth = originalDimension[1];
            originalVideoHeight = originalDimension[0];
        }

        contentScale = ImageUtils.getScreenFittedScale(view.getContext(), originalVideoWidth, originalVideoHeight);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(contentScale.getWidth(), contentScale.getHeight());

        // set width and height of preview for media store
        if (videoMetaData != null) {
            // The fitted size is saved into the metadata, and fillUploadDetails later reads it as
            // the pixel size.
            videoMetaData.setScale(contentScale);
        }

        view.setLayoutParams(params);
        view.requestLayout();
    }

    @Override
    public void onVideoSizeChanged(int width, int height, int unappliedRotationDegrees, float pixelWidthHeightRatio) {
        Logger.d(logTag, "onVideoSizeChanged :: unappliedRotationDegrees :: " + unappliedRotationDegrees +
                " :: pixelWidthHeightRatio :: " + pixelWidthHeightRatio);
        // When the player reports a rotation it did not apply, the view is refitted from the file
        // resolution with rotation 0, so no swap is done.
        if (unappliedRotationDegrees > 0) {
            String resolution = VideoUtils.getResolution(filePath, "");
            if (AndroidUtils.isEmpty(resolution)) {
                resolution = AndroidUtils.getScreenWidth() + "x" + AndroidUtils.getScreenHeight();
            }
            int[] originalDimension = new int[2];
            String[] separateDimensions = resolution.split("x");
            for (int i = 0; i < separateDimensions.length; i++) {
                originalDimension[i] = Integer.parseInt(separateDimensions[i]);
            }
            fitViewToVideo(playerView, originalDimension, 0);
            playerView.requestLayout();
        }
    }

    @Override
    public void onRenderedFirstFrame() {

    }
}
