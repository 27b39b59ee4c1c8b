/*
 * Each public method pairs one server path with a fixed request code and response class and hands
 * off to post. post encodes the param, registers a Call under its code in the shared calls map,
 * and submits a task that sends the request, parses the reply and passes the outcome to deliver.
 * deliver marks the Call done, drops it from the map and posts the callback to the main looper.
 * cancelRequests takes a code's Calls out of the map and delivers 0 to them. The caller's thread,
 * the pool threads and cancelRequests all touch the calls map, so every access holds its lock, and
 * the done flag decides whether a racing cancel or finish reaches the callback.
 */
package com.lorleria.xigua.net;

import android.os.Handler;
import android.os.Looper;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.lorleria.uploadlibrary.AliYunRes;
import com.lorleria.xigua.MyApplication;
import com.lorleria.xigua.R;
import com.lorleria.xigua.net.data.AliYunParam;
import com.lorleria.xigua.net.data.AllVideoListParam;
import com.lorleria.xigua.net.data.AllVideoListRes;
import com.lorleria.xigua.net.data.AuthCodeParam;
import com.lorleria.xigua.net.data.AuthCodeRes;
import com.lorleria.xigua.net.data.BatchOperParam;
import com.lorleria.xigua.net.data.BatchOperUserParam;
import com.lorleria.xigua.net.data.ChannelDetailParam;
import com.lorleria.xigua.net.data.ChannelDetailRes;
import com.lorleria.xigua.net.data.ChannelListParam;
import com.lorleria.xigua.net.data.ChannelListRes;
import com.lorleria.xigua.net.data.ChoicenessRes;
import com.lorleria.xigua.net.data.CollectGatherParam;
import com.lorleria.xigua.net.data.CollectVideoParam;
import com.lorleria.xigua.net.data.CommentParam;
import com.lorleria.xigua.net.data.CommentRes;
import com.lorleria.xigua.net.data.CommonParam;
import com.lorleria.xigua.net.data.CommonRes;
import com.lorleria.xigua.net.data.DeleteCommentDynamicParam;
import com.lorleria.xigua.net.data.DeleteCommentParam;
import com.lorleria.xigua.net.data.DynamicCommentParam;
import com.lorleria.xigua.net.data.DynamicCommentRes;
import com.lorleria.xigua.net.data.DynamicParam;
import com.lorleria.xigua.net.data.DynamicRes;
import com.lorleria.xigua.net.data.FansRes;
import com.lorleria.xigua.net.data.FollowChannelParam;
import com.lorleria.xigua.net.data.FollowUserParam;
import com.lorleria.xigua.net.data.FollowUserRes;
import com.lorleria.xigua.net.data.GatherDetailRes;
import com.lorleria.xigua.net.data.GatherListParam;
import com.lorleria.xigua.net.data.GatherListRes;
import com.lorleria.xigua.net.data.GatherParam;
import com.lorleria.xigua.net.data.GetClassListRes;
import com.lorleria.xigua.net.data.GetCollectVideoParam;
import com.lorleria.xigua.net.data.GetCollectVideoRes;
import com.lorleria.xigua.net.data.GetIndexListParam;
import com.lorleria.xigua.net.data.GetLikesRes;
import com.lorleria.xigua.net.data.GetSchemeParam;
import com.lorleria.xigua.net.data.GetSchemeRes;
import com.lorleria.xigua.net.data.GetSearchVideoParam;
import com.lorleria.xigua.net.data.GetSearchVideoRes;
import com.lorleria.xigua.net.data.GetVideoListParam;
import com.lorleria.xigua.net.data.GetVideoListRes;
import com.lorleria.xigua.net.data.HotWordParam;
import com.lorleria.xigua.net.data.HotWordRes;
import com.lorleria.xigua.net.data.InterestedChannelRes;
import com.lorleria.xigua.net.data.LoginParam;
import com.lorleria.xigua.net.data.LoginRes;
import com.lorleria.xigua.net.data.MessageParam;
import com.lorleria.xigua.net.data.MyLikeRes;
import com.lorleria.xigua.net.data.MyReplyRes;
import com.lorleria.xigua.net.data.NoInterestedVideoParam;
import com.lorleria.xigua.net.data.NotificationParam;
import com.lorleria.xigua.net.data.NotificationRes;
import com.lorleria.xigua.net.data.OperRes;
import com.lorleria.xigua.net.data.PersonDynamicParam;
import com.lorleria.xigua.net.data.PersonDynamicRes;
import com.lorleria.xigua.net.data.PhoneLoginParam;
import com.lorleria.xigua.net.data.PraiseCommentParam;
import com.lorleria.xigua.net.data.PraiseDynamicParam;
import com.lorleria.xigua.net.data.PraiseVideoParam;
import com.lorleria.xigua.net.data.ProfileParam;
import com.lorleria.xigua.net.data.RecommendUserRes;
import com.lorleria.xigua.net.data.ReportCommentParam;
import com.lorleria.xigua.net.data.ReportVideoParam;
import com.lorleria.xigua.net.data.ReprintParam;
import com.lorleria.xigua.net.data.SubmitDynamicCommentParam;
import com.lorleria.xigua.net.data.SubmitDynamicCommentRes;
import com.lorleria.xigua.net.data.TrackLogListParam;
import com.lorleria.xigua.net.data.TrackLogListRes;
import com.lorleria.xigua.net.data.UpdateDeviceTokenParam;
import com.lorleria.xigua.net.data.UpdateDeviceTokenRes;
import com.lorleria.xigua.net.data.UserExitRes;
import com.lorleria.xigua.net.data.VideoCommentParam;
import com.lorleria.xigua.net.data.VideoCommentRes;
import com.lorleria.xigua.net.data.VideoDetailParam;
import com.lorleria.xigua.net.data.VideoDetailRes;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Talks to the app's server over HTTP. Each method POSTs its Param as JSON (after URLEncode) to
 * <baseUrl><path> under its request code (100-149; each post call names both); the answer is HTTP
 * 200 with the Res as JSON. Requests run on a small thread pool; every outcome reaches
 * the RequestCallback once, on the main thread, as onRequest(resultCode, request code, 0, result):
 * 1 with the parsed Res, 202 (no or no more data) with the parsed Res, 0 when cancelled by
 * cancelRequests, -1 on a network, HTTP or parse failure, or else the server's own error code.
 */
