/*
 * Static Gson front: one shared Gson for plain parsing and writing, and a fresh Gson per call when
 * JsonTypeAdapter types must be read leniently. Every parse goes through parse, which returns null
 * for null or blank input and logs and returns null on any exception. Both kinds of Gson start
 * from builder, so both write and read InetAddress values as address text.
 */
package com.ralnofen.common.helper.common;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;
import java.lang.reflect.Type;
import java.net.InetAddress;

/**
 * Gson conversions used across the app. Parsing never throws: blank or malformed JSON gives
 * null. InetAddress values are written as their address text (reflective access to
 * java.net classes is closed on newer JDKs).
 */
public class JsonUtils {

    /**
     * Built once and shared; a Gson instance can be used from several threads.
     */
    private static final Gson gson = builder().create();

    private static GsonBuilder builder() {
        // Registered as a hierarchy adapter, so the Inet4Address and Inet6Address subclasses use
        // it too.
        return new GsonBuilder().registerTypeHierarchyAdapter(InetAddress.class, new InetAddressAdapter());
    }

    public static <T> T fromJson(String json, Class<T> classOfT) {
        return fromJson(json, (Type) classOfT);
    }

    public static <T> T fromJson(String json, Type typeOfT) {
        return parse(gson, json, typeOfT);
    }

    /**
     * Parses with the given types read leniently (see JsonTypeAdapter).
     */
    public static <T> T fromJson(String json, Class<T> classOfT, JsonTypeAdapter... adapters) {
        // Without adapters the shared Gson is used and no new one is built.
        if (adapters == null || adapters.length == 0) {
            return fromJson(json, classOfT);
        }
        // A new Gson is built on every call, so the lenient factories never affect the shared
        // instance.
        GsonBuilder gsonBuilder = builder();
        for (JsonTypeAdapter adapter : adapters) {
            if (adapter != null) {
                gsonBuilder.registerTypeAdapterFactory(adapter.toFactory());
            }
        }
        return parse(gsonBuilder.create(), json, classOfT);
    }

    public static <T> T fromJsonWithAdapters(String json, Class<T> classOfT, JsonTypeAdapter... adapters) {
        return fromJson(json, classOfT, adapters);
    }

    public static String toJson(Object object) {
        return gson.toJson(object);
    }

    private static <T> T parse(Gson parser, String json, Type typeOfT) {
        // Whitespace-only input counts as blank, e.g. "  " gives null without logging.
        if (json == null || json.trim().isEmpty()) {
            return null;
        }
        try {
            return parser.fromJson(json, typeOfT);
        } catch (Exception e) {
            Logger.caughtException(e);
            return null;
        }
    }

    /**
     * Writes an address as its text ("10.0.0.1", "::1") and reads it back without a lookup.
     */
    private static class InetAddressAdapter extends TypeAdapter<InetAddress> {
        @Override
        public void write(JsonWriter out, InetAddress value) throws IOException {
            if (value == null) {
                out.nullValue();
            } else {
                out.value(value.getHostAddress());
            }
        }

        @Override
        public InetAddress read(JsonReader in) throws IOException {
            if (in.peek() == JsonToken.NULL) {
                in.nextNull();
                return null;
            }
            // getByName parses an address literal directly; a host name here would be resolved.
            return InetAddress.getByName(in.nextString());
        }
    }
}
