/*
 * Takes a deep link, reads its URL from the intent data or from the "deeplinkurl" extra, and
 * builds a DeeplinkRouter for it in onCreate. The router is started in onStart and stopped in
 * onStop. The router answers through the DeeplinkListener methods, which either launch the routed
 * intent or fall back to SplashActivity, and then finish this activity. activityId is saved and
 * restored with the instance state, so the router's request id survives recreation.
 */
package app.sample.com.sample.deeplink;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import app.sample.com.sample.analytics.MimezaAnalyticsHelper;
import app.sample.com.sample.listeners.DeeplinkListener;
import app.sample.com.sample.views.splash.activities.SplashActivity;

import com.mimeza.R;
import com.zalvefen.helpers.appsflyer.AppsFlyerHelper;
import com.zalvefen.view.activity.BaseActivity;
import com.ralnofen.analytics.referrer.MimezaGenericReferrer;
import com.ralnofen.analytics.referrer.PageReferrer;
import com.ralnofen.common.helper.common.AndroidUtils;
import com.ralnofen.common.helper.common.BusProvider;
import com.ralnofen.common.helper.common.Logger;
import com.ralnofen.common.view.fragment.FragmentIdProvider;

public class DeepLinkActivity extends BaseActivity implements DeeplinkListener {

    /**
     * Stays null when no URL was found, and then start and stop do nothing.
     */
    private DeeplinkRouter deeplinkRouter;
    private String deeplinkUrl;
    /**
     * Used as the router's request id, so that only responses tagged with this number are handled.
     */
    private int activityId;
    private PageReferrer pageReferrer;
    @Override
    protected String getLogTag() {
        return "DeepLinkActivity";
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        AppsFlyerHelper.getInstance().sendDeepLinkData(this);

        // The id from before recreation is reused, so a response to the earlier request still
        // matches the router's check.
        if (savedInstanceState != null) {
            activityId = savedInstanceState.getInt("ACTIVITY_ID");
        } else {
            activityId = FragmentIdProvider.getInstance().generateId();
        }
        Logger.log("Branch", "DeepLinkActivity onCreate");
        setContentView(R.layout.activity_deeplink);

        if(getIntent() != null
                && getIntent().getExtras() != null) {
            pageReferrer =
                    (PageReferrer) getIntent().getExtras().get("activityReferrer");
        }

        // When the caller passed no "activityReferrer" extra, the visit is marked as a deep link
        // with no id.
        if(pageReferrer == null) {
            pageReferrer = new PageReferrer(MimezaGenericReferrer.DEEP_LINK,null);
        }


        if (null == getIntent()) {
            MimezaAnalyticsHelper.trackAppReferrer(this,pageReferrer);
            // redirect to the splash activity
            openSplashActivity();
            Logger.log(TAG, "Going to splash activity - Because intent is null ");
        } else {
            // The URL is read from the intent data first and from the "deeplinkurl" extra only
            // when that gives nothing.
            deeplinkUrl = "";
            if (getIntent().getData() != null)
                deeplinkUrl = getIntent().getData().toString();
            if (AndroidUtils.isEmpty(deeplinkUrl)) {
                deeplinkUrl = getIntent().getStringExtra("deeplinkurl");
            }

            // Only a referrer whose id equals DEEP_LINK, ignoring case, is tracked here, such as
            // the default built above.
            if(pageReferrer != null && !AndroidUtils.isEmpty(pageReferrer.getReferrer().getReferrerId()) && MimezaGenericReferrer.DEEP_LINK.getReferrerId().equalsIgnoreCase(pageReferrer.getReferrer().getReferrerId())) {
                MimezaAnalyticsHelper.trackAppReferrer(this, pageReferrer);
            }

            // With no URL there is nothing to route, so the user goes to the splash screen.
            if (AndroidUtils.isEmpty(deeplinkUrl)) {
                openSplashActivity();
            } else {
                createDeeplinkRouter();
            }
        }
    }

    private void createDeeplinkRouter() {
        deeplinkRouter = new DeeplinkRouter(this, getActivityId(),
                BusProvider.getBus(), this, deeplinkUrl, getIntent(), pageReferrer);
    }

    @Override
    public void onStart() {
        super.onStart();
        // The router is started here and stopped in onStop, so it listens on the bus only between
        // those two calls.
        startDeeplinkRouter();
    }

    private void startDeeplinkRouter() {
        if (null == deeplinkRouter) {
            return;
        }
        deeplinkRouter.start();
    }

    @Override
    public void onStop() {
        super.onStop();
        stopDeeplinkRouter();
    }

    private void stopDeeplinkRouter() {
        if (null == deeplinkRouter) {
            return;
        }
        deeplinkRouter.stop();
    }

    private void openSplashActivity() {
        Intent intent = new Intent(this, SplashActivity.class);
        // NEW_TASK with CLEAR_TOP opens the splash screen, and finish() takes this activity out of
        // the back stack.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
        finish();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Only the stored intent is replaced; a router that already exists keeps the URL read in
        // onCreate.
        setIntent(intent);
    }

    @Override
    public void startRoutedIntent(Intent routedIntent) {
        if (null != routedIntent) {
            routedIntent.setPackage(AndroidUtils.getApplication().getPackageName());
            routedIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            routedIntent.putExtra("isFromDeepLink", true);
            startActivity(routedIntent);
            overridePendingTransition(0, 0);
        }
        finish();
    }

    @Override
    public void startIntentOrFallback(Intent routedIntent) {
        if (null == routedIntent) {
            openSplashActivity();
        } else {
            try {
                routedIntent.putExtra("isFromDeepLink", true);
                startActivity(routedIntent);
            } catch (Exception e) {
                Logger.log(e);
            }
            finish();
        }
    }

    @Override
    public Context getViewContext() {
        return this;
    }

    public int getActivityId() {
        return activityId;
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        try {
            super.onSaveInstanceState(outState);
            // Read back in onCreate. If super throws, the error is logged and the id may not be
            // stored.
            outState.putInt("ACTIVITY_ID", activityId);
        } catch (Exception e) {
            Logger.log(e);
        }
    }

    @Override
    public void onBackPressed() {
        startIntentOrFallback(null);
    }
}
