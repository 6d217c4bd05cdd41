/*
 * Round-trips a BaseDataResponse and a generic map of DomainCookieInfo through JsonUtils, and
 * checks that blank or cut-off input gives null. It also compares plain parsing with
 * adapter-backed parsing when the error field holds a string instead of an object.
 */
package com.ralnofen.common.helper.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.google.gson.reflect.TypeToken;
import com.ralnofen.common.model.entity.BaseDataResponse;
import com.ralnofen.common.model.entity.BaseError;
import com.ralnofen.common.model.entity.model.DomainCookieInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.Map;

/**
 * JsonUtils round-trips the app's models, and with a JsonTypeAdapter reads a mismatching value of
 * that type as null instead of failing the whole document.
 */
@RunWith(RobolectricTestRunner.class)
public class JsonUtilsTest {

    @Test
    public void roundTripsModelsAndGenericTypes() {
        BaseDataResponse response = new BaseDataResponse(7);
        response.setError(new BaseError("Not found", 404, "http://127.0.0.1/feed"));
        BaseDataResponse back = JsonUtils.fromJson(JsonUtils.toJson(response), BaseDataResponse.class);
        assertEquals("Not found", back.getError().getMessage());
        // The status was built from the int 404 and reads back as the string "404"; getErrorCode
        // gives the same value here.
        assertEquals("404", back.getError().getStatus());
        assertEquals("404", back.getError().getErrorCode());

        // the handshake's cleared-cookies map, read by its generic type
        String cleared = "{\"m.example\":{\"domain\":\".m.example\",\"cookies\":[\"sid\",\"lang\"],\"clearedTime\":5}}";
        // The anonymous TypeToken subclass keeps the Map's type arguments, so the values come back
        // as DomainCookieInfo.
        Map<String, DomainCookieInfo> map = JsonUtils.fromJson(cleared,
                new TypeToken<Map<String, DomainCookieInfo>>() { }.getType());
        // Parsing, then writing, then parsing again checks that toJson writes the same field names
        // fromJson reads.
        Map<String, DomainCookieInfo> mapBack = JsonUtils.fromJson(JsonUtils.toJson(map),
                new TypeToken<Map<String, DomainCookieInfo>>() { }.getType());
        assertEquals(".m.example", mapBack.get("m.example").getDomain());
        assertEquals(Arrays.asList("sid", "lang"), mapBack.get("m.example").getCookies());

        // blank or malformed input gives null, never an exception
        assertNull(JsonUtils.fromJson("", BaseDataResponse.class));
        // A cut-off document also gives null rather than a partly filled object.
        assertNull(JsonUtils.fromJson("{\"error\":", BaseDataResponse.class));
    }

    @Test
    public void typeAdapterReadsAMismatchingValueAsNull() {
        String json = "{\"error\":\"server down\"}";
        // An empty adapter array gives no leniency: the string in the error field fails the whole
        // parse.
        assertNull(JsonUtils.fromJson(json, BaseDataResponse.class, new JsonTypeAdapter[0]));

        // With the adapter registered for BaseError, only the mismatching error value becomes
        // null, and the enclosing response still parses.
        BaseDataResponse lenient = JsonUtils.fromJsonWithAdapters(json, BaseDataResponse.class,
                new JsonTypeAdapter(BaseError.class));
        assertNull(lenient.getError());

        // matching values still parse through the adapter
        BaseDataResponse matching = JsonUtils.fromJson("{\"error\":{\"message\":\"m\",\"status\":\"500\"}}",
                BaseDataResponse.class, new JsonTypeAdapter(BaseError.class));
        assertEquals("500", matching.getError().getStatus());
    }
}
