package com.lorleria.uploadlibrary;

import java.util.List;

/**
 * Progress and outcome of UploadManager.AliYunUpload, called on its worker thread.
 */
public interface OssServiceListener {
    void onSuccess();

    void onFailure();

    /** Percent (0..100) of all bytes sent so far. */
    void onProgress(int percent);

    /**
     * After onSuccess: the stored files and their group, to be reported to the server.
     */
    void onNotification(String group_id, List<AliYunResFileInfo> list, OssServiceListener listener);
}
