/*
 * Classifies UGC feed items for display, sizes their views in a staggered grid and builds the
 * intent that opens one. resolveCardType tells banners and feed cards apart from videos, and
 * filterBanners strips banner assets through NonBannerPredicate. The two layout methods size cards
 * to half or full screen width. buildOpenIntent picks a deeplink intent for the banner kinds.
 */
package app.sample.com.sample.helpers;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.View;

import app.sample.com.sample.model.entity.UGCFeedAsset;

import com.zalvefen.model.entity.AssetType;
import com.zalvefen.model.entity.DisplayCardType;
import com.zalvefen.model.entity.TVContentScale;
import com.zalvefen.utils.ImageUtils;
import com.ralnofen.analytics.referrer.PageReferrer;
import com.ralnofen.common.helper.common.AndroidUtils;
import com.ralnofen.notificationinbox.navigation.NotificationIntents;

import java.util.ArrayList;
import java.util.List;

public class UgcFeedCardHelper {

    /**
     * Both special kinds need card type BANNER, ignoring case, and differ only by ui type.
     * Anything else, including items that are not a UGCFeedAsset, becomes VIDEO.
     */
    public static DisplayCardType resolveCardType(Object item) {
        String cardType = DisplayCardType.VIDEO.getName();
        if (isBannerCard(item)) {
            cardType = DisplayCardType.FEED_BANNER.getName();
        } else if (isFeedCardAsset(item)) {
            cardType = DisplayCardType.FEED_CARD.getName();
        }

        return DisplayCardType.fromName(cardType);
    }

    private static boolean isBannerCard(Object item) {
        return item instanceof UGCFeedAsset && AssetType.BANNER.toString().equalsIgnoreCase(((UGCFeedAsset) item).getCardType())
                && DisplayCardType.FEED_BANNER.getName().equalsIgnoreCase(((UGCFeedAsset) item).getUiType());
    }

    private static boolean isFeedCardAsset(Object item) {
        return item instanceof UGCFeedAsset && AssetType.BANNER.toString().equalsIgnoreCase(((UGCFeedAsset) item).getCardType())
                && DisplayCardType.FEED_CARD.getName().equalsIgnoreCase(((UGCFeedAsset) item).getUiType());
    }

    /**
     * A null input gives an empty list. Otherwise blockingGet runs the filter on the calling
     * thread and returns a new list, leaving the input unchanged.
     */
    public static List<UGCFeedAsset> filterBanners(
            List<UGCFeedAsset> assets) {

        List<UGCFeedAsset> result = new ArrayList<>();
        if (assets != null) {
            result = (List<UGCFeedAsset>) io.reactivex.Observable.fromIterable(assets).filter(NonBannerPredicate.getInstance())
                    .toList().blockingGet();
        }
        return result;
    }

    /**
     * A null card type counts as not a banner, since equalsIgnoreCase(null) returns false.
     */
    static boolean isNotBannerAsset(UGCFeedAsset asset) {
        return !AssetType.BANNER.toString().equalsIgnoreCase(asset.getCardType());
    }

    /**
     * A pixel size of "720x1280" gives width 720 and height 1280, swapped when the orientation is
     * above zero. Without a pixel size, a screen 1080 wide assumes 540 by (int)(540 * 1.77) = 955.
     * The layout width is always half the screen; only the fitted height varies. A size without
     * "x", or with non-numeric parts, throws.
     */
    public static void applyCardLayout(UGCFeedAsset asset, View view) {
        int height = 0;
        int width = 0;
        if (asset.getPixelSize() != null) {
            String[] pixelSize = asset.getPixelSize().split("x");
            width = Integer.parseInt(pixelSize[0]);
            height = Integer.parseInt(pixelSize[1]);
            if (!AndroidUtils.isEmpty(asset.getOrientation())) {
                if (Integer.parseInt(asset.getOrientation()) > 0) {
                    width = Integer.parseInt(pixelSize[1]);
                    height = Integer.parseInt(pixelSize[0]);
                }
            }

        } else {
            width = AndroidUtils.getScreenWidth() / 2;
            height = (int) (AndroidUtils.getScreenWidth() / 2 * 1.77);
        }
        TVContentScale scale = ImageUtils.getFittedScale(view.getContext(), width,
                height, AndroidUtils.getScreenWidth() / 2, (int) (AndroidUtils.getScreenWidth() / 2 * 1.77));
        view.setLayoutParams(new StaggeredGridLayoutManager.LayoutParams(AndroidUtils.getScreenWidth() / 2, scale.getHeight()));

    }

    public static void applyBannerLayout(View view) {
        // For a screen 1080 wide this is (int)(1080 * 0.563) = 608; the source and the bounds are
        // the same size.
        int height = (int) (AndroidUtils.getScreenWidth() * 0.563);
        int width = AndroidUtils.getScreenWidth();
        TVContentScale scale = ImageUtils.getFittedScale(view.getContext(), width, height,
                AndroidUtils.getScreenWidth(), (int) (AndroidUtils.getScreenWidth() * 0.563));
        view.setLayoutParams(new StaggeredGridLayoutManager.LayoutParams(AndroidUtils.getScreenWidth(), scale.getHeight()));
    }

    /**
     * The banner kinds discard the passed intent and use a deeplink intent instead. Other types
     * add the asset to the passed intent as the "ugc_feed_asset" extra, and the empty bundle adds
     * nothing.
     */
    public static Intent buildOpenIntent(Intent intent,
                                         DisplayCardType type, UGCFeedAsset asset, PageReferrer referrer) {
        switch (type) {
            case FEED_CARD:
            case FEED_BANNER:
                intent = NotificationIntents.getDeepLinkIntent(asset.getDeeplinkUrl(), referrer);
                break;
            default:
                Bundle bundle = new Bundle();
                intent.putExtra("ugc_feed_asset", asset);
                intent.putExtras(bundle);
                break;
        }
        return intent;
    }
}
