/*
 * The zip function for DetailFeedRepository.fetchDetail, which puts a deep-linked shared item
 * ahead of the next feed page. One stateless shared instance serves every call.
 */
package app.sample.com.sample.views.detail.repository;

import com.ralnofen.common.model.entity.UGCBaseAsset;

import io.reactivex.functions.BiFunction;

import java.util.ArrayList;
import java.util.List;

final class FeedListCombiner implements BiFunction {

    private static final FeedListCombiner INSTANCE = new FeedListCombiner();

    private FeedListCombiner() {}

    public static BiFunction instance() {
        return INSTANCE;
    }

    @Override
    public Object apply(Object asset, Object nextPageList) {
        UGCBaseAsset media = (UGCBaseAsset) asset;
        // A fresh list is built so neither input is changed; shared item A with page [B, C] yields
        // [A, B, C].
        List combinedList = new ArrayList<>();
        combinedList.add(media.getData());
        combinedList.addAll((List) nextPageList);
        return combinedList;
    }
}
