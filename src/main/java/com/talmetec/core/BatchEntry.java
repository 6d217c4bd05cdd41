/*
 * Holds an immutable id and string value; RecordBatch groups these entries and RecordBatchAdapter
 * writes only the values.
 */
package com.talmetec.core;

class BatchEntry {
    private final Integer id;
    private final String value;

    BatchEntry(Integer id, String value) {
        this.id = id;
        this.value = value;
    }

    Integer getId() {
        return id;
    }

    String getValue() {
        return value;
    }
}
