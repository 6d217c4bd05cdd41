/*
 * Connects a callback to its own OnboardRepository: loadLanguages passes the repository's language
 * Observable to the callback without subscribing, so the request runs whenever the callback
 * subscribes.
 */
package app.sample.com.sample.views.onboard.presenter;

import com.zalvefen.base.BaseHolder;

import app.sample.com.sample.views.onboard.contract.OnboardCallback;
import app.sample.com.sample.views.onboard.repository.OnboardRepository;

/**
 * presenter class for language list
 */
public class OnboardListPresenter extends BaseHolder {

    private OnboardCallback callback;
    private OnboardRepository repository;

    public OnboardListPresenter(OnboardCallback callback) {
        this.callback = callback;
        repository = new OnboardRepository();
    }

    public void loadLanguages() {
        // With a null callback the call does nothing and no repository Observable is built.
        if (callback != null) {
            callback.bindLanguages(repository.fetchLanguages());
        }
    }
}
