package com.lorleria.xigua.net.data;

/**
 * Result of logging out: the id of the anonymous device user that takes over. It holds only
 * numbers, so the inherited URLDecode applies.
 */
public class UserExitRes extends CommonRes {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {

        private int userid;

        public int getUserid() {
            return userid;
        }
    }
}
