/*
 * Checks that ImageUtils.getQualifiedUrl fills the {resolution} and {quality} placeholders from
 * NetworkQualityContainer according to the network Robolectric reports as active. It fills
 * {thumbnail_type} for images only. The test is one sequence of three phases that share the
 * container's static state: bundled defaults after restart and loadQualityPreferences, a
 * handshake's settings applied, then those settings read back after another restart. restart()
 * clears the container's static fields before each load, as a new process would. The active
 * network is swapped through the ConnectivityManager shadow, so each getQualifiedUrl call sees the
 * network set just before it.
 */
package com.zalvefen.utils;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;

import com.ralnofen.common.helper.common.AndroidUtils;
import com.ralnofen.common.helper.common.JsonUtils;
import com.ralnofen.dhutil.model.entity.upgrade.UpgradeInfo;
import com.ralnofen.dhutil.model.entity.upgrade.UpgradeInfoResponse;
import com.zalvefen.utils.ImageUtils.URL_TYPE;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.util.HashMap;
import java.util.TreeSet;

/**
 * Media urls get the resolution and quality of the active network's level: the bundled
 * handshake.json on a first start, the handshake's settings once applied, read back from the
 * preferences on the next start.
 */
@RunWith(RobolectricTestRunner.class)
public class NetworkQualifiedUrlTest {

    /**
     * {thumbnail_type} stays in the video url but becomes still in the image url, as the asserts
     * show.
     */
    private static final String IMAGE = "http://cdn.example/{resolution}/{quality}/{thumbnail_type}/a.jpg";
    private static final String VIDEO = "http://cdn.example/{resolution}/{quality}/{thumbnail_type}/a.mp4";

    @Test
    public void urlsCarryTheQualityOfTheCurrentNetwork() {
        AndroidUtils.setApplication(RuntimeEnvironment.getApplication());
        restart();
        NetworkQualityContainer.loadQualityPreferences();

        network(TelephonyManager.NETWORK_TYPE_EDGE); // 70 kbps: slow
        assertEquals("http://cdn.example/160/l/still/a.jpg", ImageUtils.getQualifiedUrl(IMAGE, URL_TYPE.IMAGE));
        // Same slow network, yet video uses its own table: 240 where the image got 160.
        assertEquals("http://cdn.example/240/l/{thumbnail_type}/a.mp4", ImageUtils.getQualifiedUrl(VIDEO, URL_TYPE.VIDEO));
        network(TelephonyManager.NETWORK_TYPE_UMTS); // 500 kbps: average
        assertEquals("http://cdn.example/360/l/{thumbnail_type}/a.mp4", ImageUtils.getQualifiedUrl(VIDEO, URL_TYPE.VIDEO));
        // getCurrentNetworkLevel follows the active network at the time of the call, not the
        // network at load time.
        assertEquals(NetworkQualityContainer.NETWORKLEVEL.average, NetworkQualityContainer.getCurrentNetworkLevel());

        // the handshake's own settings, kept for the next start
        UpgradeInfoResponse handshake = new UpgradeInfoResponse();
        // speed_quality_map keys are lower bounds in the same kbps as the comments above: from 0
        // is slow, from 400 is good. So UMTS at 500 counts as good and EDGE at 70 as slow, as the
        // asserts below show.
        handshake.setData(JsonUtils.fromJson("{\"speed_quality_map\":{\"0\":\"slow\",\"400\":\"good\"},"
                + "\"video_qualities\":{\"slow\":{\"resolution\":\"144\",\"quality\":\"x\"},"
                + "\"good\":{\"resolution\":\"1080\",\"quality\":\"z\"}},"
                + "\"thumbnail_qualities\":{\"slow\":{\"resolution\":\"90\",\"quality\":\"y\"},"
                + "\"good\":{\"resolution\":\"600\",\"quality\":\"w\"}}}", UpgradeInfo.class));
        // The applied settings take effect at once (the Wi-Fi url below) and are stored, as the
        // read-back after restart shows.
        NetworkQualityContainer.applyUpgradeInfo(handshake);
        // Wi-Fi takes the top level, good under these settings, giving 1080/z.
        wifi();
        assertEquals("http://cdn.example/1080/z/{thumbnail_type}/a.mp4", ImageUtils.getQualifiedUrl(VIDEO, URL_TYPE.VIDEO));
        // UMTS is set before the restart so that the reloaded container is judged on it.
        network(TelephonyManager.NETWORK_TYPE_UMTS);
        restart();
        NetworkQualityContainer.loadQualityPreferences();

        // Still 1080/z: the stored handshake settings replaced the bundled ones, under which UMTS
        // gave 360/l.
        assertEquals("http://cdn.example/1080/z/{thumbnail_type}/a.mp4", ImageUtils.getQualifiedUrl(VIDEO, URL_TYPE.VIDEO));
        assertEquals(NetworkQualityContainer.NETWORKLEVEL.good, NetworkQualityContainer.getCurrentNetworkLevel());
        network(TelephonyManager.NETWORK_TYPE_EDGE);
        // EDGE is slow under the handshake: the thumbnail table gives 90/y instead of the bundled
        // 160/l.
        assertEquals("http://cdn.example/90/y/still/a.jpg", ImageUtils.getQualifiedUrl(IMAGE, URL_TYPE.IMAGE));
        wifi();
        assertEquals("http://cdn.example/600/w/still/a.jpg", ImageUtils.getQualifiedUrl(IMAGE, URL_TYPE.IMAGE));
    }

    /**
     * Makes a connected mobile network of this subtype the active one; the subtype alone sets the
     * speed level.
     */
    private static void network(int mobileSubtype) {
        shadowOf(connectivity()).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_MOBILE, mobileSubtype, true, NetworkInfo.State.CONNECTED));
    }

    /** Wi-Fi counts as the fastest network. */
    private static void wifi() {
        shadowOf(connectivity()).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
    }

    private static ConnectivityManager connectivity() {
        return (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
    }

    /** A new process: the container's maps are loaded again. */
    private static void restart() {
        // qualityMap goes back to null while the ranges and media maps get empty collections.
        NetworkQualityContainer.networkRanges = new TreeSet<>();
        NetworkQualityContainer.qualityMap = null;
        NetworkQualityContainer.imageQualityMap = new HashMap<>();
        NetworkQualityContainer.videoQualityMap = new HashMap<>();
    }
}
