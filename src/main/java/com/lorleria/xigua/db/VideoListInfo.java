/*
 * Entity for VIDEO_LIST_INFO: a nullable Long key and a JSON string payload, which
 * VideoListInfoDao reads and writes through the constructor and setters.
 */
package com.lorleria.xigua.db;

public class VideoListInfo {
    private Long id;
    private String jsonData;

    public VideoListInfo() {

    }

    public VideoListInfo(Long id, String jsonData) {
        this.id = id;
        this.jsonData = jsonData;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public void setJsonData(String jsonData) {
        this.jsonData = jsonData;
    }

    public String getJsonData() {
        return jsonData;
    }
}
