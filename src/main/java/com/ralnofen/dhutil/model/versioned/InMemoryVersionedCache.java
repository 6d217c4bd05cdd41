package com.ralnofen.dhutil.model.versioned;

import android.annotation.SuppressLint;
import android.content.Context;

import com.ralnofen.dhutil.model.entity.version.VersionedApiEntity;
import com.ralnofen.dhutil.model.internal.cache.VersionedApiStore;
import com.ralnofen.dhutil.model.store.VersionedStore;

import java.util.Date;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * @Des: This class used by {@link VersionedValueFetcher} to keep the in memory versions of
 * versioned entity. The class persists and retrieve the data locally but responsible for
 * in-memory operations
 */
public class InMemoryVersionedCache implements VersionedEntityCache {
    /**
     * Holds only the application context, so the static singleton does not keep an activity alive.
     */
    @SuppressLint("StaticFieldLeak") private static InMemoryVersionedCache instance;
    private List<VersionedApiEntity> entries;
    private VersionedStore store;
    private Context appContext;

    private InMemoryVersionedCache(Context context) {
        this.appContext = context.getApplicationContext();
        store = new VersionedApiStore(appContext);
        loadEntries();
    }

    /**
     * Double-checked creation; any context passed after the first call is ignored.
     */
    public static InMemoryVersionedCache getInstance(Context context) {
        if (instance == null) {
            synchronized (InMemoryVersionedCache.class) {
                if (instance == null) {
                    instance = new InMemoryVersionedCache(context);
                }
            }
        }
        return instance;
    }

    private void loadEntries() {
        store.beginTransaction();
        // A CopyOnWriteArrayList lets threads search the list while another thread adds entries.
        entries = new CopyOnWriteArrayList<>(store.getAll());
        store.endTransaction();
    }

    /**
     * Add new entry in store and inmemory cache
     *
     * @param entity {@link VersionedApiEntity}
     * @return version entity
     */
    public VersionedApiEntity addEntity(VersionedApiEntity entity) {
        //Try update if present, else insert to db
        if (!updateIfPresent(entity)) {
            entity.setLastAccessTime(new Date());
            store.beginTransaction();
            entity = store.insert(entity);
            store.endTransaction();
            // An id of -1 marks a failed insert; such an entity is still returned but is not
            // cached.
            if (entity.getId() != null && entity.getId() != -1) {
                entries.add(entity);
            }
        }
        return entity;
    }

    private boolean isDifferent(String value1, String value2) {
        // Expects both values to be non-null.
        return value1.compareTo(value2) == 0 ? false : true;
    }

    /**
     * Update the entity if it is present in the in-memory cache
     *
     * @param entity {@link VersionedApiEntity}
     * @return boolean whether the entity was present
     */
    @Override
    public boolean updateIfPresent(VersionedApiEntity entity) {
        boolean isUpdated = false;
        //List contains() uses equals() impl of entity
        boolean isPresent = entries.contains(entity);
        if (isPresent) {
            VersionedApiEntity current = find(entity);
            current.setLastAccessTime(new Date());
            // Null incoming data keeps the cached data, but the access time and the stored row are
            // updated either way.
            if (entity.getData() != null && isDifferent(entity.getData(), current.getData())) {
                current.setData(entity.getData());
            }
            if (entity.getVersion() != null && !entity.getVersion().equals(current.getVersion())) {
                current.setVersion(entity.getVersion());
            }
            synchronized ("VersionedDbLock") {
                store.beginTransaction();
                store.update(current);
                store.endTransaction();
            }
            // Copies the stored id back so the caller's object matches the persisted row.
            entity.setId(current.getId());
            isUpdated = true;
        }
        return isUpdated;
    }

    @Override
    public VersionedApiEntity find(VersionedApiEntity entity) {
        VersionedApiEntity result = null;
        // Matching uses VersionedApiEntity.equals, the same test as the contains check in
        // updateIfPresent.
        int index = entries.indexOf(entity);
        if (index >= 0 && index < entries.size()) {
            result = entries.get(index);
        }
        return result;
    }
}
