/*
 * Holds a response with two lists: ClassInfo entries, defined in this file, and GatherInfo
 * entries. URLDecode walks data and then gatherlist and asks each element to rewrite its strings.
 * Each list is skipped when null.
 */
package com.lorleria.xigua.net.data;

import com.lorleria.xigua.AppPaths;

import java.util.List;

public class GetClassListRes extends CommonRes {
    private List<ClassInfo> data;

    private List<GatherInfo> gatherlist;

    /**
     * The parent's URLDecode is not called here, so only the two lists are processed. Elements are
     * not null-checked.
     */
    public void URLDecode() {
        if(data != null){
            for (ClassInfo info : data){
                info.URLDecode();
            }
        }

        if(gatherlist != null){
            for (GatherInfo info : gatherlist){
                info.URLDecode();
            }
        }
    }


    public List<ClassInfo> getData() {
        return data;
    }

    public List<GatherInfo> getGatherlist() {
        return gatherlist;
    }

    public void setData(List<ClassInfo> data) {
        this.data = data;
    }

    public void setGatherlist(List<GatherInfo> gatherlist) {
        this.gatherlist = gatherlist;
    }


    /**
     * Static nested type, so it can be created without an outer GetClassListRes. It holds an int
     * id and three strings.
     */
    public static class ClassInfo{
        private String classdesc;

        private int classid;

        private String iconurl;

        private String name;

        /**
         * Rewrites name, classdesc and iconurl through AppPaths.decodeUrl and leaves classid
         * unchanged.
         */
        public void URLDecode() {
            name = AppPaths.decodeUrl(name);
            classdesc = AppPaths.decodeUrl(classdesc);
            iconurl = AppPaths.decodeUrl(iconurl);
        }

        public String getClassdesc() {
            return classdesc;
        }

        public int getClassid() {
            return classid;
        }

        public String getIconurl() {
            return iconurl;
        }

        public String getName() {
            return name;
        }

        public void setClassdesc(String classdesc) {
            this.classdesc = classdesc;
        }

        public void setClassid(int classid) {
            this.classid = classid;
        }

        public void setIconurl(String iconurl) {
            this.iconurl = iconurl;
        }

        public void setName(String name) {
            this.name = name;
        }
    }
}
