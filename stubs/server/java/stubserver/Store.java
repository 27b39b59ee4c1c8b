/*
 * Stands in for the app's backend, which can't be had: the in-memory state of the stand-in server
 * (users, sessions, videos, channels, gathers, comments, likes, follows, dynamics, messages,
 * uploads), loaded from seed.json, with one method per endpoint. Field names of the answers are
 * those of the app's Res classes; the strings the app URL-decodes on read are sent URL-encoded.
 */
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.Reader;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.function.Function;
import java.util.function.Predicate;
import java.util.function.Supplier;

class Store {

    static final long MINUTE = 60_000L, HOUR = 60 * MINUTE, DAY = 24 * HOUR;

    /** An error answered as {"code": code}; the app passes the code on as its requestID. */
    static class ApiError extends RuntimeException {
        final int code;

        ApiError(int code, String message) {
            super(message);
            this.code = code;
        }
    }

    static class User {
        int id, gender, source, official, birthYear, birthMonth, birthDay;
        String nickname = "", icon = "", mobile = "", openid = "", province = "", city = "", uuid = "";
        long adddate;
        boolean anonymous, first;
        final Set<Integer> follows = new LinkedHashSet<>(), fans = new LinkedHashSet<>(), channels = new LinkedHashSet<>();
        final List<Integer> gathers = new ArrayList<>(), collects = new ArrayList<>();   // newest first
        final Set<Integer> noInterest = new HashSet<>();
        final List<Msg> likeMsgs = new ArrayList<>(), replyMsgs = new ArrayList<>();    // newest first
        int newLikes, newReplies, totalLikes;
    }

    static class Channel {
        int id, baseFocus;
        String name, desc, icon;
        final Set<Integer> fans = new HashSet<>();
    }

    static class Gather {
        int id, showindex, baseCollect;
        String name, desc, icon;
        final List<Integer> videos = new ArrayList<>();
        final Set<Integer> collectors = new HashSet<>();
    }

    static class Klass {
        int id;
        String name, desc, icon;
    }

    static class Video {
        int id, channel, klass, duration, plays, baseLikes;
        String title, desc, icon, url, pix;
        long date;
        final Set<Integer> likers = new HashSet<>();
        final List<Comment> comments = new ArrayList<>();   // newest first
    }

    /** A comment on a video or on a dynamic (target is the video or dynamic id). */
    static class Comment {
        int id, target, user, replyUser, baseLikes, status = 1;
        String text;
        long date;
        final Set<Integer> likers = new HashSet<>();
    }

    static class Dynamic {
        int id, type, user, channel, gather, video, comment;
        String reason = "", title = "", icon = "", scheme = "";
        long date;
        final Set<Integer> likers = new HashSet<>();
        final List<Comment> comments = new ArrayList<>();   // newest first
    }

    static class Msg {
        int type, from, oper, show, showType, commentId;
        long time;
        String text = "", icon = "", link = "", scheme = "";
    }

    private static final SecureRandom random = new SecureRandom();

    private final Map<Integer, User> users = new LinkedHashMap<>();
    private final Map<String, Integer> tokens = new HashMap<>(), devices = new HashMap<>();
    private final Map<String, String> pushTokens = new HashMap<>();         // uuid -> device (push) token
    private final Map<Integer, Channel> channels = new LinkedHashMap<>();
    private final Map<Integer, Gather> gathers = new LinkedHashMap<>();
    private final Map<Integer, Klass> classes = new LinkedHashMap<>();
    private final Map<Integer, Video> videos = new LinkedHashMap<>();
    private final Map<Integer, Comment> videoComments = new HashMap<>(), dynamicComments = new HashMap<>();
    private final Map<Integer, Dynamic> dynamics = new LinkedHashMap<>();
    private final Map<String, String[]> authCodes = new HashMap<>();        // mobile -> {code, expiry}
    private final Map<String, String> wechatTokens = new HashMap<>();       // WeChat access token -> openid
    private final Map<String, byte[]> files = new HashMap<>();              // uploaded files by path
    private final Map<String, List<String>> uploadGroups = new HashMap<>(); // group id -> paths
    private final Map<String, Set<Integer>> sentClassVideos = new HashMap<>(); // "uuid/classid" -> video ids sent
    private final List<String> reports = new ArrayList<>();
    private final JsonArray traceLogs = new JsonArray();
    private final Map<String, String> schemes = new LinkedHashMap<>();
    private final List<String> hotwords = new ArrayList<>();
    private JsonArray banners, launch;
    private JsonObject appversion, welcome;
    private String iosApproveVer;
    private int nextUser = 10001, nextComment = 1, nextDynamic = 1;
    private String base = "";

    Store(Path seedFile) throws Exception {
        JsonObject seed;
        try (Reader reader = Files.newBufferedReader(seedFile, StandardCharsets.UTF_8)) {
            seed = new JsonParser().parse(reader).getAsJsonObject();
        }
        long now = System.currentTimeMillis();
        long today = startOfDay(now);
        appversion = obj(seed, "appversion");
        welcome = obj(seed, "welcome");
        iosApproveVer = raw(seed, "ios_approve_ver");
        launch = seed.has("launch") ? seed.getAsJsonArray("launch") : new JsonArray();
        banners = seed.has("banners") ? seed.getAsJsonArray("banners") : new JsonArray();
        for (JsonElement e : arr(seed, "hotwords")) {
            hotwords.add(e.getAsString());
        }
        if (seed.has("schemes")) {
            for (Map.Entry<String, JsonElement> e : seed.getAsJsonObject("schemes").entrySet()) {
                schemes.put(e.getKey(), e.getValue().getAsString());
            }
        }
        for (JsonElement e : arr(seed, "channels")) {
            JsonObject o = e.getAsJsonObject();
            Channel c = new Channel();
            c.id = num(o, "id");
            c.name = raw(o, "name");
            c.desc = raw(o, "desc");
            c.icon = raw(o, "icon");
            c.baseFocus = num(o, "focusnum");
            channels.put(c.id, c);
        }
        for (JsonElement e : arr(seed, "classes")) {
            JsonObject o = e.getAsJsonObject();
            Klass k = new Klass();
            k.id = num(o, "id");
            k.name = raw(o, "name");
            k.desc = raw(o, "desc");
            k.icon = raw(o, "icon");
            classes.put(k.id, k);
        }
        for (JsonElement e : arr(seed, "videos")) {
            JsonObject o = e.getAsJsonObject();
            Video v = new Video();
            v.id = num(o, "id");
            v.title = raw(o, "title");
            v.desc = raw(o, "desc");
            v.channel = num(o, "channel");
            v.klass = num(o, "class");
            v.icon = raw(o, "icon");
            v.url = raw(o, "video");
            v.pix = raw(o, "pix");
            v.duration = num(o, "duration");
            v.plays = num(o, "plays");
            v.baseLikes = num(o, "likes");
            int hour = num(o, "hour");
            v.date = startOfDay(today - num(o, "day") * DAY + 12 * HOUR) + hour * HOUR;
            if (v.date > now) {
                // Today's videos stay in the past, in the same order.
                v.date = Math.max(today, now - (24 - hour) * MINUTE);
            }
            videos.put(v.id, v);
        }
        for (JsonElement e : arr(seed, "gathers")) {
            JsonObject o = e.getAsJsonObject();
            Gather g = new Gather();
            g.id = num(o, "id");
            g.name = raw(o, "name");
            g.desc = raw(o, "desc");
            g.icon = raw(o, "icon");
            g.showindex = num(o, "showindex");
            g.baseCollect = num(o, "collectnum");
            for (JsonElement id : arr(o, "videos")) {
                g.videos.add(id.getAsInt());
            }
            gathers.put(g.id, g);
        }
        for (JsonElement e : arr(seed, "users")) {
            JsonObject o = e.getAsJsonObject();
            User u = new User();
            u.id = num(o, "id");
            u.nickname = raw(o, "nickname");
            u.icon = raw(o, "icon");
            u.gender = num(o, "gender");
            u.mobile = raw(o, "mobile");
            u.official = num(o, "official");
            u.adddate = now - 30 * DAY;
            users.put(u.id, u);
        }
        for (JsonElement e : arr(seed, "users")) {
            JsonObject o = e.getAsJsonObject();
            User u = users.get(num(o, "id"));
            for (JsonElement id : arr(o, "follows")) {
                follow(u, users.get(id.getAsInt()), true, false);
            }
            for (JsonElement id : arr(o, "channels")) {
                u.channels.add(id.getAsInt());
                channels.get(id.getAsInt()).fans.add(u.id);
            }
            for (JsonElement id : arr(o, "gathers")) {
                u.gathers.add(id.getAsInt());
                gathers.get(id.getAsInt()).collectors.add(u.id);
            }
            for (JsonElement id : arr(o, "collects")) {
                u.collects.add(id.getAsInt());
            }
        }
        for (JsonElement e : arr(seed, "comments")) {
            JsonObject o = e.getAsJsonObject();
            Comment c = new Comment();
            c.id = num(o, "id");
            c.target = num(o, "video");
            c.user = num(o, "user");
            c.text = raw(o, "text");
            c.baseLikes = num(o, "likes");
            c.status = o.has("status") ? num(o, "status") : 1;   // -2: removed by the site, shown as deleted
            c.date = now - num(o, "hoursAgo") * HOUR;
            Comment replied = videoComments.get(num(o, "reply"));
            c.replyUser = replied == null ? 0 : replied.user;
            videoComments.put(c.id, c);
            videos.get(c.target).comments.add(c);
            nextComment = Math.max(nextComment, c.id + 1);
        }
        for (Video v : videos.values()) {
            v.comments.sort(Comparator.comparingLong((Comment c) -> c.date).reversed());
            // Every video is also a "channel updated" dynamic for the channel's followers.
            Dynamic d = newDynamic(6, 0, v.date);
            d.video = v.id;
            d.channel = v.channel;
        }
        for (JsonElement e : arr(seed, "dynamics")) {
            JsonObject o = e.getAsJsonObject();
            Dynamic d = newDynamic(num(o, "type"), num(o, "user"), now - num(o, "hoursAgo") * HOUR);
            d.channel = num(o, "channel");
            d.gather = num(o, "gather");
            d.video = num(o, "video");
            d.comment = num(o, "comment");
            d.reason = raw(o, "reason");
            d.title = raw(o, "title");
            d.icon = raw(o, "icon");
            d.scheme = raw(o, "scheme");
            if (d.video > 0 && d.type == 4) {
                videos.get(d.video).likers.add(d.user);
            }
        }
    }

