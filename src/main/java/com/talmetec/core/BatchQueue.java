/*
 * Bounds a persisted event queue with two locks, while EventQueueDao holds the events themselves.
 * offer stores a record under the tail lock, takeBatch claims a batch under the head lock, and
 * purge, rollback and commit take both locks, change the store and then re-read its row count. The
 * in-memory count is never above capacity and mirrors the store. takeBatch leaves it unchanged, so
 * it drops only when a commit, rollback or purge recounts the rows.
 */
package com.talmetec.core;

import android.util.Log;

import com.ralnofen.sdk.network.NetworkSdk;

import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.locks.Condition;
import java.util.concurrent.locks.ReentrantLock;

class BatchQueue {

    /**
     * Takers hold headLock and offerers hold tailLock, so one offer and one take can run at the
     * same time. Each Condition must be signalled while its own lock is held.
     */
    private final ReentrantLock headLock = new ReentrantLock();
    private final Condition notEmpty = headLock.newCondition();
    private final ReentrantLock tailLock = new ReentrantLock();
    private final Condition notFull = tailLock.newCondition();
    /**
     * Atomic because offer changes it under tailLock while takeBatch reads it under headLock only.
     */
    private final AtomicInteger count = new AtomicInteger(0);

    private final int capacity;
    private final int batchSize;
    private final EventQueueDao store;

    public BatchQueue(int capacity, int batchSize) {

        this.capacity = capacity;
        this.batchSize = batchSize;
        store = EventQueueDao.getInstance();
        // Both locks are held so that no offer or take touches the store while in-process rows are
        // reset and counted.
        lockAll();
        try {
            store.resetInProcessEvents();
            int existingCount = store.countEvents();
            // Clamped to capacity: with capacity 100 and 130 stored rows the count starts at 100,
            // so offer refuses new records until a recount drops below that.
            this.count.set(existingCount <= capacity ? existingCount : capacity);
        } catch (Exception e) {
            // queue size stays 0 if the store can't be read
        } finally {
            unlockAll();
        }

        if (NetworkSdk.isDebug())
            Log.d("AnalyticsAgent", "batchqueue constr - Current queue size " + count.get());
    }

    /**
     * Tries to add an {@link EventRecord} to the queue.
     *
     * @param record The record to add.
     * @return True if added, false otherwise.
     */
    public boolean offer(EventRecord record) {
        boolean added = true;
        // Unlocked fast check. A null record skips both branches, and the method returns true
        // without storing anything.
        if ( (null !=record) && count.get() == capacity) {
            if (NetworkSdk.isDebug())
                Log.d("AnalyticsAgent", "batchqueue offer - Queue capacity is full [Current size = " + count.get() + "]");

            added = false;

        }
        else if (null !=record) {
            if (NetworkSdk.isDebug())
                Log.d("AnalyticsAgent", "batchqueue offer - Current queue size before offer " + this.count.get());

            final ReentrantLock tailLock = this.tailLock;
            int c = -1;
            tailLock.lock();
            try {
                // Rechecked under the lock because another offer may have filled the last slot
                // after the fast check.
                if (count.get() < capacity) {
                    storeEvent(record);
                    // c is the count before this insert. It stays -1 when the recheck fails, which
                    // makes the result false. Example: with capacity 100 and count 99, c is 99, so
                    // c + 1 equals capacity and notFull is not signalled.
                    c = count.getAndIncrement();
                    if (c + 1 < capacity)
                        notFull.signal();
                }
            } finally {
                tailLock.unlock();
            }
            // c of 0 means the queue was empty before this insert, the only case that wakes a
            // taker. headLock is taken only after tailLock has been released.
            if (c == 0)
                signalNotEmpty();
            if (NetworkSdk.isDebug())
                Log.d("AnalyticsAgent", "batchqueue offer - Current queue size after offer " + this.count.get());
            added = c >= 0;
        }
        return added;
    }

    public RecordBatch takeBatch() {
        RecordBatch batch = null;
        // Returns null without locking when the count is zero; a positive count is rechecked under
        // headLock.
        if (count.get() != 0) {
            final ReentrantLock headLock = this.headLock;
            headLock.lock();
            try {
                if (count.get() > 0) {
                    batch = readBatch(batchSize);
                }
            } finally {
                headLock.unlock();
            }
        }
        return batch;
    }

    private void signalNotEmpty() {
        final ReentrantLock headLock = this.headLock;
        headLock.lock();
        try {
            notEmpty.signal();
        } finally {
            headLock.unlock();
        }

    }

    private RecordBatch readBatch(int batchSize) {
        return store.claimBatch(batchSize);
    }

    private void storeEvent(EventRecord e) {
        store.enqueue(e);
    }

    /**
     * Deletes the given number of oldest rows through the store, then resets the count from the
     * real row count. It signals notEmpty when rows remain and notFull when there is room;
     * rollback and commit run the same recount and signalling.
     */
    public void purge(int count) {

        lockAll();
        try {
            store.purgeOldest(count);
            int size = store.countEvents();
            this.count.set(size > capacity ? capacity : size);
            size = this.count.get();
            if (size > 0)
                notEmpty.signal();
            if (size < capacity)
                notFull.signal();
        } finally {
            unlockAll();
        }

        if (NetworkSdk.isDebug())
            Log.d("AnalyticsAgent", "batchqueue purge - Current queue size " + this.count.get());
    }

    public void rollback(String batchId) {

        lockAll();
        try {
            // Hands the batch id to the store's rollbackBatch. The recount below then restores the
            // count from whatever rows the store holds afterwards.
            store.rollbackBatch(batchId);
            int size = store.countEvents();
            this.count.set(size > capacity ? capacity : size);
            size = this.count.get();
            if (size > 0)
                notEmpty.signal();
            if (size < capacity)
                notFull.signal();
        } finally {
            unlockAll();
        }

        if (NetworkSdk.isDebug())
            Log.d("AnalyticsAgent", "batchqueue rollback - Current queue size " + this.count.get());
    }

    public void commit(String batchId) {

        lockAll();
        try {
            // Removes this batch id's rows through the store before the recount.
            store.deleteBatch(batchId);
            int size = store.countEvents();
            this.count.set(size > capacity ? capacity : size);
            size = this.count.get();
            if (size > 0)
                notEmpty.signal();
            if (size < capacity)
                notFull.signal();
        } finally {
            unlockAll();
        }

        if (NetworkSdk.isDebug())
            Log.d("AnalyticsAgent", "batchqueue commit - Current queue size " + this.count.get());
    }

    /**
     * Always takes tail then head, and unlockAll releases them in reverse. No other path holds
     * both locks, and offer releases tailLock before taking headLock, so this fixed order cannot
     * deadlock against them.
     */
    void lockAll() {
        tailLock.lock();
        headLock.lock();
    }

    void unlockAll() {
        headLock.unlock();
        tailLock.unlock();
    }


    int size() {
        return count.get();
    }

}
