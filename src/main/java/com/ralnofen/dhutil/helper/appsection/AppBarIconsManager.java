/*
 * Keeps one shared manager for app bar icons. Loading the class makes sure an appbar_icons folder
 * exists under the app's files directory. The instance owns a ResponseStore that parses the
 * persisted icon config JSON. getCachedIconsConfig reads that JSON from preferences and returns
 * only its version. applyLocalization, the ResponseLocalizer hook handed to the store, rewrites
 * icon text fields from a key-to-text JSON map.
 */
package com.ralnofen.dhutil.helper.appsection;

import com.ralnofen.common.helper.common.AndroidUtils;
import com.ralnofen.common.helper.common.JsonUtils;
import com.ralnofen.common.helper.preference.PreferenceStore;
import com.ralnofen.common.model.entity.model.ApiResponse;
import com.ralnofen.dhutil.helper.store.ResponseStore;
import com.ralnofen.dhutil.helper.store.ResponseStore.ResponseLocalizer;
import com.ralnofen.dhutil.helper.preference.AppStatePreference;
import com.ralnofen.dhutil.model.entity.AppBarIconsResponse;
import com.ralnofen.dhutil.model.entity.asset.AppBarIconEntity;
import com.ralnofen.dhutil.model.entity.upgrade.PreferencedAPIResponseWrapper;

import java.io.File;
import java.lang.reflect.Type;
import java.util.Map;

/**
 * Manages the icons in Action bar
 */

public class AppBarIconsManager implements ResponseLocalizer<AppBarIconsResponse> {
  public final static String iconsDir;
  private final ResponseStore<AppBarIconsResponse> store;
  private static AppBarIconsManager instance;

  static {
    // Resolved once at class load from the application's files directory, so the application must
    // be available before this class is first used. The folder is created only when the path is
    // missing or is not a directory.
    iconsDir = AndroidUtils.getApplication().getFilesDir().getAbsolutePath()
        + File.separator + "appbar_icons";
    File iconDirFile = new File(iconsDir);
    if (!iconDirFile.exists() || !iconDirFile.isDirectory()) {
      iconDirFile.mkdir();
    }
  }

  public static AppBarIconsManager getInstance() {
    // The null check runs again inside the lock, so two threads that both saw null do not each
    // construct an instance.
    if (instance == null) {
      synchronized (BottomBarIconsManager.class) {
        if (instance == null) {
          instance = new AppBarIconsManager();
        }
      }
    }
    return instance;
  }

  // Returns the version of the cached app bar icons config
  public String getCachedIconsConfig() {
    String defaultResponse = "";
    String persistedResponse = "";
    String version = "";

      synchronized (AppBarIconsManager.class) {
      persistedResponse = PreferenceStore.getValue(AppStatePreference
          .APPBAR_ICON_CONFIG_RESPONSE, defaultResponse);
    }

    if (AndroidUtils.isEmpty(persistedResponse)) {
      return version;
    }

    // The persisted JSON is first tried as a versioned wrapper. It is parsed as a plain response
    // only when that yields null, and a missing or empty version there gives "".
    PreferencedAPIResponseWrapper wrapper = store.getWrapper(persistedResponse);
    if (wrapper != null) {
      version = wrapper.getVersion();
    } else {
      AppBarIconsResponse response = store.parseResponse(persistedResponse);

      version = (response != null && !AndroidUtils.isEmpty(response.getVersion())) ? response.getVersion() : "";
    }

    return version;
  }

  private AppBarIconsManager() {
    // The anonymous TypeToken subclass keeps the full generic type
    // ApiResponse<AppBarIconsResponse> for Gson, which erasure would otherwise drop.
    Type responseType = new com.google.gson.reflect.TypeToken<ApiResponse<AppBarIconsResponse>>() {
    }.getType();
    this.store = new ResponseStore<>(this, AppBarIconsResponse.class, responseType, null);
  }

  @Override
  public void applyLocalization(AppBarIconsResponse resp, String localizationJson) {
    // Nothing changes when there is no localization JSON, no response, or no icons.
    if (AndroidUtils.isEmpty(localizationJson) || resp == null
        || AndroidUtils.isNullOrEmpty(resp.getIcons())) {
      return;
    }
    Type mapType = new com.google.gson.reflect.TypeToken<Map<String, String>>() {}.getType();
    Map<String, String> map = JsonUtils.fromJson(localizationJson, mapType);
    if (!AndroidUtils.isNullOrEmpty(map)) {
      // Title, subtitle and description are each looked up as keys and replaced only when the map
      // contains them. For example, a title "k_home" with map {"k_home":"Home"} becomes "Home",
      // while unmatched fields keep their value.
      for (AppBarIconEntity entity : resp.getIcons()) {
        String iconKey = entity.getTitle();
        if (map.containsKey(iconKey)) {
          entity.setTitle(map.get(iconKey));
        }

        iconKey = entity.getSubtitle();
        if (map.containsKey(iconKey)) {
          entity.setSubtitle(map.get(iconKey));
        }

        iconKey = entity.getDescription();
        if (map.containsKey(iconKey)) {
          entity.setDescription(map.get(iconKey));
        }
      }
    }
  }
}
