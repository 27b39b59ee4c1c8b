package com.lorleria.uploadlibrary;

/**
 * Where the server wants one file stored: the requested file's type and name, and its path under
 * AliYunRes's upload_url.
 */
public class AliYunResFileInfo {

    private String type;
    private String name;
    private String path;

    /**
     * Encodes in place before the entry is sent back to the server.
     */
    public void URLEncode() {
        type = AliYunRes.encode(type);
        name = AliYunRes.encode(name);
        path = AliYunRes.encode(path);
    }

    void URLDecode() {
        type = AliYunRes.decode(type);
        name = AliYunRes.decode(name);
        path = AliYunRes.decode(path);
    }

    String getName() {
        return name;
    }

    String getPath() {
        return path;
    }
}
