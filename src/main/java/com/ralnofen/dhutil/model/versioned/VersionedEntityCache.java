package com.ralnofen.dhutil.model.versioned;

import com.ralnofen.dhutil.model.entity.version.VersionedApiEntity;

/**
 * @Des: Interface defining different operations on versioned entity cache
 */
public interface VersionedEntityCache {

    /**
     * Returns whether the entity was present; only a present entity has its cached copy refreshed.
     */
    boolean updateIfPresent(VersionedApiEntity entity);

    VersionedApiEntity find(VersionedApiEntity entity);
}
