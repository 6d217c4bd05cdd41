/*
 * Checks how BottomBarIconsManager loads the bottom bar sections stored in PreferenceStore, and
 * how AppBarIconsManager reads the stored app bar icon config. A stored sections config is kept in
 * a wrapper that holds its version, the original JSON and a localization delta. Loading drops
 * untyped entries, trims the list to five, replaces icon keys with the delta's URLs, and deletes
 * icon folders of versions other than the current and stored ones. A config that is missing its TV
 * section is replaced by the defaults, which also resets the stored version and deletes those
 * folders. The app bar manager reports the version of whatever config is stored, and ResponseStore
 * localizes titles through it.
 */
package com.ralnofen.dhutil.helper.appsection;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.ralnofen.common.SharedServerRule;
import com.ralnofen.common.helper.preference.GenericAppStatePreference;
import com.ralnofen.common.helper.preference.PreferenceStore;
import com.ralnofen.common.model.entity.model.ApiResponse;
import com.ralnofen.dhutil.helper.preference.AppStatePreference;
import com.ralnofen.dhutil.helper.store.ResponseStore;
import com.ralnofen.dhutil.model.entity.AppBarIconsResponse;
import com.ralnofen.dhutil.model.entity.appsection.AppSectionInfo;
import com.ralnofen.dhutil.model.entity.appsection.AppSectionsResponse;
import com.ralnofen.dhutil.model.entity.version.VersionEntity;
import com.ralnofen.dhutil.model.entity.version.VersionedApiEntity;
import com.ralnofen.dhutil.model.versioned.InMemoryVersionedCache;
import com.ralnofen.dhutil.model.versioned.VersionedValueFetcher;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

/**
 * The stored bottom bar sections and app bar icon configs: validated, localized through their
 * stored localization delta, and replaced by the default sections when invalid.
 */
@RunWith(RobolectricTestRunner.class)
public class AppSectionIconsTest {

    @Before
    public void setUp() throws Exception {
        // the app config is built first thing, as AppController does (the response models need it)
        SharedServerRule.start();
    }

    @Test
    public void bottomBarSectionsAreValidatedLocalizedOrReplacedByDefaults() throws Exception {
        // a stored config: one untyped entry (dropped), six typed ones (trimmed to five)
        JsonArray sections = new JsonArray();
        // The untyped first entry is dropped, and books2, the sixth typed entry, falls past the
        // limit of five.
        sections.add(section("stray", null, "Stray", null));
        sections.add(section("news", "NEWS", "Home", null));
        sections.add(section("tv", "TV", "Videos", null));
        sections.add(section("inbox", "NOTIFICATIONINBOX", "Inbox", null));
        sections.add(section("books", "BOOKS", "Books", null));
        // Only this section carries an icon field.
        sections.add(section("web", "WEB", "Web", "web.png"));
        sections.add(section("books2", "BOOKS", "Books again", null));
        JsonObject response = new JsonObject();
        response.addProperty("version", "v7");
        response.add("sections", sections);
        // the localization delta maps every icon key to the language's icon url
        JsonObject delta = new JsonObject();
        // The delta keys are the same id_on and id_off values the sections hold as icon URLs, so
        // localization swaps each key for the delta's full URL.
        for (String id : ids("stray", "news", "tv", "inbox", "books", "web", "books2")) {
            delta.addProperty(id + "_on", "http://cdn.example/hi/" + id + "_on.png");
            delta.addProperty(id + "_off", "http://cdn.example/hi/" + id + "_off.png");
        }
        JsonObject wrapper = new JsonObject();
        wrapper.addProperty("version", "v7");
        // The wrapper nests the original response as a JSON string, next to its version and delta.
        wrapper.addProperty("originalJson", response.toString());
        wrapper.addProperty("deltaJson", delta.toString());
        PreferenceStore.putValue(GenericAppStatePreference.APP_SECTIONS_RESPONSE, wrapper.toString());
        // v5 becomes the stored version kept in the versioned cache, so its icon folder counts as
        // in use.
        VersionedApiEntity stored = new VersionedApiEntity(VersionEntity.APP_SECTIONS);
        stored.setVersion("v5");
        InMemoryVersionedCache.getInstance(RuntimeEnvironment.getApplication()).addEntity(stored);
        // iconFolder asserts that mkdirs succeeds, so none of these folders may already exist.
        File v7 = iconFolder("v7");
        File v5 = iconFolder("v5");
        File v3 = iconFolder("v3");

        // load makes a new manager, which reads and validates the stored config as it is created.
        AppSectionsResponse loaded = load();
        assertEquals("v7", loaded.getVersion());
        // Five sections are left in stored order: stray was dropped and books2 was cut off.
        assertEquals(ids("news", "tv", "inbox", "books", "web"), ids(loaded));
        AppSectionInfo news = loaded.getSections().get(0);
        assertEquals("http://cdn.example/hi/news_on.png", news.getActiveIconUrl());
        assertEquals("http://cdn.example/hi/news_off.png", news.getInactiveIconUrl());
        // icon folders of other versions than the current and the stored one are deleted
        assertTrue(SharedServerRule.await(() -> !v3.exists()));
        assertTrue(v7.exists());
        assertTrue(v5.exists());

        // a config without its TV section is rejected: defaults, stored version reset to "0"
        sections = new JsonArray();
        sections.add(section("news", "NEWS", "Home", null));
        sections.add(section("inbox", "NOTIFICATIONINBOX", "Inbox", null));
        response.add("sections", sections);
        PreferenceStore.putValue(GenericAppStatePreference.APP_SECTIONS_RESPONSE, response.toString());

        loaded = load();
        // The default sections carry an empty version and the ids news, tv and notificationinbox.
        assertEquals("", loaded.getVersion());
        assertEquals(ids("news", "tv", "notificationinbox"), ids(loaded));
        // Once the defaults are in use, the v7 and v5 folders are no longer kept either.
        assertTrue(SharedServerRule.await(() -> !v7.exists() && !v5.exists()));
        // The rejection also resets the versioned cache's APP_SECTIONS version to "0".
        assertEquals("0", new VersionedValueFetcher<VersionedApiEntity>(RuntimeEnvironment.getApplication())
                .fetchValue(new VersionedApiEntity(VersionEntity.APP_SECTIONS)));
    }

