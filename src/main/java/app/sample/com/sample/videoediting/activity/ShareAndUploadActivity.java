/*
 * Collects a caption, hashtags, language and category for an edited video, then hands the video
 * off either for upload or for saving on the device. onCreate reads the UploadFeedDetails and
 * VideoMetaData extras and builds a form themed by the selected language. It also starts a
 * background task that grabs a thumbnail and writes it as a PNG, whose path later goes into the
 * upload details. Both buttons go through launchUpload: a signed-in user gets fillUploadDetails, a
 * VideoStore save, a VideoEditingService start and a fresh landing screen, while anyone else is
 * sent to sign-on with request code 101 (upload) or 102 (save), which onActivityResult replays on
 * success. Category taps and tag picks from popup dialogs rebuild the tag line in subTagsText, and
 * fillUploadDetails merges that line with the typed tags.
 */
package app.sample.com.sample.videoediting.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.media.ThumbnailUtils;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v7.widget.CardView;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.sample.com.sample.analytics.MimezaAnalyticsHelper;
import app.sample.com.sample.model.entities.server.handshake.UploadFeedDetails;
import app.sample.com.sample.model.entity.UGCFeedAsset;
import app.sample.com.sample.model.entity.VideoMetaData;
import app.sample.com.sample.upload.params.UploadParams;
import app.sample.com.sample.upload.storage.VideoStore;
import app.sample.com.sample.upload.util.UploadUtils;
import app.sample.com.sample.videoediting.adapter.CategoryAdapter;
import app.sample.com.sample.videoediting.listeners.ItemClickListener;
import app.sample.com.sample.videoediting.service.VideoEditingService;
import app.sample.com.sample.videoediting.videoutils.VideoUtils;
import app.sample.com.sample.views.popup.PopupDialogFragment;
import app.sample.com.sample.views.landing.activities.UGCLandingActivity;
import app.sample.com.sample.views.popup.listener.LanguageClickListener;