    void setBase(String base) {
        this.base = base;
    }

    // ---------------------------------------------------------------- device, login, profile

    JsonObject updateDeviceToken(JsonObject p) {
        User me = viewer(p);
        if (me == null) {
            me = deviceUser(str(p, "uuid"), true);
        }
        pushTokens.put(str(p, "uuid"), str(p, "dt"));
        JsonObject data = new JsonObject();
        data.addProperty("userid", me.id);
        data.addProperty("ios_approve_ver", enc(iosApproveVer));
        data.addProperty("serverdate", System.currentTimeMillis());
        JsonArray list = new JsonArray();
        for (JsonElement e : launch) {
            JsonObject o = e.getAsJsonObject();
            JsonObject l = new JsonObject();
            l.addProperty("id", enc(raw(o, "id")));
            l.addProperty("icon", encUrl(raw(o, "icon")));
            l.addProperty("url", encUrl(raw(o, "url")));
            l.addProperty("iconmd5", enc(raw(o, "iconmd5")));
            list.add(l);
        }
        data.add("list_launch", list);
        String ver = raw(appversion, "ver");
        if (!ver.isEmpty() && compareVersions(ver, str(p, "ver")) > 0) {
            JsonObject v = new JsonObject();
            v.addProperty("url", encUrl(raw(appversion, "url").replace(".apk", "-" + ver + ".apk")));
            v.addProperty("ver", enc(ver));
            data.add("appversion", v);
        }
        return okData(data);
    }

    JsonObject getAuthCode(JsonObject p) {
        String mobile = str(p, "mobile").trim();
        if (!mobile.matches("1\\d{10}")) {
            throw new ApiError(-102, "not a mobile number: " + mobile);
        }
        String code = String.valueOf(1000 + random.nextInt(9000));
        authCodes.put(mobile, new String[]{code, String.valueOf(System.currentTimeMillis() + 5 * MINUTE)});
        System.out.println("[stub-server] SMS code for " + mobile + ": " + code);
        return ok();
    }

    /** The code last sent to a number and still unused, for testers (GET /debug/authcode). */
    String debugAuthCode(String mobile) {
        String[] entry = authCodes.get(mobile);
        return entry == null ? null : entry[0];
    }

    JsonObject phoneLogin(JsonObject p) {
        String mobile = str(p, "mobile").trim();
        String[] entry = authCodes.get(mobile);
        if (entry == null || Long.parseLong(entry[1]) < System.currentTimeMillis()) {
            throw new ApiError(-103, "no valid code for " + mobile);
        }
        if (!entry[0].equals(str(p, "verifycode").trim())) {
            throw new ApiError(-101, "wrong code for " + mobile);
        }
        authCodes.remove(mobile);
        User u = null;
        for (User x : users.values()) {
            if (!x.anonymous && mobile.equals(x.mobile)) {
                u = x;
            }
        }
        if (u == null) {
            u = register("user" + mobile.substring(7), "", 0, 0);
            u.mobile = mobile;
        }
        return loginAnswer(u);
    }

    JsonObject login(JsonObject p) {
        String openid = str(p, "openid");
        int source = num(p, "source");
        if (openid.isEmpty()) {
            throw new ApiError(-105, "openid missing");
        }
        User u = null;
        for (User x : users.values()) {
            if (!x.anonymous && x.source == source && openid.equals(x.openid)) {
                u = x;
            }
        }
        if (u == null) {
            u = register(str(p, "nickname"), str(p, "user_icon"), num(p, "gender"), source);
            u.openid = openid;
            u.province = str(p, "province");
            u.city = str(p, "city");
            u.birthYear = num(p, "birday_year");
            u.birthMonth = num(p, "birday_month");
            u.birthDay = num(p, "birday_day");
        }
        return loginAnswer(u);
    }

    /**
     * WeChat's web API, GET /sns/oauth2/access_token: a code of the WeChat SDK stand-in starts with the
     * device's local WeChat identity, which gives its openid for the app id, with an access token.
     */
    JsonObject wechatAccessToken(JsonObject p) {
        // WeChat's real endpoint also needs the app secret and a grant_type, and accepts a code
        // only once and for a few minutes. This stub ignores the secret and accepts any code with
        // an underscore after its first character, as often as it is sent. It always maps the same
        // app id and identity prefix to the same openid.
        String code = str(p, "code");
        int at = code.indexOf('_');
        if (at <= 0) {
            throw new ApiError(40029, "invalid code");
        }
        byte[] identity = (str(p, "appid") + ":" + code.substring(0, at)).getBytes(StandardCharsets.UTF_8);
        String openid = "o" + UUID.nameUUIDFromBytes(identity).toString().replace("-", "");
        String token = hex(16);
        wechatTokens.put(token, openid);
        // WeChat also answers this call with expires_in, refresh_token and scope. This stub sends
        // only access_token and openid, and it never drops an issued token from wechatTokens, so
        // its tokens never expire.
        JsonObject o = new JsonObject();
        o.addProperty("access_token", token);
        o.addProperty("openid", openid);
        return o;
    }

    /** WeChat's web API, GET /sns/userinfo: the user info of the openid an access token was given for. */
    JsonObject wechatUserInfo(JsonObject p) {
        String openid = str(p, "openid");
        if (!openid.equals(wechatTokens.get(str(p, "access_token")))) {
            throw new ApiError(40001, "invalid access_token");
        }
        // WeChat's /sns/userinfo returns the account's real profile, including province, city,
        // country, privilege and unionid. This stub makes up a nickname from the openid's last six
        // characters, sends sex 0 and an empty headimgurl, and leaves the other fields out.
        JsonObject o = new JsonObject();
        o.addProperty("openid", openid);
        o.addProperty("nickname", "微信用户" + openid.substring(openid.length() - 6));
        o.addProperty("sex", 0);
        o.addProperty("headimgurl", "");
        return o;
    }

    JsonObject exit(JsonObject p) {
        String token = str(p, "token");
        tokens.remove(token);
        User device = deviceUser(str(p, "uuid"), true);
        JsonObject data = new JsonObject();
        data.addProperty("userid", device.id);
        return okData(data);
    }

    JsonObject updateProfile(JsonObject p) {
        User me = loggedIn(p);
        String nickname = str(p, "nickname").trim();
        if (!nickname.isEmpty()) {
            for (User x : users.values()) {
                if (x != me && !x.anonymous && x.nickname.equalsIgnoreCase(nickname)) {
                    throw new ApiError(-604, "nickname taken: " + nickname);
                }
            }
            me.nickname = nickname;
        }
        if (p.has("gender") && num(p, "gender") > 0) {
            me.gender = num(p, "gender");
        }
        String icon = str(p, "user_icon");
        if (!icon.isEmpty()) {
            me.icon = localPath(icon);
        }
        if (!str(p, "province").isEmpty()) {
            me.province = str(p, "province");
        }
        if (!str(p, "city").isEmpty()) {
            me.city = str(p, "city");
        }
        if (num(p, "birday_year") > 0) {
            me.birthYear = num(p, "birday_year");
            me.birthMonth = num(p, "birday_month");
            me.birthDay = num(p, "birday_day");
        }
        me.first = false;
        return okData(jUser(me, me, true));
    }

