/*
 * flatMap step for later following pages, with the same body as FollowingInitialMapper. It
 * replaces the next page info with one holding only the new next URL and emits the list once. The
 * stored URL is what the next loadNextFollowingPage call reads and reduces to a relative path.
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

final class FollowingNextPageMapper implements Function {

    private final MimezaPageInfo info;

    private FollowingNextPageMapper(MimezaPageInfo info) {
        this.info = info;
    }

    public static Function create(MimezaPageInfo info) {
        return new FollowingNextPageMapper(info);
    }

    @Override
    public Object apply(Object o) {
        UGCBaseAsset<List<UGCProfileFollowingAsset>> followBaseAsset = (UGCBaseAsset) o;
        info.setNextPageInfo(new CurrentPageInfo.CurrentPageInfoBuilder(PageType.PROFILE)
                .setNextPageUrl(followBaseAsset.getMetadata().getNextPageUrl()).build());
        // One emission carries the whole page, so the subscriber gets one list per page.
        return Observable.just(followBaseAsset.getData());
    }
}
