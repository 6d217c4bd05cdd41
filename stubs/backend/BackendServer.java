// Stand-in for the app's content backend, which cannot be had: feeds and tabs, detail, related, search, explore data,
// user and community profiles, follow/unfollow, likes/shares/downloads/views, video beacons, upload, delete, profile
// update, feedback, languages, onboard/handshake, sign-on by one-time code, notification registration, install referrer,
// analytics beacon batches, track pixels, report and web pages, and the media its answers point at.
// It runs in-process on 127.0.0.1 on a free port, seeded from backend/data.json; every answer is computed from its state.
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.time.Instant;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public final class BackendServer {

    /** The system property that points the app's base URL at this server. */
    public static final String SETTING = "mimeza.server.url";
    /** The registration error message that tells the app a known device is reinstalling. */
    public static final String CLIENT_EXISTS_MESSAGE = "Client id already exists";

    private final HttpServer http;
    private final ExecutorService pool;
    private final String base;
    private final Random random = new Random();

    private JsonObject data;
    private int pageSize;
    private final Map<String, JsonObject> videos = new LinkedHashMap<>();
    private final Map<String, JsonObject> users = new LinkedHashMap<>();
    private final Map<String, JsonObject> communities = new LinkedHashMap<>();
    private final Map<String, Set<String>> follows = new HashMap<>();   // user -> users followed
    private final Map<String, Set<String>> joined = new HashMap<>();    // user -> communities followed
    private final Map<String, Set<String>> who = new HashMap<>();       // "like:v01" -> viewers
    private final Map<String, Http.Part> files = new HashMap<>();       // "video/v31", "upload/p1" -> bytes
    private final Map<String, String> otps = new HashMap<>();           // mobile -> code sent
    private final Map<String, String> tokens = new HashMap<>();         // auth token -> user
    private final Map<String, String> devices = new HashMap<>();        // udid -> client id
    private final Map<String, Map<String, String>> prefs = new HashMap<>();
    private final Map<String, List<JsonObject>> records = new HashMap<>();
    private final List<String> requests = new ArrayList<>();
    private String signedIn = "";
    private String language = "";   // the language last set on this device
    private int seq = 100;
    private boolean console;

    private BackendServer(int port) throws IOException {
        http = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), port), 0);
        base = "http://127.0.0.1:" + http.getAddress().getPort() + "/";
        load();
        pool = Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "backend-stand-in");
            t.setDaemon(true);
            return t;
        });
        http.setExecutor(pool);
        http.createContext("/", this::handle);
        http.start();
    }

    /** Starts a server on a free port of 127.0.0.1. */
    public static BackendServer start() throws IOException {
        return new BackendServer(0);
    }

    public static BackendServer start(int port) throws IOException {
        return new BackendServer(port);
    }

    /** "http://127.0.0.1:PORT/" */
    public String baseUrl() {
        return base;
    }

    public void stop() {
        http.stop(0);
        pool.shutdownNow();
    }

    public static void main(String[] args) throws IOException {
        BackendServer server = start(args.length > 0 ? Integer.parseInt(args[0]) : 0);
        server.console = true;
        System.out.println("Backend stand-in listening at " + server.baseUrl());
        System.out.println("Point the app at it with -D" + SETTING + "=" + server.baseUrl());
        System.out.println("Try: curl '" + server.baseUrl() + "feed/latest/'");
    }

    // ---- test hooks ----

    /** The one-time code last sent to this mobile number (null when none is pending). */
    public synchronized String otpFor(String mobile) {
        return otps.get(mobile);
    }

    /** What the server recorded of one kind: otp, onboard, handshake, view, reaction, share, download, videostart,
     *  videoend, upload, delete, profile, feedback, follow, unfollow, notification, install, beacon, track, report,
     *  setlang, preference. Beacon records are the decoded analytics events. */
    public synchronized List<JsonObject> records(String kind) {
        List<JsonObject> list = records.get(kind);
        return list == null ? new ArrayList<JsonObject>() : new ArrayList<>(list);
    }

    /** Every request seen, as "METHOD /path?query". */
    public synchronized List<String> requests() {
        return new ArrayList<>(requests);
    }

    /** A copy of a video's stored state (counts included), or null once deleted. */
    public synchronized JsonObject video(String id) {
        JsonObject v = videos.get(id);
        return v == null ? null : v.deepCopy();
    }

    /** The user the server takes as signed in when a request names none (the last one who verified a code). */
    public synchronized String signedInUser() {
        return signedIn;
    }

    // ---- state ----

    private void load() throws IOException {
        String text;
        try (InputStream in = open()) {
            text = new String(Http.readAll(in), StandardCharsets.UTF_8);
        }
        data = Http.parse(text.replace("{base}", base)).getAsJsonObject();
        pageSize = data.get("pageSize").getAsInt();
        for (JsonElement e : data.getAsJsonArray("communities")) {
            communities.put(s(e.getAsJsonObject(), "community_uuid"), e.getAsJsonObject());
        }
        for (JsonElement e : data.getAsJsonArray("users")) {
            JsonObject u = e.getAsJsonObject();
            String id = s(u, "user_uuid");
            users.put(id, u);
            follows.put(id, strings(u.remove("follows")));
            joined.put(id, strings(u.remove("communities")));
        }
        for (JsonElement e : data.getAsJsonArray("videos")) {
            videos.put(s(e.getAsJsonObject(), "id"), e.getAsJsonObject());
        }
    }

    private static InputStream open() throws IOException {
        InputStream in = BackendServer.class.getResourceAsStream("/backend/data.json");
        return in != null ? in : new FileInputStream(new File("stubs/backend/data.json"));
    }

    private void record(String kind, JsonObject entry) {
        entry.addProperty("time", now());
        List<JsonObject> list = records.get(kind);
        if (list == null) {
            records.put(kind, list = new ArrayList<>());
        }
        list.add(entry);
    }

    private Set<String> who(String kind, String videoId) {
        Set<String> set = who.get(kind + ":" + videoId);
        if (set == null) {
            who.put(kind + ":" + videoId, set = new LinkedHashSet<>());
        }
        return set;
    }

    private Set<String> set(Map<String, Set<String>> map, String key) {
        Set<String> set = map.get(key);
        if (set == null) {
            map.put(key, set = new LinkedHashSet<>());
        }
        return set;
    }

    private void bump(JsonObject v, String key, int by) {
        v.addProperty(key, Math.max(0, n(v, key) + by));
    }

    /** The user a request acts for: an auth-token or user header when sent, else the last signed-in user. */
    private String requester(Http r) {
        for (String name : new String[]{"auth-token", "user-uuid", "user_uuid"}) {
            String v = r.header(name);
            if (v != null && tokens.containsKey(v)) {
                return tokens.get(v);
            }
            if (v != null && users.containsKey(v)) {
                return v;
            }
        }
        return signedIn;
    }

    private String viewer(Http r, String given) {
        if (given != null && !given.isEmpty()) {
            return given;
        }
        String me = requester(r);
        String client = r.header("client-id");
        return !me.isEmpty() ? me : client != null && !client.isEmpty() ? client : "anonymous";
    }

    // ---- dispatch ----

    private void handle(HttpExchange ex) throws IOException {
        try {
            Http r = new Http(ex);
            synchronized (this) {
                requests.add(r.method + " " + ex.getRequestURI());
                route(r);
            }
        } catch (Exception e) {
            byte[] msg = String.valueOf(e).getBytes(StandardCharsets.UTF_8);
            try {
                ex.sendResponseHeaders(500, msg.length);
                ex.getResponseBody().write(msg);
            } catch (IOException ignored) {
                // headers were already sent
            }
        } finally {
            ex.close();
        }
    }

    private void route(Http r) throws IOException {
        // feeds, detail, related
        if (r.is("GET", "/content/?")) {
            r.json(200, paged(r, assets(sorted(videos.values(), "date"), r), "content"));
        } else if (r.is("GET", "/feed/([^/]+)/?")) {
            feed(r, r.groups[1]);
        } else if (r.is("GET", "/share/content/([^/]+)/?")) {
            JsonObject v = videos.get(r.groups[1]);
            if (v == null) {
                notFound(r);
            } else {
                r.json(200, ugc(asset(v, viewer(r, null))));
            }
        } else if (r.is("GET", "/related/([^/]+)/?")) {
            related(r, r.groups[1]);
        } else if (r.is("GET", "/content/delete/([^/]+)/?")) {
            delete(r, r.groups[1]);
        // beacons
        } else if (r.is("GET", "/views/([^/]+)/?")) {
            views(r, r.groups[1]);
        } else if (r.is("GET", "/download/([^/]+)/?")) {
            count(r, r.groups[1], "download", "downloads");
        } else if (r.is("POST", "/share/content/([^/]+)/?")) {
            count(r, r.groups[1], "share", "shares");
        } else if (r.is("POST", "/reaction/?")) {
            reaction(r);
        } else if (r.is("GET", "/analytics/(videostart|videoend)/([^/]+)/?")) {
            playback(r, r.groups[1], r.groups[2]);
        // search
        } else if (r.is("GET", "/search/?")) {
            search(r, false);
        } else if (r.is("GET", "/search/tags/?")) {
            search(r, true);
        // profiles and follow
        } else if (r.is("GET", "/user/details/([^/]+)/?")) {
            JsonObject u = users.get(r.groups[1]);
            if (u == null) {
                notFound(r);
            } else {
                r.json(200, ugc(profile(u, viewer(r, r.q("requester_id")))));
            }
        } else if (r.is("GET", "/community/details/([^/]+)/?")) {
            JsonObject c = communities.get(r.groups[1]);
            if (c == null) {
                notFound(r);
            } else {
                r.json(200, ugc(community(c, viewer(r, r.q("requester_id")))));
            }
        } else if (r.is("GET", "/user/([^/]+)/(videos|likes)/?")) {
            userFeed(r, r.groups[1], r.groups[2]);
        } else if (r.is("GET", "/community/([^/]+)/videos/?")) {
            communityFeed(r, r.groups[1]);
        } else if (r.is("GET", "/(followers|followings)/([^/]+)/?")) {
            people(r, r.groups[1], r.groups[2]);
        } else if (r.is("POST", "/follow/?") || r.is("PUT", "/follow/?")) {
            follow(r);
        } else if (r.is("POST", "/community/follow/?") || r.is("PUT", "/community/follow/?")) {
            followCommunity(r);
        } else if (r.is("PUT", "/user/([^/]+)/?")) {
            updateProfile(r, r.groups[1]);
        } else if (r.is("POST", "/feedback/?")) {
            JsonObject f = r.json();
            record("feedback", f);
            r.json(200, sso(200, "Feedback received", s(f, "user_uuid"), s(f, "user_uuid")));
        // upload
        } else if (r.is("POST", "/content/?")) {
            upload(r);
        // sign-on, onboarding, languages
        } else if (r.is("POST", "/otp/send/?")) {
            sendOtp(r);
        } else if (r.is("POST", "/otp/verify/?")) {
            verifyOtp(r);
        } else if (r.is("POST", "/(onboard|handshake)/?")) {
            onboard(r, r.groups[1]);
        } else if (r.is("GET", "/langlist/?")) {
            languages(r);
        } else if (r.is("GET", "/user/setlang/?")) {
            setLanguage(r);
        // notifications, install, analytics, tracking
        } else if (r.is("POST", "/notification/(register|enable)/?")) {
            notification(r);
        } else if (r.is("POST", "/promotion/v1/acquisition/.+") || r.is("POST", "/referrer/?")) {
            JsonObject entry = Http.GSON.toJsonTree(r.form()).getAsJsonObject();
            entry.addProperty("path", r.path);
            record("install", entry);
            r.json(200, api(new com.google.gson.JsonPrimitive(true), null));
        } else if (r.is("POST", "/topics/([^/]+)") || r.is("GET", "/topics/([^/]+)")) {
            beacon(r, r.groups[1]);
        } else if (r.is("GET", "/track/.*")) {
            record("track", o("url", r.ex.getRequestURI().toString()));
            r.send(200, "image/png", Http.png("track", 1, 1));
        // app settings (dhutil)
        } else if (r.path.startsWith("/api/v2/")) {
            settingsApi(r);
        // media and pages
        } else if (r.is("GET", "/media/([^/]+)/(.+)") || r.is("HEAD", "/media/([^/]+)/(.+)")) {
            media(r, r.groups[1], r.groups[2]);
        } else if (r.is("GET", "/report/([^/]+)/?") || r.is("POST", "/report/([^/]+)/?")) {
            report(r, r.groups[1]);
        } else if (r.is("GET", "/(share/video|video|profile|web)/([^/]+)/?")) {
            page(r, r.groups[1], r.groups[2]);
        } else {
            notFound(r);
        }
    }

    // ---- envelopes ----

    /** UGCBaseAsset: {status{code:int,message}, version, data}. */
    private JsonObject ugc(JsonElement payload) {
        return o("status", o("code", 200, "message", "OK"), "version", "1", "data", payload);
    }

    /** ApiResponse: {status{code:"200",message}, data, track{trackData{url,comscoreUrls}, trackUrls}}. */
    private JsonObject api(JsonElement payload, String track) {
        JsonObject j = o("status", o("code", "200", "message", "OK"), "data", payload);
        if (track != null) {
            JsonArray comscore = new JsonArray();
            comscore.add(base + "track/comscore/" + track);
            j.add("track", o("trackData", o("url", base + "track/" + track, "comscoreUrls", comscore),
                    "trackUrls", new JsonArray()));
        }
        return j;
    }

    /** UGCBaseApiResponse: {status{code:int,message,time}, data{user_id,client_id}, error, metadata{next}}. */
    private JsonObject sso(int code, String message, String userId, String clientId) {
        JsonObject j = o("status", o("code", code, "message", message, "time", now()), "metadata", o("next", ""));
        if (code == 200) {
            j.add("data", o("user_id", userId, "client_id", clientId));
        } else {
            j.add("error", error(code, message, ""));
        }
        return j;
    }

    /** BaseError: {message, status, errorCode, url}. */
    private static JsonObject error(int code, String message, String url) {
        return o("message", message, "status", String.valueOf(code), "errorCode", String.valueOf(code), "url", url);
    }

    private void notFound(Http r) throws IOException {
        r.json(404, o("status", o("code", 404, "message", "Not found"),
                "error", error(404, "Sorry, no content found.", r.path)));
    }

    /** One page of items as UGCBaseAsset, with every paging form the app reads; next is "" after the last page. */
    private JsonObject paged(Http r, List<JsonObject> items, String pageId) {
        int page = r.page();
        int from = page * pageSize;
        JsonArray slice = new JsonArray();
        for (int i = from; i < Math.min(items.size(), from + pageSize); i++) {
            slice.add(items.get(i));
        }
        String next = "";
        if (from + pageSize < items.size()) {
            StringBuilder url = new StringBuilder(base).append(r.path.substring(1)).append("?page=").append(page + 1);
            for (Map.Entry<String, String> e : r.query.entrySet()) {
                if (!e.getKey().equals("page")) {
                    url.append('&').append(enc(e.getKey())).append('=').append(enc(e.getValue()));
                }
            }
            next = url.toString();
        }
        JsonObject info = o("pageNumber", String.valueOf(page), "pageSize", String.valueOf(pageSize));
        JsonObject j = ugc(slice);
        j.add("metadata", o("nextPageUrl", next, "pageInfo", info, "paging", info));
        j.add("paging", o("nextPageUrl", next, "pageDetails", o("pageNumber", String.valueOf(page), "pageId", pageId)));
        j.add("nextPage", o("url", next, "pageInfo", info));
        return j;
    }

    // ---- feeds ----

    private List<JsonObject> sorted(Iterable<JsonObject> source, final String sort) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject v : source) {
            list.add(v);
        }
        Comparator<JsonObject> byDate = new Comparator<JsonObject>() {
            @Override
            public int compare(JsonObject a, JsonObject b) {
                return s(b, "created").compareTo(s(a, "created"));
            }
        };
        if ("views".equals(sort)) {
            Collections.sort(list, (a, b) -> n(b, "views") - n(a, "views"));
        } else if ("likes".equals(sort)) {
            Collections.sort(list, (a, b) -> n(b, "likes") + n(b, "shares") - n(a, "likes") - n(a, "shares"));
        } else {
            Collections.sort(list, byDate);
        }
        return list;
    }

    private List<JsonObject> assets(List<JsonObject> list, Http r) {
        String viewer = viewer(r, r.q("requester_id"));
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject v : list) {
            out.add(asset(v, viewer));
        }
        return out;
    }

    private void feed(Http r, String key) throws IOException {
        for (JsonElement e : data.getAsJsonArray("tabs")) {
            JsonObject tab = e.getAsJsonObject();
            if (key.equals(s(tab, "key"))) {
                List<JsonObject> list = new ArrayList<>();
                for (JsonObject v : videos.values()) {
                    if (s(tab, "tag").isEmpty() || tags(v).contains(s(tab, "tag"))) {
                        list.add(v);
                    }
                }
                r.json(200, paged(r, assets(sorted(list, s(tab, "sort")), r), key));
                return;
            }
        }
        notFound(r);
    }

    private void userFeed(Http r, String userId, String kind) throws IOException {
        if (!users.containsKey(userId)) {
            notFound(r);
            return;
        }
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject v : videos.values()) {
            if ("videos".equals(kind) ? userId.equals(s(v, "owner")) : who("like", s(v, "id")).contains(userId)) {
                list.add(v);
            }
        }
        r.json(200, paged(r, assets(sorted(list, "date"), r), userId + "-" + kind));
    }

    private void communityFeed(Http r, String communityId) throws IOException {
        if (!communities.containsKey(communityId)) {
            notFound(r);
            return;
        }
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject v : videos.values()) {
            if (communityId.equals(s(v, "community"))) {
                list.add(v);
            }
        }
        r.json(200, paged(r, assets(sorted(list, r.q("sort")), r), communityId));
    }

    private void related(Http r, String id) throws IOException {
        final JsonObject v = videos.get(id);
        if (v == null) {
            notFound(r);
            return;
        }
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject other : sorted(videos.values(), "views")) {
            if (other != v && shared(v, other) > 0) {
                list.add(other);
            }
        }
        Collections.sort(list, (a, b) -> shared(v, b) - shared(v, a));
        JsonArray items = new JsonArray();
        for (JsonObject other : list.subList(0, Math.min(list.size(), pageSize))) {
            items.add(asset(other, viewer(r, null)));
        }
        r.json(200, o("status", o("code", 200, "message", "OK"), "items", items));
    }

    private int shared(JsonObject a, JsonObject b) {
        int n = s(a, "category").equals(s(b, "category")) ? 1 : 0;
        for (String t : tags(a)) {
            n += tags(b).contains(t) ? 1 : 0;
        }
        return n;
    }

    private void search(Http r, boolean byTag) throws IOException {
        String q = r.q("q").toLowerCase(Locale.ROOT).trim();
        final Map<JsonObject, Integer> score = new HashMap<>();
        for (JsonObject v : videos.values()) {
            int hits = 0;
            if (byTag) {
                hits = tags(v).contains(q.replace("#", "")) ? 1 : 0;
            } else {
                for (String word : q.split("[\\s,#]+")) {
                    if (!word.isEmpty() && (s(v, "title").toLowerCase(Locale.ROOT).contains(word) || tags(v).contains(word)
                            || s(v, "category").toLowerCase(Locale.ROOT).equals(word))) {
                        hits++;
                    }
                }
            }
            if (hits > 0) {
                score.put(v, hits);
            }
        }
        List<JsonObject> list = sorted(score.keySet(), "views");
        Collections.sort(list, (a, b) -> score.get(b) - score.get(a));
        r.json(200, paged(r, assets(list, r), (byTag ? "tag:" : "q:") + q));
    }

    // ---- video beacons ----

    private void views(Http r, String id) throws IOException {
        JsonObject v = videos.get(id);
        if (v == null) {
            notFound(r);
            return;
        }
        String viewer = viewer(r, null);
        bump(v, "views", 1);
        who("view", id).add(viewer);
        record("view", o("content_uuid", id, "viewer", viewer, "referrer", r.q("referrer"), "created_by", r.q("created_by")));
        JsonArray reactions = new JsonArray();
        reactions.add(reaction(v, viewer));
        r.json(200, ugc(o("reactions", reactions, "following", set(follows, viewer).contains(s(v, "owner")))));
    }

    private JsonObject reaction(JsonObject v, String viewer) {
        return o("count", who("like", s(v, "id")).contains(viewer) ? "1" : "0", "total_likes", String.valueOf(n(v, "likes")),
                "reaction_type", "1");
    }

    private void count(Http r, String id, String kind, String counter) throws IOException {
        JsonObject v = videos.get(id);
        if (v == null) {
            notFound(r);
            return;
        }
        String viewer = viewer(r, null);
        bump(v, counter, 1);
        who(kind, id).add(viewer);
        record(kind, o("content_uuid", id, "viewer", viewer));
        r.json(200, api(o("content_uuid", id, counter, n(v, counter)), kind + "/" + id));
    }

    private void reaction(Http r) throws IOException {
        JsonObject body = r.json();
        String id = s(body, "content_uuid");
        JsonObject v = videos.get(id);
        if (v == null) {
            notFound(r);
            return;
        }
        String viewer = viewer(r, s(body, "user_uuid"));
        boolean like = !"2".equals(s(body, "reaction_type"));
        boolean changed = like ? who("like", id).add(viewer) : who("like", id).remove(viewer);
        if (changed) {
            bump(v, "likes", like ? 1 : -1);
        }
        record("reaction", o("content_uuid", id, "viewer", viewer, "reaction_type", s(body, "reaction_type")));
        r.json(200, api(o("content_uuid", id, "like_count", String.valueOf(n(v, "likes")), "liked", like),
                "reaction/" + id));
    }

    private void playback(Http r, String kind, String id) throws IOException {
        if (!videos.containsKey(id)) {
            notFound(r);
            return;
        }
        record(kind, o("content_uuid", id, "viewer", viewer(r, null), "video_start_time", r.q("video_start_time"),
                "video_end_time", r.q("video_end_time"), "loop_count", r.q("loop_count")));
        r.json(200, api(o("content_uuid", id), kind + "/" + id));
    }

    private void delete(Http r, String id) throws IOException {
        JsonObject v = videos.get(id);
        if (v == null) {
            notFound(r);
            return;
        }
        String me = requester(r);
        if (!me.isEmpty() && !me.equals(s(v, "owner"))) {
            r.json(403, o("status", o("code", 403, "message", "Only the owner can delete this video"),
                    "error", error(403, "Only the owner can delete this video", r.path)));
            return;
        }
        videos.remove(id);
        files.remove("video/" + id);
        record("delete", o("content_uuid", id, "by", me));
        r.json(200, ugc(o("content_uuid", id)));
    }

    // ---- upload and profile update ----

    private void upload(Http r) throws IOException {
        Http.Part file = null;
        JsonObject details = new JsonObject();
        for (Http.Part p : r.parts()) {
            if (p.filename != null) {
                file = p;
            } else if ("details".equals(p.name)) {
                details = details(p.text());
            }
        }
        String id = s(details, "contentId");
        if (id.isEmpty()) {
            id = "v" + (++seq);
        }
        if (videos.containsKey(id)) {
            r.json(409, sso(409, "This video is already uploaded", "", ""));
            return;
        }
        JsonObject info = details.has("userInfo") && details.get("userInfo").isJsonObject()
                ? details.getAsJsonObject("userInfo") : new JsonObject();
        String owner = s(details, "user_uuid");
        owner = owner.isEmpty() ? s(info, "user_uuid") : owner;
        owner = owner.isEmpty() ? requester(r) : owner;
        if (owner.isEmpty()) {
            r.json(403, sso(403, "Sign in to upload", "", ""));
            return;
        }
        if (!users.containsKey(owner)) {
            users.put(owner, o("user_uuid", owner, "name", s(info, "name"), "user_name", s(info, "name")));
        }
        String lang = s(details, "user_lang").isEmpty() ? "en" : s(details, "user_lang");
        JsonArray tags = new JsonArray();
        for (String t : s(details, "hashtags").split("[\\s,#]+")) {
            if (!t.isEmpty()) {
                tags.add(t.toLowerCase(Locale.ROOT));
            }
        }
        String community = "";
        for (JsonObject c : communities.values()) {
            community = community.isEmpty() && lang.equals(s(c, "lang_code")) ? s(c, "community_uuid") : community;
        }
        String title = s(details, "title").isEmpty() ? s(details, "hashtags") : s(details, "title");
        JsonObject v = o("id", id, "title", title, "tags", tags, "owner", owner, "community", community, "lang", lang,
                "category", s(details, "categoryTitle"), "views", 0, "likes", 0, "shares", 0, "downloads", 0,
                "duration", 0.0, "created", now(), "orientation", s(details, "orientation"),
                "pixel_size", s(details, "pixelSize"), "video_shades", s(details, "videoShade"),
                "track_info", details.get("trackInfo"), "video_filter_info", details.get("videoFilterInfo"));
        videos.put(id, v);
        if (file != null) {
            files.put("video/" + id, file);
        }
        record("upload", o("content_uuid", id, "owner", owner, "file", file == null ? "" : file.filename,
                "bytes", file == null ? 0 : file.data.length, "details", details));
        r.json(200, ugc(asset(v, owner)));
    }

    private void updateProfile(Http r, String id) throws IOException {
        JsonObject u = users.get(id);
        if (u == null) {
            notFound(r);
            return;
        }
        JsonObject change = new JsonObject();
        for (Http.Part p : r.parts()) {
            if (p.filename != null && p.data.length > 0) {
                String key = "p" + (++seq);
                files.put("upload/" + key, p);
                u.addProperty("profile_pic", base + "media/upload/" + key);
            } else if ("details".equals(p.name)) {
                change = details(p.text());
            }
        }
        for (String k : new String[]{"name", "gender", "bio_data"}) {
            if (change.has(k) && !change.get(k).isJsonNull()) {
                u.addProperty(k, s(change, k));
            }
        }
        record("profile", o("user_uuid", id, "details", change, "profile_pic", s(u, "profile_pic")));
        r.json(200, api(profile(u, id), null));
    }

    /** The details part is a JSON string literal holding the JSON object (Gson converter on a String). */
    private static JsonObject details(String text) {
        JsonElement e = Http.parse(text);
        if (e != null && e.isJsonPrimitive()) {
            e = Http.parse(e.getAsString());
        }
        return e != null && e.isJsonObject() ? e.getAsJsonObject() : new JsonObject();
    }

    // ---- profiles, follow ----

    private JsonObject profile(JsonObject u, String viewer) {
        String id = s(u, "user_uuid");
        JsonObject p = counts(id, null);
        for (String k : new String[]{"user_uuid", "user_name", "name", "gender", "bio_data", "email"}) {
            p.addProperty(k, s(u, k));
        }
        // The app reads the profile's gender as an index (ProfileGenderHelper: male 1, female 0, others -1).
        String gender = s(u, "gender").toLowerCase(Locale.ROOT);
        p.addProperty("gender", gender.isEmpty() ? "" : gender.equals("male") ? "1" : gender.equals("female") ? "0" : "-1");
        if (!s(u, "phone_no").isEmpty()) {
            p.addProperty("phone_no", Long.parseLong(s(u, "phone_no")));
        }
        p.addProperty("profile_pic", pic(u));
        p.addProperty("follows", set(follows, viewer).contains(id));
        p.add("followers", o("follower_url", base + "followers/" + id + "/", "follower_count", String.valueOf(followers(id).size())));
        p.add("followings", o("following_url", base + "followings/" + id + "/",
                "following_count", String.valueOf(set(follows, id).size())));
        JsonArray feed = new JsonArray();
        feed.add(o("id", 1, "name", "Videos", "feed_type", "VIDEOS", "url", base + "user/" + id + "/videos/", "feed_display_type", "GRID"));
        feed.add(o("id", 2, "name", "Liked", "feed_type", "LIKED", "url", base + "user/" + id + "/likes/", "feed_display_type", "LIST"));
        p.add("feed", feed);
        return p;
    }

    private JsonObject community(JsonObject c, String viewer) {
        String id = s(c, "community_uuid");
        JsonObject p = counts(null, id);
        for (String k : new String[]{"community_uuid", "name", "translation", "lang_code", "bio_data"}) {
            p.addProperty(k, s(c, k));
        }
        p.addProperty("user_uuid", id);
        p.addProperty("user_name", s(c, "name"));
        p.addProperty("profile_pic", base + "media/avatar/" + id + ".png");
        p.addProperty("background_pic", base + "media/img/" + id + "-background.png");
        p.addProperty("follows", set(joined, viewer).contains(id));
        String followers = String.valueOf(followers(id).size());
        p.addProperty("follower_count", followers);
        p.addProperty("video_count", p.get("total_videos").getAsString());
        p.addProperty("like_count", p.get("total_likes").getAsString());
        p.addProperty("share_count", p.get("total_shares").getAsString());
        p.addProperty("download_count", p.get("total_downloads").getAsString());
        p.addProperty("view_count", p.get("total_views").getAsString());
        p.add("followers", o("follower_url", base + "followers/" + id + "/", "follower_count", followers));
        p.add("followings", o("following_url", base + "followings/" + id + "/", "following_count", "0"));
        JsonArray feed = new JsonArray();
        feed.add(o("id", 1, "name", "Popular", "feed_type", "POPULAR", "url", base + "community/" + id + "/videos/?sort=views",
                "feed_display_type", "COMMUNITY_GRID"));
        feed.add(o("id", 2, "name", "Latest", "feed_type", "LATEST", "url", base + "community/" + id + "/videos/?sort=date",
                "feed_display_type", "GRID"));
        p.add("feed", feed);
        return p;
    }

    /** total_videos/likes/shares/downloads/views over a user's (or a community's) videos, as strings. */
    private JsonObject counts(String owner, String community) {
        int[] t = new int[5];
        for (JsonObject v : videos.values()) {
            if (owner != null ? owner.equals(s(v, "owner")) : community.equals(s(v, "community"))) {
                t[0]++;
                t[1] += n(v, "likes");
                t[2] += n(v, "shares");
                t[3] += n(v, "downloads");
                t[4] += n(v, "views");
            }
        }
        return o("total_videos", String.valueOf(t[0]), "total_likes", String.valueOf(t[1]), "total_shares", String.valueOf(t[2]),
                "total_downloads", String.valueOf(t[3]), "total_views", String.valueOf(t[4]));
    }

    /** Users following a user or a community. */
    private List<String> followers(String id) {
        List<String> list = new ArrayList<>();
        for (String u : users.keySet()) {
            if (set(follows, u).contains(id) || set(joined, u).contains(id)) {
                list.add(u);
            }
        }
        return list;
    }

    private void people(Http r, String kind, String id) throws IOException {
        List<String> ids;
        if ("followers".equals(kind) && (users.containsKey(id) || communities.containsKey(id))) {
            ids = followers(id);
        } else if ("followings".equals(kind) && users.containsKey(id)) {
            ids = new ArrayList<>(set(follows, id));
        } else if ("followings".equals(kind) && communities.containsKey(id)) {
            ids = new ArrayList<>();
        } else {
            notFound(r);
            return;
        }
        String viewer = viewer(r, r.q("requester_id"));
        List<JsonObject> rows = new ArrayList<>();
        for (String uid : ids) {
            JsonObject u = users.get(uid);
            if (u != null) {
                rows.add(o("user_uuid", uid, "profile_url", base + "profile/" + uid, "name", s(u, "name"),
                        "video_count", counts(uid, null).get("total_videos").getAsString(), "profile_pic", pic(u),
                        "follower", String.valueOf(followers(uid).size()), "followings", String.valueOf(set(follows, uid).size()),
                        "follows", set(follows, viewer).contains(uid)));
            }
        }
        r.json(200, paged(r, rows, kind + ":" + id));
    }

    private void follow(Http r) throws IOException {
        boolean on = "POST".equals(r.method);
        JsonObject body = r.json();
        String me = s(body, on ? "follower_id" : "user_id");
        me = me.isEmpty() ? requester(r) : me;
        String target = s(body, on ? "follwing_id" : "follwing_user_id");
        if (!users.containsKey(target)) {
            notFound(r);
        } else if (!users.containsKey(me) || me.equals(target)) {
            r.json(200, sso(403, me.isEmpty() ? "Sign in to follow" : "This request cannot be made", me, ""));
        } else {
            if (on) {
                set(follows, me).add(target);
            } else {
                set(follows, me).remove(target);
            }
            record(on ? "follow" : "unfollow", o("user", me, "target", target));
            r.json(200, sso(200, on ? "Followed" : "Unfollowed", me, ""));
        }
    }

    private void followCommunity(Http r) throws IOException {
        boolean on = "POST".equals(r.method);
        String id = s(r.json(), "community_id");
        String me = requester(r);
        if (!communities.containsKey(id)) {
            notFound(r);
        } else if (!users.containsKey(me)) {
            r.json(200, sso(403, "Sign in to follow", me, ""));
        } else {
            if (on) {
                set(joined, me).add(id);
            } else {
                set(joined, me).remove(id);
            }
            record(on ? "follow" : "unfollow", o("user", me, "target", id));
            r.json(200, sso(200, on ? "Followed" : "Unfollowed", me, ""));
        }
    }

    // ---- sign-on, onboarding, languages ----

    private void sendOtp(Http r) throws IOException {
        JsonObject body = r.json();
        String mobile = s(body, "mobile_no");
        if (!mobile.matches("\\d{10}")) {
            r.json(200, sso(400, "Please enter a valid mobile number", "", s(body, "client_id")));
            return;
        }
        String code = String.format(Locale.ROOT, "%06d", random.nextInt(1000000));
        otps.put(mobile, code);
        if (console) {
            System.out.println("One-time code for " + mobile + ": " + code);
        }
        record("otp", o("mobile_no", mobile, "country_code", s(body, "country_code"), "client_id", s(body, "client_id"), "otp", code));
        r.json(200, sso(200, "OTP sent", "", s(body, "client_id")));
    }

    private void verifyOtp(Http r) throws IOException {
        JsonObject body = r.json();
        String mobile = s(body, "mobile_no");
        String code = otps.get(mobile);
        if (code == null || !code.equals(s(body, "otp"))) {
            r.json(200, sso(401, "Invalid OTP", "", s(body, "client_id")));
            return;
        }
        otps.remove(mobile);
        String user = "";
        for (JsonObject u : users.values()) {
            user = mobile.equals(s(u, "phone_no")) ? s(u, "user_uuid") : user;
        }
        if (user.isEmpty()) {
            user = "u" + (++seq);
            users.put(user, o("user_uuid", user, "name", "", "user_name", "", "phone_no", mobile));
        }
        String token = UUID.randomUUID().toString();
        tokens.put(token, user);
        signedIn = user;
        r.ex.getResponseHeaders().set("auth-token", token);
        r.json(200, sso(200, "Signed in", user, s(body, "client_id")));
    }

    private void onboard(Http r, String kind) throws IOException {
        JsonObject body = r.json();
        String client = find(body, "clientId", "client_id");
        String device = find(body, "udid", "android_id", "androidId");
        String message = "";
        if ("onboard".equals(kind) && !device.isEmpty() && devices.containsKey(device)) {
            client = devices.get(device);
            message = CLIENT_EXISTS_MESSAGE;
        }
        if (!devices.containsValue(client)) {
            client = "c" + (++seq);   // only ids this server issued are kept (the app sends a placeholder at first)
        }
        devices.put(device.isEmpty() ? client : device, client);
        record(kind, o("client_id", client, "device", device, "body", body));
        JsonObject j = api(upgradeInfo(client, r.header("app-language")), null);
        if (!message.isEmpty()) {
            j.add("error", o("message", message));   // a new install's reply carries no error
        }
        r.json(200, j);
    }

    /** UpgradeInfo: the settings of the data file plus the client id, base URLs, tabs, community and explore data. */
    private JsonObject upgradeInfo(String client, String appLanguage) {
        JsonObject u = data.getAsJsonObject("settings").deepCopy();
        String lang = appLanguage != null && !appLanguage.isEmpty() ? appLanguage
                : language.isEmpty() ? s(u, "default_nav_lang") : language;
        u.addProperty("client_id", client);
        u.add("base_url", o("ssoBaseUrl", base));
        JsonArray tabs = new JsonArray();
        JsonArray feedItems = new JsonArray();
        for (JsonElement e : data.getAsJsonArray("tabs")) {
            JsonObject t = e.getAsJsonObject();
            tabs.add(o("name", s(t, "name"), "url", base + "feed/" + s(t, "key") + "/", "feed_type", s(t, "feed_type")));
            feedItems.add(o("title", s(t, "name"), "description", s(t, "name"), "thumbnail", base + "media/img/" + s(t, "key") + ".png",
                    "deeplink_url", base + "feed/" + s(t, "key") + "/", "feed_type", s(t, "feed_type")));
        }
        u.add("tab_list", tabs);
        u.add("category_list", data.getAsJsonArray("categories").deepCopy());
        JsonArray categories = new JsonArray();
        for (JsonElement e : data.getAsJsonArray("categories")) {
            categories.add(o("title", e.getAsString(), "description", e.getAsString(), "thumbnail",
                    base + "media/img/" + e.getAsString() + ".png", "deeplink_url", base + "search/?q=" + enc(e.getAsString()),
                    "feed_type", "CATEGORY"));
        }
        u.add("zero_search", o("FEED", feedItems, "CATEGORIES", categories, "POPULAR HASHTAG", popularTags()));
        for (JsonObject c : communities.values()) {
            if (lang.equals(s(c, "lang_code")) && !u.has("community")) {
                String id = s(c, "community_uuid");
                u.add("community", o("nav_name", "Community", "community_uuid", id, "nav_active_icon",
                        base + "media/icon/community-active.png", "nav_inactive_icon", base + "media/icon/community.png",
                        "nav_translation", s(c, "translation"), "name", s(c, "name"), "translation", s(c, "translation"),
                        "profile_pic", base + "media/avatar/" + id + ".png"));
            }
        }
        return u;
    }

    /** The ten tags with the most views, most viewed first. */
    private JsonArray popularTags() {
        final Map<String, Integer> views = new HashMap<>();
        for (JsonObject v : videos.values()) {
            for (String t : tags(v)) {
                views.put(t, (views.containsKey(t) ? views.get(t) : 0) + n(v, "views"));
            }
        }
        List<String> list = new ArrayList<>(views.keySet());
        Collections.sort(list, (a, b) -> views.get(b) - views.get(a));
        JsonArray out = new JsonArray();
        for (String t : list.subList(0, Math.min(10, list.size()))) {
            out.add(o("title", t, "description", views.get(t) + " views", "thumbnail", base + "media/img/" + t + ".png",
                    "deeplink_url", base + "search/tags?q=" + enc(t), "feed_type", "HASHTAG"));
        }
        return out;
    }

    private void languages(Http r) throws IOException {
        JsonArray list = new JsonArray();
        for (JsonElement e : data.getAsJsonArray("languages")) {
            JsonObject l = e.getAsJsonObject().deepCopy();
            l.addProperty("key", s(l, "code"));
            l.addProperty("iconUrl", base + "media/lang/" + s(l, "code") + ".png");
            l.addProperty("splashImageUrl", base + "media/splash/" + s(l, "code") + ".png");
            list.add(l);
        }
        JsonObject j = ugc(list);
        j.addProperty("version", "2");
        r.json(200, j);
    }

    private void setLanguage(Http r) throws IOException {
        String lang = r.q("user_lang");
        boolean known = false;
        for (JsonElement e : data.getAsJsonArray("languages")) {
            known |= lang.equals(s(e.getAsJsonObject(), "code"));
        }
        if (!known) {
            r.json(400, o("status", o("code", 400, "message", "Unknown language"), "error", error(400, "Unknown language", r.path)));
            return;
        }
        String who = r.q("user_uuid").isEmpty() ? "anonymous" : r.q("user_uuid");
        language = lang;
        record("setlang", o("user_uuid", who, "user_lang", lang));
        r.json(200, o("status", o("code", 200, "message", "OK")));
    }

    // ---- notifications, analytics, settings ----

    private void notification(Http r) throws IOException {
        Map<String, String> form = r.form();
        JsonObject entry = Http.GSON.toJsonTree(form).getAsJsonObject();
        entry.addProperty("action", r.groups[1]);
        record("notification", entry);
        r.json(200, api(new com.google.gson.JsonPrimitive(true), null));
    }

    /** Kafka-REST style analytics: POST gzip {"records":[{"value":base64 event}]} or GET ?data=base64 of the same. */
    private void beacon(Http r, String topic) throws IOException {
        String text = "POST".equals(r.method) ? r.text()
                : new String(Http.gunzip(Base64.getMimeDecoder().decode(r.q("data").replace(' ', '+'))), StandardCharsets.UTF_8);
        JsonElement batch = Http.parse(text);
        if (batch == null || !batch.isJsonObject() || !batch.getAsJsonObject().has("records")) {
            r.json(400, o("error_code", 400, "message", "Expected {\"records\":[...]}"));
            return;
        }
        JsonArray offsets = new JsonArray();
        for (JsonElement rec : batch.getAsJsonObject().getAsJsonArray("records")) {
            JsonElement value = rec.getAsJsonObject().get("value");
            JsonElement event = Http.parse(new String(Base64.getMimeDecoder().decode(value.getAsString()), StandardCharsets.UTF_8));
            JsonObject entry = event != null && event.isJsonObject() ? event.getAsJsonObject() : o("value", value);
            entry.addProperty("topic", topic);
            record("beacon", entry);
            offsets.add(o("partition", 0, "offset", records("beacon").size() - 1));
        }
        r.json(200, o("offsets", offsets));
    }

    private void settingsApi(Http r) throws IOException {
        JsonObject version = data.getAsJsonObject("settings").getAsJsonObject("version");
        if (r.is("GET", "/api/v2/upgrade/appbar/bottom")) {
            JsonObject sections = data.getAsJsonObject("appSections").deepCopy();
            sections.addProperty("version", s(version, "appBarIconsVersion"));
            r.json(200, api(sections, null));
        } else if (r.is("GET", "/api/v2/share/mappings")) {
            r.json(200, api(data.get("shareMappings"), null));
        } else if (r.is("POST", "/api/v2/heartbeat")) {
            r.json(200, api(new com.google.gson.JsonPrimitive("ok"), null));
        } else if (r.is("GET", "/api/v2/preferences/user/([^/]+)/([^/]+)")) {
            Map<String, String> p = prefs.get(r.groups[1]);
            r.json(200, api(o(r.groups[2], p == null ? null : p.get(r.groups[2])), null));
        } else if (r.is("POST", "/api/v2/preferences/user/multiple/([^/]+)") || r.is("POST", "/api/v2/preferences/user/([^/]+)")
                || r.is("DELETE", "/api/v2/preferences/user/([^/]+)/([^/]+)/([^/]+)")) {
            Map<String, String> p = prefs.get(r.groups[1]);
            if (p == null) {
                prefs.put(r.groups[1], p = new LinkedHashMap<>());
            }
            if ("DELETE".equals(r.method)) {
                p.remove(r.groups[2]);
            } else if (r.path.contains("/multiple/")) {
                for (Map.Entry<String, JsonElement> e : r.json().entrySet()) {
                    p.put(e.getKey(), e.getValue().isJsonPrimitive() ? e.getValue().getAsString() : e.getValue().toString());
                }
            } else {
                p.put(r.form().get("entity"), r.form().get("value"));
            }
            record("preference", o("client_id", r.groups[1], "values", Http.GSON.toJsonTree(p)));
            r.json(200, api(new com.google.gson.JsonPrimitive(true), null));
        } else {
            notFound(r);
        }
    }

    // ---- media and pages ----

    private void media(Http r, String kind, String name) throws IOException {
        String id = name.replaceAll("\\.[A-Za-z0-9]+$", "");
        if ("video".equals(kind) || "download".equals(kind)) {
            Http.Part up = files.get("video/" + id);
            if (up == null && !videos.containsKey(id)) {
                notFound(r);
            } else {
                r.send(200, "video/mp4", up != null ? up.data : Http.video(id));
            }
        } else if ("upload".equals(kind)) {
            Http.Part up = files.get("upload/" + id);
            if (up == null) {
                notFound(r);
            } else {
                r.send(200, up.type, up.data);
            }
        } else if ("thumb".equals(kind) || "img".equals(kind) || "splash".equals(kind)) {
            r.send(200, "image/png", Http.png(id, 36, 64));
        } else {
            r.send(200, "image/png", Http.png(id, 32, 32));
        }
    }

    private void report(Http r, String id) throws IOException {
        JsonObject v = videos.get(id);
        if (v == null) {
            r.html(404, "Video not found", "<p>This video is no longer available.</p>");
        } else if ("POST".equals(r.method)) {
            Map<String, String> form = r.form();
            record("report", o("content_uuid", id, "reason", form.get("reason"), "client_id", form.get("client_id"),
                    "user_uuid", form.get("user_uuid")));
            r.html(200, "Thank you", "<p>Your report on \"" + Http.esc(s(v, "title")) + "\" was received.</p>");
        } else {
            StringBuilder b = new StringBuilder("<p>Why are you reporting \"" + Http.esc(s(v, "title")) + "\"?</p><form method=\"post\">");
            for (String reason : new String[]{"Spam", "Nudity", "Violence", "Hate speech", "Other"}) {
                b.append("<label><input type=\"radio\" name=\"reason\" value=\"").append(reason).append("\">").append(reason)
                        .append("</label><br>");
            }
            b.append("<input type=\"hidden\" name=\"client_id\" value=\"").append(Http.esc(r.q("client_id"))).append("\">")
                    .append("<input type=\"hidden\" name=\"user_uuid\" value=\"").append(Http.esc(r.q("user-uuid"))).append("\">")
                    .append("<button type=\"submit\">Report</button></form>");
            r.html(200, "Report video", b.toString());
        }
    }

    private void page(Http r, String kind, String id) throws IOException {
        if ("web".equals(kind)) {
            JsonObject pages = data.getAsJsonObject("webPages");
            if (pages.has(id)) {
                r.html(200, s(pages, id), "<p>" + Http.esc(s(pages, id)) + " - Mimeza short videos.</p>");
            } else {
                r.html(404, "Page not found", "");
            }
        } else if ("profile".equals(kind)) {
            JsonObject u = users.get(id);
            if (u == null) {
                r.html(404, "Profile not found", "");
            } else {
                JsonObject c = counts(id, null);
                r.html(200, s(u, "name"), "<img src=\"" + pic(u) + "\"><p>" + Http.esc(s(u, "bio_data")) + "</p><p>"
                        + s(c, "total_videos") + " videos, " + followers(id).size() + " followers</p>");
            }
        } else {
            JsonObject v = videos.get(id);
            if (v == null) {
                r.html(404, "Video not found", "");
            } else {
                JsonObject owner = users.get(s(v, "owner"));
                r.html(200, s(v, "title"), "<video controls poster=\"" + base + "media/img/" + id + ".png\" src=\"" + base
                        + "media/video/" + id + ".mp4\"></video><p>by <a href=\"" + base + "profile/" + s(v, "owner") + "\">"
                        + Http.esc(owner == null ? "" : s(owner, "name")) + "</a> - " + n(v, "views") + " views</p>");
            }
        }
    }

    // ---- the feed item ----

    /** UGCFeedAsset JSON for a stored video, as seen by viewer. */
    private JsonObject asset(JsonObject v, String viewer) {
        String id = s(v, "id");
        JsonObject owner = users.get(s(v, "owner"));
        StringBuilder tagText = new StringBuilder();
        for (String t : tags(v)) {
            tagText.append(tagText.length() == 0 ? "#" : " #").append(t);
        }
        // In a feed item the first reaction's count is the like total; the views beacon's is the viewer's 0/1 state
        JsonObject likes = reaction(v, viewer);
        likes.addProperty("count", String.valueOf(n(v, "likes")));
        JsonArray reactions = new JsonArray();
        reactions.add(likes);
        JsonObject a = o("content_uuid", id, "content_title", s(v, "title"), "prepared_content_title", s(v, "title"),
                "description", s(v, "title"), "tags", tagText.toString(),
                "thumbnail", base + "media/thumb/" + id + ".png?type={thumbnail_type}&res={resolution}",
                "img", base + "media/img/" + id + ".png",
                "url", base + "media/video/" + id + ".mp4?res={resolution}&q={quality}",
                "download_url", base + "media/download/" + id + ".mp4",
                "share_url", base + "share/video/" + id, "shortUrl", base + "share/video/" + id,
                "deeplink_url", base + "video/" + id, "report_url", base + "report/" + id + "/",
                "related_url", base + "related/" + id + "/",
                "related", o("url", base + "related/" + id + "/", "icon", base + "media/icon/related.png"),
                "card_type", "video", "ui_type", "feed_card", "content_category", s(v, "category"), "categoryTitle", s(v, "category"),
                "orientation", s(v, "orientation").isEmpty() ? "0" : s(v, "orientation"),
                "pixel_size", s(v, "pixel_size").isEmpty() ? "720x1280" : s(v, "pixel_size"),
                "video_duration", v.has("duration") ? v.get("duration").getAsDouble() : 0.0,
                "lang_code", s(v, "lang"), "user_lang", s(v, "lang"),
                "view_count", String.valueOf(n(v, "views")), "like_count", String.valueOf(n(v, "likes")),
                "share_count", String.valueOf(n(v, "shares")), "download_count", String.valueOf(n(v, "downloads")),
                "date_created", s(v, "created"), "is_active", true, "reactions", reactions,
                "following", set(follows, viewer).contains(s(v, "owner")),
                "video_shades", s(v, "video_shades").isEmpty() ? null : s(v, "video_shades"),
                "track_info", v.get("track_info"), "video_filter_info", v.get("video_filter_info"));
        if (owner != null) {
            a.addProperty("user_name", s(owner, "name"));
            a.add("user_profile", o("user_uuid", s(owner, "user_uuid"), "name", s(owner, "name"), "profile_pic", pic(owner)));
        }
        JsonObject c = communities.get(s(v, "community"));
        if (c != null) {
            a.add("community", o("community_uuid", s(c, "community_uuid"), "profile_pic",
                    base + "media/avatar/" + s(c, "community_uuid") + ".png", "name", s(c, "name"),
                    "translation", s(c, "translation"), "language_code", s(c, "lang_code")));
        }
        return a;
    }

    private String pic(JsonObject u) {
        return s(u, "profile_pic").isEmpty() ? base + "media/avatar/" + s(u, "user_uuid") + ".png" : s(u, "profile_pic");
    }

    // ---- small helpers ----

    /** A JSON object from key/value pairs; null values are left out. */
    static JsonObject o(Object... kv) {
        JsonObject j = new JsonObject();
        for (int i = 0; i + 1 < kv.length; i += 2) {
            Object v = kv[i + 1];
            if (v != null && !(v instanceof JsonElement && ((JsonElement) v).isJsonNull())) {
                j.add((String) kv[i], v instanceof JsonElement ? (JsonElement) v : Http.GSON.toJsonTree(v));
            }
        }
        return j;
    }

    static String s(JsonObject o, String key) {
        JsonElement e = o.get(key);
        return e == null || e.isJsonNull() ? "" : e.isJsonPrimitive() ? e.getAsString() : e.toString();
    }

    static int n(JsonObject o, String key) {
        JsonElement e = o.get(key);
        return e == null || e.isJsonNull() ? 0 : e.getAsInt();
    }

    private static Set<String> tags(JsonObject v) {
        return strings(v.get("tags"));
    }

    private static Set<String> strings(JsonElement array) {
        Set<String> set = new LinkedHashSet<>();
        if (array != null && array.isJsonArray()) {
            for (JsonElement e : array.getAsJsonArray()) {
                set.add(e.getAsString());
            }
        }
        return set;
    }

    /** The first string under any of the keys, anywhere in the tree. */
    private static String find(JsonElement e, String... keys) {
        if (e != null && e.isJsonObject()) {
            for (String k : keys) {
                JsonElement v = e.getAsJsonObject().get(k);
                if (v != null && v.isJsonPrimitive() && !v.getAsString().isEmpty()) {
                    return v.getAsString();
                }
            }
            for (Map.Entry<String, JsonElement> entry : e.getAsJsonObject().entrySet()) {
                String found = find(entry.getValue(), keys);
                if (!found.isEmpty()) {
                    return found;
                }
            }
        }
        return "";
    }

    private static String enc(String s) {
        try {
            return URLEncoder.encode(s, "UTF-8");
        } catch (IOException e) {
            return s;
        }
    }

    private static String now() {
        return Instant.now().toString();
    }
}
