/*
 * Builds the CurrentClientInfo request payload from device, connection and location snapshots plus
 * stored preferences. The five-argument createClientInfo does the work, and the four-argument form
 * forwards to it. The install referrer falls back from the stored preference to a utm source
 * string, taken from a device-specific provider or else from the common config.
 * updateUniqueIdentifier can then reconcile a cached JSON identifier with the local one on an
 * already built payload.
 */
package com.ralnofen.dhutil.helper;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.ralnofen.common.helper.common.ValueParser;
import com.ralnofen.common.helper.config.CommonConfig;
import com.ralnofen.common.helper.info.ConnectionInfoHelper;
import com.ralnofen.common.helper.info.DeviceIdentity;
import com.ralnofen.common.helper.info.LocationInfoHelper;
import com.ralnofen.common.helper.preference.AppCredentialPreference;
import com.ralnofen.common.helper.preference.AppPreferences;
import com.ralnofen.common.helper.preference.PreferenceStore;
import com.ralnofen.common.model.entity.AppInstallType;
import com.ralnofen.common.model.entity.identifier.UniqueIdentifier;
import com.ralnofen.common.model.entity.status.ClientInfo;
import com.ralnofen.common.model.entity.status.ConnectionInfo;
import com.ralnofen.common.model.entity.status.LocationInfo;
import com.ralnofen.dhutil.helper.preference.AppStatePreference;
import com.ralnofen.dhutil.helper.preference.NhAppStatePreference;
import com.ralnofen.dhutil.helper.preference.UserDetailPreference;
import com.ralnofen.dhutil.model.entity.status.CurrentClientInfo;
import com.ralnofen.dhutil.model.entity.status.Version;

public class CurrentClientInfoHelper {

    public static CurrentClientInfo createClientInfo(Context context, boolean addStoryCounts, boolean isNewInstall, Version version) {
        // Initial details are never requested through this overload.
        return createClientInfo(context, addStoryCounts, false, isNewInstall, version);
    }

    public static CurrentClientInfo createClientInfo(Context context, boolean addStoryCounts, boolean sendInitialDetails, boolean isNewInstall, Version version) {
        ClientInfo clientInfo = DeviceIdentity.getClientInfo();
        ConnectionInfo connectionInfo = ConnectionInfoHelper.getConnectionInfo();
        LocationInfo locationInfo = LocationInfoHelper.getLocationInfo();
        AppInstallType appInstallType;

        CurrentClientInfo currentClientInfo = new CurrentClientInfo(clientInfo, locationInfo, connectionInfo);
        currentClientInfo.setSendInitialDetails(sendInitialDetails);
        currentClientInfo.setVersion(version);
        currentClientInfo.setClientId(DeviceIdentity.getClientId());
        currentClientInfo.setInstallReferrer(getInstallReferrer());

        currentClientInfo.setPackageName(context.getPackageName());
        // Launch and story-view counts are copied only on request; otherwise they are not set
        // here.
        if (addStoryCounts) {
            currentClientInfo.setLaunchCount(AppPreferences.getNewsHomeLaunchCount());
            currentClientInfo.setStoryViewCount(PreferenceStore.getValue(UserDetailPreference.HEADLINES_STORY_VIEW_COUNT, 0));
        }

        // Only the presence of this preference is checked, not its stored value.
        boolean showAirtel = PreferenceStore.hasPreference(NhAppStatePreference.SHOW_AIRTEL_AFRICA);

        // On a new install with that preference present, the counts are forced to zero even if
        // addStoryCounts copied them. A non-new install instead reports the stored reinstall flag,
        // which defaults to false.
        if (isNewInstall) {
            if (showAirtel) {
                currentClientInfo.setLaunchCount(0);
                currentClientInfo.setStoryViewCount(0);
            }
        } else {
            currentClientInfo.setReinstall(PreferenceStore.getValue(AppStatePreference.IS_DH_2_DH_REINSTALL, false));
        }

        // The install type is attached until IS_APP_INSTALL_SENT becomes true. Only a new install
        // without the preference counts as NEW, so a new install with it is reported as an
        // upgrade.
        if (!PreferenceStore.getValue(AppStatePreference.IS_APP_INSTALL_SENT, false)) {
            if (isNewInstall && !showAirtel) {
                appInstallType = AppInstallType.NEW;
            } else {
                appInstallType = AppInstallType.UPGRADE_MIMEZA_TO_MIMEZA;
            }
            currentClientInfo.setAppInstallType(appInstallType.name());
        }

        // image formats supported by the client
        currentClientInfo.setSupportedImageFormats("png,jpg,webp");

        //This flag determines whether to send the "edition confirmation register api or not"
        boolean toSendConfirmationInfo = PreferenceStore.getValue(AppStatePreference.TO_SEND_EDITION_CONFIRMATION, false);
        // When the flag is false the setter is skipped rather than called with false.
        if (toSendConfirmationInfo) {
            currentClientInfo.setSendEditionConfirmation(true);
        }
        return currentClientInfo;
    }

    public static String getInstallReferrer() {
        String referrer = PreferenceStore.getValue(AppCredentialPreference.INSTALL_REFERRER, "");
        // A null or blank stored referrer falls back to the utm source. For example, an empty
        // stored value returns "utm_source=" followed by the provider's or the config's source.
        return ValueParser.isNullOrBlank(referrer) ? getUtmSource() : referrer;
    }

    public static String getUtmSource() {
        UtmSourceProvider referrerProvider = ReferrerProviderFactory.createReferrerProvider();
        // With no provider for this device, the configured utm source follows "utm_source=" instead.
        return "utm_source=" + (referrerProvider != null ? referrerProvider.getUtmSource() : CommonConfig.getInstance().getUtmSource());
    }

    /*
    *  update the uniqueIdentifier only for un-saved usecase
    *
    *
    * */
    public static void updateUniqueIdentifier(CurrentClientInfo clientInfo, String cachedIdentifier, UniqueIdentifier localDeviceIdentifier) {
        // An empty cached identifier means nothing was saved, so the local identifier is used as
        // is. Otherwise the cached JSON is parsed, and only if it differs from the local one is a
        // merge of both set; an equal one leaves the payload untouched. Any exception, such as
        // from parsing, is swallowed.
        try {
            if (TextUtils.isEmpty(cachedIdentifier)) {
                clientInfo.setUniqueIdentifier(localDeviceIdentifier);
            } else {
                Gson gson = new Gson();
                UniqueIdentifier cachedUniqueIdentifier = gson.fromJson(cachedIdentifier, UniqueIdentifier.class);
                if (!cachedUniqueIdentifier.equals(localDeviceIdentifier)) {
                    clientInfo.setUniqueIdentifier(DeviceIdentity.mergeIdentifiers(cachedUniqueIdentifier, localDeviceIdentifier));
                }
            }

        } catch (Exception e) {
        }
    }

}
