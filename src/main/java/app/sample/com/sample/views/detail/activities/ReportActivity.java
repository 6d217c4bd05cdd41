/*
 * Shows a web page inside a WebView, with a toolbar back button and an error view when there is no
 * connection. onCreate builds the target URL from the launch extras: the webContentUrl extra gets
 * client and user query parameters, then a serialized webModel, if present, supplies a URL-decoded
 * replacement and the toolbar title. loadContent then either shows the connection error or loads
 * the URL and attaches key, page and progress callbacks that drive the progress bar and
 * visibility. Back presses step through the WebView history before leaving, and the WebView is
 * destroyed in onDestroy.
 */
package app.sample.com.sample.views.detail.activities;

import android.annotation.TargetApi;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.widget.TextView;

import com.mimeza.R;
import com.mimeza.databinding.ActivityReportBinding;
import com.mimeza.notification.model.entity.WebNavModel;
import com.zalvefen.helpers.IntentFactory;
import com.zalvefen.utils.SsoUtils;
import com.zalvefen.view.activity.BaseActivity;
import com.ralnofen.common.helper.common.AndroidUtils;
import com.ralnofen.common.helper.common.BaseWebViewClient;
import com.ralnofen.common.helper.common.CookieParser;
import com.ralnofen.common.helper.common.Logger;
import com.ralnofen.common.helper.info.DeviceIdentity;
import com.ralnofen.dhutil.view.ErrorMessageView;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;

public class ReportActivity extends BaseActivity implements View.OnClickListener, ErrorMessageView.ErrorActionListener {

