/*
 * Holds one analytics event: a name, a client id, a section, a timestamp in seconds, a property
 * map and a list of property maps. AnalyticsAgent fills it through the add and put methods. toJson
 * and fromJson both go through RecordAdapter via the shared Gson instance.
 */
package com.talmetec.core;

import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.ralnofen.sdk.network.NetworkSdk;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

class EventRecord {

    private String eventName;
    private String clientId;
    private String eventSection;
    private Long epochTime;
    private Map<String, Object> properties = new HashMap<>();
    private List<Map<String, Object>> specificProperties = new ArrayList<>();
    /**
     * Registers RecordAdapter for EventRecord, so serialization uses its snake_case names instead
     * of Gson's reflective field mapping.
     */
    private static final Gson GSON = new GsonBuilder().registerTypeAdapter(EventRecord.class, new RecordAdapter()).create();

    /**
     * Used by RecordAdapter.readRecord, which then sets fields one by one. epochTime stays null
     * unless the JSON contains epoch_time.
     */
    public EventRecord() {
    }

    public EventRecord(String eventName, String clientId, String eventSection) {

        // A null or empty name or section is replaced with "unknown" rather than rejected;
        // clientId is stored as given.
        if ((null == eventName) || (eventName.isEmpty())) {
            if (NetworkSdk.isDebug())
                Log.e("AnalyticsAgent", "EventName is null or empty");
            eventName = "unknown";
        }
        if ((null == eventSection) || (eventSection.isEmpty())) {
            if (NetworkSdk.isDebug())
                Log.e("AnalyticsAgent", "EventSection is null or empty");
            eventSection = "unknown";
        }
        this.eventName = eventName;
        this.clientId = clientId;
        this.eventSection = eventSection;
        // Integer division turns milliseconds into seconds, so 5,250 ms becomes 5.
        this.epochTime = JsonUtil.utcMillis() / 1000;
    }

    /**
     * Later keys replace earlier ones. AnalyticsAgent adds caller properties first, then device
     * keys and most session keys, so those override any caller keys with the same names.
     */
    public void addProperties(Map<String, Object> properties) {
        this.properties.putAll(properties);
    }

    public void addSpecificProperties(List<Map<String, Object>> properties) {
        this.specificProperties.addAll(properties);
    }

    public void putProperty(String key, Object value) {
        if (null == this.properties)
            this.properties = new HashMap<>();

        properties.put(key, value);
    }

    public void putAllProperties(Map<String, Object> map) {
        if (null == this.properties)
            this.properties = new HashMap<>();

        properties.putAll(map);
    }

    String getEventName() {
        return eventName;
    }

    String getClientId() {
        return clientId;
    }

    String getEventSection() {
        return eventSection;
    }

    Long getEpochTime() {
        return epochTime;
    }

    Map<String, Object> getProperties() {
        return properties;
    }

    List<Map<String, Object>> getSpecificProperties() {
        return specificProperties;
    }

    public String toJson() {
        return GSON.toJson(this);
    }

    static EventRecord fromJson(String json) {
        return GSON.fromJson(json, EventRecord.class);
    }

    void setEventName(String eventName) {
        this.eventName = eventName;
    }

    void setClientId(String clientId) {
        this.clientId = clientId;
    }

    void setEventSection(String eventSection) {
        this.eventSection = eventSection;
    }

    void setEpochTime(Long epochTime) {
        this.epochTime = epochTime;
    }


}
