package com.lorleria.uploadlibrary;

import java.util.List;

/**
 * The server's answer to the upload-token request (ApiClient.getAliYunToken), string values
 * URL-encoded (UTF-8), other envelope fields ignored:
 * {"code":1, "group_id":"G", "upload_url":"http://HOST:PORT/upload/file",
 *  "list_file":[{"type":"1002", "name":"<md5>.jpg", "path":"avatar/<md5>.jpg"}]}
 * list_file has one entry per requested file, matched by name. UploadManager sends each file's
 * bytes as an HTTP PUT to upload_url + "/" + path (any 2xx answer is success), then list_file
 * goes back to the server with group_id in the notifyUploadDone request.
 */
public class AliYunRes {

    private String group_id;
    private String upload_url;
    private List<AliYunResFileInfo> list_file;

    /**
     * Decodes in place, so call it once per parsed object.
     */
    public void URLDecode() {
        group_id = decode(group_id);
        upload_url = decode(upload_url);
        if (list_file != null) {
            for (AliYunResFileInfo info : list_file) {
                if (info != null) {
                    info.URLDecode();
                }
            }
        }
    }

    static String decode(String text) {
        if (text == null) {
            return null;
        }
        try {
            return java.net.URLDecoder.decode(text, "UTF-8");
        } catch (Exception e) {
            return text;
        }
    }

    static String encode(String text) {
        if (text == null) {
            return null;
        }
        try {
            return java.net.URLEncoder.encode(text, "UTF-8");
        } catch (Exception e) {
            return text;
        }
    }

    String getGroupId() {
        return group_id;
    }

    String getUploadUrl() {
        return upload_url;
    }

    List<AliYunResFileInfo> getFiles() {
        return list_file;
    }
}
