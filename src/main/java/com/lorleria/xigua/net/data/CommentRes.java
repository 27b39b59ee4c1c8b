package com.lorleria.xigua.net.data;

/**
 * Result of submitting a video comment: the id the server gave the new comment. It holds only
 * numbers, so the inherited URLDecode applies.
 */
public class CommentRes extends CommonRes {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {

        private int videocommentid;

        public int getVideocommentid() {
            return videocommentid;
        }
    }
}
