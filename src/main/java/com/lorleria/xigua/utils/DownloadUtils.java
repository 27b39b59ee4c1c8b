/*
 * Fetches an APK through the system DownloadManager into the public Download folder and opens the
 * package installer for it. downloadApk first hands an existing file with the same name straight
 * to the installer and turns away names already in downloadingNames. Otherwise it enqueues a
 * request and returns the download id, which the caller later passes to installDownloadedApk. If
 * enqueueing throws, the URL is opened with an ACTION_VIEW intent instead.
 */
package com.lorleria.xigua.utils;

import android.annotation.SuppressLint;
import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;
import android.util.Log;

import com.lorleria.xigua.R;

import java.io.File;
import java.util.ArrayList;

public class DownloadUtils {
    private static final String TAG = DownloadUtils.class.getSimpleName();

    /**
     * Holds file names queued by this process, keyed by the URL's last path segment. This class
     * adds a name only when toast is true and removes it only when enqueue throws.
     */
    public static ArrayList<String> downloadingNames = new ArrayList<String>();

    /**
     * Download the apk at the specified url with the system DownloadManager.
     * An apk that already exists in the download folder is installed instead.
     *
     * @param toast whether to check the sd card and show toasts
     * @return the download id, or -1 if nothing was enqueued
     */
    @SuppressLint("NewApi")
    public static long downloadApk(Context context, String url, boolean toast) {
        if (url == null || url.length() == 0) {
            return -1;
        }

        if (toast &&
                !ToastUtils.isSdCardMounted()) {
            ToastUtils.showToast(context, context.getString(R.string.str_err_no_sdcard));
            return -1;
        }

        Uri target = Uri.parse(url);

        // The file name is the URL's last path segment, so ".../files/app.apk" gives "app.apk".
        // The same name serves as local path, duplicate key, download title and destination.
        String name = target.getLastPathSegment();
        String absolutePath = Environment.getExternalStorageDirectory().getAbsolutePath();
        String path = absolutePath + "/Download/" + name;
        // An existing file is sent to the installer instead of being downloaded again, and its
        // contents or version are not checked.
        if (installApkIfExists(path, context)) {
            return -1;
        }

        if (downloadingNames.contains(name)) {
            ToastUtils.showToast(context, context.getString(R.string.str_downloaded));
            return -1;
        }

        // With toast false the name is not recorded, so the duplicate check above does not cover
        // silent calls.
        if (toast) {
            ToastUtils.showToast(context, context.getString(R.string.str_start_download) + name);

            downloadingNames.add(name);
        }

        // Creates the public Download folder so the destination set below exists.
        Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS).mkdirs();
        DownloadManager downloadManager = (DownloadManager) context
                .getSystemService(Context.DOWNLOAD_SERVICE);
        DownloadManager.Request request = new DownloadManager.Request(target);

        // Wi-Fi or mobile data, but not while roaming. The notification stays after completion so
        // the user can open the file from it.
        request.setAllowedNetworkTypes(DownloadManager.Request.NETWORK_WIFI
                | DownloadManager.Request.NETWORK_MOBILE);
        request.setAllowedOverRoaming(false);

        request.setTitle(name);
        request.setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, name);
        request.setMimeType("application/vnd.android.package-archive");
        request.allowScanningByMediaScanner();
        request.setVisibleInDownloadsUi(true);

        request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);

        try {
            return downloadManager.enqueue(request);
        } catch (Exception e) {
            // The name is released so a later call can try again, and the URL is handed to
            // whatever app handles it.
            downloadingNames.remove(name);
            Intent intent = new Intent(Intent.ACTION_VIEW, target);
            context.startActivity(intent);
            return -1;
        }
    }

    public static void installDownloadedApk(long downloadId, Context context) {
        String apkFilePath = null;
        Cursor c = null;

        try {
            DownloadManager dm = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);
            c = dm.query(new DownloadManager.Query().setFilterById(downloadId));

            // For an unknown id the cursor is empty and reading the column throws, which the catch
            // below logs.
            c.moveToFirst();
            // The local URI is null while no file has been written, and then nothing is launched.
            apkFilePath = c.getString(c.getColumnIndex(DownloadManager.COLUMN_LOCAL_URI));
            if ( apkFilePath != null ) {
                Intent intent = new Intent();
                intent.setAction(Intent.ACTION_VIEW);
                intent.addCategory(Intent.CATEGORY_DEFAULT);
                intent.setDataAndType(Uri.parse(apkFilePath),
                        "application/vnd.android.package-archive");
                context.startActivity(intent);
            }
        } catch (Exception e) {
            Log.e(TAG, "Failed to install downloaded apk", e);
        } finally {
            if (c != null) {
                c.close();
            }
        }
    }

    public static boolean installApkIfExists(String apkFilePath, Context context) {
        File file = new File(apkFilePath);
        if (!file.exists()) {
            return false;
        } else {
            Intent intent = new Intent();
            intent.setAction(Intent.ACTION_VIEW);
            intent.addCategory(Intent.CATEGORY_DEFAULT);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.setDataAndType(Uri.fromFile(file),
                    "application/vnd.android.package-archive");
            context.startActivity(intent);
            return true;
        }

    }
}
