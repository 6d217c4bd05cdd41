/*
 * Shows the splash layout, records an app-launch analytics event from the launch intent's extras,
 * and starts SplashPresenter, which calls back launchAfterDelay. That posts launchTask to a
 * main-thread handler for one second; launchNext then picks onboarding or home by
 * LaunchHelper.isFirstLaunch, starts it and finishes the splash. The handler and launchTask are
 * the state shared by these steps, and onDestroy drops a still-pending task.
 */
package app.sample.com.sample.views.splash.activities;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import app.sample.com.sample.analytics.MimezaAnalyticsHelper;
import app.sample.com.sample.helpers.LaunchHelper;
import app.sample.com.sample.views.onboard.activity.OnBoardingActivity;
import app.sample.com.sample.views.splash.contract.SplashView;
import app.sample.com.sample.views.splash.presenter.SplashPresenter;

import com.mimeza.R;
import com.zalvefen.helpers.IntentFactory;
import com.zalvefen.view.activity.BaseActivity;
import com.ralnofen.common.helper.common.Logger;

/**
 * Launcher screen. The first launch (onboarding not done yet) continues to language selection,
 * later launches go home.
 */
public class SplashActivity extends BaseActivity implements SplashView {

    /**
     * How long the splash stays before the next screen opens.
     */
    private static final long LAUNCH_DELAY_MS = 1000L;

    /**
     * Bound to the main looper so launchNext runs on the UI thread, where starting activities and
     * finishing are done.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Runnable launchTask = new Runnable() {
        @Override
        public void run() {
            launchNext();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);
        MimezaAnalyticsHelper.trackAppLaunch(getIntent().getExtras());
        new SplashPresenter(this).start();
    }

    @Override
    protected String getLogTag() {
        return "SplashActivity";
    }

    @Override
    public Context getContext() {
        return this;
    }

    @Override
    public void launchAfterDelay() {
        // Removing first means a repeated call restarts the one-second wait instead of queuing a
        // second launch.
        handler.removeCallbacks(launchTask);
        handler.postDelayed(launchTask, LAUNCH_DELAY_MS);
    }

    private void launchNext() {
        // If the user already left the splash, no next screen is opened.
        if (isFinishing()) {
            return;
        }
        Intent intent;
        if (LaunchHelper.isFirstLaunch()) {
            Logger.d(getLogTag(), "First launch: language selection");
            intent = new Intent(this, OnBoardingActivity.class);
        } else {
            Logger.d(getLogTag(), "Launch home");
            intent = IntentFactory.mimezaHomeIntent();
        }
        startActivity(intent);
        // Finishing keeps the splash out of the back stack, so back from the next screen does not
        // return here.
        finish();
    }

    @Override
    protected void onDestroy() {
        // A splash closed before the delay ends opens nothing.
        handler.removeCallbacks(launchTask);
        super.onDestroy();
    }
}
