/*
 * Drives the splash screen. start logs timing, tracks a splash page view and logs whether app
 * start has completed, then always calls onAppUpgradeDone. That method does no extra work on the
 * first launch. On later launches it refreshes AppController, fetches languages and starts the
 * handshake. Both paths end by asking the view to launch after a delay.
 */
package app.sample.com.sample.views.splash.presenter;

import app.sample.com.sample.analytics.MimezaAnalyticsHelper;
import app.sample.com.sample.AppController;
import app.sample.com.sample.helpers.LaunchHelper;
import app.sample.com.sample.views.onboard.presenter.OnboardPresenter;
import app.sample.com.sample.views.splash.contract.SplashView;

import com.ixterix.handshake.HandshakeManager;
import com.ralnofen.common.helper.common.Logger;
import com.ralnofen.common.helper.preference.PreferenceStore;
import com.ralnofen.common.holder.MarkerHolder;
import com.ralnofen.dhutil.helper.preference.AppStatePreference;

/**
 * Presenter class for {@link SplashView}.
 */
public class SplashPresenter extends MarkerHolder {
    private SplashView view;

    public SplashPresenter(SplashView view) {
        this.view = view;
    }

    public void start() {

        LaunchHelper.logTiming("SplashPresenter: start: Entry");
        MimezaAnalyticsHelper.trackSplashPageView(view.getContext());
        // This check only chooses which message is logged; the flow continues the same way in both
        // cases.
        if ((PreferenceStore.getValue(AppStatePreference.APP_START_COMPLETED, false))) {
            Logger.info("SplashPresenter", "Already App Start Completed");
        } else {
            Logger.info("SplashPresenter", "Waiting for app start to complete");
        }
        onAppUpgradeDone();
        LaunchHelper.logTiming("SplashPresenter: start: Exit");
    }


    public void onAppUpgradeDone() {
        LaunchHelper.logTiming("SplashPresenter: onAppUpgradeDone: Entry");
        // Only later launches trigger the refresh, language fetch and handshake here, and
        // launchAfterDelay runs in both branches.
        if (LaunchHelper.isFirstLaunch()) {
            Logger.debug("Splash", "First time launch , Application Class started the Registration");
        } else {
            Logger.debug("Splash", "Subsequent launches , Do Handshake only ");
            AppController.getInstance().refresh();
            OnboardPresenter.getInstance().fetchLanguages();
            HandshakeManager.start();
        }
        view.launchAfterDelay();
        LaunchHelper.logTiming("SplashPresenter: onAppUpgradeDone: Exit");
    }

}