    public static final String TAG = ReportActivity.class.getSimpleName();
    private ActivityReportBinding binding;
    private String contentUrl = "";
    private String toolbarTitle = "Clipster";
    private WebNavModel webNavModel;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // binding is assigned first because loadContent and every callback below read it.
        binding = (ActivityReportBinding) bindContentView(R.layout.activity_report);
        setupToolbar();
        Bundle restoredData = getIntent().getExtras();
        if (restoredData != null) {
            // When there are no extras, contentUrl stays empty, which makes appendClientParams
            // return early and loadContent finish the activity when online.
            contentUrl = restoredData.getString("webContentUrl", "");
        }
        appendClientParams();
        // This must run before the toolbar text is set below, because it may replace toolbarTitle
        // with the model's title.
        restoreWebModel(restoredData);
        ((TextView) findViewById(R.id.toolbar_text)).setText(toolbarTitle);
        loadContent();
    }

    // Adds the client id and, for a logged-in user, the user id as query parameters.
    private void appendClientParams() {
        // An empty URL returns early, so no bare query like "?client_id=..." is ever built.
        if (AndroidUtils.isEmpty(contentUrl)) {
            return;
        }
        contentUrl += (contentUrl.contains("?") ? "&" : "?") + "client_id=" + DeviceIdentity.getClientId();
        if (SsoUtils.isUserLoggedIn()) {
            // This is always joined with "&" because the client_id step above guarantees the URL
            // already contains "?".
            contentUrl += "&user-uuid=" + SsoUtils.getUserId();
        }
        Logger.debug(TAG, "Content URL" + contentUrl);
    }

    private void setupToolbar() {
        setSupportActionBar((Toolbar) findViewById(R.id.actionbar));
        // The built-in title is hidden because the title is drawn in the custom toolbar_text view
        // instead.
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        findViewById(R.id.toolbar_back_button).setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.toolbar_back_button:
                finish();
                break;
            default:
                break;
        }
    }

    private void restoreWebModel(Bundle bundle) {
        // A present key that holds null still leaves webNavModel null, and that case is skipped.
        if (bundle != null && bundle.containsKey("webModel")) {
            webNavModel = (WebNavModel) bundle.getSerializable("webModel");
            if (webNavModel != null) {
                if (!AndroidUtils.isEmpty(webNavModel.getUrl())) {
                    contentUrl = webNavModel.getUrl();
                    try {
                        // Decoding turns percent escapes back into characters, for example "%2F"
                        // into "/". On UnsupportedEncodingException the undecoded URL is kept.
                        contentUrl = URLDecoder.decode(contentUrl, "UTF-8");
                    } catch (UnsupportedEncodingException ex) {
                        Logger.logException(ex);
                    }
                }
                // The title is taken from the model even when the model's URL was empty.
                toolbarTitle = webNavModel.getTitle();
            }
        }
    }

    private void loadContent() {
        // When offline, the WebView is hidden and an ErrorMessageView is built with this activity
        // as its ErrorActionListener, so a retry comes back to onRetryClicked.
        if (!AndroidUtils.isNetworkConnected(AndroidUtils.getApplication())) {
            binding.setWebView.setVisibility(View.GONE);
            binding.errorBuilderContainer.setVisibility(View.VISIBLE);
            ErrorMessageView errorMessageView = new ErrorMessageView(binding.errorBuilderContainer, this, this);
            errorMessageView.showError(AndroidUtils.getString(R.string.error_connection_msg));
            return;
        } else {
            if (!AndroidUtils.isEmpty(contentUrl)) {
                binding.setWebView.setVisibility(View.VISIBLE);
                binding.setWebView.loadUrl(contentUrl);
            } else {
                // With nothing to load, the activity is finished.
                finish();
            }

            // An alpha of 1 out of 255 makes the background almost fully transparent black.
            binding.setWebView.setBackgroundColor(Color.argb(1, 0, 0, 0));
            binding.setWebView.getSettings().setDomStorageEnabled(true);
            CookieParser.prepareWebView(binding.setWebView);
            binding.setWebView.setOnKeyListener(new View.OnKeyListener() {
                @Override
                public boolean onKey(View v, int keyCode, KeyEvent event) {
                    // On a back key press, the WebView steps back in its history and returns true
                    // to consume the event. Otherwise it returns false so the activity's back
                    // handling runs.
                    if (event.getAction() == KeyEvent.ACTION_DOWN) {
                        WebView webView = (WebView) v;
                        switch (keyCode) {
                            case KeyEvent.KEYCODE_BACK:
                                if (webView.canGoBack()) {
                                    webView.goBack();
                                    return true;
                                }
                                break;
                        }
                    }
                    return false;
                }
            });
            binding.setWebView.setWebViewClient(new BaseWebViewClient() {
                @Override
                public void onPageStarted(WebView view, String url, Bitmap favicon) {
                    super.onPageStarted(view, url, favicon);
                    // Each page start resets the bar to 0, hides any error view and shows the bar
                    // and the page.
                    binding.pageLoadProgressBar.setProgress(0);
                    binding.errorBuilderContainer.setVisibility(View.GONE);
                    binding.pageLoadProgressBar.setVisibility(View.VISIBLE);
                    view.setVisibility(View.VISIBLE);
                }

                @Override
                public void onPageLoaded(WebView view, String url) {
                    // The check confirms the binding still holds a WebView before its views are
                    // touched.
                    if (binding.setWebView != null) {
                        binding.pageLoadProgressBar.setProgress(100);
                        binding.errorBuilderContainer.setVisibility(View.GONE);
                        binding.pageLoadProgressBar.setVisibility(View.GONE);
                        view.setVisibility(View.VISIBLE);
                    }
                }

                @Override
                public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                    super.onReceivedError(view, errorCode, description, failingUrl);
                    // Both onReceivedError overloads, the older one with an error code and the API
                    // 23 one with request and error objects, hide the WebView the same way.
                    hideWebView(view);
                }

                @TargetApi(Build.VERSION_CODES.M)
                @Override
                public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                    super.onReceivedError(view, request, error);
                    hideWebView(view);
                }

                @Override
                public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                    // An SSL error also just hides the WebView.
                    hideWebView(view);
                }

                private void hideWebView(WebView view) {
                    view.setVisibility(View.GONE);
                }
            });

            // ProgressChromeClient feeds intermediate progress values between onPageStarted's 0
            // and onPageLoaded's 100.
            binding.setWebView.setWebChromeClient(new ProgressChromeClient());
        }
    }

    @Override
    public void onRetryClicked(View view) {
        // Without a connection, retry does nothing and the error view stays on screen.
        if (AndroidUtils.isNetworkConnected(AndroidUtils.getApplication())) {
            loadContent();
        }
    }

    @Override
    public void onNoContentClicked(View view) {

    }

    private void destroyWebView() {
        // Exceptions from destroy are logged rather than rethrown, so onDestroy still reaches
        // super.onDestroy.
        try {
            if (binding.setWebView != null) {
                binding.setWebView.destroy();
            }
        } catch (Exception ex) {
            Logger.logException(ex);
        }
    }

    @Override
    public void onBackPressed() {
        if (binding.setWebView.canGoBack()) {
            binding.setWebView.goBack();
        } else {
            // As the task root, finishing would leave no screen behind, so the home intent from
            // IntentFactory is started first with no transition animation.
            if (isTaskRoot()) {
                startActivity(IntentFactory.mimezaHomeIntent());
                overridePendingTransition(0, 0);
            }
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        destroyWebView();
        super.onDestroy();
    }


    @Override
    protected String getLogTag() {
        return TAG;
    }

    /**
     * This is a non-static inner class so that it can reach the activity's binding to update the
     * progress bar.
     */
    private class ProgressChromeClient extends WebChromeClient {
        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            super.onProgressChanged(view, newProgress);
            binding.pageLoadProgressBar.setProgress(newProgress);
        }
    }

}