public class ApiClient {

    /**
     * Created lazily by getInstance and never reset, so baseUrl, the pool and the pending-call map
     * are shared by every caller.
     */
    private static ApiClient instance;

    /**
     * At most four requests run at once; further submissions wait in the pool's queue. The threads
     * are daemon threads, so they don't keep the JVM from exiting, and all carry the name
     * ApiClient.
     */
    private final ExecutorService executor = Executors.newFixedThreadPool(4, new ThreadFactory() {
        @Override
        public Thread newThread(Runnable r) {
            Thread thread = new Thread(r, "ApiClient");
            thread.setDaemon(true);
            return thread;
        }
    });

    /** Requests not yet delivered, by request code. */
    private final Map<Integer, List<Call>> calls = new HashMap<>();

    /** Server address, from the server_url setting. */
    private String baseUrl;

    /**
     * Reads the server address once from the string resource, so MyApplication must already have
     * its instance set when getInstance is first called; baseUrl is not read again afterwards.
     */
    private ApiClient() {
        baseUrl = MyApplication.getInstance().getString(R.string.server_url);
    }

    /**
     * Synchronized so that two threads calling first at the same time can't build two clients,
     * each with its own call map and pool.
     */
    public static synchronized ApiClient getInstance() {
        if (instance == null) {
            instance = new ApiClient();
        }
        return instance;
    }

    /**
     * The request codes here are distinct, 100 to 149 in order. The code is the key cancelRequests
     * matches and the requestCode the callback receives, so a callback that serves several
     * requests tells them apart by it.
     */
    public void updateDeviceToken(UpdateDeviceTokenParam param, RequestCallback callback) {
        post(100, "/device/token", param, UpdateDeviceTokenRes.class, true, callback);
    }

    public void getAuthCode(AuthCodeParam param, RequestCallback callback) {
        post(101, "/auth/code", param, AuthCodeRes.class, true, callback);
    }

    public void phoneLogin(PhoneLoginParam param, RequestCallback callback) {
        // phoneLogin, login and updateProfile all parse a LoginRes; only the request code (102,
        // 104 or 106) tells the callback which one answered.
        post(102, "/auth/phone", param, LoginRes.class, true, callback);
    }

    public void getVideoList(GetVideoListParam param, RequestCallback callback) {
        post(103, "/video/list", param, GetVideoListRes.class, true, callback);
    }

    public void login(LoginParam param, RequestCallback callback) {
        post(104, "/auth/sns", param, LoginRes.class, true, callback);
    }

    public void exit(CommonParam param, RequestCallback callback) {
        post(105, "/auth/logout", param, UserExitRes.class, true, callback);
    }

    public void updateProfile(ProfileParam param, RequestCallback callback) {
        post(106, "/user/profile", param, LoginRes.class, true, callback);
    }