    private User register(String nickname, String icon, int gender, int source) {
        User u = newUser(false);
        String name = nickname.isEmpty() ? "user" + u.id : nickname;
        for (int i = 2; nicknameTaken(name); i++) {
            name = (nickname.isEmpty() ? "user" + u.id : nickname) + i;
        }
        u.nickname = name;
        u.icon = localPath(icon);
        u.gender = gender;
        u.source = source;
        u.first = true;
        if (welcome != null) {
            Msg m = new Msg();
            m.type = 7;
            m.from = num(welcome, "from");
            m.text = raw(welcome, "text");
            m.icon = raw(welcome, "icon");
            m.scheme = raw(welcome, "scheme");
            m.time = System.currentTimeMillis();
            u.replyMsgs.add(0, m);
            u.newReplies++;
        }
        return u;
    }

    private boolean nicknameTaken(String name) {
        for (User x : users.values()) {
            if (!x.anonymous && x.nickname.equalsIgnoreCase(name)) {
                return true;
            }
        }
        return false;
    }

    private JsonObject loginAnswer(User u) {
        String token = hex(16);
        tokens.put(token, u.id);
        JsonObject user = jUser(u, u, true);
        user.addProperty("token", token);
        return okData(user);
    }

    // ---------------------------------------------------------------- avatar upload

    JsonObject getAliYunToken(JsonObject p) {
        loggedIn(p);
        String group = hex(8);
        List<String> paths = new ArrayList<>();
        JsonArray list = new JsonArray();
        int i = 0;
        for (JsonElement e : arr(p, "list_file")) {
            JsonObject f = e.getAsJsonObject();
            String name = str(f, "name").replaceAll("[^A-Za-z0-9._-]", "");
            if (name.isEmpty()) {
                name = "file" + i + ".jpg";
            }
            String path = "/upload/" + group + "/" + name;
            paths.add(path);
            JsonObject r = new JsonObject();
            r.addProperty("type", enc(str(f, "type")));
            r.addProperty("name", enc(str(f, "name")));
            r.addProperty("path", enc(name));
            list.add(r);
            i++;
        }
        uploadGroups.put(group, paths);
        // The app PUTs each file's bytes to upload_url + "/" + path, then reports list_file back.
        JsonObject res = ok();
        res.addProperty("group_id", enc(group));
        res.addProperty("upload_url", encUrl("/upload/" + group));
        res.add("list_file", list);
        return res;
    }

    /** Takes the bytes of an upload place handed out by getAliYunToken; false for unknown paths. */
    boolean putFile(String path, byte[] bytes) {
        for (List<String> paths : uploadGroups.values()) {
            if (paths.contains(path)) {
                files.put(path, bytes);
                System.out.println("[stub-server] stored " + bytes.length + " bytes at " + path);
                return true;
            }
        }
        return false;
    }

    byte[] getFile(String path) {
        return files.get(path);
    }

    JsonObject getNotification(JsonObject p) {
        loggedIn(p);
        List<String> issued = uploadGroups.get(str(p, "groupid"));
        if (issued == null) {
            throw new ApiError(-106, "unknown upload group " + str(p, "groupid"));
        }
        JsonArray out = new JsonArray();
        for (JsonElement e : arr(p, "list_path")) {
            // The app sends back what the token answer named; match any of its strings.
            String found = null;
            if (e.isJsonObject()) {
                for (Map.Entry<String, JsonElement> f : e.getAsJsonObject().entrySet()) {
                    String value = f.getValue().isJsonPrimitive() ? decode(f.getValue().getAsString()) : "";
                    for (String path : issued) {
                        if (!value.isEmpty() && (value.equals(path) || value.endsWith(path)
                                || path.endsWith("/" + value))) {
                            found = path;
                        }
                    }
                }
            }
            if (found == null || !files.containsKey(found)) {
                throw new ApiError(-107, "file not uploaded: " + e);
            }
            JsonObject info = new JsonObject();
            info.addProperty("url", encUrl(found));
            out.add(info);
        }
        JsonObject res = ok();
        res.add("list_path", out);
        return res;
    }

    // ---------------------------------------------------------------- feeds and lists

    JsonObject getIndexList(JsonObject p) {
        if (!str(p, "token").isEmpty() && !tokens.containsKey(str(p, "token"))) {
            throw new ApiError(-100, "session expired");
        }
        User me = viewer(p);
        // Whole days per page, at least pagesize videos unless the days run out.
        List<List<Video>> days = new ArrayList<>();
        long day = -1;
        for (Video v : feedVideos(me)) {
            if (startOfDay(v.date) != day) {
                day = startOfDay(v.date);
                days.add(new ArrayList<>());
            }
            days.get(days.size() - 1).add(v);
        }
        String ctx = str(p, "context");
        int from = ctx.equals("-1") ? days.size() : Math.max(0, parse(ctx));
        int size = pageSize(p);
        int to = from, count = 0;
        while (to < days.size() && (count < size || to == from)) {
            count += days.get(to).size();
            to++;
        }
        JsonObject res = ok();
        res.addProperty("context", to < days.size() ? String.valueOf(to) : "-1");
        res.addProperty("isFirstLoad", from == 0 ? 1 : 0);
        JsonArray data = new JsonArray();
        for (int i = from; i < to; i++) {
            JsonObject group = new JsonObject();
            group.addProperty("isFirst", i == 0 ? 1 : 0);
            group.addProperty("videodate", startOfDay(days.get(i).get(0).date));
            group.add("videolist", jVideos(days.get(i), me));
            data.add(group);
        }
        res.add("data", data);
        if (from == 0 && to > 0) {
            res.add("bannerlist", jBanners());
            JsonArray gatherList = new JsonArray();
            for (Gather g : gathers.values()) {
                JsonObject o = jGather(g, me);
                // The app inserts the gather card at showindex (1-based) among the first day's videos.
                o.addProperty("showindex", Math.max(1, Math.min(g.showindex, days.get(0).size() + 1)));
                gatherList.add(o);
            }
            res.add("gatherlist", gatherList);
            // Recommended: the channels and users the viewer doesn't follow yet.
            JsonArray channelList = new JsonArray();
            for (Channel c : only(channelsByFans(), x -> me == null || !x.fans.contains(me.id))) {
                channelList.add(jChannelList(c, me));
            }
            res.add("channellist", channelList);
            res.add("userlist", jUserList(only(recommendedUsers(me), u -> focus(me, u) == 0), me));
        } else {
            res.add("bannerlist", new JsonArray());
            res.add("gatherlist", new JsonArray());
            res.add("channellist", new JsonArray());
            res.add("userlist", new JsonArray());
        }
        if (data.size() == 0) {
            res.addProperty("code", 202);
        }
        return res;
    }

    JsonObject getVideoList(JsonObject p) {
        User me = viewer(p);
        int classid = num(p, "classid");
        List<Video> list = only(feedVideos(me), v -> v.klass == classid);
        JsonObject res = ok();
        // A refresh (context "") brings only the videos this device has not been sent yet.
        Set<Integer> sent = sentClassVideos.computeIfAbsent(str(p, "uuid") + "/" + classid, k -> new HashSet<>());
        List<Video> out = new ArrayList<>();
        if (str(p, "context").isEmpty()) {
            for (Video v : list) {
                if (!sent.contains(v.id) && out.size() < Math.max(1, num(p, "pagesize"))) {
                    out.add(v);
                }
            }
            if (out.isEmpty()) {
                res.addProperty("code", 202);
            }
        } else {
            out = page(list, p, res);
        }
        JsonArray data = jVideos(out, me);
        for (int i = 0; i < out.size(); i++) {
            sent.add(out.get(i).id);
            // Each row shows the video's newest comment.
            JsonArray comments = new JsonArray();
            List<Comment> shown = live(out.get(i).comments);
            if (!shown.isEmpty()) {
                comments.add(jComment(shown.get(0), me));
            }
            data.get(i).getAsJsonObject().add("commentlist", comments);
        }
        res.add("data", data);
        JsonArray related = new JsonArray();
        for (Gather g : gathers.values()) {
            for (int id : g.videos) {
                if (videos.get(id).klass == classid) {
                    related.add(jGather(g, me));
                    break;
                }
            }
        }
        res.add("recgatherlist", related);
        return res;
    }

