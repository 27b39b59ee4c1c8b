package com.lorleria.uploadlibrary;

import android.content.Context;

import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.List;

/**
 * Uploads files to the place the server's AliYunRes names, over plain HTTP.
 */
public class UploadManager {

    private static final int TIMEOUT = 30000;
    private static final int CHUNK = 8192;

    private static UploadManager instance;

    /**
     * The context is not needed by the HTTP upload; one instance serves the whole app.
     */
    public static synchronized UploadManager getInstance(Context context) {
        if (instance == null) {
            instance = new UploadManager();
        }
        return instance;
    }

    /**
     * On a worker thread, sends each file's bytes by HTTP PUT to res's upload URL + "/" + the path
     * of res's entry with the same name, reporting onProgress as the bytes go. When all are stored
     * it calls onSuccess, then onNotification with res's group id and entries. The first failure
     * (no entry for a file, no upload URL, an I/O error or a non-2xx answer) calls onFailure and
     * stops.
     */
    public void AliYunUpload(final AliYunRes res, final List<AliYunParamFileInfo> files,
                             final OssServiceListener listener) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    upload(res, files, listener);
                } catch (IOException e) {
                    e.printStackTrace();
                    listener.onFailure();
                    return;
                }
                listener.onSuccess();
                listener.onNotification(res.getGroupId(), res.getFiles(), listener);
            }
        }, "AliYunUpload").start();
    }

    private void upload(AliYunRes res, List<AliYunParamFileInfo> files, OssServiceListener listener)
            throws IOException {
        if (res.getUploadUrl() == null || res.getFiles() == null) {
            throw new IOException("no upload place in the token answer");
        }
        long total = 0;
        for (AliYunParamFileInfo file : files) {
            total += file.getData().length;
        }
        long sent = 0;
        int lastPercent = -1;
        for (AliYunParamFileInfo file : files) {
            AliYunResFileInfo target = findTarget(res.getFiles(), AliYunRes.decode(file.getName()));
            if (target == null) {
                throw new IOException("no upload place for " + file.getName());
            }
            byte[] data = file.getData();
            HttpURLConnection connection = (HttpURLConnection)
                    new URL(res.getUploadUrl() + "/" + target.getPath()).openConnection();
            try {
                connection.setRequestMethod("PUT");
                connection.setDoOutput(true);
                connection.setConnectTimeout(TIMEOUT);
                connection.setReadTimeout(TIMEOUT);
                connection.setFixedLengthStreamingMode(data.length);
                connection.setRequestProperty("Content-Type", "application/octet-stream");
                OutputStream out = connection.getOutputStream();
                try {
                    for (int offset = 0; offset < data.length; offset += CHUNK) {
                        int count = Math.min(CHUNK, data.length - offset);
                        out.write(data, offset, count);
                        sent += count;
                        int percent = (int) (sent * 100 / total);
                        if (percent != lastPercent) {
                            lastPercent = percent;
                            listener.onProgress(percent);
                        }
                    }
                } finally {
                    out.close();
                }
                int status = connection.getResponseCode();
                if (status < 200 || status >= 300) {
                    throw new IOException("HTTP " + status + " storing " + target.getPath());
                }
            } finally {
                connection.disconnect();
            }
        }
    }

    private static AliYunResFileInfo findTarget(List<AliYunResFileInfo> targets, String name) {
        for (AliYunResFileInfo target : targets) {
            if (target != null && name != null && name.equals(target.getName())) {
                return target;
            }
        }
        return null;
    }
}
