/*
 * Builds message data through ApiClient calls made as two accounts, then opens MessageActivity as
 * the receiving account. It checks that each reply, notice and like row starts the right screen
 * with the right id extra. opens turns the intent a tapped row starts into a short string, so one
 * assertEquals covers both the target class and the id. APP is the application context used to
 * build request parameters. A second test checks the blank pages shown to an account with no
 * messages.
 */
package com.lorleria.xigua.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.lorleria.xigua.AppTestBase;
import com.lorleria.xigua.R;
import com.lorleria.xigua.UserManager;
import com.lorleria.xigua.net.ApiClient;
import com.lorleria.xigua.net.data.CommentParam;
import com.lorleria.xigua.net.data.CommentRes;
import com.lorleria.xigua.net.data.FollowUserParam;
import com.lorleria.xigua.net.data.PersonDynamicParam;
import com.lorleria.xigua.net.data.PersonDynamicRes;
import com.lorleria.xigua.net.data.PraiseCommentParam;
import com.lorleria.xigua.net.data.PraiseDynamicParam;
import com.lorleria.xigua.net.data.SubmitDynamicCommentParam;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** Jobs 55 and 56: replies and notices, and who liked my content; each row type opens its place. */
@RunWith(RobolectricTestRunner.class)
public class MessageActivityTest extends AppTestBase {

    /**
     * Application context taken once when the class loads and passed to every Param constructor in
     * these tests.
     */
    static final Context APP = RuntimeEnvironment.getApplication();

    /** The place a tap on the row showing text opens: "Class key=value". */
    static String opens(Activity a, int listId, String text) {
        row(a, listId, text).performClick();
        Intent i = shadowOf(a).getNextStartedActivity();
        // Removes everything up to the last dot, so
        // "com.lorleria.xigua.activity.VideoDetailActivity_" becomes "VideoDetailActivity_".
        String cls = i.getComponent().getClassName().replaceAll(".*\\.", "");
        // Keys are tried in this order and the first present one wins, so an intent holding both
        // video_id and dynamic_id reports video_id. An intent with none of them gives just the
        // class name.
        for (String key : new String[]{"video_id", "target_id", "dynamic_id", "gather_id"}) {
            if (i.hasExtra(key)) {
                return cls + " " + key + "=" + i.getIntExtra(key, 0);
            }
        }
        return cls;
    }

