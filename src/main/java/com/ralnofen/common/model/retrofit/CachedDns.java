/*
 * Resolves host names for OkHttp through a two-level cache that is kept in preferences, falling
 * back to the platform resolver. lookup delegates to resolveHost. When a first-level entry is
 * fresh, resolveHost returns it at once and refreshes it in the background. Otherwise it runs
 * LookupTask with a timeout, then tries the longer-lived second-level entry or the server-supplied
 * addresses, and finally Dns.SYSTEM. The cache, the server map, the disable flag and the
 * problem-network set are loaded once in the constructor, while the TTLs and the timeout are read
 * again on every call.
 */
package com.ralnofen.common.model.retrofit;

import android.util.Pair;

import com.google.gson.reflect.TypeToken;
import com.ralnofen.common.helper.common.AndroidUtils;
import com.ralnofen.common.helper.common.CommonUtils;
import com.ralnofen.common.helper.common.JsonUtils;
import com.ralnofen.common.helper.common.Logger;
import com.ralnofen.common.helper.common.ValueParser;
import com.ralnofen.common.helper.preference.GenericAppStatePreference;
import com.ralnofen.common.helper.preference.PreferenceStore;
import com.ralnofen.common.model.entity.model.ApiResponse;
import com.ralnofen.sdk.network.NetworkSdk;
import com.ralnofen.sdk.network.internal.NetworkUtils;

import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.RejectedExecutionException;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

import okhttp3.Dns;

import retrofit2.Call;

/**
 * A DNS cache with a twist.
 *
 */
public class CachedDns implements Dns {

    private static final String TAG = CachedDns.class.getSimpleName();
    private static final ScheduledExecutorService scheduler =
            CommonUtils.createScheduledExecutor(1,"CachedDns");
    private static CachedDns instance;
    /**
     * Per host, the epoch millisecond of the last successful lookup paired with its addresses;
     * both cache levels read this one map and differ only in the maximum age they accept.
     */
    private Map<String, Pair<Long, List<InetAddress>>> lookupCache;
    /**
     * Addresses per host taken from the DNS_IP_FROM_SERVER preference, returned by
     * getCachedAddresses when the lookup cache has no entry young enough.
     */
    private Map<String, List<InetAddress>> serverAddresses = new HashMap<>();
    /**
     * Unbounded pool that runs both the background refreshes and LookupTask, so a lookup that
     * times out keeps running on its own thread.
     */
    private ExecutorService executor = Executors.newCachedThreadPool();
    private TimeoutListener timeoutListener;
    private boolean dnsCachingDisabled;
    /**
     * Network names for which both cache ages and the lookup wait drop to 0.
     */
    private Set networksWithIssue = new HashSet<>();

    private CachedDns() {
        loadLookupCache();
        loadServerCache();
        loadCachingFlag();
        loadNetworkIssues();
    }

    public static CachedDns getInstance() {
        if (instance == null) {
            synchronized (CachedDns.class) {
                if(instance == null) {
                    instance = new CachedDns();
                    NetworkSdk.setCookieJar(instance);
                }
            }
        }
        return instance;
    }

    /**
     * Stores the default tuning values in milliseconds: 900000 is 15 minutes for the first level,
     * 86400000 is 24 hours for the second level and 5000 is a 5 second lookup wait. The getters in
     * resolveHost and getCachedAddresses fall back to the same numbers when a key is absent.
     */
    public static void initDefaults() {
        PreferenceStore.putLong("DNS_FIRST_CACHE_TTL", 900000L);
        PreferenceStore.putLong("DNS_SECOND_CACHE_TTL", 86400000L);
        PreferenceStore.putLong("DNS_LOOKUP_TIMEOUT", 5000L);
    }

    private void loadCachingFlag() {
        dnsCachingDisabled = PreferenceStore.getBoolean("DISABLE_DNS_CACHING", false);
    }

