/*
 * Builds a Gson TypeAdapterFactory for one exact Type that wraps Gson's normal adapter for it.
 * Writing passes through unchanged. Reading parses the value into a tree first and converts it
 * with the normal adapter, returning null when conversion fails. JsonUtils registers one factory
 * per adapter on a fresh Gson, so every occurrence of the type in a document, nested or not, goes
 * through the wrapper.
 */
package com.ralnofen.common.helper.common;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;
import com.google.gson.JsonParser;
import com.google.gson.TypeAdapter;
import com.google.gson.TypeAdapterFactory;
import com.google.gson.reflect.TypeToken;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;
import java.lang.reflect.Type;

/**
 * Names a type JsonUtils parses leniently: a value of this type that does not match the model
 * (wrong shape, bad number...) becomes null instead of failing the whole document. Values nested
 * anywhere in the document are covered, not only the top level.
 */
public class JsonTypeAdapter {

    private final Type type;

    public JsonTypeAdapter(Type type) {
        this.type = type;
    }

    /**
     * The factory JsonUtils registers with Gson for this type.
     */
    TypeAdapterFactory toFactory() {
        return new TypeAdapterFactory() {
            @Override
            public <T> TypeAdapter<T> create(Gson gson, TypeToken<T> typeToken) {
                // Exact Type equality: a subclass or a differently parameterized type is not
                // matched, e.g. a factory for List<String> ignores List<Integer>.
                if (!typeToken.getType().equals(type)) {
                    return null;
                }
                // getDelegateAdapter skips this factory and returns the adapter Gson would
                // otherwise use, so reading through it does not loop back here.
                final TypeAdapter<T> delegate = gson.getDelegateAdapter(this, typeToken);
                return new TypeAdapter<T>() {
                    @Override
                    public void write(JsonWriter out, T value) throws IOException {
                        delegate.write(out, value);
                    }

                    @Override
                    public T read(JsonReader in) throws IOException {
                        // the value is read whole first, so a mismatch leaves the reader in place
                        JsonElement element = JsonParser.parseReader(in);
                        // A syntax error is thrown by parseReader above, outside this try, and
                        // reaches JsonUtils. Only a conversion failure of a well-formed value
                        // becomes null here.
                        try {
                            return delegate.fromJsonTree(element);
                        } catch (JsonParseException | IllegalStateException e) {
                            Logger.caughtException(e);
                            return null;
                        }
                    }
                };
            }
        };
    }
}
