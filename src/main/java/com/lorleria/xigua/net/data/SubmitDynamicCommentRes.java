package com.lorleria.xigua.net.data;

/**
 * Result of submitting a comment on a dynamic: the id the server gave the new comment. It holds
 * only numbers, so the inherited URLDecode applies.
 */
public class SubmitDynamicCommentRes extends CommonRes {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {

        private int dynamiccommentid;

        public int getDynamiccommentid() {
            return dynamiccommentid;
        }
    }
}
