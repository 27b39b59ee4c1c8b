// Stand-in for AndroidVideoCache (com.danikula.videocache.HttpProxyCacheServer). Instead of a local
// proxy it keeps whole copies: getProxyUrl answers the cached file's URI once a video has been saved,
// and otherwise answers the original URL and saves the video in the background for the next time.
package com.danikula.videocache;

import android.content.Context;
import android.net.Uri;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.math.BigInteger;
import java.net.HttpURLConnection;
import java.net.URL;
import java.security.MessageDigest;
import java.util.Collections;
import java.util.HashSet;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

public class HttpProxyCacheServer {

    private final File cacheRoot;
    private final Set<String> downloading = Collections.synchronizedSet(new HashSet<String>());
    private final ExecutorService executor = Executors.newSingleThreadExecutor(new ThreadFactory() {
        @Override
        public Thread newThread(Runnable r) {
            Thread thread = new Thread(r, "video-cache");
            thread.setDaemon(true);
            return thread;
        }
    });

    /**
     * The library's cache is bounded by a size limit by default and drops old files; here saved
     * copies are never deleted.
     */
    public HttpProxyCacheServer(Context context) {
        File base = context.getExternalCacheDir();
        cacheRoot = new File(base != null ? base : context.getCacheDir(), "video-cache");
    }

    public String getProxyUrl(String url) {
        if (url == null || !(url.startsWith("http://") || url.startsWith("https://"))) {
            return url;
        }
        // Files are named by the bare 32-digit MD5 of the URL; the library's default names also
        // keep the URL's file extension.
        File file = new File(cacheRoot, md5(url));
        if (file.length() > 0) {
            return Uri.fromFile(file).toString();
        }
        if (downloading.add(url)) {
            executor.execute(new Runnable() {
                @Override
                public void run() {
                    save(url, file);
                    downloading.remove(url);
                }
            });
        }
        return url;
    }

    private void save(String url, File file) {
        File tmp = new File(cacheRoot, file.getName() + ".download");
        try {
            cacheRoot.mkdirs();
            HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
            try {
                if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                    return;
                }
                InputStream in = connection.getInputStream();
                OutputStream out = new FileOutputStream(tmp);
                try {
                    byte[] buffer = new byte[8192];
                    int read;
                    while ((read = in.read(buffer)) != -1) {
                        out.write(buffer, 0, read);
                    }
                } finally {
                    out.close();
                    in.close();
                }
                // Only a complete copy gets the name getProxyUrl looks for.
                tmp.renameTo(file);
            } finally {
                connection.disconnect();
            }
        } catch (Exception e) {
            tmp.delete();
        }
    }

    private static String md5(String text) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes("UTF-8"));
            return String.format("%032x", new BigInteger(1, digest));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
