/*
 * Builds two Retrofit clients against the shared local BackendServer: one from ApiClient with a
 * ClientHeaderInterceptor and high priority, and one from RetrofitBuilders. It checks that both
 * return Gson-parsed bodies through RxJava types and that RetrofitBuilders adds app parameters to
 * the URL. It then removes the active network in Robolectric's ConnectivityManager and checks that
 * both calls fail with NoConnectivityException without reaching the server.
 */
package com.ralnofen.common.model.retrofit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.os.Looper;

import com.google.gson.JsonObject;
import com.ralnofen.common.SharedServerRule;
import com.ralnofen.common.helper.common.CommonUrls;
import com.ralnofen.common.model.entity.ShareTextMappingResponse;
import com.ralnofen.common.model.entity.UGCBaseAsset;
import com.ralnofen.common.model.entity.model.ApiResponse;
import com.ralnofen.common.model.entity.model.NoConnectivityException;
import com.ralnofen.common.model.interceptor.ClientHeaderInterceptor;
import com.ralnofen.sdk.network.Priority;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

import backend.BackendServer;
import io.reactivex.Observable;
import io.reactivex.Single;
import retrofit2.http.GET;

@RunWith(RobolectricTestRunner.class)
public class RetrofitClientsTest {

    /**
     * The two endpoints use different envelopes: ApiResponse, whose status code the test reads as
     * a string, and UGCBaseAsset, whose code it reads as an int.
     */
    interface Api {
        @GET("api/v2/share/mappings")
        Observable<ApiResponse<ShareTextMappingResponse>> shareMappings();

        @GET("langlist/")
        Single<UGCBaseAsset<List<JsonObject>>> languages();
    }

    @Test
    public void clientsCallTheServerWithRxAndGsonAndFailOfflineWithNoConnectivity() throws Exception {
        BackendServer server = SharedServerRule.start();
        // Both clients take the same base URL, so both sets of requests land in the one server log
        // checked below.
        String base = CommonUrls.getInstance().getBaseUrl();
        Api api = ApiClient.getInstance()
                .createRetrofit(base, Priority.PRIORITY_HIGH, "test", false, new ClientHeaderInterceptor())
                .create(Api.class);
        Api appApi = RetrofitBuilders.retrofitBuilder(base, false, Priority.PRIORITY_NORMAL, "test")
                .build().create(Api.class);

        // blockingFirst subscribes and waits for the first emission; a failure is rethrown to the
        // test.
        ApiResponse<ShareTextMappingResponse> mappings = api.shareMappings().blockingFirst();
        assertEquals("200", mappings.getStatus().getCode());
        assertEquals("Watch this on Mimeza: %s", mappings.getData().getShareText("default"));

        UGCBaseAsset<List<JsonObject>> languages = appApi.languages().blockingGet();
        assertEquals(200, languages.getStatus().getCode());
        assertEquals("en", languages.getData().get(0).get("code").getAsString());
        // RetrofitBuilders' RequestInterceptor adds the app parameters to the url
        String request = server.requests().get(server.requests().size() - 1);
        assertTrue(request, request.startsWith("GET /langlist/?appVersion=1.2.6&"));

        // The request count before going offline, so the last check can show that neither offline
        // call reached the server.
        int seen = server.requests().size();
        ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // Null active network info makes the device look offline to anything that asks
        // ConnectivityManager.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        try {
            api.shareMappings().blockingFirst();
            fail("offline call went through");
        } catch (RuntimeException e) {
            // The blocking call rethrows the failure wrapped in a RuntimeException, so the check
            // is made on its cause.
            assertTrue(String.valueOf(e.getCause()), e.getCause() instanceof NoConnectivityException);
        }
        try {
            appApi.languages().blockingGet();
            fail("offline call went through");
        } catch (RuntimeException e) {
            assertTrue(String.valueOf(e.getCause()), e.getCause() instanceof NoConnectivityException);
        }
        assertEquals(seen, server.requests().size());
        // Runs any work the failed calls posted to the main looper before the test ends.
        shadowOf(Looper.getMainLooper()).idle();
    }
}
