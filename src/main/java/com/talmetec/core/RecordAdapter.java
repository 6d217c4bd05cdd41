/*
 * Converts EventRecord to and from JSON with fixed snake_case names, and is registered on
 * EventRecord's Gson instance. writeRecord emits the four scalar fields, then properties as an
 * object and specific_properties as an array of objects, each only when non-empty. readRecord
 * reads those same names back into a fresh record. Property values are written according to their
 * runtime type, with lists and maps going through Gson's generic adapters.
 */
package com.talmetec.core;

import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;
import java.util.List;
import java.util.Map;

public class RecordAdapter extends TypeAdapter {

    /**
     * A plain Gson without this adapter registered, so the generic Map, List and fallback adapters
     * it returns never call back into RecordAdapter.
     */
    private final Gson gson = new Gson();

    @Override
    public Object read(JsonReader jsonReader) throws IOException {
        return readRecord(jsonReader);
    }

    @Override
    public void write(JsonWriter jsonWriter, Object o) throws IOException {
        writeRecord(jsonWriter, (EventRecord) o);
    }

    public EventRecord readRecord(JsonReader reader) throws IOException {
        EventRecord eventRecord = new EventRecord();
        reader.beginObject();
        // The raw Map and List adapters read JSON numbers as Double, so a property written as 5
        // comes back as 5.0.
        TypeAdapter<Map> keyValueAdapter = gson.getAdapter(Map.class);
        TypeAdapter<List> listAdapter = gson.getAdapter(List.class);
        while (reader.hasNext()) {
            switch (reader.nextName()) {
                case "event_name":
                    eventRecord.setEventName(reader.nextString());
                    break;
                case "client_id":
                    eventRecord.setClientId(reader.nextString());
                    break;
                case "event_section":
                    eventRecord.setEventSection(reader.nextString());
                    break;
                case "epoch_time":
                    // Read as a long, matching the seconds value that writeRecord writes.
                    eventRecord.setEpochTime(reader.nextLong());
                    break;
                case "properties":
                    // addProperties merges these values into the record's existing map.
                    eventRecord.addProperties((Map<String, Object>) keyValueAdapter.read(reader));
                    break;
                case "specific_properties":
                    eventRecord.addSpecificProperties((List<Map<String, Object>>) listAdapter.read(reader));
                    break;
            }
        }
        reader.endObject();
        return eventRecord;
    }

    public void writeRecord(JsonWriter writer, EventRecord eventRecord) throws IOException {
        writer.beginObject();
        writer.name("event_name");
        writer.value(eventRecord.getEventName());
        writer.name("client_id");
        writer.value(eventRecord.getClientId());
        writer.name("event_section");
        writer.value(eventRecord.getEventSection());
        writer.name("epoch_time");
        // longValue needs a non-null epochTime; records built by the three-argument constructor
        // always have one.
        writer.value(eventRecord.getEpochTime().longValue());
        TypeAdapter<Map> keyValueAdapter = gson.getAdapter(Map.class);
        TypeAdapter<List> listAdapter = gson.getAdapter(List.class);
        // The properties key is left out entirely when the map is null or empty.
        if (eventRecord.getProperties() != null && !eventRecord.getProperties().isEmpty()) {
            writer.name("properties");
            writer.beginObject();
            for (Map.Entry<String, Object> property : eventRecord.getProperties().entrySet()) {
                // Entries with null values are skipped without writing their name, so the key is
                // absent from the output. Each branch below writes the name just before its value.
                if (property.getValue() != null) {
                    // String, Number and Boolean values become JSON primitives, and List and Map
                    // values go through the generic adapters.
                    if (property.getValue() instanceof String) {
                        writer.name(property.getKey());
                        writer.value((String) property.getValue());
                    } else if (property.getValue() instanceof Number) {
                        writer.name(property.getKey());
                        writer.value((Number) property.getValue());
                    } else if (property.getValue() instanceof Boolean) {
                        writer.name(property.getKey());
                        writer.value(((Boolean) property.getValue()).booleanValue());
                    } else if (property.getValue() instanceof List) {
                        writer.name(property.getKey());
                        listAdapter.write(writer, (List) property.getValue());
                    } else if (property.getValue() instanceof Map) {
                        writer.name(property.getKey());
                        keyValueAdapter.write(writer, (Map) property.getValue());
                    } else {
                        writer.name(property.getKey());
                        ((TypeAdapter<Object>) gson.getAdapter(property.getValue().getClass())).write(writer, property.getValue());
                    }
                }
            }
            writer.endObject();
        }
        if (eventRecord.getSpecificProperties() != null && !eventRecord.getSpecificProperties().isEmpty()) {
            writer.name("specific_properties");
            // One JSON object is written per list element. Null or empty maps are dropped, so a
            // list of three maps where one is empty yields two objects.
            writer.beginArray();
            for (Map<String, Object> specificProperties : eventRecord.getSpecificProperties()) {
                if (specificProperties != null && !specificProperties.isEmpty()) {
                    writer.beginObject();
                    for (Map.Entry<String, Object> specificProperty : specificProperties.entrySet()) {
                        // The value rules match those for properties: nulls are skipped, then
                        // String, Number, Boolean, List, Map, and finally the runtime-class
                        // fallback.
                        if (specificProperty.getValue() != null) {
                            if (specificProperty.getValue() instanceof String) {
                                writer.name(specificProperty.getKey());
                                writer.value((String) specificProperty.getValue());
                            } else if (specificProperty.getValue() instanceof Number) {
                                writer.name(specificProperty.getKey());
                                writer.value((Number) specificProperty.getValue());
                            } else if (specificProperty.getValue() instanceof Boolean) {
                                writer.name(specificProperty.getKey());
                                writer.value(((Boolean) specificProperty.getValue()).booleanValue());
                            } else if (specificProperty.getValue() instanceof List) {
                                writer.name(specificProperty.getKey());
                                listAdapter.write(writer, (List) specificProperty.getValue());
                            } else if (specificProperty.getValue() instanceof Map) {
                                writer.name(specificProperty.getKey());
                                keyValueAdapter.write(writer, (Map) specificProperty.getValue());
                            } else {
                                writer.name(specificProperty.getKey());
                                ((TypeAdapter<Object>) gson.getAdapter(specificProperty.getValue().getClass())).write(writer, specificProperty.getValue());
                            }
                        }
                    }
                    writer.endObject();
                }
            }
            writer.endArray();
        }
        writer.endObject();
    }
}
