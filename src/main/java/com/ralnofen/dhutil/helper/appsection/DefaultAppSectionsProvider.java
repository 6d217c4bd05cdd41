/*
 * Supplies a fallback bottom bar: one instance, created when the class loads, hands out a fresh
 * list of three AppSectionInfo entries. Each entry has an id, an AppSection type and a title, and
 * all of its icon fields are left null.
 */
package com.ralnofen.dhutil.helper.appsection;

import com.ralnofen.common.model.entity.AppSection;
import com.ralnofen.dhutil.model.entity.appsection.AppSectionInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * Bottom bar sections the app uses while the server has given none, or none valid: the three
 * required sections, with the app's own icons (no icon urls).
 */
public class DefaultAppSectionsProvider {

    private static final DefaultAppSectionsProvider instance = new DefaultAppSectionsProvider();

    private DefaultAppSectionsProvider() {
    }

    public static DefaultAppSectionsProvider getInstance() {
        return instance;
    }

    /**
     * @return a new list each call, so callers may change it
     */
    public List<AppSectionInfo> getDefaultSections() {
        // The list comes back in the order of the adds: news, tv, then the notification inbox. The
        // icon url fields stay null because the three-argument constructor never sets them.
        List<AppSectionInfo> sections = new ArrayList<>();
        sections.add(new AppSectionInfo("news", AppSection.NEWS, "Home"));
        sections.add(new AppSectionInfo("tv", AppSection.TV, "Videos"));
        sections.add(new AppSectionInfo("notificationinbox", AppSection.NOTIFICATIONINBOX, "Notifications"));
        return sections;
    }
}
