/*
 * Maps the first followers response. It stores a fresh next page info holding only the response's
 * next URL, then emits the follower list once. The previous next page info object is replaced, not
 * updated, so the presenter's next call reads only what this builder set.
 */
package app.sample.com.sample.views.profile.presenter;

import app.sample.com.sample.model.entity.UGCProfileFollowersAsset;

import com.zalvefen.model.entity.PageType;
import com.zalvefen.model.entity.pageinfo.MimezaPageInfo;
import com.zalvefen.model.entity.pageinfo.CurrentPageInfo;
import com.ralnofen.common.model.entity.UGCBaseAsset;

import java.util.List;

import io.reactivex.functions.Function;
import io.reactivex.Observable;

final class FollowersInitialMapper implements Function {

    private final MimezaPageInfo info;

    private FollowersInitialMapper(MimezaPageInfo info) {
        this.info = info;
    }

    public static Function create(MimezaPageInfo info) {
        return new FollowersInitialMapper(info);
    }

    @Override
    public Object apply(Object o) {
        UGCBaseAsset<List<UGCProfileFollowersAsset>> followBaseAsset = (UGCBaseAsset) o;
        info.setNextPageInfo(new CurrentPageInfo.CurrentPageInfoBuilder(PageType.PROFILE)
                .setNextPageUrl(followBaseAsset.getMetadata().getNextPageUrl()).build());
        // Observable.just hands flatMap a single emission containing the full list.
        return Observable.just(followBaseAsset.getData());
    }
}
