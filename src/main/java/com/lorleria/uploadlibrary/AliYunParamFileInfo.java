package com.lorleria.uploadlibrary;

/**
 * One file to upload. Only type and name go to the server in the token request; the bytes are
 * transient, so Gson leaves them out, and UploadManager sends them.
 */
public class AliYunParamFileInfo {

    private String type;
    private String name;
    private transient byte[] data;

    public AliYunParamFileInfo(String type, String name, byte[] data) {
        this.type = type;
        this.name = name;
        this.data = data;
    }

    /**
     * Encodes type and name in place for the token request.
     */
    public void URLEncode() {
        type = AliYunRes.encode(type);
        name = AliYunRes.encode(name);
    }

    String getName() {
        return name;
    }

    byte[] getData() {
        return data;
    }
}
