/*
 * Thin wrapper over JsonUtils that keeps a list Type, so one converter serves both directions.
 */
package com.ralnofen.common.helper.common;

import java.lang.reflect.Type;
import java.util.List;

/**
 * Converts a stored JSON array to a typed list and back, for lists whose element type is generic
 * (the Type is usually built with a Gson TypeToken).
 *
 * @param <T> element type
 */
public class ListTypeConverter<T> {

    private final Type listType;

    public ListTypeConverter(Type listType) {
        this.listType = listType;
    }

    /**
     * @return the list, or null for blank or malformed JSON
     */
    public List<T> fromJson(String json) {
        // listType must describe List<T>, e.g. new TypeToken<List<Foo>>(){}.getType(); the result
        // is cast unchecked.
        return JsonUtils.fromJson(json, listType);
    }

    public String toJson(List<T> list) {
        // The stored list type is not used for writing: Gson writes the elements as they are, and
        // a null list gives "null".
        return JsonUtils.toJson(list);
    }
}