    JsonObject getAllVideoList(JsonObject p) {
        User me = viewer(p);
        List<Video> all = feedVideos(me);
        int size = pageSize(p);
        String next = str(p, "context"), prev = str(p, "context_pre");
        JsonObject res = ok();
        List<Video> out = new ArrayList<>();
        if (num(p, "direction") == 2) {
            // Newer than the cursor, nearest first: the app puts each one on top of the list.
            int at = prev.equals("-1") ? 0 : Math.min(all.size(), Math.max(0, parse(prev)));
            int stop = Math.max(0, at - size);
            for (int i = at - 1; i >= stop; i--) {
                out.add(all.get(i));
            }
            res.addProperty("context", next.isEmpty() ? "0" : next);
            res.addProperty("context_pre", stop > 0 ? String.valueOf(stop) : "-1");
        } else {
            int from;
            if ((next.isEmpty() || next.equals("0")) && lnum(p, "videodate") > 0) {
                // First page: from the end of the asked day on, older videos after it.
                long end = startOfDay(lnum(p, "videodate")) + DAY;
                from = 0;
                while (from < all.size() && all.get(from).date >= end) {
                    from++;
                }
            } else {
                from = next.equals("-1") ? all.size() : Math.max(0, parse(next));
            }
            out = page(all, from, p, res);
            res.addProperty("context_pre", from > 0 && from <= all.size() ? String.valueOf(from) : "-1");
        }
        res.add("data", jVideos(out, me));
        if (out.isEmpty()) {
            res.addProperty("code", 202);
        }
        return res;
    }

    JsonObject getClassList(JsonObject p) {
        User me = viewer(p);
        JsonArray data = new JsonArray();
        for (Klass k : classes.values()) {
            JsonObject o = new JsonObject();
            o.addProperty("classid", k.id);
            o.addProperty("name", enc(k.name));
            o.addProperty("classdesc", enc(k.desc));
            o.addProperty("iconurl", encUrl(k.icon));
            data.add(o);
        }
        JsonArray gatherList = new JsonArray();
        for (Gather g : gathersByCollects()) {
            gatherList.add(jGather(g, me));
        }
        JsonObject res = okData(data);
        res.add("gatherlist", gatherList);
        return res;
    }

    JsonObject getChannelList(JsonObject p) {
        User me = num(p, "gettype") == 1 ? loggedIn(p) : viewer(p);
        List<Channel> list = new ArrayList<>();
        for (Channel c : channelsByFans()) {
            if (num(p, "gettype") != 1 || c.fans.contains(me.id)) {
                list.add(c);
            }
        }
        return pageAnswer(list, p, c -> jChannelList(c, me));
    }

    JsonObject getChannelDetail(JsonObject p) {
        User me = viewer(p);
        Channel c = channel(p);
        List<Video> list = only(videosByDate(), v -> v.channel == c.id);
        JsonObject res = ok();
        JsonObject data = new JsonObject();
        data.add("channeldetail", jChannel(c, me));
        data.add("videolist", jVideos(page(list, p, res), me));
        res.add("data", data);
        return res;
    }

    JsonObject getGatherList(JsonObject p) {
        boolean mine = num(p, "gettype") == 1;
        User me = mine ? loggedIn(p) : viewer(p);
        List<Gather> list = new ArrayList<>();
        if (mine) {
            for (int id : me.gathers) {
                list.add(gathers.get(id));
            }
        } else {
            list.addAll(gathersByCollects());
        }
        return pageAnswer(list, p, g -> jGatherList(g, me));
    }

    JsonObject getGatherDetail(JsonObject p) {
        User me = viewer(p);
        Gather g = gather(p);
        JsonObject res = ok();
        JsonObject data = new JsonObject();
        data.add("gatherdetail", jGather(g, me));
        data.add("videolist", jVideos(page(idsToVideos(g.videos), p, res), me));
        res.add("data", data);
        return res;
    }

    JsonObject getInterestedChannels(JsonObject p) {
        User me = viewer(p);
        JsonArray data = new JsonArray();
        for (Channel c : channelsByFans()) {
            data.add(jChannel(c, me));
        }
        JsonObject res = okData(data);
        res.add("userlist", jUserList(recommendedUsers(me), me));
        return res;
    }

    JsonObject getRecommendUsers(JsonObject p) {
        User me = viewer(p);
        return pageAnswer(recommendedUsers(me), p, u -> jSearchUser(u, me));
    }

    JsonObject getCollectVideos(JsonObject p) {
        User me = loggedIn(p);
        return pageAnswer(idsToVideos(me.collects), p, v -> jVideo(v, me));
    }

    JsonObject getHotWords(JsonObject p) {
        JsonArray data = new JsonArray();
        for (int i = 0; i < hotwords.size(); i++) {
            JsonObject o = new JsonObject();
            o.addProperty("hotwordid", i + 1);
            o.addProperty("name", enc(hotwords.get(i)));
            data.add(o);
        }
        return okData(data);
    }

    JsonObject searchVideos(JsonObject p) {
        User me = viewer(p);
        String keyword = str(p, "keyword").trim().toLowerCase();
        JsonArray found = new JsonArray();
        JsonArray people = new JsonArray();
        if (!keyword.isEmpty()) {
            String trace = "search-" + hex(4);
            for (Video v : videosByDate()) {
                if (v.title.toLowerCase().contains(keyword) || channels.get(v.channel).name.toLowerCase().contains(keyword)) {
                    JsonObject o = jVideo(v, me);
                    o.addProperty("trace_id", enc(trace));
                    found.add(o);
                }
            }
            for (User u : users.values()) {
                if (!u.anonymous && u.nickname.toLowerCase().contains(keyword)) {
                    people.add(jSearchUser(u, me));
                }
            }
        }
        JsonObject res = okData(found);
        res.add("userlist", people);
        return res;
    }

    JsonObject getScheme(JsonObject p) {
        String scheme = schemes.get(str(p, "id"));
        if (scheme == null) {
            throw new ApiError(-404, "no scheme " + str(p, "id"));
        }
        JsonObject data = new JsonObject();
        data.addProperty("scheme", enc(scheme));
        return okData(data);
    }

    /** The app's usage logs (RecordUserAction): each record kept as it comes; a request without records is refused. */
    JsonObject uploadTrackLogs(JsonObject p) {
        JsonArray list = arr(p, "list");
        if (list.size() == 0) {
            throw new ApiError(-109, "no track records");
        }
        traceLogs.addAll(list);
        return ok();
    }

    // ---------------------------------------------------------------- video detail and comments

    JsonObject getVideoDetail(JsonObject p) {
        User me = viewer(p);
        Video v = video(p);
        String ctx = str(p, "context");
        boolean first = ctx.isEmpty() || ctx.equals("0");
        if (first) {
            v.plays++;
        }
        JsonObject res = ok();
        JsonObject data = new JsonObject();
        data.add("videodetail", jVideo(v, me));
        JsonArray comments = new JsonArray();
        // Comments the site removed stay in the list with status -2; an author's deletion leaves it.
        for (Comment c : page(v.comments, p, res)) {
            comments.add(jComment(c, me));
        }
        // The app takes a short or empty comment page as the last one; the detail is always there.
        res.addProperty("code", 1);
        data.add("commentlist", comments);
        JsonArray hot = new JsonArray();
        JsonArray related = new JsonArray();
        if (first) {
            List<Comment> byLikes = only(live(v.comments), c -> c.baseLikes + c.likers.size() >= 3);
            byLikes.sort(Comparator.comparingInt((Comment c) -> c.baseLikes + c.likers.size()).reversed());
            for (Comment c : byLikes.subList(0, Math.min(3, byLikes.size()))) {
                hot.add(jComment(c, me));
            }
            for (Video r : feedVideos(me)) {
                if (r != v && (r.channel == v.channel || r.klass == v.klass) && related.size() < 6) {
                    related.add(jVideo(r, me));
                }
            }
        }
        // no hot comments: no list (the app's comment delete updates a hot list only when one came)
        if (hot.size() > 0) {
            data.add("hotcommentlist", hot);
        }
        data.add("recommendvideolist", related);
        res.add("data", data);
        return res;
    }

    JsonObject getVideoComments(JsonObject p) {
        User me = viewer(p);
        Video v = video(p);
        JsonObject res = pageAnswer(live(v.comments), p, c -> jComment(c, me));
        res.addProperty("code", 1);
        return res;
    }

    JsonObject submitComment(JsonObject p) {
        User me = loggedIn(p);
        Video v = video(p);
        Comment c = newComment(me, v.id, p);
        Comment replied = videoComments.get(num(p, "videocommentid"));
        if (replied != null && replied.target == v.id && replied.status == 1) {
            c.replyUser = replied.user;
            reply(users.get(replied.user), commentMessage(1, me, c, v.id, 1, v.icon, replied.text));
        }
        videoComments.put(c.id, c);
        v.comments.add(0, c);
        Dynamic d = newDynamic(3, me.id, c.date);
        d.video = v.id;
        d.comment = c.id;
        JsonObject data = new JsonObject();
        data.addProperty("videocommentid", c.id);
        return okData(data);
    }

    JsonObject deleteComment(JsonObject p) {
        Comment c = removeComment(p, videoComments, "videocommentid", "videoid");
        videos.get(c.target).comments.remove(c);
        return ok();
    }

