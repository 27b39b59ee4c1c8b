/*
 * Holds a response whose payload is one DataBean carrying a scheme string. URLDecode only forwards
 * to the payload when it is non-null and does not run the parent's step. The data field is public
 * as well as having accessors.
 */
package com.lorleria.xigua.net.data;

import com.lorleria.xigua.AppPaths;

public class GetSchemeRes extends CommonRes {

    public DataBean data;

    @Override
    public void URLDecode() {
        if(data != null)
            data.URLDecode();
    }

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    /**
     * Inner class rather than static nested, so each DataBean instance is tied to an enclosing
     * GetSchemeRes.
     */
    public class DataBean {

        private String scheme;

        public void URLDecode() {
            scheme = AppPaths.decodeUrl(scheme);
        }

        public String getScheme() {
            return scheme;
        }

        public void setScheme(String scheme) {
            this.scheme = scheme;
        }
    }
}
