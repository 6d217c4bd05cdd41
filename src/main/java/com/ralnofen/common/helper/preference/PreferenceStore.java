/*
 * Wraps Android SharedPreferences behind typed put, get and remove calls. Each read, write and
 * remove first resolves a file name: the PreferenceType's file when a key object or type is given,
 * otherwise the key string itself, so every string-key call uses a file of its own. writeValue and
 * readValue pick the SharedPreferences method from the runtime type of the value or default. A
 * value must be read back with the same addressing, key object or raw string, that was used to
 * write it.
 */
package com.ralnofen.common.helper.preference;

import android.content.Context;
import android.content.SharedPreferences;

import com.ralnofen.common.helper.common.AndroidUtils;
import com.ralnofen.common.helper.common.ValueParser;

import java.util.Set;

public class PreferenceStore {
    /**
     * Returns false without touching storage when the key has no type; unlike the read and write
     * paths it does not fall back to a file named after the key.
     */
    public static boolean hasPreference(PreferenceKey key) {
        boolean hasKey = false;
        PreferenceType preferenceType = key.getType();
        if (preferenceType != null) {
            Context    context  = AndroidUtils.getApplication();
            String     fileName = preferenceType.getFileName();
            String     prefKey  = key.getKey();
            SharedPreferences sp = context.getSharedPreferences(fileName, Context.MODE_PRIVATE);
            hasKey = sp.contains(prefKey);
        }
        return hasKey;
    }

    public static void putValue(PreferenceKey key, Object value) {
        writeValue(key.getType(), key.getKey(), value);
    }

