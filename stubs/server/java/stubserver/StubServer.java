/*
 * Stands in for the app's backend, which can't be had: a small HTTP server (the JDK's HttpServer)
 * with one POST endpoint per ApiClient call, answering JSON from the in-memory Store, serving the
 * media files its data points at (/media/*) and taking avatar uploads (/upload/*). It also answers, as
 * WeChat's web API does, the two GET calls of the app's WeChat sign-in (/sns/*).
 * Start: StubServer.start(port) in-process, or `java stubserver.StubServer [port]` (default 8090).
 * seed.json and media/ are found through the system property server.dir (default stubs/server).
 */
package stubserver;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.function.Function;

public class StubServer {

    private final Map<String, Function<JsonObject, JsonObject>> routes = new HashMap<>(), wechat = new HashMap<>();
    private final Store store;
    private final Path mediaDir;
    private HttpServer server;
    private ExecutorService executor;

    private StubServer(Path dir) throws Exception {
        store = new Store(dir.resolve("seed.json"));
        mediaDir = dir.resolve("media").toAbsolutePath().normalize();
        routes.put("/device/token", store::updateDeviceToken);
        routes.put("/auth/code", store::getAuthCode);
        routes.put("/auth/phone", store::phoneLogin);
        routes.put("/auth/sns", store::login);
        routes.put("/auth/logout", store::exit);
        routes.put("/user/profile", store::updateProfile);
        routes.put("/upload/token", store::getAliYunToken);
        routes.put("/upload/notify", store::getNotification);
        routes.put("/feed/index", store::getIndexList);
        routes.put("/video/list", store::getVideoList);
        routes.put("/video/all", store::getAllVideoList);
        routes.put("/class/list", store::getClassList);
        routes.put("/channel/list", store::getChannelList);
        routes.put("/channel/detail", store::getChannelDetail);
        routes.put("/channel/follow", store::followChannel);
        routes.put("/channel/follow/batch", store::batchOperChannel);
        routes.put("/recommend/interest", store::getInterestedChannels);
        routes.put("/gather/list", store::getGatherList);
        routes.put("/gather/detail", store::getGatherDetail);
        routes.put("/gather/collect", store::collectGather);
        routes.put("/video/detail", store::getVideoDetail);
        routes.put("/video/comments", store::getVideoComments);
        routes.put("/video/comment", store::submitComment);
        routes.put("/video/comment/delete", store::deleteComment);
        routes.put("/video/praise", store::praiseVideo);
        routes.put("/video/comment/praise", store::praiseComment);
        routes.put("/video/collect", store::collectVideo);
        routes.put("/video/collected", store::getCollectVideos);
        routes.put("/video/report", store::reportVideo);
        routes.put("/comment/report", store::reportComment);
        routes.put("/video/nointerest", store::markNoInterestedVideo);
        routes.put("/video/reprint", store::reprintVideo);
        routes.put("/search/hotwords", store::getHotWords);
        routes.put("/search", store::searchVideos);
        routes.put("/user/recommend", store::getRecommendUsers);
        routes.put("/user/follow", store::followUser);
        routes.put("/user/follow/batch", store::batchOperUser);
        routes.put("/user/fans", store::getFans);
        routes.put("/user/follows", store::getFollowUsers);
        routes.put("/user/dynamics", store::getPersonDynamics);
        routes.put("/dynamic/feed", store::getDynamics);
        routes.put("/dynamic/comments", store::getDynamicComments);
        routes.put("/dynamic/comment", store::submitDynamicComment);
        routes.put("/dynamic/comment/delete", store::deleteDynamicComment);
        routes.put("/dynamic/praise", store::praiseDynamic);
        routes.put("/msg/counts", store::getLikes);
        routes.put("/msg/likes", store::getMyLikes);
        routes.put("/msg/replies", store::getMyReplies);
        routes.put("/scheme", store::getScheme);
        routes.put("/trace/upload", store::uploadTrackLogs);
        // WeChat's web API serves these two paths over HTTPS on its own host, but this stub serves
        // them over plain HTTP on the same loopback port as the app's routes.
        wechat.put("/sns/oauth2/access_token", store::wechatAccessToken);
        wechat.put("/sns/userinfo", store::wechatUserInfo);
    }

    /** Starts a server on 127.0.0.1; port 0 takes a free port. */
    public static StubServer start(int port) throws Exception {
        StubServer s = new StubServer(Paths.get(System.getProperty("server.dir", "stubs/server")));
        s.server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        s.executor = Executors.newFixedThreadPool(4);
        s.server.setExecutor(s.executor);
        s.server.createContext("/", s::handle);
        s.server.start();
        s.store.setBase("http://127.0.0.1:" + s.getPort());
        return s;
    }

    public int getPort() {
        return server.getAddress().getPort();
    }

    public String baseUrl() {
        return "http://127.0.0.1:" + getPort() + "/";
    }

    public void stop() {
        server.stop(0);
        executor.shutdownNow();
    }

    public static void main(String[] args) throws Exception {
        StubServer s = start(args.length > 0 ? Integer.parseInt(args[0]) : 8090);
        System.out.println("[stub-server] running at " + s.baseUrl());
    }

