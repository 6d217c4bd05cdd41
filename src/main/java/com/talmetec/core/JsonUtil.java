/*
 * Static helpers for the batching code: Base64 encoding and decoding of record data, JSON
 * serialization of a RecordBatch through a registered adapter, and the current time in epoch
 * milliseconds.
 */
package com.talmetec.core;

import android.util.Base64;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.io.UnsupportedEncodingException;
import java.util.Calendar;
import java.util.TimeZone;

class JsonUtil {
    private static final Gson gson =
            new GsonBuilder().registerTypeAdapter(RecordBatch.class, new RecordBatchAdapter()).create();

    static String base64Encode(String data) {
        String result = Base64.encodeToString(data.getBytes(), Base64.DEFAULT);
        return result;
    }

    static String base64Decode(byte[] data) {
        String result = null;
        try {
            // The decoded bytes are read as UTF-8; if that charset lookup throws, null is
            // returned.
            result = new String(Base64.decode(data, Base64.DEFAULT), "utf-8");
        } catch (UnsupportedEncodingException e) {
            //do nothing
        }
        return result;
    }

    static String toJson(RecordBatch batch) {
        return gson.toJson(batch);
    }

    static long utcMillis() {
        return Calendar.getInstance(TimeZone.getTimeZone("UTC")).getTimeInMillis();
    }
}
