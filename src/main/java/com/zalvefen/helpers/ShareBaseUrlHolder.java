/*
 * Caches the app's share configuration, parsed with Gson from a stored preference JSON. It is kept
 * in a static field that is loaded on first use and dropped by clearShareBaseUrl, so the next
 * getter reloads it.
 */
package com.zalvefen.helpers;

import com.google.gson.Gson;
import com.ralnofen.common.helper.common.AndroidUtils;
import com.ralnofen.common.helper.preference.PreferenceStore;
import com.ralnofen.dhutil.helper.preference.AppStatePreference;
import com.ralnofen.dhutil.model.entity.baseurl.ShareBaseUrl;

public class ShareBaseUrlHolder {

  public static ShareBaseUrl shareBaseUrl;

  public static void loadShareBaseUrl() {
    if (shareBaseUrl == null) {
      String jsonString = PreferenceStore.getValue(
          AppStatePreference.APPLICATION_SHARE_META, "");
      // An empty stored string leaves the field null, so the next call tries loading again.
      if (!AndroidUtils.isEmpty(jsonString)) {
        shareBaseUrl = new Gson().fromJson(jsonString, ShareBaseUrl.class);
      }
    }
  }

  /**
   * Returns getShareText(). The getters below read getShareUrl, getAppShareUrl,
   * getDownloadShareText and getDownloadShareUrl, in that order.
   */
  public static String getShareUrl() {
    if (shareBaseUrl == null){
      loadShareBaseUrl();
    }
    return shareBaseUrl.getShareText();
  }

  public static String getShareTextUrl(){
    if (shareBaseUrl == null){
      loadShareBaseUrl();
    }
    return shareBaseUrl.getShareUrl();
  }

  public static String getShareImageUrl(){
    if (shareBaseUrl == null){
      loadShareBaseUrl();
    }
    return  shareBaseUrl.getAppShareUrl();
  }

  public static String getShareVideoUrl(){
    if (shareBaseUrl == null){
      loadShareBaseUrl();
    }
    return  shareBaseUrl.getDownloadShareText();
  }

  public static String getShareProfileUrl(){
    if (shareBaseUrl == null){
      loadShareBaseUrl();
    }
    return  shareBaseUrl.getDownloadShareUrl();
  }

  public static void clearShareBaseUrl(){
    shareBaseUrl = null;
  }
}