    public void getAliYunToken(AliYunParam param, RequestCallback callback) {
        // ImageUploadApi decodes the AliYunRes itself.
        post(107, "/upload/token", param, AliYunRes.class, false, callback);
    }

    public void notifyUploadDone(NotificationParam param, RequestCallback callback) {
        post(108, "/upload/notify", param, NotificationRes.class, true, callback);
    }

    public void getIndexList(GetIndexListParam param, RequestCallback callback) {
        post(109, "/feed/index", param, ChoicenessRes.class, true, callback);
    }

    public void getAllVideoList(AllVideoListParam param, RequestCallback callback) {
        post(110, "/video/all", param, AllVideoListRes.class, true, callback);
    }

    public void getClassList(CommonParam param, RequestCallback callback) {
        post(111, "/class/list", param, GetClassListRes.class, true, callback);
    }

    public void getChannelList(ChannelListParam param, RequestCallback callback) {
        post(112, "/channel/list", param, ChannelListRes.class, true, callback);
    }

    public void searchVideos(GetSearchVideoParam param, RequestCallback callback) {
        post(113, "/search", param, GetSearchVideoRes.class, true, callback);
    }

    public void getChannelDetail(ChannelDetailParam param, RequestCallback callback) {
        post(114, "/channel/detail", param, ChannelDetailRes.class, true, callback);
    }

    public void followChannel(FollowChannelParam param, RequestCallback callback) {
        post(115, "/channel/follow", param, OperRes.class, true, callback);
    }

    public void batchOperChannel(BatchOperParam param, RequestCallback callback) {
        post(116, "/channel/follow/batch", param, OperRes.class, true, callback);
    }

    public void getInterestedChannels(CommonParam param, RequestCallback callback) {
        post(117, "/recommend/interest", param, InterestedChannelRes.class, true, callback);
    }

    public void getGatherList(GatherListParam param, RequestCallback callback) {
        post(118, "/gather/list", param, GatherListRes.class, true, callback);
    }

    public void getGatherDetail(GatherParam param, RequestCallback callback) {
        post(119, "/gather/detail", param, GatherDetailRes.class, true, callback);
    }

    public void collectGather(CollectGatherParam param, RequestCallback callback) {
        post(120, "/gather/collect", param, OperRes.class, true, callback);
    }

    public void getVideoDetail(VideoDetailParam param, RequestCallback callback) {
        post(121, "/video/detail", param, VideoDetailRes.class, true, callback);
    }

    public void submitComment(CommentParam param, RequestCallback callback) {
        post(122, "/video/comment", param, CommentRes.class, true, callback);
    }

    /**
     * Parses into the base CommonRes rather than a subclass, as deleteDynamicComment does.
     */
    public void deleteComment(DeleteCommentParam param, RequestCallback callback) {
        post(123, "/video/comment/delete", param, CommonRes.class, true, callback);
    }

    public void praiseVideo(PraiseVideoParam param, RequestCallback callback) {
        post(124, "/video/praise", param, OperRes.class, true, callback);
    }

    public void praiseComment(PraiseCommentParam param, RequestCallback callback) {
        post(125, "/video/comment/praise", param, OperRes.class, true, callback);
    }

    public void collectVideo(CollectVideoParam param, RequestCallback callback) {
        post(126, "/video/collect", param, OperRes.class, true, callback);
    }

    public void getCollectVideos(GetCollectVideoParam param, RequestCallback callback) {
        post(127, "/video/collected", param, GetCollectVideoRes.class, true, callback);
    }

    public void reportVideo(ReportVideoParam param, RequestCallback callback) {
        post(128, "/video/report", param, OperRes.class, true, callback);
    }

    public void reportComment(ReportCommentParam param, RequestCallback callback) {
        post(129, "/comment/report", param, OperRes.class, true, callback);
    }

    public void markNoInterestedVideo(NoInterestedVideoParam param, RequestCallback callback) {
        post(130, "/video/nointerest", param, OperRes.class, true, callback);
    }

    public void reprintVideo(ReprintParam param, RequestCallback callback) {
        post(131, "/video/reprint", param, OperRes.class, true, callback);
    }

    public void getHotWords(HotWordParam param, RequestCallback callback) {
        post(132, "/search/hotwords", param, HotWordRes.class, true, callback);
    }

    public void getDynamics(DynamicParam param, RequestCallback callback) {
        post(133, "/dynamic/feed", param, DynamicRes.class, true, callback);
    }

