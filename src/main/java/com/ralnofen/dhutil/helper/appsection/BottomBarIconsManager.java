/*
 * Holds the bottom bar sections and their icon folder in one lazily created shared instance.
 * Construction runs in a fixed order. The ResponseStore is built first because loadSections parses
 * through it. Next, the per-section info map and the sections are loaded from preferences. Then
 * the info map is pruned to the current section ids, and a background task queues deletion of
 * outdated icon folders. Sections that fail AppSectionValidator are replaced by defaults with an
 * empty version, and applyLocalization, the hook handed to the store, rewrites icon URLs from a
 * localization map.
 */
package com.ralnofen.dhutil.helper.appsection;

import com.ralnofen.common.helper.common.AndroidUtils;
import com.ralnofen.common.helper.common.ImageDownloadManager;
import com.ralnofen.common.helper.common.JsonUtils;
import com.ralnofen.common.helper.common.ListTypeConverter;
import com.ralnofen.common.helper.preference.GenericAppStatePreference;
import com.ralnofen.common.helper.preference.PreferenceStore;
import com.ralnofen.common.model.ImageDownloadRequest;
import com.ralnofen.common.model.entity.model.ApiResponse;
import com.ralnofen.dhutil.helper.store.ResponseStore;
import com.ralnofen.dhutil.helper.store.ResponseStore.ResponseLocalizer;
import com.ralnofen.dhutil.model.entity.appsection.AppSectionInfo;
import com.ralnofen.dhutil.model.entity.appsection.AppSectionsResponse;
import com.ralnofen.dhutil.model.entity.version.VersionEntity;
import com.ralnofen.dhutil.model.entity.version.VersionedApiEntity;
import com.ralnofen.dhutil.model.versioned.InMemoryVersionedCache;
import com.ralnofen.dhutil.model.versioned.VersionedValueFetcher;

import java.io.File;
import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

/**
 * Manages the icons for the bottom bar for the app
 */
public class BottomBarIconsManager implements ResponseLocalizer<AppSectionsResponse> {
  /**
   * Absolute path of the bottombaricons folder under the app's files directory. Its subfolder
   * names are compared with section versions when stale folders are cleaned.
   */
  public final static String bottomBarIconsDir;
  private final ResponseStore<AppSectionsResponse> store;
  /**
   * The current sections: either the validated persisted response or the default sections.
   */
  private AppSectionsResponse sectionsResponse;
  /**
   * Info kept per section id, read from preferences. Entries whose ids are no longer among the
   * sections are dropped from this map at construction.
   */
  private Map<String, Object> lastSectionInfo;
  /**
   * A single thread runs stale icon cleanup in submission order, away from the constructing
   * thread.
   */
  private static final Executor iconExecutor;
  private static BottomBarIconsManager instance;

  static {
    bottomBarIconsDir = AndroidUtils.getApplication().getFilesDir().getAbsolutePath()
        + File.separator + "bottombaricons";
    File iconDirFile = new File(bottomBarIconsDir);
    if (!iconDirFile.exists()) {
      iconDirFile.mkdir();
    }

    iconExecutor = Executors.newSingleThreadExecutor();
  }

  public static BottomBarIconsManager getInstance() {
    if (instance == null) {
      synchronized (BottomBarIconsManager.class) {
        if (instance == null) {
          instance = new BottomBarIconsManager();
        }
      }
    }
    return instance;
  }

  private BottomBarIconsManager() {

    Type responseType = new com.google.gson.reflect.TypeToken<ApiResponse<AppSectionsResponse>>() {
    }.getType();
    Type infoListType = new com.google.gson.reflect.TypeToken<List<AppSectionInfo>>() {
    }.getType();
    this.store = new ResponseStore<>(this, AppSectionsResponse.class, responseType, new ListTypeConverter<>(infoListType));
    // lastSectionInfo and sectionsResponse must be loaded before removeStaleInfo and
    // deleteStaleIcons run, because those methods read them.
    this.lastSectionInfo = loadLastInfo();
    this.sectionsResponse = loadSections();
    removeStaleInfo();
    deleteStaleIcons();
  }

  private synchronized AppSectionsResponse loadSections() {
    String responseJson = PreferenceStore.getValue(GenericAppStatePreference.APP_SECTIONS_RESPONSE, "");
    AppSectionsResponse response = store.getResponse(responseJson);
    // Validation also trims the parsed response. A null, empty or invalid response falls back to
    // the default sections with an empty version.
    if (!AppSectionValidator.validateSections(response)) {
      // Hands an APP_SECTIONS entity with version "0" to the in-memory versioned cache.
      resetVersion();
      response = new AppSectionsResponse();
      response.setVersion("");
      response.setSections(DefaultAppSectionsProvider.getInstance().getDefaultSections());
    }

    return response;
  }

  private void resetVersion() {
    VersionedApiEntity versionedApiEntity = new VersionedApiEntity(VersionEntity.APP_SECTIONS);
    versionedApiEntity.setVersion("0");
    InMemoryVersionedCache.getInstance(AndroidUtils.getApplication()).addEntity(versionedApiEntity);
  }

