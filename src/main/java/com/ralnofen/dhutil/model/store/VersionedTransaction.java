package com.ralnofen.dhutil.model.store;

/**
 * @param <T> Data class
 *            This interface contains methods to deal with transactions of versioned api entity store
 */
public interface VersionedTransaction<T> {

    /**
     * The shown callers always pair this with endTransaction around store access.
     */
    void beginTransaction();

    void endTransaction();
}
