/*
 * Checks that InMemoryVersionedCache keeps config versions across a simulated process restart.
 * restart() clears the cache singleton through reflection, so the next getInstance builds a fresh
 * cache, and any value read after that must come from storage. Values are read back through
 * VersionedValueFetcher, not through the cache object, so the test covers both the write path and
 * the read path. One DNS_CONFIG row is replaced while the APP_JS row stays, which shows that rows
 * are kept separately for each type.
 */
package com.ralnofen.dhutil.model.versioned;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.ralnofen.common.helper.common.AndroidUtils;
import com.ralnofen.dhutil.model.entity.version.VersionEntity;
import com.ralnofen.dhutil.model.entity.version.VersionedApiEntity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;

/**
 * The versioned config cache keeps each config's version in the ralnofen.news asset database
 * (table versioned_api): a stored version is found again after a restart, and a newer version
 * replaces the older one.
 */
@RunWith(RobolectricTestRunner.class)
public class VersionedCacheTest {

    @Test
    public void storedVersionsSurviveARestartAndNewerOnesReplaceThem() throws Exception {
        // Sets the application on AndroidUtils before any cache or fetcher is created in this
        // test.
        AndroidUtils.setApplication(RuntimeEnvironment.getApplication());
        // Drops any instance an earlier test left in the static field, so getInstance on the next
        // line starts from a fresh cache.
        restart();
        InMemoryVersionedCache cache = InMemoryVersionedCache.getInstance(RuntimeEnvironment.getApplication());
        // Nothing is stored yet, and the fetcher answers null for a type with no row.
        assertNull(fetch(VersionEntity.DNS_CONFIG));

        cache.addEntity(entity(VersionEntity.DNS_CONFIG, "17"));
        cache.addEntity(entity(VersionEntity.APP_JS, "3"));
        // Restarting right after the writes means the checks below cannot be served by the
        // instance that was written to.
        restart();
        assertEquals("17", fetch(VersionEntity.DNS_CONFIG));
        assertEquals("3", fetch(VersionEntity.APP_JS));

        // a newer version of the same config replaces the row, in memory and on disk
        InMemoryVersionedCache.getInstance(RuntimeEnvironment.getApplication())
                .addEntity(entity(VersionEntity.DNS_CONFIG, "18"));
        assertEquals("18", fetch(VersionEntity.DNS_CONFIG));
        restart();
        assertEquals("18", fetch(VersionEntity.DNS_CONFIG));
        // Replacing DNS_CONFIG leaves the APP_JS row untouched.
        assertEquals("3", fetch(VersionEntity.APP_JS));
    }

    private static VersionedApiEntity entity(VersionEntity type, String version) {
        VersionedApiEntity entity = new VersionedApiEntity(type);
        entity.setVersion(version);
        return entity;
    }

    /** What VersionHelper reads for the handshake. */
    private static String fetch(VersionEntity type) {
        // The key entity carries only the type and no version; the fetcher fills in the stored
        // one.
        return new VersionedValueFetcher<VersionedApiEntity>(RuntimeEnvironment.getApplication())
                .fetchValue(new VersionedApiEntity(type));
    }

    /** A new process: the in-memory cache is gone and is loaded again from the database. */
    private static void restart() throws ReflectiveOperationException {
        // Works only while the singleton field is named "instance"; a rename fails here with
        // NoSuchFieldException.
        Field instance = InMemoryVersionedCache.class.getDeclaredField("instance");
        instance.setAccessible(true);
        // The receiver is null because the field is static; the value set is null.
        instance.set(null, null);
    }
}
