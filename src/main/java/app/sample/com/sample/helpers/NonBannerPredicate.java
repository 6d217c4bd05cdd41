/*
 * A shared RxJava filter predicate that keeps feed assets whose card type is not banner, by
 * calling UgcFeedCardHelper.isNotBannerAsset.
 */
package app.sample.com.sample.helpers;

import app.sample.com.sample.model.entity.UGCFeedAsset;

import io.reactivex.functions.Predicate;

final class NonBannerPredicate implements Predicate {

    private static final NonBannerPredicate INSTANCE = new NonBannerPredicate();

    private NonBannerPredicate() {
    }

    public static Predicate getInstance() {
        return INSTANCE;
    }

    @Override
    public boolean test(Object asset) {
        return UgcFeedCardHelper.isNotBannerAsset((UGCFeedAsset) asset);
    }
}
