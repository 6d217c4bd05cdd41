/*
 * A Thread that carries per-request bookkeeping: start time, sequence, label, tag, priority level,
 * a cancelled flag and a retry count. Each value is a plain field with a getter and setter and no
 * synchronization, and nothing here reads them during run.
 */
package com.ralnofen.sdk.network.internal;

import com.ralnofen.sdk.network.Priority;

public class NetworkThread extends Thread {

    private long startTime;
    private int sequence;
    private String label;
    private Object tag;
    private Priority priorityLevel;
    /**
     * Only a flag: setting it does not interrupt the thread or stop its Runnable.
     */
    private boolean cancelled;
    private int retryCount;

    /**
     * Package-private, so only code in this package can create these threads.
     */
    NetworkThread(Runnable runnable) {
        super(runnable);
    }

    public long getStartTime() {
        return startTime;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    public int getSequence() {
        return sequence;
    }

    public void setSequence(int sequence) {
        this.sequence = sequence;
    }

    public Object getTag() {
        return tag;
    }

    public void setTag(Object tag) {
        this.tag = tag;
    }

    public Priority getPriorityLevel() {
        return priorityLevel;
    }

    public void setPriorityLevel(Priority priorityLevel) {
        // Stored only; it does not change the thread's scheduling priority through
        // Thread.setPriority.
        this.priorityLevel = priorityLevel;
    }

    public String getLabel() {
        return label;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public boolean isCancelled() {
        return cancelled;
    }

    public void setCancelled(boolean cancelled) {
        this.cancelled = cancelled;
    }

    public int getRetryCount() {
        return retryCount;
    }

    public void setRetryCount(int retryCount) {
        this.retryCount = retryCount;
    }
}
