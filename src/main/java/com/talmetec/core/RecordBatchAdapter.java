/*
 * Writes a RecordBatch as an object whose records array holds one object per entry, in list order,
 * each with a single value field. Entry ids and the batch id are not written to the payload.
 * Reading is not supported: read throws UnsupportedOperationException.
 */
package com.talmetec.core;

import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;

public class RecordBatchAdapter extends TypeAdapter {

    private final Gson gson = new Gson();

    @Override
    public Object read(JsonReader jsonReader) {
        return readBatch(jsonReader);
    }

    @Override
    public void write(JsonWriter jsonWriter, Object o) throws IOException {
        writeBatch(jsonWriter, (RecordBatch) o);
    }

    public RecordBatch readBatch(JsonReader reader) {
        throw new UnsupportedOperationException("TODO");
    }

    public void writeBatch(JsonWriter writer, RecordBatch batch) throws IOException {
        writer.beginObject();
        writer.name("records");
        writer.beginArray();
        for(BatchEntry entry:batch.getRecords()) {
            writer.beginObject();
            writer.name("value");

            writer.value(entry.getValue());

            writer.endObject();
        }
        writer.endArray();
        writer.endObject();
    }
}