    private void handle(HttpExchange ex) throws IOException {
        try {
            String method = ex.getRequestMethod();
            String path = ex.getRequestURI().getPath();
            boolean read = method.equals("GET") || method.equals("HEAD");
            if (read && path.startsWith("/media/")) {
                Path file = mediaDir.resolve(store.mediaFile(stripSuffix(path)).substring(7)).normalize();
                sendFile(ex, file.startsWith(mediaDir) && Files.isRegularFile(file) ? Files.readAllBytes(file) : null, path);
            } else if (read && path.startsWith("/upload/")) {
                byte[] bytes;
                synchronized (store) {
                    bytes = store.getFile(stripSuffix(path));
                }
                sendFile(ex, bytes, path);
            } else if (read && path.equals("/debug/authcode")) {
                String mobile = "";
                for (String pair : String.valueOf(ex.getRequestURI().getRawQuery()).split("&")) {
                    if (pair.startsWith("mobile=")) {
                        mobile = Store.decode(pair.substring(7));
                    }
                }
                String code;
                synchronized (store) {
                    code = store.debugAuthCode(mobile);
                }
                send(ex, code == null ? 404 : 200, "text/plain; charset=utf-8",
                        (code == null ? "no code for " + mobile : code).getBytes(StandardCharsets.UTF_8));
            } else if (read && wechat.containsKey(path)) {
                JsonObject res = new JsonObject();
                synchronized (store) {
                    try {
                        res = wechat.get(path).apply(form(String.valueOf(ex.getRequestURI().getRawQuery())));
                    } catch (Store.ApiError e) {
                        res.addProperty("errcode", e.code);
                        res.addProperty("errmsg", e.getMessage());
                    }
                }
                send(ex, 200, "application/json; charset=utf-8", res.toString().getBytes(StandardCharsets.UTF_8));
            } else if ((method.equals("PUT") || method.equals("POST")) && path.startsWith("/upload/")
                    && !routes.containsKey(path)) {
                byte[] body = readAll(ex.getRequestBody());
                boolean stored;
                synchronized (store) {
                    stored = store.putFile(path, body);
                }
                send(ex, stored ? 200 : 404, "text/plain", new byte[0]);
            } else if (method.equals("POST") && routes.containsKey(path)) {
                api(ex, path);
            } else {
                send(ex, 404, "text/plain", ("no " + method + " " + path).getBytes(StandardCharsets.UTF_8));
            }
        } catch (Exception e) {
            e.printStackTrace();
            send(ex, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        } finally {
            ex.close();
        }
    }

    private void api(HttpExchange ex, String path) throws IOException {
        String body = new String(readAll(ex.getRequestBody()), StandardCharsets.UTF_8).trim();
        JsonObject param;
        try {
            param = body.startsWith("{") ? new JsonParser().parse(body).getAsJsonObject() : form(body);
        } catch (RuntimeException e) {
            send(ex, 400, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
            return;
        }
        JsonObject res;
        synchronized (store) {
            try {
                res = routes.get(path).apply(param);
            } catch (Store.ApiError e) {
                res = new JsonObject();
                res.addProperty("code", e.code);
                res.addProperty("app_res_code", "200");
                res.addProperty("msg", e.getMessage());
            }
        }
        System.out.println("[stub-server] POST " + path + " -> " + res.get("code"));
        send(ex, 200, "application/json; charset=utf-8", res.toString().getBytes(StandardCharsets.UTF_8));
    }

    /** Form fields (a=1&b=2) as a JSON object; values stay encoded and are decoded when read. */
    private static JsonObject form(String body) {
        JsonObject o = new JsonObject();
        for (String pair : body.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                o.addProperty(Store.decode(pair.substring(0, eq)), pair.substring(eq + 1));
            }
        }
        return o;
    }

    /** Image URLs may carry an image-processing suffix ("x.png@1080w_1l_1wh.jpg"); it is ignored. */
    private static String stripSuffix(String path) {
        int at = path.indexOf('@');
        return at >= 0 ? path.substring(0, at) : path;
    }

    private static void sendFile(HttpExchange ex, byte[] bytes, String path) throws IOException {
        if (bytes == null) {
            send(ex, 404, "text/plain", new byte[0]);
            return;
        }
        String name = stripSuffix(path).toLowerCase();
        String type = name.endsWith(".png") ? "image/png" : name.endsWith(".jpg") || name.endsWith(".jpeg")
                ? "image/jpeg" : name.endsWith(".mp4") ? "video/mp4" : "application/octet-stream";
        ex.getResponseHeaders().set("Accept-Ranges", "bytes");
        String range = ex.getRequestHeaders().getFirst("Range");
        if (range != null && range.matches("bytes=\\d*-\\d*") && !range.equals("bytes=-")) {
            // One byte range, as video players and caching proxies ask for.
            String[] ends = range.substring(6).split("-", -1);
            int from = ends[0].isEmpty() ? Math.max(0, bytes.length - Integer.parseInt(ends[1])) : Integer.parseInt(ends[0]);
            int to = ends[0].isEmpty() || ends[1].isEmpty() ? bytes.length - 1 : Math.min(bytes.length - 1, Integer.parseInt(ends[1]));
            if (from >= bytes.length || from > to) {
                ex.getResponseHeaders().set("Content-Range", "bytes */" + bytes.length);
                send(ex, 416, type, new byte[0]);
                return;
            }
            ex.getResponseHeaders().set("Content-Range", "bytes " + from + "-" + to + "/" + bytes.length);
            byte[] part = new byte[to - from + 1];
            System.arraycopy(bytes, from, part, 0, part.length);
            send(ex, 206, type, part);
            return;
        }
        send(ex, 200, type, bytes);
    }

    private static void send(HttpExchange ex, int status, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        boolean head = ex.getRequestMethod().equals("HEAD");
        if (head) {
            ex.getResponseHeaders().set("Content-Length", String.valueOf(body.length));
        }
        ex.sendResponseHeaders(status, head ? -1 : body.length == 0 ? -1 : body.length);
        if (!head && body.length > 0) {
            try (OutputStream out = ex.getResponseBody()) {
                out.write(body);
            }
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        int n;
        while ((n = in.read(buffer)) != -1) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }
}
