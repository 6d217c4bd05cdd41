package com.ralnofen.dhutil.model.versioned;

import android.content.Context;

import com.ralnofen.dhutil.model.entity.version.VersionedApiEntity;
import com.ralnofen.dhutil.model.internal.cache.JsonEntityStore;
import com.ralnofen.dhutil.model.store.VersionedTransaction;

/**
 * @param <T> Data entity Class
 * @Des: This class fetches the requested entity value from the in-memory versioned cache
 */
public class VersionedValueFetcher<T> {
    private static final String TAG = VersionedValueFetcher.class.getName();

    private VersionedEntityCache cache;
    private VersionedTransaction<T> transaction;

    /**
     * Uses the shared cache singleton and a JsonEntityStore built on the application context.
     */
    public VersionedValueFetcher(Context context) {
        this(InMemoryVersionedCache.getInstance(context),
                new JsonEntityStore(context.getApplicationContext()));
    }

    VersionedValueFetcher(VersionedEntityCache cache, VersionedTransaction<T> transaction) {
        this.cache = cache;
        this.transaction = transaction;
    }

    /**
     * Updates the in-memory version of the entity if present and returns its cached version
     *
     * @param entity data entity
     * @return the cached entity's version
     */
    public String fetchValue(VersionedApiEntity entity) {
        String value = null;
        // Only entities already cached yield a value; unknown ones return null and are not added.
        boolean isChanged = cache.updateIfPresent(entity);
        if (isChanged) {
            // String literals are interned, so this locks the same object as
            // InMemoryVersionedCache and serialises store access across both classes.
            synchronized ("VersionedDbLock") {
                transaction.beginTransaction();
                VersionedApiEntity inMemoryEntity = cache.find(entity);
                if (inMemoryEntity != null) {
                    value = inMemoryEntity.getVersion();
                }
                transaction.endTransaction();
            }
        }

        return value;
    }
}