    JsonObject praiseComment(JsonObject p) {
        User me = actor(p);
        Comment c = videoComments.get(num(p, "videocommentid"));
        if (c == null || c.status != 1) {
            throw new ApiError(-404, "no comment " + num(p, "videocommentid"));
        }
        Video v = videos.get(c.target);
        praise(c.likers, me, p, users.get(c.user), () -> {
            Msg m = message(4, me, System.currentTimeMillis(), v.id, 1, v.icon);
            m.commentId = c.id;
            return m;
        });
        return oper("", c.baseLikes + c.likers.size());
    }

    JsonObject praiseVideo(JsonObject p) {
        User me = actor(p);
        Video v = video(p);
        boolean like = num(p, "oper") == 1;
        if (like ? v.likers.add(me.id) : v.likers.remove(me.id)) {
            if (like && !me.anonymous) {
                newDynamic(4, me.id, System.currentTimeMillis()).video = v.id;
            } else if (!like) {
                removeDynamics(me.id, 4, v.id);
            }
        }
        return oper("", v.baseLikes + v.likers.size());
    }

    JsonObject collectVideo(JsonObject p) {
        User me = loggedIn(p);
        boolean collect = num(p, "oper") == 1;
        for (int id : nums(p, "videoidlist")) {
            if (!videos.containsKey(id)) {
                continue;
            }
            me.collects.remove(Integer.valueOf(id));
            if (collect) {
                me.collects.add(0, id);
            }
        }
        return oper(collect ? "收藏成功" : "已取消收藏", me.collects.size());
    }

    JsonObject reportVideo(JsonObject p) {
        User me = viewer(p);
        Video v = video(p);
        return report("video " + v.id + " type " + num(p, "reporttype"), me);
    }

    JsonObject reportComment(JsonObject p) {
        User me = viewer(p);
        int id = num(p, "videocommentid");
        // datatype 1: a video comment, 2: a comment on a dynamic
        Comment c = num(p, "datatype") == 2 ? dynamicComments.get(id) : videoComments.get(id);
        if (c == null) {
            throw new ApiError(-404, "no comment " + id);
        }
        return report("comment " + id + " (datatype " + num(p, "datatype") + ") type " + num(p, "reporttype"), me);
    }

    JsonObject markNoInterestedVideo(JsonObject p) {
        User me = actor(p);
        Video v = video(p);
        me.noInterest.add(v.id);
        return oper("将减少此类内容的推荐", 0);
    }

    JsonObject reprintVideo(JsonObject p) {
        User me = loggedIn(p);
        Video v = video(p);
        Dynamic d = newDynamic(5, me.id, System.currentTimeMillis());
        d.video = v.id;
        d.reason = str(p, "reason").trim();
        return oper("转发成功", 0);
    }

    // ---------------------------------------------------------------- follows and collects

    JsonObject followChannel(JsonObject p) {
        User me = loggedIn(p);
        Channel c = channel(p);
        followChannel(me, c, num(p, "oper") == 1);
        return oper("", c.baseFocus + c.fans.size());
    }

    JsonObject batchOperChannel(JsonObject p) {
        User me = loggedIn(p);
        for (int id : nums(p, "channelidlist")) {
            if (channels.containsKey(id)) {
                followChannel(me, channels.get(id), num(p, "oper") == 1);
            }
        }
        return oper("", me.channels.size());
    }

    JsonObject collectGather(JsonObject p) {
        User me = loggedIn(p);
        Gather g = gather(p);
        if (num(p, "oper") == 1) {
            if (g.collectors.add(me.id)) {
                me.gathers.add(0, g.id);
                newDynamic(2, me.id, System.currentTimeMillis()).gather = g.id;
            }
        } else if (g.collectors.remove(me.id)) {
            me.gathers.remove(Integer.valueOf(g.id));
            removeDynamics(me.id, 2, g.id);
        }
        return oper("", g.baseCollect + g.collectors.size());
    }

    JsonObject followUser(JsonObject p) {
        User me = loggedIn(p);
        User target = users.get(num(p, "focus_userid"));
        if (target == null || target.anonymous) {
            return refused("用户不存在");
        }
        if (target == me) {
            return refused("不能关注自己");
        }
        follow(me, target, num(p, "oper") == 1, true);
        return oper("", target.fans.size());
    }

    JsonObject batchOperUser(JsonObject p) {
        User me = loggedIn(p);
        for (int id : nums(p, "focus_useridlist")) {
            User target = users.get(id);
            if (target != null && target != me && !target.anonymous) {
                follow(me, target, num(p, "oper") == 1, true);
            }
        }
        return oper("", me.follows.size());
    }

    JsonObject getFans(JsonObject p) {
        User me = viewer(p);
        List<User> list = idsToUsers(target(p, me).fans);
        Collections.reverse(list);
        return pageAnswer(list, p, u -> jSearchUser(u, me));
    }

    JsonObject getFollowUsers(JsonObject p) {
        User me = num(p, "target_userid") > 0 ? viewer(p) : loggedIn(p);
        List<User> list = idsToUsers(target(p, me).follows);
        Collections.reverse(list);
        return pageAnswer(list, p, u -> {
            // In the "my follows" list isfocus is 0 for followed and 1 for mutual.
            JsonObject o = jUserItem(u, me, focus(me, u) == 2 ? 1 : 0);
            o.addProperty("iscancel", 0);
            return o;
        });
    }

    // ---------------------------------------------------------------- dynamics

    JsonObject getDynamics(JsonObject p) {
        int id = num(p, "dynamicid");
        if (id != 0) {
            User me = viewer(p);
            Dynamic d = dynamics.get(id);
            JsonObject res = ok();
            JsonArray data = new JsonArray();
            if (d != null) {
                data.add(jDynamic(d, me));
            }
            res.addProperty("context", "-1");
            res.add("data", data);
            res.add("channellist", new JsonArray());
            res.add("userlist", new JsonArray());
            return res;
        }
        User me = loggedIn(p);
        List<Dynamic> list = only(dynamicsByDate(),
                d -> d.user != 0 ? d.user == me.id || me.follows.contains(d.user) : me.channels.contains(d.channel));
        JsonObject res = pageAnswer(list, p, d -> jDynamic(d, me));
        JsonArray channelList = new JsonArray();
        for (int c : me.channels) {
            channelList.add(jChannelList(channels.get(c), me));
        }
        res.add("channellist", channelList);
        res.add("userlist", jUserList(idsToUsers(me.follows), me));
        if (res.getAsJsonArray("data").size() == 0 && (me.channels.size() + me.follows.size() > 0)
                && parse(str(p, "context")) == 0 && !str(p, "context").equals("-1")) {
            // Following someone who has done nothing yet: an empty first page, with the header.
            res.addProperty("code", 1);
        }
        return res;
    }

    JsonObject getPersonDynamics(JsonObject p) {
        User me = viewer(p);
        User target = target(p, me);
        JsonObject res = pageAnswer(only(dynamicsByDate(), d -> d.user == target.id), p, d -> jDynamic(d, me));
        JsonObject person = jUserItem(target, me, focus(me, target));
        person.addProperty("gender", target.gender);
        res.add("persondata", person);
        return res;
    }

    JsonObject getDynamicComments(JsonObject p) {
        User me = viewer(p);
        Dynamic d = dynamic(p);
        JsonObject res = ok();
        JsonArray list = new JsonArray();
        for (Comment c : page(live(d.comments), p, res)) {
            // As a video comment, under its own id key and without the like flag.
            JsonObject o = jComment(c, me);
            o.remove("islike");
            o.add("dynamiccommentid", o.remove("videocommentid"));
            list.add(o);
        }
        JsonObject data = new JsonObject();
        data.add("commentlist", list);
        res.add("data", data);
        return res;
    }

    JsonObject submitDynamicComment(JsonObject p) {
        User me = loggedIn(p);
        Dynamic d = dynamic(p);
        Comment c = newComment(me, d.id, p);
        Comment replied = dynamicComments.get(num(p, "dynamiccommentid"));
        if (replied != null && replied.target == d.id && replied.status == 1) {
            c.replyUser = replied.user;
            reply(users.get(replied.user), dynamicMessage(3, me, d, c));
        }
        if (d.user != 0 && d.user != c.replyUser) {
            reply(users.get(d.user), dynamicMessage(2, me, d, c));
        }
        dynamicComments.put(c.id, c);
        d.comments.add(0, c);
        JsonObject data = new JsonObject();
        data.addProperty("dynamiccommentid", c.id);
        return okData(data);
    }

    JsonObject deleteDynamicComment(JsonObject p) {
        removeComment(p, dynamicComments, "dynamiccommentid", "dynamicid");
        return ok();
    }