    /**
     * Takes the same GetIndexListParam type as getIndexList but hits a different path and parses a
     * different Res type.
     */
    public void getRecommendUsers(GetIndexListParam param, RequestCallback callback) {
        post(134, "/user/recommend", param, RecommendUserRes.class, true, callback);
    }

    public void followUser(FollowUserParam param, RequestCallback callback) {
        post(135, "/user/follow", param, OperRes.class, true, callback);
    }

    public void batchOperUser(BatchOperUserParam param, RequestCallback callback) {
        post(136, "/user/follow/batch", param, OperRes.class, true, callback);
    }

    /**
     * getFans, getFollowUsers and getPersonDynamics share PersonDynamicParam; only the path picks
     * which list the server returns.
     */
    public void getFans(PersonDynamicParam param, RequestCallback callback) {
        post(137, "/user/fans", param, FansRes.class, true, callback);
    }

    public void getFollowUsers(PersonDynamicParam param, RequestCallback callback) {
        post(138, "/user/follows", param, FollowUserRes.class, true, callback);
    }

    public void getPersonDynamics(PersonDynamicParam param, RequestCallback callback) {
        post(139, "/user/dynamics", param, PersonDynamicRes.class, true, callback);
    }

    public void getDynamicComments(DynamicCommentParam param, RequestCallback callback) {
        post(140, "/dynamic/comments", param, DynamicCommentRes.class, true, callback);
    }

    public void submitDynamicComment(SubmitDynamicCommentParam param, RequestCallback callback) {
        post(141, "/dynamic/comment", param, SubmitDynamicCommentRes.class, true, callback);
    }

    public void deleteDynamicComment(DeleteCommentDynamicParam param, RequestCallback callback) {
        post(142, "/dynamic/comment/delete", param, CommonRes.class, true, callback);
    }

    public void getScheme(GetSchemeParam param, RequestCallback callback) {
        post(143, "/scheme", param, GetSchemeRes.class, true, callback);
    }

    public void praiseDynamic(PraiseDynamicParam param, RequestCallback callback) {
        post(144, "/dynamic/praise", param, OperRes.class, true, callback);
    }

    public void getLikes(CommonParam param, RequestCallback callback) {
        post(145, "/msg/counts", param, GetLikesRes.class, true, callback);
    }

    public void getVideoComments(VideoCommentParam param, RequestCallback callback) {
        post(146, "/video/comments", param, VideoCommentRes.class, true, callback);
    }

    public void getMyLikes(MessageParam param, RequestCallback callback) {
        post(147, "/msg/likes", param, MyLikeRes.class, true, callback);
    }

    public void getMyReplies(MessageParam param, RequestCallback callback) {
        post(148, "/msg/replies", param, MyReplyRes.class, true, callback);
    }

    public void uploadTrackLogs(TrackLogListParam param, RequestCallback callback) {
        post(149, "/trace/upload", param, TrackLogListRes.class, true, callback);
    }

    /**
     * Cancels the undelivered requests made under this request code; each one's callback gets 0.
     */
    public void cancelRequests(int code) {
        // The whole list is taken out of the map under the lock, so calls posted under the same
        // code after this point start a new list and are not cancelled.
        List<Call> list;
        synchronized (calls) {
            list = calls.remove(code);
        }
        // Iterating outside the lock works because the removed list can no longer be reached from
        // the map; a deliver from a pool thread finds no list or a new one, and removes nothing
        // from this one.
        if (list != null) {
            for (Call call : list) {
                // future can still be null if cancelRequests runs between the registration in post
                // and the assignment from submit. Such a task still runs, but its later deliver is
                // dropped by the done flag.
                if (call.future != null) {
                    // cancel(true) keeps a queued task from starting and interrupts one in
                    // progress; whatever that task later delivers is ignored because this call is
                    // marked done just below.
                    call.future.cancel(true);
                }
                // Delivers 0 with a null result. If the task had already delivered, deliver
                // returns at once and the callback keeps that earlier result.
                deliver(call, 0, null);
            }
        }
    }

