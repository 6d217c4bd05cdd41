/*
 * Pairs a preference's type, which picks its storage file, with its key string.
 */
package com.ralnofen.common.helper.preference;

public interface PreferenceKey {
    PreferenceType getType();

    String getKey();
}
