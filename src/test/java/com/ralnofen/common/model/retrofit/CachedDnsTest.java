/*
 * Runs CachedDns through each path a lookup can take: a fresh cache hit, a stale entry refreshed
 * by a live lookup, a failed live lookup that falls back to a stale entry or to a server-supplied
 * address, and a failure with nothing to fall back to. The test seeds the cache as JSON in
 * PreferenceStore and then creates a new instance by reflection, because the instance reads the
 * persisted cache when it is created. Afterwards it reads the persisted JSON back to see what the
 * lookups wrote.
 */
package com.ralnofen.common.model.retrofit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.util.Pair;

import com.google.gson.reflect.TypeToken;
import com.ralnofen.common.SharedServerRule;
import com.ralnofen.common.helper.common.AndroidUtils;
import com.ralnofen.common.helper.common.JsonUtils;
import com.ralnofen.common.helper.preference.PreferenceStore;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Constructor;
import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Dns;

/**
 * Host names starting with '[' fail in the system resolver at once (no DNS query), so the live
 * lookup of those fails without network; "localhost" and "127.0.0.1" resolve locally.
 */
@RunWith(RobolectricTestRunner.class)
public class CachedDnsTest {

    /**
     * One hour in milliseconds, used to age the seeded entries relative to now.
     */
    private static final long HOUR = 3600000L;

    @Test
    public void lookupServesFreshCacheRefreshesStaleFallsBackAndPersists() throws Exception {
        AndroidUtils.setApplication(RuntimeEnvironment.getApplication());
        // The real answer for localhost; the test uses it to recognize the background refresh that
        // replaces the seeded 127.0.0.5.
        List<InetAddress> local = Dns.SYSTEM.lookup("localhost");
        long now = System.currentTimeMillis();
        Map<String, Pair<Long, List<InetAddress>>> cache = new HashMap<>();
        cache.put("localhost", new Pair<>(now, ips("127.0.0.5")));
        cache.put("127.0.0.1", new Pair<>(now - HOUR, ips("127.0.0.9")));
        cache.put("[stale-host", new Pair<>(now - HOUR, ips("127.0.0.6")));
        cache.put("[old-host", new Pair<>(now - 48 * HOUR, ips("127.0.0.7")));
        PreferenceStore.putString("DNS_LOOKUP_CACHE", JsonUtils.toJson(cache));
        // Server-supplied addresses are given only for [old-host; [no-host has neither a cache
        // entry nor a server address.
        PreferenceStore.putString("DNS_IP_FROM_SERVER", "{\"[old-host\":[\"127.0.0.8\"]}");
        CachedDns dns = newProcess();

        // fresh: served at once, refreshed in the background and persisted
        assertEquals(ips("127.0.0.5"), dns.lookup("localhost"));
        // Polls until the background refresh has persisted the system resolver's answer in place
        // of the seeded one.
        assertTrue(SharedServerRule.await(() -> local.equals(persisted("localhost"))));
        // stale: looked up again and persisted
        assertEquals(ips("127.0.0.1"), dns.lookup("127.0.0.1"));
        assertEquals(ips("127.0.0.1"), persisted("127.0.0.1"));
        // live lookup fails: the stale entry within the second-level age, else the server's address
        assertEquals(ips("127.0.0.6"), dns.lookup("[stale-host"));
        // Both live lookups fail at once; the hour-old entry is still served, while the
        // 48-hour-old one gives way to the DNS_IP_FROM_SERVER address.
        assertEquals(ips("127.0.0.8"), dns.lookup("[old-host"));
        try {
            dns.lookup("[no-host");
            fail("nothing to fall back to");
        } catch (UnknownHostException expected) {
            // the system resolver's failure reaches the caller
        }

        // the next process starts from the persisted cache
        assertEquals(local, newProcess().lookup("localhost"));
    }

    /** A CachedDns as a new app process makes it: it reads the persisted cache when created. */
    private static CachedDns newProcess() throws Exception {
        // setAccessible lets the test call the declared no-argument constructor whatever its
        // access level.
        Constructor<CachedDns> constructor = CachedDns.class.getDeclaredConstructor();
        constructor.setAccessible(true);
        return constructor.newInstance();
    }

    private static List<InetAddress> persisted(String host) {
        // Parses the stored JSON with the same map type the cache uses; it returns null when
        // nothing is stored or the host has no entry.
        Map<String, Pair<Long, List<InetAddress>>> stored = JsonUtils.fromJson(PreferenceStore.getString("DNS_LOOKUP_CACHE"),
                new TypeToken<Map<String, Pair<Long, List<InetAddress>>>>() {}.getType());
        return stored == null || stored.get(host) == null ? null : stored.get(host).second;
    }

    private static List<InetAddress> ips(String... addresses) throws UnknownHostException {
        InetAddress[] out = new InetAddress[addresses.length];
        for (int i = 0; i < addresses.length; i++) {
            // Each argument is a literal IP address, so getByName builds the address without a DNS
            // query.
            out[i] = InetAddress.getByName(addresses[i]);
        }
        return Arrays.asList(out);
    }
}