    JsonObject praiseDynamic(JsonObject p) {
        User me = actor(p);
        Dynamic d = dynamic(p);
        praise(d.likers, me, p, users.get(d.user),
                () -> message(1, me, System.currentTimeMillis(), d.id, 2, dynamicIcon(d)));
        return oper("", d.likers.size());
    }

    // ---------------------------------------------------------------- messages

    JsonObject getLikes(JsonObject p) {
        User me = loggedIn(p);
        JsonObject data = new JsonObject();
        data.addProperty("newlikes", me.newLikes);
        data.addProperty("newreplys", me.newReplies);
        data.addProperty("totallikes", me.totalLikes);
        return okData(data);
    }

    JsonObject getMyLikes(JsonObject p) {
        User me = loggedIn(p);
        me.newLikes = 0;
        return msgPage(me.likeMsgs, p, m -> {
            JsonObject o = jMsg(m, me);
            o.addProperty("liketime", m.time);
            o.addProperty("show_entityid", m.show);
            o.addProperty("videocommentid", m.commentId);
            return o;
        });
    }

    JsonObject getMyReplies(JsonObject p) {
        User me = loggedIn(p);
        me.newReplies = 0;
        return msgPage(me.replyMsgs, p, m -> {
            JsonObject o = jMsg(m, me);
            o.addProperty("commentcontent", enc(m.text));
            o.addProperty("how_entityid", m.commentId);
            o.addProperty("linktext", enc(m.link));
            o.addProperty("replytime", m.time);
            o.addProperty("show_entitystatus", 1);
            o.addProperty("scheme", enc(m.scheme));
            return o;
        });
    }

    /** The message pages show their blank page for an empty first page answered with code 1. */
    private static JsonObject msgPage(List<Msg> msgs, JsonObject p, Function<Msg, JsonElement> item) {
        JsonObject res = pageAnswer(msgs, p, item);
        if (parse(str(p, "context")) == 0) {
            res.addProperty("code", 1);
        }
        return res;
    }

    /** What the like and reply messages both have. */
    private JsonObject jMsg(Msg m, User me) {
        JsonObject o = new JsonObject();
        o.addProperty("iconurl", encUrl(m.icon));
        o.addProperty("messagetype", m.type);
        o.addProperty("oper_entityid", m.oper);
        o.addProperty("show_entitytype", m.showType);
        o.add("userinfo", jUser(users.get(m.from), me, false));
        return o;
    }

    // ---------------------------------------------------------------- state helpers

    /** The logged-in user of a valid token, else the device's anonymous user, else null. */
    private User viewer(JsonObject p) {
        Integer id = tokens.get(str(p, "token"));
        if (id != null) {
            return users.get(id);
        }
        User u = users.get(num(p, "userid"));
        if (u != null && u.anonymous) {
            return u;
        }
        return deviceUser(str(p, "uuid"), false);
    }

    /** The user of a valid token; a missing or unknown token is an expired session (-100). */
    private User loggedIn(JsonObject p) {
        Integer id = tokens.get(str(p, "token"));
        if (id == null) {
            throw new ApiError(-100, "not logged in or session expired");
        }
        return users.get(id);
    }

    /** Who does something that needs no login: the logged-in or the device's anonymous user. */
    private User actor(JsonObject p) {
        User me = viewer(p);
        return me != null ? me : deviceUser(str(p, "uuid"), true);
    }

    private User deviceUser(String uuid, boolean create) {
        Integer id = devices.get(uuid);
        if (id != null || !create) {
            return id == null ? null : users.get(id);
        }
        User u = newUser(true);
        u.uuid = uuid;
        devices.put(uuid, u.id);
        return u;
    }

    private User newUser(boolean anonymous) {
        User u = new User();
        u.id = nextUser++;
        u.anonymous = anonymous;
        u.adddate = System.currentTimeMillis();
        users.put(u.id, u);
        return u;
    }

    private User target(JsonObject p, User me) {
        int id = num(p, "target_userid");
        User u = id == 0 ? me : users.get(id);
        if (u == null) {
            throw new ApiError(-404, "no user " + id);
        }
        return u;
    }

    private Video video(JsonObject p) {
        return find(videos, p, "videoid", "video");
    }

    private Dynamic dynamic(JsonObject p) {
        return find(dynamics, p, "dynamicid", "dynamic");
    }

    private Channel channel(JsonObject p) {
        return find(channels, p, "channelid", "channel");
    }

    private Gather gather(JsonObject p) {
        return find(gathers, p, "gatherid", "gather");
    }

    /** The entity the request names by key; -404 when there is none. */
    private static <T> T find(Map<Integer, T> all, JsonObject p, String key, String what) {
        T x = all.get(num(p, key));
        if (x == null) {
            throw new ApiError(-404, "no " + what + " " + num(p, key));
        }
        return x;
    }

    /** A new comment by me on a video or dynamic, not yet stored; the text must not be empty. */
    private Comment newComment(User me, int target, JsonObject p) {
        String text = str(p, "commentcontent").trim();
        if (text.isEmpty()) {
            throw new ApiError(-108, "empty comment");
        }
        Comment c = new Comment();
        c.id = nextComment++;
        c.target = target;
        c.user = me.id;
        c.text = text;
        c.date = System.currentTimeMillis();
        return c;
    }

    /** Marks the caller's own live comment deleted; when targetKey is given, it must be on that target. */
    private Comment removeComment(JsonObject p, Map<Integer, Comment> all, String idKey, String targetKey) {
        User me = loggedIn(p);
        Comment c = all.get(num(p, idKey));
        if (c == null || c.status != 1 || (num(p, targetKey) > 0 && c.target != num(p, targetKey))) {
            throw new ApiError(-404, "no comment " + num(p, idKey));
        }
        if (c.user != me.id) {
            throw new ApiError(-403, "not your comment");
        }
        c.status = -2;
        return c;
    }

    private Dynamic newDynamic(int type, int user, long date) {
        Dynamic d = new Dynamic();
        d.id = nextDynamic++;
        d.type = type;
        d.user = user;
        d.date = date;
        dynamics.put(d.id, d);
        return d;
    }

    private void removeDynamics(int user, int type, int entity) {
        dynamics.values().removeIf(d -> d.user == user && d.type == type
                && (type == 1 ? d.channel : type == 2 ? d.gather : d.video) == entity);
    }

    private void follow(User me, User target, boolean on, boolean notify) {
        if (on && me.follows.add(target.id)) {
            target.fans.add(me.id);
            if (notify) {
                reply(target, message(6, me, System.currentTimeMillis(), 0, 0, ""));
            }
        } else if (!on && me.follows.remove(target.id)) {
            target.fans.remove(me.id);
        }
    }

    private void followChannel(User me, Channel c, boolean on) {
        if (on && c.fans.add(me.id)) {
            me.channels.add(c.id);
            newDynamic(1, me.id, System.currentTimeMillis()).channel = c.id;
        } else if (!on && c.fans.remove(me.id)) {
            me.channels.remove(c.id);
            removeDynamics(me.id, 1, c.id);
        }
    }

    /** A message about an entity (a video or dynamic, by showType 1 or 2), shown with its icon. */
    private static Msg message(int type, User from, long time, int entity, int showType, String icon) {
        Msg m = new Msg();
        m.type = type;
        m.from = from.id;
        m.time = time;
        m.oper = entity;
        m.show = entity;
        m.showType = showType;
        m.icon = icon;
        return m;
    }

    /** A message about the new comment c; link is the text it answers or is written under. */
    private static Msg commentMessage(int type, User from, Comment c, int entity, int showType, String icon,
            String link) {
        Msg m = message(type, from, c.date, entity, showType, icon);
        m.commentId = c.id;
        m.text = c.text;
        m.link = link;
        return m;
    }

    private Msg dynamicMessage(int type, User from, Dynamic d, Comment c) {
        return commentMessage(type, from, c, d.id, 2, dynamicIcon(d), d.type == 3 ? videoComments.get(d.comment).text
                : d.video > 0 ? videos.get(d.video).title : d.gather > 0 ? gathers.get(d.gather).name
                : d.channel > 0 ? channels.get(d.channel).name : d.title);
    }

    private void reply(User to, Msg m) {
        if (to != null && !to.anonymous && to.id != m.from) {
            to.replyMsgs.add(0, m);
            to.newReplies++;
        }
    }

    /** Likes (oper 1) or unlikes for me; a change counts in the owner's likes, a like with the message. */
    private static void praise(Set<Integer> likers, User me, JsonObject p, User owner, Supplier<Msg> message) {
        boolean like = num(p, "oper") == 1;
        if (!(like ? likers.add(me.id) : likers.remove(me.id)) || owner == null || owner.anonymous || owner == me) {
            return;
        }
        if (like) {
            owner.totalLikes++;
            if (!me.anonymous) {
                owner.likeMsgs.add(0, message.get());
                owner.newLikes++;
            }
        } else if (owner.totalLikes > 0) {
            owner.totalLikes--;
        }
    }

