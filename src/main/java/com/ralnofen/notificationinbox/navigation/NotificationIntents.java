/*
 * Builds the Android intents that open app screens when a notification is tapped, plus standalone
 * browser and deep-link intents. getNavigationIntent parses the model's navigation type string
 * into a NavigationType, supplies a click referrer keyed on the notification id when the caller
 * passes none, and hands off to one private builder per type. It then stamps the chosen intent
 * with the notification's unique id. Most builders set an action string and restrict the intent to
 * the running application's package so that only this app's components resolve it. The video
 * builder also writes item ids into the shared analytics app state.
 */
package com.ralnofen.notificationinbox.navigation;

import android.content.Context;
import android.content.Intent;

import com.mimeza.notification.model.entity.MimezaNavModel;
import com.mimeza.notification.model.entity.NavigationType;
import com.zalvefen.model.entity.PageType;
import com.ralnofen.analytics.entity.MimezaAnalyticsAppState;
import com.ralnofen.analytics.entity.MimezaAnalyticsUserAction;
import com.ralnofen.analytics.referrer.MimezaGenericReferrer;
import com.ralnofen.analytics.referrer.PageReferrer;
import com.ralnofen.common.helper.common.ApplicationStatus;
import com.ralnofen.common.helper.common.AndroidUtils;

public class NotificationIntents {

    /**
     * Returns null when the model is null or when the parsed type matches no NavigationType.
     * Integer.parseInt throws NumberFormatException if the navigation type is not an integer
     * string.
     */
    public static Intent getNavigationIntent(Context context, MimezaNavModel model,
        PageReferrer pageReferrer) {
        Intent intent = null;
        if (model != null) {
            NavigationType navigationType =
                NavigationType.fromValue(Integer.parseInt(model.getNavigationType()));
            if (navigationType != null) {
                // Gives every branch below a non-null referrer: the notification source, the
                // notification's id and a CLICK action.
                if(pageReferrer == null) {
                    pageReferrer = new PageReferrer(MimezaGenericReferrer.NOTIFICATION,
                        model.getBaseInfo().getId(), null, MimezaAnalyticsUserAction.CLICK);
                }
                switch (navigationType) {
                    case TYPE_OPEN_VIDEO_ITEM:
                        intent = getVideoDetailsIntent(model, context, pageReferrer);
                        break;
                    case TYPE_OPEN_CATEGORY:
                        intent = getCategoryIntent(model, pageReferrer);
                        break;
                    case TYPE_OPEN_PROFILE:
                        intent = getProfileIntent(model, context, pageReferrer);
                        break;
                    case TYPE_OPEN_COMMUNITY:
                        intent = getCommunityIntent(model, context, pageReferrer);
                        break;
                    case TYPE_OPEN_FEED:
                        intent = getFeedIntent(model, context, pageReferrer);
                        break;
                    case TYPE_OPEN_TAGS:
                        intent = getTagSearchIntent(model, context, pageReferrer);
                        break;
                    case TYPE_OPEN_PROMOTION:
                        intent = getPromotionIntent(model, context, pageReferrer);
                        break;
                    // Any other type opens home, with the default category added on top of what
                    // getHomeIntent sets.
                    default:
                        intent = getHomeIntent(pageReferrer);
                        intent.addCategory(Intent.CATEGORY_DEFAULT);
                        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        break;
                }
                // Runs after every branch, and each builder returns a new non-null intent, so the
                // unique id is always attached under NotificationUniqueId.
                intent.putExtra("NotificationUniqueId", model.getBaseInfo().getUniqueId());
            }
        }
        return intent;
    }

    /**
     * NEW_TASK allows starting from a non-Activity context. CLEAR_TOP removes activities above an
     * existing home instance instead of stacking a new one.
     */
    private static Intent getHomeIntent(PageReferrer referrer) {
        Intent intent = new Intent("MimezaHomeOpen");
        intent.setPackage(AndroidUtils.getApplication().getPackageName());
        intent.putExtra("activityReferrer", referrer);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        return intent;
    }

