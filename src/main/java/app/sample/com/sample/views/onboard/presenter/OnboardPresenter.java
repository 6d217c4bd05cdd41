package app.sample.com.sample.views.onboard.presenter;

import com.zalvefen.helpers.LanguageThemeHelper;
import com.zalvefen.model.entity.LanguageAsset;
import com.ralnofen.common.helper.common.AndroidUtils;
import com.ralnofen.common.helper.common.JsonUtils;
import com.ralnofen.common.helper.preference.GenericAppStatePreference;
import com.ralnofen.common.helper.preference.PreferenceStore;
import com.ralnofen.common.model.entity.UGCBaseAsset;
import com.ralnofen.dhutil.helper.preference.UserPreferenceUtil;

import app.sample.com.sample.views.onboard.assets.OnboardAssetLoader;
import app.sample.com.sample.views.onboard.repository.OnboardRepository;

import io.reactivex.disposables.Disposable;

import java.util.List;

/**
 * presenter class (singleton)
 */
public class OnboardPresenter {

    private OnboardRepository repository;
    private Disposable languageSubscription;
    private Disposable updateSubscription;

    private static OnboardPresenter instance;

    private OnboardPresenter() {
        repository = new OnboardRepository();
    }

    /**
     * Created lazily once; the class lock is taken only while the instance is still null.
     */
    public static OnboardPresenter getInstance() {
        if (instance == null) {
            synchronized (OnboardPresenter.class) {
                if (instance == null) {
                    instance = new OnboardPresenter();
                }
            }
        }
        return instance;
    }

    /**
     * call this to load and save remote languages
     *
     */
    public void fetchLanguages() {
        // The handle is kept for the newest request; each observer disposes itself when its request
        // ends, and a second call overwrites the field, leaving only the newest reachable.
        languageSubscription = repository.fetchLanguages().subscribeWith(new io.reactivex.observers.DisposableObserver<UGCBaseAsset<List<LanguageAsset>>>() {
            @Override
            public void onNext(UGCBaseAsset<List<LanguageAsset>> response) {
                saveLanguages(response);
            }

            @Override
            public void onError(Throwable t) {
                // on error only release the subscription

                if (!isDisposed()) {
                    dispose();
                }
            }

            @Override
            public void onComplete() {

                if (!isDisposed()) {
                    dispose();
                }
            }

            /**
             * saves fetched languages into preferences and refreshes the language assets
             * @param response languages fetched from server
             */
            private void saveLanguages(UGCBaseAsset<List<LanguageAsset>> response) {
                final List<LanguageAsset> languages = response.getData();
                // An empty or null list leaves the stored response and version untouched, so the
                // previous list stays in use.
                if (!AndroidUtils.isNullOrEmpty(languages)) {
                    // Must be saved before the assets are rebuilt, because getOnboardLanguages
                    // reads this preference back.
                    PreferenceStore.putString("onBoardResponse", JsonUtils.toJson(languages));
                    // This version is sent with the next fetch in
                    // OnboardRepository.fetchLanguages.
                    PreferenceStore.putString("onBoardVersion", response.getVersion());
                    LanguageThemeHelper.clearLanguageAssets();
                    LanguageThemeHelper.setLanguageAssets(OnboardAssetLoader.getOnboardLanguages(), UserPreferenceUtil.getUserLanguages());
                    AndroidUtils.updateLanguageSelection(LanguageThemeHelper.getSelectedLanguageId());
                }
            }
        });
    }

    /**
     * call this to update selected language to server
     *
     * @param languageCode selected language code
     */
    public void updateSelectedLanguage(String languageCode) {
        // Same handle pattern as fetchLanguages: each observer disposes itself in its own callbacks.
        updateSubscription = repository.updateLanguage(languageCode).subscribeWith(new io.reactivex.observers.DisposableObserver<UGCBaseAsset>() {
            @Override
            public void onNext(UGCBaseAsset response) {
                handleUpdateResponse(response);
            }

            private void handleUpdateResponse(UGCBaseAsset response) {
                //mark as successful only if the response code is 200
                if (response != null && response.getStatus() != null && response.getStatus().getCode() == 200) {
                    // The flag is only ever set here, never cleared, so a later failed update
                    // leaves an earlier true value.
                    PreferenceStore.putValue(GenericAppStatePreference.UPDATE_LANGUAGE, true);
                }
            }

            @Override
            public void onError(Throwable t) {
                // on error only release the subscription

                if (!isDisposed()) {
                    dispose();
                }
            }

            @Override
            public void onComplete() {

                if (!isDisposed()) {
                    dispose();
                }
            }
        });
    }
}
