package com.talmetec.core;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

/**
 * Groups BatchEntry items under a random UUID created per instance. That id identifies the batch
 * when a send result is committed or rolled back.
 */
class RecordBatch {

    private final String batchId = UUID.randomUUID().toString();
    private final List<BatchEntry> records = new ArrayList<>();

    void addRecord(BatchEntry batchEntry) {
        records.add(batchEntry);
    }

    String getBatchId() {
        return batchId;
    }

    List<BatchEntry> getRecords() {
        return records;
    }
}