    private JsonObject report(String what, User by) {
        String line = "report of " + what + " by user " + (by == null ? 0 : by.id);
        reports.add(line);
        System.out.println("[stub-server] " + line);
        return oper("举报成功，我们会尽快处理", 0);
    }

    private String dynamicIcon(Dynamic d) {
        if (d.video > 0) {
            return videos.get(d.video).icon;
        }
        if (d.gather > 0) {
            return gathers.get(d.gather).icon;
        }
        if (d.channel > 0) {
            return channels.get(d.channel).icon;
        }
        return d.icon;
    }

    /** All videos newest first, without those the viewer marked as not interesting. */
    private List<Video> feedVideos(User me) {
        List<Video> list = videosByDate();
        if (me != null) {
            list.removeIf(v -> me.noInterest.contains(v.id));
        }
        return list;
    }

    private List<Video> videosByDate() {
        List<Video> list = new ArrayList<>(videos.values());
        list.sort(Comparator.comparingLong((Video v) -> v.date).reversed().thenComparing(v -> -v.id));
        return list;
    }

    private List<Dynamic> dynamicsByDate() {
        List<Dynamic> list = new ArrayList<>(dynamics.values());
        list.sort(Comparator.comparingLong((Dynamic d) -> d.date).reversed().thenComparing(d -> -d.id));
        return list;
    }

    private List<Channel> channelsByFans() {
        List<Channel> list = new ArrayList<>(channels.values());
        list.sort(Comparator.comparingInt((Channel c) -> c.baseFocus + c.fans.size()).reversed());
        return list;
    }

    private List<Gather> gathersByCollects() {
        List<Gather> list = new ArrayList<>(gathers.values());
        list.sort(Comparator.comparingInt((Gather g) -> g.baseCollect + g.collectors.size()).reversed());
        return list;
    }

    /** Registered users other than the viewer, most followed first. */
    private List<User> recommendedUsers(User me) {
        List<User> list = only(users.values(), u -> !u.anonymous && u != me);
        list.sort(Comparator.comparingInt((User u) -> u.fans.size()).reversed());
        return list;
    }

    private List<Video> idsToVideos(List<Integer> ids) {
        List<Video> list = new ArrayList<>();
        for (int id : ids) {
            if (videos.containsKey(id)) {
                list.add(videos.get(id));
            }
        }
        return list;
    }

    private List<User> idsToUsers(Set<Integer> ids) {
        List<User> list = new ArrayList<>();
        for (int id : ids) {
            list.add(users.get(id));
        }
        return list;
    }

    private static List<Comment> live(List<Comment> comments) {
        return only(comments, c -> c.status == 1);
    }

    /** The items keep holds for, in their order. */
    private static <T> List<T> only(Iterable<T> all, Predicate<T> keep) {
        List<T> list = new ArrayList<>();
        for (T x : all) {
            if (keep.test(x)) {
                list.add(x);
            }
        }
        return list;
    }

    /** 0 not following, 1 the viewer follows the user, 2 both follow each other. */
    private static int focus(User me, User u) {
        if (me == null || !me.follows.contains(u.id)) {
            return 0;
        }
        return u.follows.contains(me.id) ? 2 : 1;
    }

    /**
     * One page of a list by the "context" cursor (an offset; "", "0" = first page); sets the next
     * cursor ("-1" when nothing follows) and code 202 on an empty page.
     */
    private static <T> List<T> page(List<T> all, JsonObject p, JsonObject res) {
        String ctx = str(p, "context");
        return page(all, ctx.equals("-1") ? all.size() : parse(ctx), p, res);
    }

    /** The page that starts at offset from. */
    private static <T> List<T> page(List<T> all, int from, JsonObject p, JsonObject res) {
        from = Math.min(all.size(), Math.max(0, from));
        int to = Math.min(all.size(), from + pageSize(p));
        res.addProperty("context", to < all.size() ? String.valueOf(to) : "-1");
        if (from >= to) {
            res.addProperty("code", 202);
        }
        return new ArrayList<>(all.subList(from, to));
    }

    /** An answer whose data is one page of the list, an item each. */
    private static <T> JsonObject pageAnswer(List<T> all, JsonObject p, Function<T, JsonElement> item) {
        JsonObject res = ok();
        JsonArray data = new JsonArray();
        for (T x : page(all, p, res)) {
            data.add(item.apply(x));
        }
        res.add("data", data);
        return res;
    }

    private static int pageSize(JsonObject p) {
        return num(p, "pagesize") > 0 ? num(p, "pagesize") : 20;
    }

    // ---------------------------------------------------------------- JSON of the Res classes

    private JsonArray jVideos(List<Video> list, User me) {
        JsonArray a = new JsonArray();
        for (Video v : list) {
            a.add(jVideo(v, me));
        }
        return a;
    }

    private JsonObject jVideo(Video v, User me) {
        Channel c = channels.get(v.channel);
        JsonObject o = new JsonObject();
        o.addProperty("videoid", v.id);
        o.addProperty("title", enc(v.title));
        o.addProperty("iconurl", encUrl(v.icon));
        o.addProperty("videourl", encUrl("/media/v" + v.id + ".mp4"));
        o.addProperty("videopix", enc(v.pix));
        o.addProperty("channelid", c.id);
        o.addProperty("channelname", enc(c.name));
        o.addProperty("channelicon", encUrl(c.icon));
        o.addProperty("playnum", v.plays);
        o.addProperty("likesnum", v.baseLikes + v.likers.size());
        o.addProperty("commentnum", live(v.comments).size());
        o.addProperty("duration", v.duration);
        o.addProperty("islike", flag(me != null && v.likers.contains(me.id)));
        o.addProperty("iscollect", flag(me != null && me.collects.contains(v.id)));
        o.addProperty("isfocuschannel", flag(me != null && c.fans.contains(me.id)));
        o.addProperty("trace_id", "");
        o.addProperty("videodate", v.date);
        o.addProperty("videodesc", enc(v.desc));
        return o;
    }

    private JsonObject jChannel(Channel c, User me) {
        JsonObject o = new JsonObject();
        o.addProperty("channelid", c.id);
        o.addProperty("channelname", enc(c.name));
        o.addProperty("channeldesc", enc(c.desc));
        o.addProperty("channelicon", encUrl(c.icon));
        o.addProperty("focusnum", c.baseFocus + c.fans.size());
        o.addProperty("isfocus", flag(me != null && c.fans.contains(me.id)));
        int count = 0;
        for (Video v : videos.values()) {
            if (v.channel == c.id) {
                count++;
            }
        }
        o.addProperty("count_video", count);
        return o;
    }

    private JsonObject jChannelList(Channel c, User me) {
        JsonObject o = jChannel(c, me);
        o.remove("count_video");
        List<Video> latest = only(videosByDate(), v -> v.channel == c.id);
        o.add("video_list", jVideos(latest.subList(0, Math.min(3, latest.size())), me));
        return o;
    }

    private JsonObject jGather(Gather g, User me) {
        JsonObject o = new JsonObject();
        o.addProperty("gatherid", g.id);
        o.addProperty("gathername", enc(g.name));
        o.addProperty("gatherdesc", enc(g.desc));
        o.addProperty("gathericon", encUrl(g.icon));
        o.addProperty("collectnum", g.baseCollect + g.collectors.size());
        o.addProperty("isfocus", flag(me != null && g.collectors.contains(me.id)));
        o.addProperty("showindex", g.showindex);
        o.addProperty("videonum", g.videos.size());
        return o;
    }

    private JsonObject jGatherList(Gather g, User me) {
        JsonObject o = jGather(g, me);
        o.remove("gatherdesc");
        o.remove("showindex");
        o.add("video_list", jVideos(idsToVideos(g.videos.subList(0, Math.min(3, g.videos.size()))), me));
        return o;
    }

    private JsonObject jUser(User u, User me, boolean own) {
        JsonObject o = new JsonObject();
        if (u == null) {
            return o;
        }
        o.addProperty("userid", u.id);
        o.addProperty("nickname", enc(u.nickname));
        o.addProperty("user_icon", encUrl(u.icon));
        o.addProperty("gender", u.gender);
        o.addProperty("adddate", u.adddate);
        o.addProperty("birday_year", u.birthYear);
        o.addProperty("birday_month", u.birthMonth);
        o.addProperty("birday_day", u.birthDay);
        o.addProperty("isexist", 1);
        o.addProperty("isfirst", flag(own && u.first));
        o.addProperty("isofficial", u.official);
        o.addProperty("source", u.source);
        o.addProperty("mobile", enc(own ? u.mobile : ""));
        o.addProperty("openid", enc(own ? u.openid : ""));
        o.addProperty("isMyself", flag(me != null && me.id == u.id));
        return o;
    }

