/*
 * Computes display sizes that keep an image's or video's aspect ratio inside a bounding box or the
 * screen, and fills quality placeholders in media URLs from the active network. getQualifiedUrl
 * reads the connection through getActiveNetworkType and maps its bandwidth through
 * NetworkQualityContainer's range set and level map to a QualityType. It then substitutes that
 * type's resolution and quality, falling back to fixed defaults when any step fails. The sizing
 * methods use integer arithmetic and return the input size unchanged if an exception occurs.
 */
package com.zalvefen.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.DisplayMetrics;

import com.zalvefen.model.entity.TVContentScale;
import com.zalvefen.model.entity.TVNetworkType;
import com.ralnofen.common.helper.common.AndroidUtils;
import com.ralnofen.common.helper.common.Logger;
import com.ralnofen.dhutil.model.entity.videoquality.QualityType;

/**
 * Image/Video scaling utils
 */
public final class ImageUtils {

    public static final String TAG = ImageUtils.class.getSimpleName();
    public enum URL_TYPE {
        IMAGE,
        VIDEO
    };

    /**
     * @param context
     * @param width Width in pixels
     * @param height Height in pixels
     * @param desiredWidth It will be used as maximum possible scalable width
     * @param desiredHeight It will be used as maximum possible scalable height
     * @return A proportionately scaled Width & Height where the result should fit well into given maximum Width & Height
     */
    public static TVContentScale getFittedScale(Context context, int width, int height, int desiredWidth, int desiredHeight) {
        // Fits by width first, then by height if the width-scaled height is too tall; integer
        // division truncates. Example: 1920x1080 into 640x640 gives height 1080*640/1920 = 360,
        // which fits, so 640x360; 1080x1920 into 640x640 gives 1137, too tall, so width becomes
        // 640*1080/1920 = 360 and the result is 360x640.
        TVContentScale scale = new TVContentScale();
        try{
            if (width >= height) {
                int scaledHeight = height * desiredWidth / width;
                if (scaledHeight <= desiredHeight) {
                    desiredHeight = scaledHeight;
                } else {
                    desiredWidth = desiredHeight * width / height;
                }
            } else {
                int scaledHeight = height * desiredWidth / width;
                if (scaledHeight > desiredHeight) {
                    desiredWidth = desiredHeight * width / height;
                } else {
                    desiredHeight = scaledHeight;
                }
            }
            scale.setWidth(desiredWidth);
            scale.setHeight(desiredHeight);
            return scale;
        }catch (Exception e){
            // A zero width or height makes the division throw ArithmeticException, which lands
            // here and returns the original dimensions.
            scale.setWidth(width);
            scale.setHeight(height);
            return scale;
        }
    }

    /**
     *
     * @param url which contains {quality} and {resolution} / {thumbnail_type} fields.
     * @return Fully Qualified image url.
     */
    public static String getQualifiedUrl(String url, URL_TYPE type) {
        String qualifiedUrl = "";
        // An empty url returns an empty string without reading the network.
        if(AndroidUtils.isEmpty(url)) return qualifiedUrl;
        String resolution = "720";
        String quality = "h";
        String networkLevel = null;
        QualityType qualityType = null;
        // Any failure in this block is swallowed and the defaults 720 and h stay in use. Examples
        // are a null quality map before settings load, a bandwidth below the lowest range start
        // making floor return null, or a level name that is not a NETWORKLEVEL constant.
        try {
            TVNetworkType tvNetworkType = getActiveNetworkType(AndroidUtils.getApplication());
            Integer categoryKey = NetworkQualityContainer.getNetworkRanges().floor(tvNetworkType.getBandwidth());
            networkLevel = NetworkQualityContainer.getQualityMap().get(String.valueOf(categoryKey));
            if (type.equals(URL_TYPE.IMAGE)) {
                qualityType =
                        NetworkQualityContainer.getImageQualityMap().get(NetworkQualityContainer.NETWORKLEVEL.valueOf(networkLevel).toString());
            } else {
                qualityType =
                        NetworkQualityContainer.getVideoQualityMap().get(NetworkQualityContainer.NETWORKLEVEL.valueOf(networkLevel).toString());
            }
            // Placeholders absent from the url leave the defaults untouched, which does no harm
            // because the replace below then has nothing to substitute.
            if (qualityType != null && url.contains("{resolution}")) {
                resolution = qualityType.getResolution();
            }
            if (qualityType != null && url.contains("{quality}")) {
                quality = qualityType.getQuality();
            }
        } catch (Exception e) {
        }

        qualifiedUrl = url.replace("{resolution}", resolution)
                .replace("{quality}", quality);

        // {thumbnail_type} is filled only for images; a video url keeps any such placeholder as it
        // is.
        if (type.equals(URL_TYPE.IMAGE)) {
            qualifiedUrl = qualifiedUrl.replace("{thumbnail_type}", "still");
        }

        Logger.debug(TAG, "network qualified url :: "+qualifiedUrl);

        return qualifiedUrl;
    }

    /**
     * @return One of the enum values from TVNetworkType corresponding to current network.
     */
    public static TVNetworkType getActiveNetworkType(Context context) {
        TVNetworkType type = TVNetworkType.NETWORK_TYPE_UNKNOWN;
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo network = manager.getActiveNetworkInfo();
        // No active network is treated the same as Wi-Fi. Mobile connections are classified by
        // their subtype, and any other transport stays NETWORK_TYPE_UNKNOWN.
        if ((network == null) || (network.getType() == ConnectivityManager.TYPE_WIFI)) {
            type = TVNetworkType.NETWORK_TYPE_WIFI;
        } else if (network.getType() == ConnectivityManager.TYPE_MOBILE) {
            type = TVNetworkType.fromIndex(network.getSubtype());
        }
        return type;
    }

    /**
     * @param context
     * @param width Width in pixels
     * @param height Height in pixels
     * @return A proportionately scaled Width & Height based on the screen's Width & Height
     */
    public static TVContentScale getScreenFittedScale(Context context, int width, int height) {
        TVContentScale scale = new TVContentScale();
        try{
            // Same fitting rule as getFittedScale, with the screen's pixel size as the box.
            // Example: a 1080x1920 portrait screen and 1920x1080 content give height
            // 1080*1080/1920 = 607, within 1920, so 1080x607.
            DisplayMetrics displayMetrics = context.getResources().getDisplayMetrics();
            int screenWidth = displayMetrics.widthPixels;
            int screenHeight = displayMetrics.heightPixels;
            int finalWidth = screenWidth;
            int finalHeight = screenHeight;
            if (width >= height) {
                screenHeight = screenWidth * height / width;
                if (screenHeight <= finalHeight) {
                    finalHeight = screenHeight;
                } else {
                    finalWidth = finalHeight * width / height;
                }
            } else {
                screenHeight = screenWidth * height / width;
                if (screenHeight <= finalHeight) {
                    finalHeight = screenHeight;
                } else {
                    finalWidth = finalHeight * width / height;
                }

            }
            scale.setWidth(finalWidth);
            scale.setHeight(finalHeight);
            return scale;
        }catch (Exception e){
            scale.setWidth(width);
            scale.setHeight(height);
            return scale;
        }
    }
}