    private static Intent getVideoDetailsIntent(MimezaNavModel model, Context context,
        PageReferrer pageReferrer) {
        Intent intent = new Intent();
        intent.setAction("VideoDetailsOpen");
        intent.setPackage(AndroidUtils.getApplication().getPackageName());
        intent.putExtra("feedId", model.getEntityId());
        intent.putExtra("activityReferrer", pageReferrer);
        intent.putExtra("isFromDeepLink", true);
        intent.putExtra("activityReferrer", pageReferrer);
        // Falls back to an empty string when the model has no base info.
        intent.putExtra("v4SwipeUrl", model.getBaseInfo()!=null?model.getBaseInfo().getV4SwipeUrl():"");
        // The session start item is recorded only on a cold start. The current and referrer item
        // ids are set on every call, when the intent is built rather than when the screen opens.
        if (!ApplicationStatus.isRunning()) {
            MimezaAnalyticsAppState.getInstance().setSessionStartItemId(model.getEntityId());
        }
        MimezaAnalyticsAppState.getInstance().setCurrentItemId(model.getEntityId())
            .setReferrerItemId(model.getEntityId());

        // Rewrites activityReferrer and adds the navigation type's enum name under
        // nhNavigationType.
        addNavigationExtras(intent, pageReferrer, model);
        return intent;
    }


    private static Intent getProfileIntent(MimezaNavModel model, Context context,
        PageReferrer referrer) {
        Intent intent = new Intent();
        intent.setAction("ProfileOpen");
        intent.setPackage(AndroidUtils.getApplication().getPackageName());
        intent.putExtra("user_uuid", model.getEntityId());
        intent.putExtra("activityReferrer", referrer);
        return intent;
    }

    /**
     * Uses the same action as the profile intent and differs only in carrying the entity id under
     * community_uuid.
     */
    private static Intent getCommunityIntent(MimezaNavModel model, Context context,
        PageReferrer referrer) {
        Intent intent = new Intent();
        intent.setAction("ProfileOpen");
        intent.setPackage(AndroidUtils.getApplication().getPackageName());
        intent.putExtra("community_uuid", model.getEntityId());
        intent.putExtra("activityReferrer", referrer);
        return intent;
    }


    /**
     * Opens search with the entity id as the query and the search type fixed to "tags".
     */
    private static Intent getTagSearchIntent(MimezaNavModel model, Context context,
        PageReferrer
            referrer) {
        Intent intent = new Intent();
        intent.setAction("SearchResultOpen");
        intent.setPackage(AndroidUtils.getApplication().getPackageName());
        intent.putExtra("searchQuery", model.getEntityId());
        intent.putExtra("searchType", "tags");
        intent.putExtra("activityReferrer", referrer);
        return intent;
    }


    /**
     * Returns the plain home intent, without the extra category the default branch adds.
     */
    private static Intent getFeedIntent(MimezaNavModel model, Context context,
        PageReferrer referrer) {
        return getHomeIntent(referrer);
    }

    /**
     * The entity id is used three times: appended to a fixed category search URL, as the title,
     * and (via the search type) paired with the FEED page type.
     */
    private static Intent getCategoryIntent(MimezaNavModel model, PageReferrer pageRef) {
        Intent intent = new Intent();
        intent.setAction("SearchResultOpen");
        intent.putExtra("activityReferrer", pageRef);
        intent.putExtra("searchDeeplink",
            "http://api.videoapp.example/search/category?q=" + model.getEntityId());
        intent.putExtra("searchTitle", model.getEntityId());
        intent.putExtra("searchType", PageType.FEED.getPageType());
        return intent;
    }

    public static Intent getBrowserIntent() {
        Intent intent = new Intent();
        intent.setAction("MimezaBrowserOpen");
        intent.setPackage(AndroidUtils.getApplication().getPackageName());
        return intent;
    }

    public static Intent getDeepLinkIntent(String shareLink, PageReferrer pageRef) {
        Intent deepLinkIntent = new Intent();
        deepLinkIntent.setPackage(AndroidUtils.getApplication().getPackageName());
        deepLinkIntent.setAction("MimezaDeepLinkOpen");
        deepLinkIntent.putExtra("activityReferrer", pageRef);
        deepLinkIntent.putExtra("deeplinkurl", shareLink);
        return deepLinkIntent;
    }

    /**
     * Passes the action through the constructor and carries only contestId, with no referrer
     * extra.
     */
    private static Intent getPromotionIntent(MimezaNavModel model, Context context,
        PageReferrer referrer) {
        Intent intent = new Intent("MimezaPromotionActivity");
        intent.setPackage(AndroidUtils.getApplication().getPackageName());
        intent.putExtra("contestId", model.getEntityId());
        return intent;
    }

    /**
     * Does nothing if any argument is null. The fromValue result is dereferenced with name(), so
     * the model's type must already resolve, as getNavigationIntent checks before reaching here.
     */
    private static void addNavigationExtras(Intent intent, PageReferrer activityReferrer,
        MimezaNavModel model) {
        if ((intent == null) || (activityReferrer == null) || (model == null)){
            return;
        }
        intent.putExtra("activityReferrer", activityReferrer);
        intent.putExtra("nhNavigationType",
            NavigationType.fromValue(Integer.parseInt(model.getNavigationType())).name());
    }

}
