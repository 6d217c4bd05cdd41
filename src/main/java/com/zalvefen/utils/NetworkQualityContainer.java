/*
 * Holds the bandwidth-to-quality lookup in shared static fields: sorted range starts, a map from
 * each start to a network level name, and per-level image and video QualityType maps.
 * applyUpgradeInfo fills these from server upgrade info and persists them as JSON.
 * loadQualityPreferences restores them from preferences or, failing that, applies the locally
 * loaded upgrade info. Readers such as getCurrentNetworkLevel and ImageUtils.getQualifiedUrl floor
 * the current bandwidth into the range set and look up the start as a string key, so one of the
 * two loaders must run before lookups succeed.
 */
package com.zalvefen.utils;

import com.zalvefen.helpers.UpgradeInfoLoader;
import com.zalvefen.model.entity.TVNetworkType;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.ralnofen.common.helper.common.AndroidUtils;
import com.ralnofen.common.helper.common.Logger;
import com.ralnofen.common.helper.preference.PreferenceStore;
import com.ralnofen.dhutil.helper.preference.AppStatePreference;
import com.ralnofen.dhutil.model.entity.upgrade.UpgradeInfo;
import com.ralnofen.dhutil.model.entity.upgrade.UpgradeInfoResponse;
import com.ralnofen.dhutil.model.entity.videoquality.QualityType;

import java.util.HashMap;
import java.util.Map;
import java.util.NavigableSet;
import java.util.TreeSet;

import org.json.JSONObject;

/**
 * Client Side Container
 * Holds Network Level-Quality, Levels and startRange for possible startRange conditions
 */
public class NetworkQualityContainer {
    public static final String TAG = NetworkQualityContainer.class.getSimpleName();
    /**
     * Sorted start values of the current quality map's bandwidth categories, rebuilt with it. floor()
     * picks the category: starts {0, 150, 550} with bandwidth 400 give 150.
     */
    public static NavigableSet<Integer> networkRanges = new TreeSet<>();
    /**
     * Null until a speed map is applied or restored from preferences. Lookups before then throw, and callers
     * catch that and use their defaults.
     */
    public static HashMap<String, String> qualityMap;
    /**
     * Keyed by NETWORKLEVEL constant names, since lookups pass
     * NETWORKLEVEL.valueOf(level).toString(). applyUpgradeInfo adds to these maps rather than
     * replacing them.
     */
    public static HashMap<String, QualityType> imageQualityMap = new HashMap<>();
    public static HashMap<String, QualityType> videoQualityMap = new HashMap<>();

    public static void loadQualityPreferences() {
        boolean loaded = false;
        String rangeMapString = PreferenceStore.getValue(AppStatePreference.NETWORK_RANGE_MAP, "");
        String imageQualityMapString =  PreferenceStore.getValue(AppStatePreference.NETWORK_TYPE_IMAGE_QUALITY_MAP, "");
        String videoQualityMapString =  PreferenceStore.getValue(AppStatePreference.NETWORK_TYPE_VIDEO_QUALITY_MAP, "");
        // Stored maps are reused only when both map strings and the saved range map are
        // non-empty.
        if(!AndroidUtils.isEmpty(imageQualityMapString) && !AndroidUtils.isEmpty(videoQualityMapString) && !AndroidUtils.isEmpty(rangeMapString)) {
            Logger.debug(TAG, "updating values from preference");
            imageQualityMap = new Gson().fromJson(imageQualityMapString, new TypeToken<HashMap<String, QualityType>>() {
            }.getType());

            videoQualityMap = new Gson().fromJson(videoQualityMapString, new TypeToken<HashMap<String, QualityType>>() {
            }.getType());

            // The stored speed map gives back both the quality map and the range starts.
            qualityMap = new Gson().fromJson(rangeMapString, new TypeToken<HashMap<String, String>>() {
            }.getType());
            // Cleared first so starts from an earlier map do not linger and shift floor() results.
            networkRanges.clear();
            for (String start : qualityMap.keySet()) {
                networkRanges.add(Integer.parseInt(start));
            }

            loaded = true;
        }

        if (!loaded) {
            Logger.debug(TAG, "creating default values from local");
            loadDefaultQualityMaps();
        }
    }