    @Test
    public void everyReplyAndLikeRowOpensItsPlace() {
        // A new user (welcomed with a notice) comments on video 1, which also makes an activity item.
        login("13900000061");
        // The receiving account's id, later used as the follow target.
        int me = UserManager.getInstance().getUserId();
        CommentParam c = new CommentParam(APP);
        c.setVideoid(1);
        c.setCommentcontent("第一次评论");
        // The response from call is cast to CommentRes to read the new comment's id, which the
        // reply and the comment like need.
        int commentId = ((CommentRes) call(cb -> ApiClient.getInstance().submitComment(c, cb))).getData().getVideocommentid();
        PersonDynamicParam pd = new PersonDynamicParam(APP);
        pd.setTarget_userid(me);
        // Takes the first dynamic in the user's list as the item that other users comment on and
        // like.
        int dynamicId = ((PersonDynamicRes) call(cb -> ApiClient.getInstance().getPersonDynamics(pd, cb))).getData().get(0).getDynamicinfo().getDynamicid();

        // 数码控 follows them, replies to the comment, comments on the item and likes both.
        login("13800000004");
        FollowUserParam f = new FollowUserParam(APP);
        f.setFocus_userid(me);
        f.setOper(1);
        call(cb -> ApiClient.getInstance().followUser(f, cb));
        CommentParam r = new CommentParam(APP);
        r.setVideoid(1);
        // Setting videocommentid makes this comment a reply to the first account's comment.
        r.setVideocommentid(commentId);
        r.setCommentcontent("回复一下");
        call(cb -> ApiClient.getInstance().submitComment(r, cb));
        SubmitDynamicCommentParam d = new SubmitDynamicCommentParam(APP);
        d.setDynamicid(dynamicId);
        d.setCommentcontent("评论动态");
        call(cb -> ApiClient.getInstance().submitDynamicComment(d, cb));
        PraiseDynamicParam pl = new PraiseDynamicParam(APP);
        pl.setDynamicid(dynamicId);
        pl.setOper(1);
        call(cb -> ApiClient.getInstance().praiseDynamic(pl, cb));
        PraiseCommentParam cl = new PraiseCommentParam(APP);
        cl.setVideocommentid(commentId);
        cl.setOper(1);
        call(cb -> ApiClient.getInstance().praiseComment(cl, cb));
        // Twenty newer replies fill the first page, which pushes the earlier reply, comment,
        // follow and notice rows onto the second page.
        for (int i = 1; i <= 20; i++) {   // a full first page of newer replies
            // A new param on each pass gives each lambda its own effectively final value.
            SubmitDynamicCommentParam more = new SubmitDynamicCommentParam(APP);
            more.setDynamicid(dynamicId);
            more.setCommentcontent("第" + i + "条");
            call(cb -> ApiClient.getInstance().submitDynamicComment(more, cb));
        }

        // Back to the receiving account to read its messages.
        login("13900000061");
        // The like counts arrive as intent extras, and the header shows them.
        Intent intent = new Intent(APP, MessageActivity_.class).putExtra("new_likes", 2).putExtra("total_likes", 2);
        Activity a = start(MessageActivity_.class, intent);
        waitUntil("replies", () -> row(a, R.id.lv_reply, "第1条") != null);
        assertEquals("2", text(a, R.id.tv_total_like));
        assertEquals("2", text(a, R.id.tv_new_like));
        // Loads the next page. The notice row is the oldest, so its appearance means the second
        // page has arrived.
        loadMore((ListView) a.findViewById(R.id.lv_reply));
        waitUntil("second page", () -> row(a, R.id.lv_reply, "通知了你") != null);
        // Paging does not change the new-like count.
        assertEquals("2", text(a, R.id.tv_new_like));
        assertEquals("VideoDetailActivity_ video_id=1", opens(a, R.id.lv_reply, "回复一下"));
        assertEquals("DynamicDetailActivity_ dynamic_id=" + dynamicId, opens(a, R.id.lv_reply, "评论动态"));
        // Expects id 4 for the account that followed.
        assertEquals("PersonActivity_ target_id=4", opens(a, R.id.lv_reply, "关注了你"));
        assertEquals("GatherDetailActivity_ gather_id=1", opens(a, R.id.lv_reply, "通知了你"));
        // Tapping the follower's avatar also opens their page with target_id 4.
        row(a, R.id.lv_reply, "关注了你").findViewById(R.id.iv_avatar).performClick();
        assertEquals(4, shadowOf(a).getNextStartedActivity().getIntExtra("target_id", 0));

        click(a, R.id.layout_like);
        Activity likes = next(a);
        waitUntil("likes", () -> row(likes, R.id.lv_like, "数码控") != null);
        ListView likeList = (ListView) likes.findViewById(R.id.lv_like);
        // newest first: the comment like (opens the video), then the item like (opens the item)
        likeList.getChildAt(1).performClick();
        assertEquals(1, shadowOf(likes).getNextStartedActivity().getIntExtra("video_id", 0));
        likeList.getChildAt(2).performClick();
        assertEquals(dynamicId, shadowOf(likes).getNextStartedActivity().getIntExtra("dynamic_id", 0));
    }

    @Test
    public void noMessagesShowsTheBlankPages() {
        // An account that has no replies, notices or likes.
        login("13800000003");
        Activity a = start(MessageActivity_.class);
        waitUntil("blank", () -> a.findViewById(R.id.blank_page).getVisibility() == View.VISIBLE);
        click(a, R.id.layout_like);
        Activity likes = next(a);
        waitUntil("blank likes", () -> likes.findViewById(R.id.blank_page).getVisibility() == View.VISIBLE);
    }
}