    private JsonArray jUserList(List<User> list, User me) {
        JsonArray a = new JsonArray();
        for (User u : list) {
            a.add(jUserItem(u, me, flag(focus(me, u) > 0)));
        }
        return a;
    }

    private JsonObject jSearchUser(User u, User me) {
        int focus = focus(me, u);
        JsonObject o = jUserItem(u, me, focus);
        o.addProperty("isMutual", flag(focus == 2));
        return o;
    }

    /** A user with the fans count and the list's follow flag. */
    private JsonObject jUserItem(User u, User me, int isfocus) {
        JsonObject o = new JsonObject();
        o.addProperty("fansnum", u.fans.size());
        o.addProperty("isfocus", isfocus);
        o.add("userinfo", jUser(u, me, false));
        return o;
    }

    private JsonObject jComment(Comment c, User me) {
        JsonObject o = new JsonObject();
        o.addProperty("videocommentid", c.id);
        o.addProperty("adddate", c.date);
        o.addProperty("islike", flag(me != null && c.likers.contains(me.id)));
        o.addProperty("likesnum", c.baseLikes + c.likers.size());
        o.addProperty("status", c.status);
        o.addProperty("commentcontent", enc(c.text));
        o.add("userinfo", jUser(users.get(c.user), me, false));
        if (c.replyUser != 0) {
            o.add("reply_userinfo", jUser(users.get(c.replyUser), me, false));
        }
        return o;
    }

    private JsonObject jDynamic(Dynamic d, User me) {
        JsonObject o = new JsonObject();
        o.addProperty("liketype", d.type);
        o.addProperty("timeid", (int) (d.date / 1000));
        o.addProperty("islike", flag(me != null && d.likers.contains(me.id)));
        Comment c = d.type == 3 ? videoComments.get(d.comment) : null;
        o.addProperty("commentstatus", c == null ? 1 : c.status);
        o.addProperty("commentcontent", enc(c != null ? c.text : d.type == 9 ? videos.get(d.video).desc : ""));
        o.addProperty("title", enc(d.title));
        o.addProperty("sharereason", enc(d.reason));
        o.addProperty("scheme", enc(d.scheme));
        o.addProperty("icon", encUrl(d.icon));
        JsonObject info = new JsonObject();
        info.addProperty("dynamicid", d.id);
        info.addProperty("likesnum", d.likers.size());
        info.addProperty("commentnum", live(d.comments).size());
        o.add("dynamicinfo", info);
        if (d.channel > 0) {
            o.add("channelinfo", jChannel(channels.get(d.channel), me));
        }
        if (d.gather > 0) {
            o.add("gatherinfo", jGather(gathers.get(d.gather), me));
        }
        if (d.video > 0) {
            o.add("videoinfo", jVideo(videos.get(d.video), me));
        }
        if (d.user > 0) {
            o.add("userinfo", jUser(users.get(d.user), me, false));
        }
        return o;
    }

    private JsonArray jBanners() {
        JsonArray a = new JsonArray();
        for (JsonElement e : banners) {
            JsonObject b = e.getAsJsonObject();
            JsonObject o = new JsonObject();
            o.addProperty("reccontentid", enc(raw(b, "id")));
            o.addProperty("rectype", num(b, "rectype"));
            o.addProperty("title", enc(raw(b, "title")));
            o.addProperty("title_second", enc(raw(b, "title_second")));
            o.addProperty("iconurl", encUrl(raw(b, "icon")));
            o.addProperty("scheme", enc(raw(b, "scheme")));
            o.addProperty("ver", enc(raw(b, "ver")));
            o.addProperty("videourl", encUrl(raw(b, "video")));
            o.addProperty("videopix", enc(raw(b, "pix")));
            a.add(o);
        }
        return a;
    }

    private static JsonObject ok() {
        JsonObject o = new JsonObject();
        o.addProperty("code", 1);
        o.addProperty("app_res_code", "200");
        return o;
    }

    private static JsonObject okData(JsonElement data) {
        JsonObject res = ok();
        res.add("data", data);
        return res;
    }

    /** OperRes: returncode 1 = done; msg is shown to the user. */
    private static JsonObject oper(String msg, int likes) {
        JsonObject res = ok();
        JsonObject data = new JsonObject();
        data.addProperty("likes", likes);
        data.addProperty("msg", enc(msg));
        data.addProperty("returncode", 1);
        res.add("data", data);
        return res;
    }

    private static JsonObject refused(String msg) {
        JsonObject res = oper(msg, 0);
        res.getAsJsonObject("data").addProperty("returncode", 0);
        return res;
    }

    /**
     * The media file behind a path: each video has its own address, /media/v<id>.mp4, served from its seed's file;
     * each published version its own, /media/xigua-<ver>.apk, served from the seed's /media/xigua.apk.
     */
    String mediaFile(String path) {
        if (path.matches("/media/.+-[\\d.]+\\.apk")) {
            return path.replaceAll("-[\\d.]+\\.apk$", ".apk");
        }
        Video v = path.matches("/media/v\\d+\\.mp4") ? videos.get(Integer.parseInt(path.substring(8, path.length() - 4))) : null;
        return v != null ? v.url : path;
    }

    // ---------------------------------------------------------------- small helpers

    /** A path of this server ("/media/x.png") as a full URL; other URLs stay as they are. */
    private String url(String path) {
        if (path == null || path.isEmpty()) {
            return "";
        }
        return path.startsWith("/") ? base + path : path;
    }

    private String encUrl(String path) {
        return enc(url(path));
    }

    /** An URL of this server back to its path, so it is answered with the current base later. */
    private String localPath(String url) {
        return url.startsWith(base + "/") ? url.substring(base.length()) : url;
    }

    static String enc(String s) {
        try {
            return URLEncoder.encode(s == null ? "" : s, "UTF-8");
        } catch (Exception e) {
            return s;
        }
    }

    static String decode(String s) {
        try {
            return URLDecoder.decode(s, "UTF-8");
        } catch (Exception e) {
            return s;
        }
    }

    /** A request string, URL-decoded leniently; "" when absent. */
    static String str(JsonObject p, String key) {
        JsonElement e = p.get(key);
        if (e == null || e.isJsonNull()) {
            return "";
        }
        return decode(e.isJsonPrimitive() ? e.getAsString() : e.toString());
    }

    static int num(JsonObject p, String key) {
        return (int) lnum(p, key);
    }

    static long lnum(JsonObject p, String key) {
        try {
            return (long) Double.parseDouble(str(p, key).trim());
        } catch (Exception e) {
            return 0;
        }
    }

    /** A list of ints, sent as a JSON array or as a comma-separated string. */
    private static List<Integer> nums(JsonObject p, String key) {
        List<Integer> list = new ArrayList<>();
        JsonElement e = p.get(key);
        if (e != null && e.isJsonArray()) {
            for (JsonElement x : e.getAsJsonArray()) {
                list.add(x.getAsInt());
            }
        } else {
            for (String s : str(p, key).split("[,\\s]+")) {
                if (!s.isEmpty()) {
                    list.add(parse(s));
                }
            }
        }
        return list;
    }

    private static int parse(String s) {
        try {
            return Integer.parseInt(s.trim());
        } catch (Exception e) {
            return 0;
        }
    }

    private static String raw(JsonObject o, String key) {
        JsonElement e = o == null ? null : o.get(key);
        return e == null || e.isJsonNull() ? "" : e.getAsString();
    }

    private static JsonObject obj(JsonObject o, String key) {
        JsonElement e = o.get(key);
        return e != null && e.isJsonObject() ? e.getAsJsonObject() : null;
    }

    private static JsonArray arr(JsonObject o, String key) {
        JsonElement e = o.get(key);
        return e != null && e.isJsonArray() ? e.getAsJsonArray() : new JsonArray();
    }

    private static int flag(boolean b) {
        return b ? 1 : 0;
    }

    private static String hex(int bytes) {
        byte[] b = new byte[bytes];
        random.nextBytes(b);
        StringBuilder s = new StringBuilder();
        for (byte x : b) {
            s.append(String.format("%02x", x));
        }
        return s.toString();
    }

    private static long startOfDay(long time) {
        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(time);
        c.set(Calendar.HOUR_OF_DAY, 0);
        c.set(Calendar.MINUTE, 0);
        c.set(Calendar.SECOND, 0);
        c.set(Calendar.MILLISECOND, 0);
        return c.getTimeInMillis();
    }

    /** Compares dotted version names by their numbers ("1.10" > "1.9"); missing parts count as 0. */
    static int compareVersions(String a, String b) {
        String[] x = a.split("\\D+"), y = b.split("\\D+");
        for (int i = 0; i < Math.max(x.length, y.length); i++) {
            int p = i < x.length ? parse(x[i]) : 0, q = i < y.length ? parse(y[i]) : 0;
            if (p != q) {
                return Integer.compare(p, q);
            }
        }
        return 0;
    }
}