    private static void loadDefaultQualityMaps(){
        // Wrapping the bundled upgrade info in a response reuses applyUpgradeInfo, so the defaults
        // are also written to preferences and the next load takes the stored path.
        UpgradeInfo upgradeInfoContainer = UpgradeInfoLoader.loadUpgradeInfo();
        UpgradeInfoResponse upgradeInfoResponse = new UpgradeInfoResponse();
        upgradeInfoResponse.setData(upgradeInfoContainer);
        NetworkQualityContainer.applyUpgradeInfo(upgradeInfoResponse);
    }

    public static NavigableSet<Integer> getNetworkRanges() {
        return networkRanges;
    }

    //Key => networkCategory Start Range, Value => Corresponding Qualitytype level
    public static HashMap<String, String> getQualityMap() {
        return qualityMap;
    }

    public static HashMap<String, QualityType> getImageQualityMap() {
        return imageQualityMap;
    }

    public static HashMap<String, QualityType> getVideoQualityMap() {
        return videoQualityMap;
    }

    public static void applyUpgradeInfo(UpgradeInfoResponse upgradeInfoResponse) {
        UpgradeInfo upgradeInfoContainer = upgradeInfoResponse.getData();
        if(upgradeInfoContainer == null) {
            Logger.debug(TAG, "upgrade Info null.. ");
            return;
        }

        // Assigned before the null check, so a response with no speed map leaves qualityMap null
        // while networkRanges keeps its previous starts. Later lookups then throw into their
        // callers' defaults.
        qualityMap = upgradeInfoContainer.getSpeedQualityMap();
        if(qualityMap == null) {
            Logger.debug(TAG, "Network quality map null.. ");
            return;
        }
        //store for later usage
        networkRanges.clear();
        for (Map.Entry entry : qualityMap.entrySet()) {
            // Keys must be decimal integers; a non-numeric key throws NumberFormatException out of
            // this method after networkRanges has been partly rebuilt.
            networkRanges.add(Integer.parseInt((String)entry.getKey()));
        }
        PreferenceStore.putValue(AppStatePreference.NETWORK_RANGE_MAP, new Gson().toJson(qualityMap));

        if (!AndroidUtils.isNullOrEmpty(upgradeInfoContainer.getVideoQuality())) {
            // Entries are taken per video key, and each image entry gets whatever the image map
            // holds for that same key, which is null when it has none. Image levels without a
            // video entry are not copied.
            for (Map.Entry entry : upgradeInfoContainer.getVideoQuality().entrySet()) {
                videoQualityMap.put((String) entry.getKey(), (QualityType) entry.getValue());
                imageQualityMap.put((String) entry.getKey(), upgradeInfoContainer.getImageQuality().get((String) entry.getKey()));
            }
        }
        // Both quality maps are saved even when no video entries arrived, so the stored strings
        // hold the JSON of whatever the maps already contained.
        PreferenceStore.putValue(AppStatePreference.NETWORK_TYPE_IMAGE_QUALITY_MAP, new Gson().toJson(imageQualityMap));
        PreferenceStore.putValue(AppStatePreference.NETWORK_TYPE_VIDEO_QUALITY_MAP, new Gson().toJson(videoQualityMap));
    }

    public enum NETWORKLEVEL {
        slow,
        average,
        good,
        fast,
        veryfast,
    }

    /**
     * @return the level of the active network, or average when it can't be determined
     */
    public static NETWORKLEVEL getCurrentNetworkLevel() {
        // Falls back to average when the network read, the floor of the bandwidth, or the level
        // name conversion fails, since every exception is caught.
        NETWORKLEVEL networkLevel = NETWORKLEVEL.average;
        try{
            TVNetworkType tvNetworkType = ImageUtils.getActiveNetworkType(AndroidUtils.getApplication());
            Integer categoryKey = NetworkQualityContainer.getNetworkRanges().floor(tvNetworkType.getBandwidth());
           networkLevel = NETWORKLEVEL.valueOf(NetworkQualityContainer.getQualityMap().get(String.valueOf(categoryKey)));
        }catch (Exception e){}
        return networkLevel;
    }
}