    /**
     * Supported value types are String, Integer, Long, Boolean, Set and Float; any other type, or
     * null, reaches apply with an empty editor and changes nothing.
     */
    private static void writeValue(PreferenceType type, String key, Object value) {
        // without a preference type the key itself serves as the file name
        String fileName = type != null ? type.getFileName() : key;
        SharedPreferences sp     = AndroidUtils.getApplication().getSharedPreferences(fileName, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        if (value instanceof String) {
            editor.putString(key, value.toString());
        } else if (value instanceof Integer) {
            // Numbers take a string round-trip with -1 as the failure marker, so an Integer, Long
            // or Float equal to -1 is never written and the previous value stays in place.
            Integer valueInt = ValueParser.parseIntOr(value.toString(), -1);
            if (valueInt != -1) editor.putInt(key, valueInt);
        } else if (value instanceof Long) {
            Long valueLong = ValueParser.parseLongOr(value.toString(), -1L);
            if (valueLong != -1) editor.putLong(key, valueLong);
        } else if (value instanceof Boolean) {
            Boolean valueBoolean = ValueParser.parseBooleanOr(value.toString(), null);
            if (valueBoolean != null) editor.putBoolean(key, valueBoolean);
        } else if (value instanceof Set) {
            editor.putStringSet(key, (Set)value);
        } else if (value instanceof Float) {
            Float valueFloat = ValueParser.parseFloatOr(value.toString(), -1.0F);
            if (Float.compare(valueFloat, -1.0F) != 0) {
                editor.putFloat(key, valueFloat);
            }
        }
        // apply updates the in-memory copy at once and writes to disk asynchronously, so a later
        // read in the same process already sees the new value.
        editor.apply();
    }

    /**
     * Returns false only for a null value and true otherwise, whether or not anything was written;
     * Float, Set and other types are never written here. An empty stored string or a stored -1
     * counts as absent and is always overwritten. For example, a stored int 5 with value 5 skips
     * the write, while value 7 writes.
     */
    public static boolean putIfChanged(PreferenceKey key, Object value) {
        if (value == null) {
            return false;
        } else if (value instanceof String) {
            String prevValue = getValue(key, "");
            if (!prevValue.equals("")) {
                if (!prevValue.equals(value.toString())) {
                    writeValue(key.getType(), key.getKey(), value);
                }
            } else {
                writeValue(key.getType(), key.getKey(), value);
            }
        } else if (value instanceof Integer) {
            int prevValue = getValue(key, -1);
            int currentValue = ValueParser.parseIntOr(value.toString(), -1);
            if (prevValue != -1) {
                if (prevValue != currentValue) {
                    writeValue(key.getType(), key.getKey(), value);
                }
            } else {
                writeValue(key.getType(), key.getKey(), value);
            }
        } else if (value instanceof Long) {
            Long prevValue = getValue(key, (long) -1);
            long currentValue = ValueParser.parseLongOr(value.toString(), -1L);
            if (prevValue != -1) {
                if (prevValue != currentValue) {
                    writeValue(key.getType(), key.getKey(), value);
                }
            } else {
                writeValue(key.getType(), key.getKey(), value);
            }
        } else if (value instanceof Boolean) {
            // Boolean has no absent marker: a missing key reads as false, so storing false on a
            // missing key is skipped and the key stays missing.
            Boolean prevValue = getValue(key, false);
            boolean currentValue = ValueParser.parseBooleanOr(value.toString(), false);
            if (prevValue != currentValue) {
                writeValue(key.getType(), key.getKey(), value);
            }
        }
        return true;
    }

    /**
     * The raw-key overloads pass a null type, so each key gets a file named after itself.
     */
    public static void putString(String key, String value) {
        writeValue(null, key, value);
    }

    public static void putLong(String key, long value) {
        writeValue(null, key, value);
    }

    public static void putLong(PreferenceKey key, long value) {
        writeValue(key.getType(), key.getKey(), value);
    }


    public static void putBoolean(String key, boolean value) {
        writeValue(null, key, value);
    }

    public static <T> T getValue(PreferenceKey key, T defaultValue) {
        return readValue(key.getType(), key.getKey(), defaultValue);
    }

    /**
     * The runtime type of defaultValue chooses the getter, and the result is cast back to T; a
     * null default matches no branch and comes back as null. If the stored type differs from the
     * default's type, SharedPreferences throws ClassCastException.
     */
    public static <T> T readValue(PreferenceType type, String key, T defaultValue) {
        String    fileName = type != null ? type.getFileName() : key;
        SharedPreferences sp       = AndroidUtils.getApplication().getSharedPreferences(fileName, Context.MODE_PRIVATE);
        if (defaultValue instanceof String) {
            defaultValue = (T) sp.getString(key, defaultValue.toString());
        } else if (defaultValue instanceof Integer) {
            Integer value = ValueParser.parseIntOr(defaultValue.toString(), -1);
            defaultValue = (T) Integer.valueOf(sp.getInt(key, value));
        } else if (defaultValue instanceof Long) {
            Long value = ValueParser.parseLongOr(defaultValue.toString(), -1L);
            defaultValue = (T) Long.valueOf(sp.getLong(key, value));
        } else if (defaultValue instanceof Boolean) {
            Boolean value = ValueParser.parseBooleanOr(defaultValue.toString(), null);
            defaultValue = (T) Boolean.valueOf(sp.getBoolean(key, value));
        } else if (defaultValue instanceof Set) {
            defaultValue = (T) sp.getStringSet(key, (Set)defaultValue);
        } else if (defaultValue instanceof Float) {
            Float value = ValueParser.parseFloatOr(defaultValue.toString(), -1.0F);
            defaultValue = (T) Float.valueOf(sp.getFloat(key, value));
        }
        return defaultValue;
    }

    public static String getString(String key) {
        return getString(key, "");
    }

    public static String getString(String key, String defaultValue) {
        return readValue(null, key, defaultValue);
    }

    public static long getLong(String key, long defaultValue) {
        return readValue(null, key, defaultValue);
    }

    public static boolean getBoolean(String key, boolean defaultValue) {
        return readValue(null, key, defaultValue);
    }

    /**
     * Removes the key from the file named after it, matching putString and the other raw-key
     * writers.
     */
    public static void removeValue(String key) {
        removeValue(key, (PreferenceType) null);
    }
    public static void removeValue(PreferenceKey preferenceKey) {
        removeValue(preferenceKey.getKey(), preferenceKey.getType());
    }
    private static void removeValue(String key, PreferenceType type) {
        String fileName = type != null ? type.getFileName() : key;
        SharedPreferences sp     = AndroidUtils.getApplication().getSharedPreferences(fileName, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.remove(key);
        editor.apply();
    }
}
