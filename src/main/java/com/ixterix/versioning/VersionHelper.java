/*
 * Collects the stored version strings of several versioned configurations into one Version object.
 * buildVersion looks up each entity type through a VersionedValueFetcher on the application
 * context. A null result is turned into an empty string, so each fetched value is stored as a
 * string, empty when nothing is found.
 */
package com.ixterix.versioning;

import com.ralnofen.common.helper.common.AndroidUtils;
import com.ralnofen.common.view.fragment.FragmentIdProvider;
import com.ralnofen.dhutil.helper.appsection.AppBarIconsManager;
import com.ralnofen.dhutil.model.entity.status.Version;
import com.ralnofen.dhutil.model.entity.version.VersionEntity;
import com.ralnofen.dhutil.model.entity.version.VersionedApiEntity;
import com.ralnofen.dhutil.model.versioned.VersionedValueFetcher;

public class VersionHelper {

    /**
     * Both constants take an id from FragmentIdProvider.generateId when the class is initialized.
     */
    private static final int pageSize = FragmentIdProvider.getInstance().generateId();
    private static final int maxPageCount = FragmentIdProvider.getInstance().generateId();

    public static Version buildVersion(String likeEventType, String dislikeEventType) {
        Version version = new Version();

        // The like/dislike entity carries the two event types into its lookup; the other entities
        // carry only their type.
        VersionedApiEntity versionedLakeEntity = new VersionedApiEntity(VersionEntity.LIKE_DISLIKE);
        versionedLakeEntity.setLikeEventType(likeEventType);
        versionedLakeEntity.setDislikeEventType(dislikeEventType);
        // A single fetcher is shared by all lookups below
        VersionedValueFetcher<VersionedApiEntity> valueFetcher =
                new VersionedValueFetcher<>(AndroidUtils.getApplication());
        String likeEvent = valueFetcher.fetchValue(versionedLakeEntity);
        version.setLikeDislikeVersion(likeEvent == null ? "" : likeEvent);

        VersionedApiEntity versionedCommEventEntity = new VersionedApiEntity(VersionEntity.COMMUNICATION_EVENTS);
        String communicationEvents = valueFetcher.fetchValue(versionedCommEventEntity);
        version.setCommunicationEventsVersion(communicationEvents == null ? "" : communicationEvents);

        VersionedApiEntity versionedApiEntity = new VersionedApiEntity(VersionEntity.APPBAR_ICONS);
        // A non-empty config cached by AppBarIconsManager becomes the app bar value directly, and
        // the fetcher is used only when the cache is empty. For example, a cached config skips the
        // APPBAR_ICONS lookup entirely.
        String cachedIconsConfig = AppBarIconsManager.getInstance().getCachedIconsConfig();
        if(AndroidUtils.isEmpty(cachedIconsConfig)) {
            String iconsConfig = valueFetcher.fetchValue(versionedApiEntity);
            cachedIconsConfig = iconsConfig == null ? "" : iconsConfig;
        }
        version.setAppBarIconsVersion(cachedIconsConfig);

        // The remaining lookups follow the same pattern: fetch by entity type, and store an empty
        // string when nothing is found.
        VersionedApiEntity versionedAppInfoEntity = new VersionedApiEntity(VersionEntity.APP_LAUNCH_CONFIG);
        String launchConfig = valueFetcher.fetchValue(versionedAppInfoEntity);
        version.setAppLaunchConfigVersion(launchConfig == null ? "" : launchConfig);

        VersionedApiEntity dnsConfigEntity = new VersionedApiEntity(VersionEntity.DNS_CONFIG);
        String dns = valueFetcher.fetchValue(dnsConfigEntity);
        version.setDnsConfigVersion(dns == null ? "" : dns);

        VersionedApiEntity chineseDeviceInfoEntity = new VersionedApiEntity(VersionEntity.CHINESE_DEVICE_INFO);
        String chineseDeviceInfo = valueFetcher.fetchValue(chineseDeviceInfoEntity);
        version.setChineseDeviceInfoVersion(chineseDeviceInfo == null ? "" : chineseDeviceInfo);

        VersionedApiEntity appJsEntity = new VersionedApiEntity(VersionEntity.APP_JS);
        String appJs = valueFetcher.fetchValue(appJsEntity);
        version.setAppJsVersion(appJs == null ? "" : appJs);

        VersionedApiEntity shareMappingEntity = new VersionedApiEntity(VersionEntity.SHARE_TEXT_MAPPING_INFO);
        String sharetextmapping = valueFetcher.fetchValue(shareMappingEntity);
        version.setShareTextMappingVersion(sharetextmapping == null ? "" : sharetextmapping);

        // A new Version object is built and returned on each call.
        return version;
    }
}
