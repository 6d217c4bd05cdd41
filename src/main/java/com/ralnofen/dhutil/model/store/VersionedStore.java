package com.ralnofen.dhutil.model.store;

import com.ralnofen.dhutil.model.entity.version.VersionedApiEntity;

import java.util.List;

/**
 * @Des: This interface contains methods to deal with transactions of versioned api entity store
 */
public interface VersionedStore {

    /**
     * Returns the stored entity; InMemoryVersionedCache treats an id of -1 as a failed insert.
     */
    VersionedApiEntity insert(VersionedApiEntity entity);

    void beginTransaction();

    void endTransaction();

    void update(VersionedApiEntity entity);

    List<VersionedApiEntity> getAll();
}
