package app.sample.com.sample.views.splash.contract;

import com.ralnofen.common.view.fragment.ContextProvider;

/**
 * View driven by SplashPresenter. Its context comes from ContextProvider.
 */
public interface SplashView extends ContextProvider {

    /**
     * Leaves the splash screen after a short delay, to onboarding or home.
     */
    void launchAfterDelay();
}
