/*
 * Builds the two onboarding network calls from a LanguageListAPI proxy: fetching the language list
 * and reporting the chosen language. Both Observables subscribe on the io scheduler and route
 * errors through ListErrorFunction or UpdateErrorFunction. Those call back into toErrorObservable,
 * so each failure reaches subscribers as an ErrorMapper-converted error.
 */
package app.sample.com.sample.views.onboard.repository;

import app.sample.com.sample.views.onboard.api.LanguageListAPI;

import com.zalvefen.model.entity.LanguageAsset;
import com.zalvefen.utils.SsoUtils;
import com.ralnofen.common.helper.common.AndroidUtils;
import com.ralnofen.common.helper.preference.PreferenceStore;
import com.ralnofen.common.model.entity.UGCBaseAsset;
import com.ralnofen.dhutil.helper.error.ErrorMapper;
import com.ralnofen.dhutil.helper.retrofit.RestAdapterProvider;
import com.ralnofen.sdk.network.Priority;

import io.reactivex.Observable;

import java.util.List;

/**
 * repository class to provide api calls
 */
public class OnboardRepository {

    private LanguageListAPI api;

    public OnboardRepository() {
        initApi();
    }

    private void initApi() {
        // Runs once from the constructor, so each repository instance, and each presenter that
        // creates one, holds its own API proxy.
        api = RestAdapterProvider.getRestAdapter(Priority.PRIORITY_NORMAL, null).create(LanguageListAPI.class);
    }

    /**
     * fetch language list from backend
     *
     * @return language list Response
     */
    public Observable<UGCBaseAsset<List<LanguageAsset>>> fetchLanguages() {
        // Sends the version that OnboardPresenter saves as "onBoardVersion" after a successful
        // fetch; "0" is sent before any version has been saved.
        String languageVersion = PreferenceStore.getString("onBoardVersion", "0");
        return api.getLanguageList(languageVersion).subscribeOn(io.reactivex.schedulers.Schedulers.io()).onErrorResumeNext(ListErrorFunction.create(this));
    }

    /**
     * call update api to update user selected language
     * @param languageCode selected by user
     * @return Onboard Response
     */
    public Observable<UGCBaseAsset> updateLanguage(String languageCode) {
        // An empty user id is sent as null rather than as an empty string.
        return api.updateSelectedLanguage(languageCode, AndroidUtils.isEmpty(SsoUtils.getUserId()) ? null : SsoUtils.getUserId())
                  .subscribeOn(io.reactivex.schedulers.Schedulers.io()).onErrorResumeNext(UpdateErrorFunction.create(this));
    }

    /**
     * Package-private so both error-function classes in this package can call it.
     */
    Observable toErrorObservable(Throwable throwable) {
        return Observable.error(ErrorMapper.convertError(throwable));
    }
}
