/*
 * Callbacks a feed presenter uses to report failures and progress and to obtain a context.
 */
package app.sample.com.sample.views.landing.contract;

import com.ralnofen.common.view.fragment.ContextProvider;

public interface FeedView extends ContextProvider{

    void showError(Throwable throwable);

    void showProgress(boolean showProgress);

    void showConnectivityError(Throwable throwable);
}
