/*
 * Wraps the list of comments on a dynamic. URLDecode decodes each DynamicCommentInfo in list order
 * and does nothing when the list is null.
 */
package com.lorleria.xigua.net.data;

import java.util.List;

public class DynamicCommentDataInfo {
    /** 动态评论列表 **/
    private List<DynamicCommentInfo> commentlist;

    public void URLDecode() {
        if (this.commentlist != null) {
            for (DynamicCommentInfo info : commentlist) {
                info.URLDecode();
            }
        }
    }

    public List<DynamicCommentInfo> getCommentlist() {
        return commentlist;
    }

    public void setCommentlist(List<DynamicCommentInfo> commentlist) {
        this.commentlist = commentlist;
    }
}