import com.mimeza.R;
import com.ixterix.view.activity.SignOnActivity;
import com.zalvefen.helpers.LanguageThemeHelper;
import com.zalvefen.helpers.SignInFlow;
import com.zalvefen.model.entity.CategoryAsset;
import com.zalvefen.model.entity.LanguageAsset;
import com.zalvefen.utils.SsoUtils;
import com.ralnofen.analytics.entity.MimezaAnalyticsAppEvent;
import com.ralnofen.analytics.entity.MimezaAnalyticsEventSection;
import com.ralnofen.common.helper.common.AndroidUtils;
import com.ralnofen.common.view.customview.NHBaseActivity;
import com.ralnofen.common.view.customview.fontview.NHTextView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class ShareAndUploadActivity extends NHBaseActivity
        implements View.OnClickListener, ItemClickListener, LanguageClickListener {
    private Bitmap thumbnail;
    private EditText editField;
    private UploadParams uploader;

    /**
     * Extra key read in onCreate; the preview activity puts its UploadFeedDetails under this same
     * string.
     */
    private final String uploadInfoKey = "uploadInfo";
    private UploadFeedDetails uploadFeedDetails;
    /**
     * Stays empty unless the incoming details carry a video path, and onCreate checks it for
     * emptiness right after reading the extras.
     */
    private String uploadFilePath = "";
    private String captionText = "";
    private UGCFeedAsset feedAsset;
    private VideoStore videoStore = new VideoStore(this);
    private NHTextView subTagsText;
    private RecyclerView categoryRecycler;
    private CategoryAdapter categoryAdapter;
    private LanguageAsset selectedLanguage;
    private NHTextView langSelectedText, categorySelectionTitle;
    private CardView langSelectedParent, otherLangParent;
    /**
     * Taken once when the activity object is built and used both as the content id and in the
     * thumbnail name "img_<timestamp>.png", so the two match for one screen instance.
     */
    private String fileTimestamp = System.currentTimeMillis() + "";
    private Button saveLocallyButton, uploadButton;
    /**
     * Null until ThumbnailSaveTask has written the PNG, so an upload started before that sends a
     * null image path.
     */
    private String savedFilePath;
    private RelativeLayout categorySelectionLayout;
    private VideoMetaData videoMetaData;
    private EditText tagsField;
    /**
     * Holds only the "#language #category" prefix from the last category tap, so onTextClick can
     * append a picked tag to it without building it up.
     */
    private StringBuilder tagsBuilder = new StringBuilder();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            //The key argument here must match that used in the other activity
            uploadFeedDetails = (UploadFeedDetails) extras.getSerializable(uploadInfoKey);
            videoMetaData = (VideoMetaData) extras.getSerializable("videoMetadata");
            if (uploadFeedDetails != null) {
                uploadFilePath = uploadFeedDetails.getVideoFilePath();
            }
        }
        if (AndroidUtils.isEmpty(uploadFilePath)) {
            finish();
        }
        setContentView(R.layout.ugc_share_and_upload_activity);
        configureStatusBar();
        setupToolbar();
        ImageView cover = (ImageView) findViewById(R.id.coverImage);
        editField = (EditText) findViewById(R.id.editfield);
        tagsField = (EditText) findViewById(R.id.edit_tags);
        subTagsText = (NHTextView) findViewById(R.id.sub_tags);
        subTagsText.setOnClickListener(this);
        categorySelectionLayout = (RelativeLayout) findViewById(R.id.category_selection_layout);
        categoryRecycler = (RecyclerView) findViewById(R.id.categoryRecyclerView);
        categoryRecycler.setHasFixedSize(true);
        categorySelectionTitle = (NHTextView) findViewById(R.id.category_selection_title);
        langSelectedText = (NHTextView) findViewById(R.id.lang_selected);
        langSelectedParent = (CardView) findViewById(R.id.lang_selected_parent);
        otherLangParent = (CardView) findViewById(R.id.other_lang_parent);
        otherLangParent.setOnClickListener(this);
        saveLocallyButton = (Button) findViewById(R.id.saveLocallyButton);
        saveLocallyButton.setTransformationMethod(null);
        uploadButton = (Button) findViewById(R.id.uploadButton);
        uploadButton.setTransformationMethod(null);
        // The globally selected language decides the initial label, theme color and category grid.
        selectedLanguage = LanguageThemeHelper.getSelectedLanguageAsset();
        langSelectedText.setText(selectedLanguage.getName());
        applyThemeColor(LanguageThemeHelper.getSelectedColor());
        populateCategories(selectedLanguage);
        tagsField.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (s.length() > 0 && subTagsText.getText().toString().equals(getString(R.string.add_tags))) {
                    subTagsText.setText("");
                } else if (subTagsText.getText().toString().length() == 0) {
                    subTagsText.setText(getString(R.string.add_tags));
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        uploader = new UploadParams(this, uploadFilePath);
        try {
            // The cover view and the video path go in as the two task params in that order,
            // because createThumbnail reads them by index.
            new ThumbnailSaveTask().execute(cover, uploadFilePath);
        } catch (Throwable throwable) {
            // do nothing
        }
    }

    /**
     * Shows the category section and a three-column grid only when the language has categories.
     * With a null language or an empty list, the layout keeps its earlier visibility and adapter.
     * The activity is passed as both context and click listener, so grid taps come back to
     * onItemClick.
     */
    private void populateCategories(LanguageAsset asset) {
        if (asset != null) {
            List<CategoryAsset> assetList = asset.getCategoryList();
            if (!AndroidUtils.isNullOrEmpty(assetList)) {
                categorySelectionLayout.setVisibility(View.VISIBLE);
                categoryAdapter = new CategoryAdapter(this, assetList, this);
                categoryRecycler.setAdapter(categoryAdapter);
                categoryRecycler.setLayoutManager(new GridLayoutManager(this, 3));
            }
        }
    }

    /**
     * The passed color tints the language card, the section title and the save button text, while
     * the tag field takes the helper's current color directly.
     */
    private void applyThemeColor(int color) {
        langSelectedParent.setCardBackgroundColor(color);
        categorySelectionTitle.setTextColor(color);
        uploadButton.setBackground(LanguageThemeHelper.createSelectedBackground());
        saveLocallyButton.setBackground(LanguageThemeHelper.createOutlineBackground());
        saveLocallyButton.setTextColor(color);
        tagsField.setTextColor(LanguageThemeHelper.getSelectedColor());
    }

    private void setupToolbar() {
        Toolbar toolbar = (Toolbar) findViewById(R.id.actionbar);
        setupActionBar(toolbar);
        TextView toolbarText = (TextView) toolbar.findViewById(R.id.toolbar_text);
        toolbarText.setText(AndroidUtils.getString(R.string.upload));
        View toolbarBackButton = toolbar.findViewById(R.id.toolbar_back_button);
        toolbarBackButton.setOnClickListener(this);

    }

    /**
     * setStatusBarColor exists only from Lollipop on, hence the version check, and
     * FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS must be set for the color to be drawn.
     */
    public void configureStatusBar() {
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                Window window = getWindow();

                window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
                // finally change the color
                window.setStatusBarColor(getResources().getColor(R.color.black_color));
            }
        } catch (Exception e) {
        }
    }

    /**
     * Passes true, so the service is told to upload and the posted event is logged.
     */
    public void startUpload(View view) {
        launchUpload(true);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Replays the choice made before sign-on: launchUpload sent 101 for upload and 102 for
        // local save. A canceled result or any other code does nothing.
        if (resultCode == RESULT_OK) {
            if (requestCode == 101) {
                launchUpload(true);
            } else if (requestCode == 102) {
                launchUpload(false);
            }
        }
    }

    /**
     * Reuses the details object passed in from the preview screen, so fields set there (pixel
     * size, orientation, recorded-from-app) survive, and adds path, image, id, user and language.
     * Any exception is swallowed, which leaves feedAsset at its earlier value (null on the first
     * call).
     */
    private void fillUploadDetails() {
        try {
            if (uploadFeedDetails == null) {
                uploadFeedDetails = new UploadFeedDetails();
            }
            uploadFeedDetails.setVideoFilePath(uploadFilePath);
            uploadFeedDetails.setImageFilePath(savedFilePath);
            uploadFeedDetails.setContentId(fileTimestamp);
            // Category title is set only when the grid exists and something was tapped; otherwise
            // it keeps whatever value it already had.
            if (categoryAdapter != null && categoryAdapter.getSelectedCategory() != null) {
                uploadFeedDetails.setCategoryTitle(categoryAdapter.getSelectedCategory().getName());
            }
            uploadFeedDetails.setUserUuid(SsoUtils.getUserId());
            if (selectedLanguage != null) {
                uploadFeedDetails.setUserLang(selectedLanguage.getCode());
            }
            // Hashtags are the category line (unless it still shows the hint) plus a space, then
            // the typed tags. For example, "#Hindi #Comedy" and "#fun" become "#Hindi #Comedy
            // #fun".
            StringBuilder tagBuilder = new StringBuilder();
            if (!AndroidUtils.isEmpty(subTagsText.getText().toString()) && !subTagsText.getText().toString().equals(getString(R.string.add_tags))) {
                tagBuilder.append(subTagsText.getText().toString());
                tagBuilder.append(" ");
            }
            if (!AndroidUtils.isEmpty(tagsField.getText().toString())) {
                tagBuilder.append(tagsField.getText().toString());
            }
            uploadFeedDetails.setHashtags(tagBuilder.toString());
            if (!AndroidUtils.isEmpty(editField.getText().toString())) {
                uploadFeedDetails.setTitle(editField.getText().toString());
            }
            // The asset is derived from the finished details, so it must come after every setter
            // above; metadata is attached afterwards.
            feedAsset = UploadUtils.createFeedAsset(uploadFeedDetails);
            feedAsset.setVideoMetaData(videoMetaData);
        } catch (Exception e) {
        }
    }

    public void onSaveLocally(View view) {
        launchUpload(false);
    }

    /**
     * fillUploadDetails has to run first, because saveFeedAsset and startVideoService both read
     * the feedAsset it builds. NEW_TASK with CLEAR_TASK empties the back stack, so back from the
     * landing screen does not return to this form.
     */
    private void launchUpload(boolean isUpload) {
        if (SsoUtils.isUserLoggedIn()) {
            fillUploadDetails();
            saveFeedAsset(feedAsset);
            startVideoService(feedAsset, isUpload);
            Intent intent = new Intent(this, UGCLandingActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            startActivity(intent);
        } else {
            // The request code goes both as an extra and as the result code, and only the upload
            // path marks the sign-in flow as UPLOAD.
            Intent intent = new Intent(this, SignOnActivity.class);
            if (isUpload) {
                intent.putExtra("loginRequestCode", 101);
                intent.putExtra("sing_in_flow", SignInFlow.UPLOAD);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                startActivityForResult(intent, 101);
            } else {
                intent.putExtra("loginRequestCode", 102);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                startActivityForResult(intent, 102);
            }
        }

    }

    /**
     * The service gets the asset, the upload flag and the raw details. The flag also picks the
     * analytics event: VIDEO_POSTED when uploading, VIDEO_SAVED otherwise.
     */
    private void startVideoService(UGCFeedAsset feed, boolean doUpload) {
        Intent intent = new Intent(this, VideoEditingService.class);
        intent.putExtra("feed", feed);
        intent.putExtra("doUpload", doUpload);
        intent.putExtra("feedInfo", uploadFeedDetails);
        startService(intent);
        if (doUpload) {
            MimezaAnalyticsHelper.trackPostCreated(MimezaAnalyticsAppEvent.VIDEO_POSTED,
                    feed, uploadFeedDetails, videoMetaData, MimezaAnalyticsEventSection.MIMEZA_CREATEPOST);
        } else {
            MimezaAnalyticsHelper.trackPostCreated(MimezaAnalyticsAppEvent.VIDEO_SAVED,
                    feed, uploadFeedDetails, videoMetaData, MimezaAnalyticsEventSection.MIMEZA_CREATEPOST);
        }
    }

    private void saveFeedAsset(UGCFeedAsset feed) {
        videoStore.saveVideo(feed);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Hides the soft keyboard whenever the screen loses the foreground.
        hideKeyboard();
    }

    private void hideKeyboard() {
        if (editField != null) {
            InputMethodManager imm = (InputMethodManager)
                    this.getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(editField.getWindowToken(), 0);
        }
    }


    /**
     * Copies every language from the helper map into a list and drops the current one, so the
     * popup lists only the others. The popup is anchored top-left at the tapped view, and the
     * choice comes back through onLanguageClick.
     */
    private void showLanguagePicker(View itemview) {
        if (!AndroidUtils.isNullOrEmpty(LanguageThemeHelper.getLanguageAssetMap())) {
            List<LanguageAsset> assets = new ArrayList<>(LanguageThemeHelper.getLanguageAssetMap().values());
            assets.remove(selectedLanguage);
            if (!AndroidUtils.isNullOrEmpty(LanguageThemeHelper.getLanguageAssetMap())) {
                PopupDialogFragment langSelectionDialog = new PopupDialogFragment();
                langSelectionDialog.setGravity(Gravity.LEFT | Gravity.TOP);
                langSelectionDialog.showDialog(ShareAndUploadActivity.this.getFragmentManager(), assets, itemview, this);
            }
        }
    }

    @Override
    public void onItemClick(int position, View pos) {
        // position indexes the selected language's category list, which is the same list handed to
        // the adapter in populateCategories.
        if (selectedLanguage != null && !AndroidUtils.isNullOrEmpty(selectedLanguage.getCategoryList()) && position <= selectedLanguage.getCategoryList().size()) {
            // A category with tags opens a centered popup with a Done button, and each tag picked
            // there comes back through onTextClick.
            if (!AndroidUtils.isNullOrEmpty(selectedLanguage.getCategoryList().get(position).getTags())) {
                PopupDialogFragment descriptionDialog = new PopupDialogFragment();
                descriptionDialog.setGravity(Gravity.CENTER);
                descriptionDialog.setShowDoneButton(true);
                selectedLanguage.getCategoryList().get(position).getDescription();
                descriptionDialog.showDialog(ShareAndUploadActivity.this.getFragmentManager(), selectedLanguage.getCategoryList().get(position).getTags(), null, this);
            }
            // Cleared first so each tap replaces the previous prefix, for example "#Hindi #Comedy"
            // after tapping Comedy while Hindi is selected.
            tagsBuilder.setLength(0);
            tagsBuilder.append("#" + selectedLanguage.getName());
            tagsBuilder.append(" #" + selectedLanguage.getCategoryList().get(position).getName());
            updateTagsText(tagsBuilder.toString(), null);
        }
    }

    /**
     * Joins the two tags with one space and skips empty ones. "#Hindi #Comedy" and "#fun" give
     * "#Hindi #Comedy #fun", a null second tag gives just the first, and two empty tags restore
     * the hint text and its grey color.
     */
    private void updateTagsText(String tag1, String tag2) {
        StringBuilder builder = new StringBuilder();
        if (!AndroidUtils.isEmpty(tag1)) {
            builder.append(tag1);
        }
        if (!AndroidUtils.isEmpty(tag2)) {
            builder.append(" " + tag2);
        }
        if (builder.length() > 0) {
            subTagsText.setText(builder);
            subTagsText.setTextColor(LanguageThemeHelper.getSelectedColor());
        } else {
            subTagsText.setText(getString(R.string.add_tags));
            subTagsText.setTextColor(getResources().getColor(R.color.sub_tag_text_color));
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.other_lang_parent:
                showLanguagePicker(v);
                break;
            case R.id.toolbar_back_button:
                onBackPressed();
                break;
            // Tapping the tag line moves focus to the typed-tags field and asks for the keyboard.
            case R.id.sub_tags:
                tagsField.requestFocus();
                ((InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE)).showSoftInput(tagsField, InputMethodManager.SHOW_IMPLICIT);
            default:
                break;
        }

    }

    @Override
    public void onLanguageClick(LanguageAsset asset) {
        // The new language drives the label and the category grid, which is only rebuilt if this
        // language has categories. The tag line goes back to the hint.
        selectedLanguage = asset;
        langSelectedText.setText(selectedLanguage.getName());
        populateCategories(asset);
        subTagsText.setText(getString(R.string.add_tags));
        subTagsText.setTextColor(getResources().getColor(R.color.sub_tag_text_color));
    }

    @Override
    public void onTextClick(String selectedText) {
        // tagsBuilder is never changed here, so a second pick replaces the first rather than
        // adding to it.
        updateTagsText(tagsBuilder.toString(), selectedText);
    }

    /**
     * Raw AsyncTask: frame extraction runs on a background thread, and showing and writing the
     * bitmap happens in onPostExecute on the main thread. The cover view is stored in a field
     * during the background step so the second step can reach it.
     */
    class ThumbnailSaveTask extends AsyncTask {

        private ImageView cover;

        @Override
        protected Object doInBackground(Object[] params) {
            return createThumbnail(params);
        }

        @Override
        protected void onPostExecute(Object result) {
            saveThumbnail((Bitmap)result);
        }

        /**
         * Returns a MINI_KIND frame from the video path, or null when ThumbnailUtils cannot
         * extract one.
         */
        protected Bitmap createThumbnail(Object... params) {
            cover = (ImageView) params[0];
            return ThumbnailUtils.createVideoThumbnail((String) params[1], MediaStore.Images.Thumbnails.MINI_KIND);
        }

        protected void saveThumbnail(Bitmap bitmap) {
            // A null bitmap leaves the cover empty and savedFilePath unset.
            if (bitmap != null && cover != null) {
                cover.setImageBitmap(bitmap);
                thumbnail = bitmap;
                FileOutputStream out = null;
                try {
                    File videoDirectory = VideoUtils.getVideoDirectory(ShareAndUploadActivity.this);
                    String prefix = "/img_" + fileTimestamp;
                    // Path is "<video directory>/img_<fileTimestamp>.png". The quality value 100
                    // has no effect for lossless PNG, and the stream is closed in finally even if
                    // compress throws.
                    savedFilePath = videoDirectory + prefix + ".png";
                    out = new FileOutputStream(savedFilePath);
                    bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    try {
                        if (out != null) {
                            out.close();
                        }
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
        }

    }
}
