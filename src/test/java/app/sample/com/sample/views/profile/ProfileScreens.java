/*
 * Static helpers for profile tests. feedList finds one tab's video list inside the profile
 * fragment's child pages. post and signIn send JSON POSTs to the test server to change its state
 * the way another device or screen would, with signIn also setting the user id in the app's store.
 */
package app.sample.com.sample.views.profile;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;

import com.mimeza.R;
import com.zalvefen.utils.SsoUtils;

import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;


import backend.BackendServer;

/**
 * Test helper: a tab's video list; calls to the
 * backend stand-in standing for another device or screen (a sign-in, a like).
 */
public final class ProfileScreens {

    /**
     * Private so the class is only used through its static methods.
     */
    private ProfileScreens() {
    }

    /** The video list of a profile or community tab, by its position (null until that tab's page exists). */
    public static RecyclerView feedList(FragmentActivity activity, int tab) {
        // Expects a fragment in the profile holder; without one, getChildFragmentManager is called
        // on null.
        Fragment screen = activity.getSupportFragmentManager().findFragmentById(R.id.profile_fragment_holder);
        for (Fragment page : screen.getChildFragmentManager().getFragments()) {
            // Bundle.getInt gives 0 when "adapter_position" is missing, so a page without it
            // matches tab 0; pages whose view is not created yet are skipped, which is why the
            // result is null early on.
            if (page.getArguments() != null && page.getArguments().getInt("adapter_position") == tab && page.getView() != null) {
                return page.getView().findViewById(R.id.profile_feed_list);
            }
        }
        return null;
    }

    /** Posts JSON to the backend stand-in and returns the HTTP status. */
    public static int post(BackendServer server, String path, String json) throws IOException {
        // The path is appended straight to baseUrl, so callers pass it without a leading slash, as
        // in "otp/send/".
        HttpURLConnection connection = (HttpURLConnection) new URL(server.baseUrl() + path).openConnection();
        connection.setRequestMethod("POST");
        connection.setDoOutput(true);
        connection.setRequestProperty("Content-Type", "application/json");
        // The stream is closed before getResponseCode, which completes the request and returns the
        // status; error statuses come back as numbers rather than exceptions.
        try (OutputStream out = connection.getOutputStream()) {
            out.write(json.getBytes(StandardCharsets.UTF_8));
        }
        return connection.getResponseCode();
    }

    /** Signs the user of this mobile number in on the stand-in (one-time code) and in the app's store. */
    public static void signIn(BackendServer server, String userId, String mobile) throws IOException {
        // The JSON is built by joining strings, so the mobile number must not contain quotes. The
        // send comes first so that server.otpFor has a code to return for the verify step; both
        // statuses are ignored.
        post(server, "otp/send/", "{\"mobile_no\":\"" + mobile + "\",\"country_code\":\"91\"}");
        post(server, "otp/verify/", "{\"mobile_no\":\"" + mobile + "\",\"otp\":\"" + server.otpFor(mobile) + "\"}");
        // Setting the id locally lets the app treat this user as signed in without going through
        // the sign-in screens.
        SsoUtils.setUserId(userId);
    }

}