    /**
     * Public, so the server map can be reloaded after the preference changes; a null or blank
     * string gives an empty map for getCachedAddresses to query.
     */
    public void loadServerCache() {
        String ipAddrMapStr =
                PreferenceStore.getString("DNS_IP_FROM_SERVER");

        if(!ValueParser.isNullOrBlank(ipAddrMapStr)) {
            serverAddresses = JsonUtils.fromJson(ipAddrMapStr, new TypeToken<Map<String, List<InetAddress>>>(){}.getType());
        } else {
            serverAddresses = new HashMap<>();
        }
    }

    @Override
    public List<InetAddress> lookup(String hostName) throws UnknownHostException {
        List<InetAddress> addresses;
        try {
            addresses = resolveHost(hostName);
        } catch (UnknownHostException e) {
            throw e;
        } catch (Exception e) {
            Logger.error(e);
            addresses = Dns.SYSTEM.lookup(hostName);
        }

        return addresses;
    }

    private void loadNetworkIssues() {
        networksWithIssue = PreferenceStore.getValue(GenericAppStatePreference.DNS_NETWORK_WITH_ISSUE, new HashSet<>());
    }

    private void loadLookupCache() {
        String lookupCacheStr =
                PreferenceStore.getString("DNS_LOOKUP_CACHE");

        if(!ValueParser.isNullOrBlank(lookupCacheStr)) {
            TypeToken<Map<String,  Pair<Long, List<InetAddress>>>> token = new TypeToken<Map<String,  Pair<Long, List<InetAddress>>>>(){};
            lookupCache = JsonUtils.fromJson(lookupCacheStr, token.getType());
        } else {
            lookupCache = new HashMap<String, Pair<Long, List<InetAddress>>>();
        }
    }

