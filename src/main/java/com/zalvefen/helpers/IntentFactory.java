/*
 * Builds the Intents used to move between the app's screens, each keyed by a custom action string
 * and carrying its arguments as extras. Most builders pin the Intent to the app's own package so
 * only this app's components resolve it, and the top-level screens also add new-task, clear-top
 * and no-animation flags. Two helpers test whether a PageReferrer came from a deeplink or the
 * notification tray, and the community profile builder reads the user's community id back from
 * stored JSON.
 */
package com.zalvefen.helpers;

import android.content.Intent;

import com.zalvefen.utils.SsoUtils;
import com.zalvefen.view.activity.BaseActivity;
import com.ralnofen.analytics.referrer.MimezaGenericReferrerSource;
import com.ralnofen.analytics.referrer.PageReferrer;
import com.ralnofen.common.helper.common.AndroidUtils;
import com.ralnofen.common.helper.common.JsonUtils;
import com.ralnofen.common.helper.common.Logger;
import com.ralnofen.common.helper.preference.PreferenceStore;
import com.ralnofen.dhutil.helper.preference.AppStatePreference;
import com.ralnofen.dhutil.model.entity.Community.CommunityResponse;

public class IntentFactory {

  /**
   * Returns false when the referrer or its inner referrer is null, otherwise true only for a
   * DEEPLINK source.
   */
  public static boolean isDeeplinkReferrer(PageReferrer referrer) {
    return referrer != null && referrer.getReferrer() != null
        && referrer.getReferrer().getReferrerSource() == MimezaGenericReferrerSource.DEEPLINK;
  }

  /**
   * Same null checks as isDeeplinkReferrer, matching the NOTIFICATION_TRAY source instead.
   */
  public static boolean isNotificationTrayReferrer(PageReferrer referrer) {
    return referrer != null && referrer.getReferrer() != null
        && referrer.getReferrer().getReferrerSource() == MimezaGenericReferrerSource.NOTIFICATION_TRAY;
  }

  public static Intent mimezaHomeIntent() {
    Intent mimezaHome = new Intent("MimezaHomeOpen");
    mimezaHome.setPackage(AndroidUtils.getApplication().getPackageName());
    // NEW_TASK allows launching from a non-activity context. CLEAR_TOP finishes any activities
    // above an existing instance of the target in that task, and NO_ANIMATION suppresses the
    // transition.
    mimezaHome.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
    mimezaHome.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
    mimezaHome.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
    return mimezaHome;
  }

  public static Intent notificationInboxIntent() {
    Intent notificationInbox = new Intent("MimezaNotificationInbox");
    notificationInbox.setPackage(AndroidUtils.getApplication().getPackageName());
    notificationInbox.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
    notificationInbox.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
    notificationInbox.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
    return notificationInbox;
  }

  public static Intent exploreIntent() {
    Intent exploreIntent = new Intent();
    exploreIntent.setAction("MimezaExploreActivity");
    exploreIntent.setPackage(AndroidUtils.getApplication().getPackageName());
    exploreIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
    exploreIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
    exploreIntent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
    return exploreIntent;
  }

  public static Intent ownProfileIntent() {
    Intent profileIntent = new Intent();
    profileIntent.setAction("ProfileOpen");
    profileIntent.setPackage(AndroidUtils.getApplication().getPackageName());
    // Fills in the signed-in user's id from SsoUtils, while profileIntentForUser takes the id from
    // the caller.
    profileIntent.putExtra("user_uuid", SsoUtils.getUserId());
    profileIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
    profileIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
    profileIntent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
    return profileIntent;
  }

  public static Intent cameraIntent() {
    Intent cameraIntent = new Intent("MimezaCameraActivity");
    cameraIntent.setPackage(AndroidUtils.getApplication().getPackageName());
    cameraIntent.putExtra("clearVideos", true);
    return cameraIntent;
  }

  public static Intent audioListingIntent() {
    Intent audioListingIntent = new Intent("MimezaAudioListing");
    // The result target is passed as a fully qualified class name string, not as a Class object.
    audioListingIntent.putExtra(
        "resultActivity", "app.sample.com.sample.views.activities.UGCCameraActivity");
    audioListingIntent.setPackage(AndroidUtils.getApplication().getPackageName());
    return audioListingIntent;
  }

  public static Intent videoListingIntent() {
    Intent videoListingIntent = new Intent("MimezaVideoListing");

    videoListingIntent.setPackage(AndroidUtils.getApplication().getPackageName());
    return videoListingIntent;
  }

  public static Intent signInIntent(SignInFlow flow) {
    Intent intent = new Intent("MimezaSignOnActivity");
    // Request code 1001 travels as an extra. The flow extra is added only when a flow is given,
    // and because SignInFlow is an enum it goes in as a Serializable.
    intent.putExtra("loginRequestCode", 1001);
    if (flow != null) {
      intent.putExtra("sing_in_flow", flow);
    }
    intent.setPackage(AndroidUtils.getApplication().getPackageName());
    return intent;
  }

  public static Intent profileIntentForUser(String userId) {
    Intent profileIntent = new Intent();
    profileIntent.setAction("ProfileOpen");
    profileIntent.setPackage(AndroidUtils.getApplication().getPackageName());
    profileIntent.putExtra("user_uuid", userId);
    // Adds no launch flags, unlike ownProfileIntent.
    return profileIntent;
  }

  public static Intent searchResultIntent(
      String searchQuery, String searchType, PageReferrer pageReferrer) {
    // Both search builders resolve by action alone, with the PageReferrer passed as the
    // activityReferrer extra. This one sends a raw query, and the next sends a deeplink and title.
    Intent intent = new Intent();
    intent.setAction("SearchResultOpen");
    intent.putExtra("activityReferrer", pageReferrer);
    intent.putExtra("searchQuery", searchQuery);
    intent.putExtra("searchType", searchType);
    return intent;
  }

  public static Intent searchResultWithDeeplinkIntent(
      String searchDeeplink, String searchTitle, PageReferrer pageReferrer, String searchType) {
    Intent intent = new Intent();
    intent.setAction("SearchResultOpen");
    intent.putExtra("activityReferrer", pageReferrer);
    intent.putExtra("searchDeeplink", searchDeeplink);
    intent.putExtra("searchTitle", searchTitle);
    intent.putExtra("searchType", searchType);
    return intent;
  }

  public static Intent communityProfileIntent() {
    Intent profileIntent = new Intent();
    profileIntent.setAction("ProfileOpen");
    profileIntent.setPackage(AndroidUtils.getApplication().getPackageName());
    // The community id is null when nothing usable is stored, and the extra is then put as a null
    // String.
    profileIntent.putExtra("community_uuid", getUserCommunityUuid());
    return profileIntent;
  }

  private static String getUserCommunityUuid() {
    // Defaults to an empty string so a missing preference takes the early-return path below.
    String communityJsonResponse =
        PreferenceStore.getString(AppStatePreference.USER_COMMUNITY_RESPONSE.getName(), "");

    String userCommunityUuid = null;

    if (AndroidUtils.isEmpty(communityJsonResponse)) {
      Logger.log(BaseActivity.TAG, "PermissionResponse is null");
      return null;
    }
    // Read and parsed on every call. Null is returned if parsing yields null or the response has
    // no community id.
    CommunityResponse communityResponse =
        JsonUtils.fromJson(communityJsonResponse, CommunityResponse.class);
    if (communityResponse != null && communityResponse.getCommunityUuid() != null) {
      userCommunityUuid = communityResponse.getCommunityUuid();
    }
    return userCommunityUuid;
  }
}
