/*
 * Receives the language-list request from OnboardListPresenter as an Observable that is not yet
 * subscribed, so the implementer decides when it runs.
 */
package app.sample.com.sample.views.onboard.contract;

import com.zalvefen.model.entity.LanguageAsset;
import com.ralnofen.common.model.entity.UGCBaseAsset;

import io.reactivex.Observable;

import java.util.List;

/**
 * interface to return result
 */
public interface OnboardCallback {

    void bindLanguages(Observable<UGCBaseAsset<List<LanguageAsset>>> loadItems);

}