    private List<InetAddress> resolveHost(String hostname) throws UnknownHostException  {
        List<InetAddress> addresses;
        // When caching is disabled or no cache was loaded, every call goes straight to Dns.SYSTEM
        // and nothing is recorded.
        if (dnsCachingDisabled || lookupCache == null) {
            addresses =  Dns.SYSTEM.lookup(hostname);
        } else {
            if (hostname == null) {
                throw new UnknownHostException("hostname == null");
            }

            Pair<Long, List<InetAddress>> cachedAddresses = lookupCache.get(hostname);
            long timeToLive = PreferenceStore.getLong("DNS_FIRST_CACHE_TTL", 900000L);
            long maxCacheAge;
            // On a network listed as problematic the allowed age becomes 0, so a first-level hit
            // needs an entry written in the same millisecond and nearly every call takes the
            // slower path.
            if (!networksWithIssue.isEmpty() && networksWithIssue.contains(NetworkUtils.getNetworkName(AndroidUtils.getApplication()))) {
                maxCacheAge = 0;
            } else {
                maxCacheAge = timeToLive;
            }

            // With the default 900000 ms, an entry stored 600000 ms ago is served, while one
            // stored 1200000 ms ago falls through to the else branch. An empty address list never
            // counts as a hit.
            if (cachedAddresses != null &&
                    !AndroidUtils.isNullOrEmpty(cachedAddresses.second) &&
                    System.currentTimeMillis() - cachedAddresses.first <= maxCacheAge) {
                // Serve the cached entry and refresh it in the background
                executor.submit(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            // The result is stored with a new timestamp, which restarts the
                            // entry's age; the caller has already received the old addresses and
                            // does not wait for this.
                            List<InetAddress> addr_list =  Dns.SYSTEM.lookup(hostname);
                            synchronized (lookupCache) {
                                lookupCache.put(hostname, new Pair<>(System.currentTimeMillis(), addr_list));
                                PreferenceStore.putString("DNS_LOOKUP_CACHE", JsonUtils.toJson(lookupCache));
                            }
                        } catch (UnknownHostException e) {
                            // Refresh failed; the cached entry stays in use
                        }
                    }
                });
                addresses = cachedAddresses.second;
            } else {
                // Long.MAX_VALUE keeps the caller waiting for the lookup when there is nothing to
                // fall back on. A finite wait is used only when the second level or the server map
                // can answer, and on a problem network the wait drops to 0, so the fallback wins
                // unless the task has already finished.
                long lookupTimeout = Long.MAX_VALUE;
                List<InetAddress> internalCache = getCachedAddresses(hostname);
                if(!AndroidUtils.isNullOrEmpty(internalCache)) {
                    lookupTimeout  = PreferenceStore.getLong("DNS_LOOKUP_TIMEOUT", 5000L);
                    if (!networksWithIssue.isEmpty() && networksWithIssue.contains(NetworkUtils.getNetworkName(AndroidUtils.getApplication()))) {
                        lookupTimeout = 0;
                    }
                }
                try {
                    Future<List<InetAddress>>
                            future = executor.submit(new LookupTask(hostname));
                    // A result returns from here and skips the fallbacks below, since LookupTask
                    // has already cached it. After a timeout the task is not cancelled, so its
                    // late result still lands in the cache.
                    return future.get(lookupTimeout, TimeUnit.MILLISECONDS);
                } catch (ExecutionException | RejectedExecutionException | InterruptedException e) {
                    addresses = null;
                } catch (TimeoutException e) {
                    if(timeoutListener != null) {
                        timeoutListener.onTimeout(hostname, lookupTimeout);
                    }
                    addresses = null;
                }
                // The lookup failed; use the second level cache if it has an entry
                if(AndroidUtils.isNullOrEmpty(addresses) && !AndroidUtils.isNullOrEmpty(internalCache)) {
                    addresses = internalCache;
                }

                // Last resort is a blocking system lookup; its UnknownHostException passes through
                // lookup to the caller.
                if(AndroidUtils.isNullOrEmpty(addresses)) {
                    addresses =  Dns.SYSTEM.lookup(hostname);
                }
            }
        }
        return addresses;
    }
    /**
     * Second level: accepts the same map entry up to DNS_SECOND_CACHE_TTL old (24 hours by
     * default), or 0 on a problem network, and otherwise returns the server-supplied addresses,
     * which may be null. For example, an entry 1200000 ms old passes here even though it failed
     * the 900000 ms first-level limit.
     */
    private List<InetAddress> getCachedAddresses(String hostName) {
        Pair<Long, List<InetAddress>> cachedAddresses = lookupCache.get(hostName);
        long maxCacheAge = PreferenceStore.getLong("DNS_SECOND_CACHE_TTL", 86400000L);

        if (!networksWithIssue.isEmpty() && networksWithIssue.contains(NetworkUtils.getNetworkName(AndroidUtils.getApplication()))) {
            maxCacheAge = 0;
        }

        if(cachedAddresses != null && !AndroidUtils.isNullOrEmpty(cachedAddresses.second) &&
                System.currentTimeMillis() - cachedAddresses.first <= maxCacheAge) {
            return cachedAddresses.second;
        }

        return serverAddresses.get(hostName);
    }

    private interface NetworkQuality {
        @retrofit2.http.POST("api/v2/heartbeat")
        Call<ApiResponse<String>> checkForIssue();
    }

    /**
     * Does a blocking system lookup, records the result with the current time and saves the whole
     * cache as JSON, holding the same lock the background refresh uses. An UnknownHostException
     * skips the update and reaches the caller as an ExecutionException from the Future.
     */
    public class LookupTask implements Callable {
        private final String hostname;

        public LookupTask(String hostname) {
            this.hostname = hostname;
        }

        @Override
        public Object call() throws UnknownHostException {
            List<InetAddress> addr_list =  Dns.SYSTEM.lookup(hostname);
            synchronized (lookupCache) {
                lookupCache.put(hostname, new Pair<>(System.currentTimeMillis(), addr_list));
                PreferenceStore.putString("DNS_LOOKUP_CACHE",
                        JsonUtils.toJson(lookupCache));
            }

            return addr_list;
        }
    }

    /**
     * Called with the host name and the expired wait when future.get times out in resolveHost, if
     * a listener is set.
     */
    public interface TimeoutListener {
        void onTimeout(String hostname, long timeout );
    }
}
