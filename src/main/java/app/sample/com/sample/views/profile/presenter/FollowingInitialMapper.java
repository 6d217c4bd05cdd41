/*
 * Maps the first following response. It stores a fresh next page info holding only the response's
 * next URL, then emits the following list once. The previous next page info object is replaced, so
 * the presenter's next call branches on what this builder set.
 */
package app.sample.com.sample.views.profile.presenter;

import app.sample.com.sample.model.entity.UGCProfileFollowingAsset;

import com.zalvefen.model.entity.PageType;
import com.zalvefen.model.entity.pageinfo.MimezaPageInfo;
import com.zalvefen.model.entity.pageinfo.CurrentPageInfo;
import com.ralnofen.common.model.entity.UGCBaseAsset;

import java.util.List;

import io.reactivex.functions.Function;
import io.reactivex.Observable;

final class FollowingInitialMapper implements Function {

    private final MimezaPageInfo info;

    private FollowingInitialMapper(MimezaPageInfo info) {
        this.info = info;
    }

    public static Function create(MimezaPageInfo info) {
        return new FollowingInitialMapper(info);
    }

    @Override
    public Object apply(Object o) {
        UGCBaseAsset<List<UGCProfileFollowingAsset>> followBaseAsset = (UGCBaseAsset) o;
        info.setNextPageInfo(new CurrentPageInfo.CurrentPageInfoBuilder(PageType.PROFILE)
                .setNextPageUrl(followBaseAsset.getMetadata().getNextPageUrl()).build());
        // Observable.just hands flatMap one emission containing the whole list.
        return Observable.just(followBaseAsset.getData());
    }
}