  @Override
  public void applyLocalization(AppSectionsResponse resp, String localizationJson) {
    if (resp == null || AndroidUtils.isNullOrEmpty(resp.getSections())
        || AndroidUtils.isEmpty(localizationJson)) {
      return;
    }
    Type mapType = new com.google.gson.reflect.TypeToken<Map<String, String>>() {
    }.getType();
    Map<String, String> map = JsonUtils.fromJson(localizationJson, mapType);
    if (!AndroidUtils.isNullOrEmpty(map)) {
      for (AppSectionInfo sectionInfo : resp.getSections()) {
        // Sections missing either the active or the inactive URL are left as they are. Otherwise
        // each URL is used as a key and replaced by its mapped value; for example, active URL "a1"
        // with map {"a1":"x"} becomes "x". The extra URL is looked up only when it is non-empty.
        if (AndroidUtils.isEmpty(sectionInfo.getActiveIconUrl()) || AndroidUtils.isEmpty(sectionInfo.getInactiveIconUrl())) {
          continue;
        }
        sectionInfo.setActiveIconUrl(map.get(sectionInfo.getActiveIconUrl()));
        sectionInfo.setInactiveIconUrl(map.get(sectionInfo.getInactiveIconUrl()));
        if (!AndroidUtils.isEmpty(sectionInfo.getExtraIconUrl())) {
          sectionInfo.setExtraIconUrl(map.get(sectionInfo.getExtraIconUrl()));
        }
      }
    }
  }

  private void deleteStaleIcons() {
    if (sectionsResponse != null) {
      String currentIconVersion = sectionsResponse.getVersion();
      // The current version is passed to the task as the folder name to keep.
      StaleIconsTask staleIconsTask = new StaleIconsTask(currentIconVersion);
      iconExecutor.execute(staleIconsTask);
    }
  }

  private static class StaleIconsTask implements Runnable {
    private final String iconName;

    public StaleIconsTask(String iconName) {
      this.iconName = iconName;
    }

    @Override
    public void run() {
      File iconsDir;
      String currentIcon = iconName;
      // Read on the executor thread, so this fetch does not run during construction.
      String toBeDeletedIcon = new VersionedValueFetcher<>(AndroidUtils.getApplication()).fetchValue(new VersionedApiEntity(VersionEntity.APP_SECTIONS));
      iconsDir = new File(bottomBarIconsDir);
      if (iconsDir.exists() && iconsDir.isDirectory()) {
        String[] icons = iconsDir.list();
        // Deletes every icon folder other than the current and the stored version
        for (String icon : icons) {
          if (!AndroidUtils.areEqual(icon, currentIcon) && !AndroidUtils.areEqual(icon, toBeDeletedIcon)) {
            // The actual deletion is handed to ImageDownloadManager. For example, folder "3" with
            // current version "5" gives path bottomBarIconsDir/3 and a tag of "BottomBarIcons_3_"
            // followed by the DELETE task's string form.
            String iconPath = "BottomBarIcons_" + icon + "_" + ImageDownloadManager.Task.DELETE;
            String path = bottomBarIconsDir + File.separator + icon;
            ImageDownloadManager.getInstance().enqueue(new ImageDownloadRequest.Builder()
                .setTag(iconPath)
                .setTask(ImageDownloadManager.Task.DELETE)
                .setPath(path)
                .build());
          }
        }
      }
    }
  }

  private void removeStaleInfo() {
    if (AndroidUtils.isNullOrEmpty(lastSectionInfo) ||
        sectionsResponse == null || AndroidUtils.isNullOrEmpty(sectionsResponse.getSections())) {
      return;
    }

    List<AppSectionInfo> sections = sectionsResponse.getSections();
    // Ids of the current sections; any lastSectionInfo key outside this set is stale.
    Set<String> newSections = new HashSet<>();
    for (AppSectionInfo sectionInfo : sections) {
      newSections.add(sectionInfo.getId());
    }

    // Stale keys are collected first and removed afterwards, because removing from the map while
    // iterating its keySet would break the iteration. For example, keys {news, tv, old} checked
    // against ids {news, tv, inbox} removes only old.
    Map<String, Object> toBeDeletedSections = new HashMap<>();
    Set<String> lastSectionSet = lastSectionInfo.keySet();
    for (String name : lastSectionSet) {
      if (!newSections.contains(name)) {
        toBeDeletedSections.put(name, lastSectionInfo.get(name));
      }
    }

    for (String deleteKey : toBeDeletedSections.keySet()) {
      lastSectionInfo.remove(deleteKey);
    }
  }

  private Map<String, Object> loadLastInfo() {
    String lastInfoJson = PreferenceStore.getValue(GenericAppStatePreference.APP_SECTIONS_LAST_INFO, "");
    // An empty preference gives a new empty map without parsing; otherwise Gson parses the JSON as
    // a HashMap.
    return AndroidUtils.isEmpty(lastInfoJson)
        ? new HashMap<String, Object>()
        : (HashMap<String, Object>) JsonUtils.fromJson(lastInfoJson, new com.google.gson.reflect.TypeToken<HashMap<String, Object>>() {
    }.getType());
  }
}
