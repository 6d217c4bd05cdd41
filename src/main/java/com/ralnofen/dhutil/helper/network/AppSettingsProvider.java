/*
 * Holds settings that the server supplies, in volatile static fields written by the setters, so a
 * write on one thread is visible to readers on others. Only the base urls have a reader here. That
 * reader falls back to the stored NEWS_BASE_URL json when nothing has been set in memory during
 * this process.
 */
package com.ralnofen.dhutil.helper.network;

import com.ralnofen.common.helper.common.JsonUtils;
import com.ralnofen.common.helper.preference.PreferenceStore;
import com.ralnofen.dhutil.helper.preference.AppStatePreference;
import com.ralnofen.dhutil.model.entity.baseurl.BaseUrl;
import com.ralnofen.dhutil.model.entity.upgrade.MainTab;
import com.ralnofen.dhutil.model.entity.upgrade.UpgradeInfo;

/**
 * App settings the server hands out with the upgrade info, as last applied.
 */
public class AppSettingsProvider {

    private static volatile BaseUrl baseUrl;
    private static volatile MainTab defaultTab = MainTab.HEADLINES;
    private static volatile String defaultNavLanguage;
    private static volatile UpgradeInfo.Upgrade upgrade;

    private AppSettingsProvider() {
    }

    /**
     * @return the base urls last applied (in memory, else as stored in NEWS_BASE_URL), or an
     * empty BaseUrl when none was ever applied; never null
     */
    public static BaseUrl getDefaultBaseUrl() {
        BaseUrl current = baseUrl;
        if (current == null) {
            // The stored json is parsed again on every call while the field stays null, because
            // the parsed value is never written back into baseUrl.
            current = JsonUtils.fromJson(PreferenceStore.getValue(AppStatePreference.NEWS_BASE_URL, ""),
                    BaseUrl.class);
        }
        return current != null ? current : new BaseUrl();
    }

    public static void setBaseUrl(BaseUrl url) {
        baseUrl = url;
    }

    public static void setDefaultTab(MainTab tab) {
        defaultTab = tab;
    }

    public static void setDefaultNavLanguage(String language) {
        defaultNavLanguage = language;
    }

    public static void setUpgrade(UpgradeInfo.Upgrade upgradeType) {
        upgrade = upgradeType;
    }
}