    @Test
    public void appBarIconsConfigGivesItsVersionAndIsLocalized() {
        AppBarIconsManager manager = AppBarIconsManager.getInstance();
        // With nothing stored the manager reports an empty version.
        assertEquals("", manager.getCachedIconsConfig());

        JsonObject icon = new JsonObject();
        icon.addProperty("title", "k_search");
        icon.addProperty("subtitle", "Find videos");
        JsonArray icons = new JsonArray();
        icons.add(icon);
        JsonObject response = new JsonObject();
        response.addProperty("version", "9");
        response.add("icons", icons);
        JsonObject envelope = new JsonObject();
        envelope.add("data", response);
        // A plain envelope with the response under data reports the inner version, 9.
        PreferenceStore.putValue(AppStatePreference.APPBAR_ICON_CONFIG_RESPONSE, envelope.toString());
        assertEquals("9", manager.getCachedIconsConfig());

        JsonObject wrapper = new JsonObject();
        wrapper.addProperty("version", "12");
        wrapper.addProperty("originalJson", envelope.toString());
        wrapper.addProperty("deltaJson", "{\"k_search\":\"Khojein\"}");
        // In a wrapper, the wrapper's version of 12 wins over the inner version of 9.
        PreferenceStore.putValue(AppStatePreference.APPBAR_ICON_CONFIG_RESPONSE, wrapper.toString());
        assertEquals("12", manager.getCachedIconsConfig());

        // A value that cannot be parsed gives an empty version rather than an exception.
        PreferenceStore.putValue(AppStatePreference.APPBAR_ICON_CONFIG_RESPONSE, "not json");
        assertEquals("", manager.getCachedIconsConfig());

        // the stored wrapper read through the manager's localization
        AppBarIconsResponse localized = new ResponseStore<>(manager, AppBarIconsResponse.class,
                new TypeToken<ApiResponse<AppBarIconsResponse>>() { }.getType(), null)
                .getResponse(wrapper.toString());
        // The title k_search is a delta key and is replaced; the subtitle has no delta entry and
        // stays as it is; the absent description stays null.
        assertEquals("Khojein", localized.getIcons().get(0).getTitle());
        assertEquals("Find videos", localized.getIcons().get(0).getSubtitle());
        assertNull(localized.getIcons().get(0).getDescription());
    }

    /**
     * The type and icon fields are left out when null; the icon URLs are set to the keys id_on and
     * id_off that the delta maps.
     */
    private static JsonObject section(String id, String type, String title, String icon) {
        JsonObject section = new JsonObject();
        section.addProperty("id", id);
        if (type != null) {
            section.addProperty("type", type);
        }
        section.addProperty("title", title);
        section.addProperty("activeIconUrl", id + "_on");
        section.addProperty("inactiveIconUrl", id + "_off");
        if (icon != null) {
            section.addProperty("icon", icon);
        }
        return section;
    }

    private static File iconFolder(String version) {
        // Icon folders live under bottomBarIconsDir, one per version name.
        File folder = new File(BottomBarIconsManager.bottomBarIconsDir, version);
        assertTrue(folder.mkdirs());
        return folder;
    }

    /** A new process's manager, and the sections it loaded (the manager has no reader of them). */
    private static AppSectionsResponse load() throws ReflectiveOperationException {
        // Clearing the static instance makes the next getInstance build a new manager, as a new
        // process would.
        Field instance = BottomBarIconsManager.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
        Field sections = BottomBarIconsManager.class.getDeclaredField("sectionsResponse");
        sections.setAccessible(true);
        // The private sectionsResponse field holds what the new manager loaded.
        return (AppSectionsResponse) sections.get(BottomBarIconsManager.getInstance());
    }

    private static List<String> ids(String... ids) {
        List<String> list = new ArrayList<>();
        for (String id : ids) {
            list.add(id);
        }
        return list;
    }

    /**
     * Collects the section ids in order, so the lists can be compared as a whole.
     */
    private static List<String> ids(AppSectionsResponse response) {
        List<String> list = new ArrayList<>();
        for (AppSectionInfo info : response.getSections()) {
            list.add(info.getId());
        }
        return list;
    }
}