    private void post(int code, String path, CommonParam param, final Class<?> resClass,
                      final boolean decode, RequestCallback callback) {
        // The subclasses reassign their fields here, so the JSON carries the encoded values, and
        // posting the same param object again would encode them a second time.
        param.URLEncode();
        final String body = GsonUtil.getGson().toJson(param);
        // Drops one trailing slash from baseUrl because every path starts with one: a base ending
        // in "api/" plus "/video/list" gives "api/video/list".
        final String url = (baseUrl.endsWith("/") ? baseUrl.substring(0, baseUrl.length() - 1) : baseUrl) + path;
        final Call call = new Call(code, callback);
        // The call is registered before the task is submitted, so cancelRequests can find it even
        // if it runs before submit returns.
        synchronized (calls) {
            List<Call> list = calls.get(code);
            if (list == null) {
                list = new ArrayList<>();
                calls.put(code, list);
            }
            list.add(call);
        }
        // future is assigned after submit returns, possibly after the task has started or even
        // finished. deliver doesn't use it; only cancelRequests does.
        call.future = executor.submit(new Runnable() {
            @Override
            public void run() {
                int resultCode;
                Object res = null;
                try {
                    // A reply that isn't a JSON object, such as an HTML page or a top-level array,
                    // throws here and ends in -1.
                    JsonObject json = new JsonParser().parse(send(url, body)).getAsJsonObject();
                    // A reply without a code field counts as success 1; a code that isn't numeric
                    // throws and becomes -1.
                    resultCode = json.has("code") ? json.get("code").getAsInt() : 1;
                    // Only 1 and 202 are mapped onto resClass; any other server code reaches the
                    // callback with a null result.
                    if (resultCode == 1 || resultCode == 202) {
                        res = GsonUtil.getGson().fromJson(json, resClass);
                        // The cast assumes resClass extends CommonRes whenever decode is true;
                        // otherwise the ClassCastException is caught below and the request reports
                        // -1.
                        if (decode) {
                            ((CommonRes) res).URLDecode();
                        }
                    }
                } catch (Exception e) {
                    // Every failure, from a connection timeout to JSON mapping, collapses to -1
                    // with no result; the exception itself is not passed on.
                    resultCode = -1;
                    res = null;
                }
                // Still on the pool thread here; deliver does the switch to the main thread.
                deliver(call, resultCode, res);
            }
        });
    }

    /**
     * Connecting waits up to 15 s and each read up to 20 s before an exception, which post turns
     * into -1.
     */
    private String send(String url, String body) throws IOException {
        HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
        try {
            conn.setRequestMethod("POST");
            conn.setConnectTimeout(15000);
            conn.setReadTimeout(20000);
            conn.setDoOutput(true);
            conn.setRequestProperty("Content-Type", "application/json");
            // The fixed length must be the UTF-8 byte count, not the character count, and the two
            // differ for any non-ASCII text in the body: two Chinese characters are six bytes.
            byte[] data = body.getBytes("UTF-8");
            conn.setFixedLengthStreamingMode(data.length);
            OutputStream out = conn.getOutputStream();
            out.write(data);
            out.close();
            // Any status other than 200, including other 2xx codes, throws, so the caller gets -1
            // instead of the body.
            if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
                throw new IOException("HTTP " + conn.getResponseCode() + " from " + url);
            }
            InputStream in = conn.getInputStream();
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            int n;
            // Reads to end of stream in 8 KB chunks, so the whole response is held in memory as
            // one string before it is parsed.
            while ((n = in.read(buffer)) != -1) {
                bytes.write(buffer, 0, n);
            }
            in.close();
            return bytes.toString("UTF-8");
        } finally {
            // Runs on success and on every exception path, releasing the connection either way.
            conn.disconnect();
        }
    }

    /**
     * Hands the outcome to the callback on the main thread, unless the call was already delivered
     * (a cancelled request that still finishes is dropped).
     */
    private void deliver(final Call call, final int resultCode, final Object res) {
        // The atomic flip lets exactly one of the finishing task and cancelRequests reach the
        // callback; the other returns here without touching the map.
        if (!call.done.compareAndSet(false, true)) {
            return;
        }
        // Removes this call and, when it was the last under its code, the empty list too, so the
        // map only holds codes with pending calls.
        synchronized (calls) {
            List<Call> list = calls.get(call.code);
            if (list != null) {
                list.remove(call);
                if (list.isEmpty()) {
                    calls.remove(call.code);
                }
            }
        }
        // Each delivery makes a new Handler on the main looper; callbacks run there in the order
        // they were posted, not the order the requests were made.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                call.callback.onRequest(resultCode, call.code, 0, res);
            }
        });
    }

    /**
     * One pending request: the code and callback it was made with, whether it has been delivered,
     * and the task running it.
     */
    private static class Call {
        final int code;
        final RequestCallback callback;
        final AtomicBoolean done = new AtomicBoolean();
        /**
         * volatile because the posting thread writes it after submit and whichever thread calls
         * cancelRequests reads it.
         */
        volatile Future<?> future;

        Call(int code, RequestCallback callback) {
            this.code = code;
            this.callback = callback;
        }
    }
}
