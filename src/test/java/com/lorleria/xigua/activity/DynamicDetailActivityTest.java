/*
 * Drives DynamicDetailActivity under Robolectric against the test server, mixing screen actions
 * with direct ApiClient calls. Each test seeds comments through comment() under whichever account
 * login() set last, switches account, opens the screen with open(), then taps views and checks
 * both the screen and the server's answer. The item and its comments are rows of the same
 * list_view, so a row() lookup by text finds either. The delete and report confirmations are
 * DialogFragments that dialog() finds by their tags "delete" and "report".
 */
package com.lorleria.xigua.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.lorleria.xigua.AppTestBase;
import com.lorleria.xigua.R;
import com.lorleria.xigua.net.ApiClient;
import com.lorleria.xigua.net.data.DynamicCommentInfo;
import com.lorleria.xigua.net.data.DynamicCommentParam;
import com.lorleria.xigua.net.data.DynamicCommentRes;
import com.lorleria.xigua.net.data.DynamicParam;
import com.lorleria.xigua.net.data.DynamicRes;
import com.lorleria.xigua.net.data.SubmitDynamicCommentParam;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

/** Jobs 51-53: an activity item and its comments; like, comment, reply, share; delete or report a comment. */
@RunWith(RobolectricTestRunner.class)
public class DynamicDetailActivityTest extends AppTestBase {

    /** Seed items: 36, 小厨娘 reposted 海边日落 ("推荐给大家"); 31, 背包客阿杰 commented on a video. */
    static final int REPOST = 36, COMMENTED = 31;

    /**
     * Posts through the API as the current account rather than through the screen, so the rows
     * exist before the activity opens; the response that call returns is ignored.
     */
    static void comment(int dynamicId, String text) {
        SubmitDynamicCommentParam p = new SubmitDynamicCommentParam(RuntimeEnvironment.getApplication());
        p.setDynamicid(dynamicId);
        p.setCommentcontent(text);
        call(cb -> ApiClient.getInstance().submitDynamicComment(p, cb));
    }

    /**
     * The tests rely on the newest comment coming first: after a comment and then a reply, index 0
     * is the reply.
     */
    static List<DynamicCommentInfo> serverComments(int dynamicId) {
        DynamicCommentParam p = new DynamicCommentParam(RuntimeEnvironment.getApplication());
        p.setDynamicid(dynamicId);
        return ((DynamicCommentRes) call(cb -> ApiClient.getInstance().getDynamicComments(p, cb))).getData().getCommentlist();
    }

    /**
     * Only the id travels in the intent, so the screen has to fetch the item itself;
     * opensFromTheFeedWithTheItemItCarries covers the path where the item comes along.
     */
    static DynamicDetailActivity open(int dynamicId) {
        return start(DynamicDetailActivity_.class,
                new Intent(RuntimeEnvironment.getApplication(), DynamicDetailActivity_.class).putExtra("dynamic_id", dynamicId));
    }

    static void send(Activity a, String text) {
        ((EditText) a.findViewById(R.id.et_comment)).setText(text);
        click(a, R.id.tv_send);
    }

    /**
     * advance(0) runs first so that queued main-thread work, such as the transaction showing the
     * dialog, is done before the lookup; with no fragment under the tag, getView() throws
     * NullPointerException and the test fails.
     */
    static View dialog(DynamicDetailActivity a, String tag) {
        advance(0);
        return ((DialogFragment) a.getSupportFragmentManager().findFragmentByTag(tag)).getView();
    }

    @Test
    public void opensFromItsIdThenLikesCommentsAndReplies() {
        // 13800000002 is the account with server id 2 and nickname 背包客阿杰, which the reply hint and
        // reply_userinfo checks below expect; the viewer is a different account.
        login("13800000002");
        comment(REPOST, "写得好");
        login("13800000001");
        DynamicDetailActivity a = open(REPOST);
        waitUntil("item and comments", () -> row(a, R.id.list_view, "海边日落") != null && row(a, R.id.list_view, "写得好") != null);

        click(a, R.id.like_layout);
        // The count is asserted right after the tap, without waiting, so the screen must update it
        // before the server answers; the saved count is then polled.
        assertEquals("1", text(a, R.id.tv_like_num));
        DynamicParam dp = new DynamicParam(a);
        dp.setDynamicid(REPOST);
        waitUntil("like saved", () -> ((DynamicRes) call(cb -> ApiClient.getInstance().getDynamics(dp, cb))).getData().get(0).getDynamicinfo().getLikesnum() == 1);

        click(a, R.id.comment_layout);
        assertEquals(View.VISIBLE, a.findViewById(R.id.layout_input).getVisibility());
        // Counting toasts proves that one empty send shows exactly one toast, not only that the
        // last toast has the right text.
        int toasts = ShadowToast.shownToastCount();
        send(a, "");
        assertEquals("评论内容不能为空", lastToast());
        assertEquals(toasts + 1, ShadowToast.shownToastCount());
        send(a, "我也来说两句");
        // Two is the seeded comment plus this one, again checked before its row appears.
        assertEquals("2", text(a, R.id.tv_comment_num));
        waitUntil("comment shown", () -> row(a, R.id.list_view, "我也来说两句") != null);

        // On another account's comment tv_reply starts a reply: the hint becomes 回复 plus that
        // author's name, and the next send is tied to that author.
        row(a, R.id.list_view, "写得好").findViewById(R.id.tv_reply).performClick();
        assertEquals("回复背包客阿杰", ((EditText) a.findViewById(R.id.et_comment)).getHint().toString());
        send(a, "谢谢");
        waitUntil("reply shown", () -> row(a, R.id.list_view, "谢谢") != null);
        assertEquals("背包客阿杰", ((TextView) row(a, R.id.list_view, "谢谢").findViewById(R.id.tv_reply_name)).getText().toString());
        // Three comments: the seeded one, the new comment and the reply.
        waitUntil("saved", () -> serverComments(REPOST).size() == 3);
        assertEquals(2, serverComments(REPOST).get(0).getReply_userinfo().getUserid());
        assertNull(serverComments(REPOST).get(1).getReply_userinfo());

        shareByQq(a, "分享动态");
    }

    @Test
    public void deletesOwnCommentAndReportsAnother() {
        login("13800000003");
        comment(COMMENTED, "广告广告");
        login("13800000004");
        comment(COMMENTED, "说错了");
        DynamicDetailActivity a = open(COMMENTED);
        waitUntil("comments", () -> row(a, R.id.list_view, "说错了") != null);

        // On the viewer's own comment the same tv_reply view reads 删除 and opens the delete sheet
        // instead of starting a reply.
        TextView delete = (TextView) row(a, R.id.list_view, "说错了").findViewById(R.id.tv_reply);
        assertEquals("删除", delete.getText().toString());
        delete.performClick();
        dialog(a, "delete").findViewById(R.id.tv_deleteComment).performClick();
        waitUntil("deleted", () -> row(a, R.id.list_view, "说错了") == null);
        assertEquals("评论已删除", lastToast());
        assertEquals(1, serverComments(COMMENTED).size());

        row(a, R.id.list_view, "广告广告").findViewById(R.id.tv_report).performClick();
        dialog(a, "report").findViewById(R.id.tv_porn).performClick();
        waitUntil("reported", () -> "举报成功，我们会尽快处理".equals(lastToast()));
    }

    @Test
    public void aDeleteAnsweredWhileTheAppIsInTheBackgroundClosesTheSheet() {
        login("13800000004");
        comment(COMMENTED, "发重了");
        DynamicDetailActivity a = open(COMMENTED);
        waitUntil("comments", () -> row(a, R.id.list_view, "发重了") != null);
        row(a, R.id.list_view, "发重了").findViewById(R.id.tv_reply).performClick();
        ActivityController<?> screen = controller(a);
        // The confirmation is tapped and the activity goes through pause, onSaveInstanceState and
        // stop before the server answers, so the answer lands after state was saved, when a plain
        // DialogFragment dismiss throws IllegalStateException; the sheet must still close.
        beforeTheServerAnswers(() -> {
            dialog(a, "delete").findViewById(R.id.tv_deleteComment).performClick();
            screen.pause().saveInstanceState(new Bundle()).stop();   // the user leaves the app
        });
        waitUntil("sheet closed", () -> a.getSupportFragmentManager().findFragmentByTag("delete") == null);
        screen.restart().resume();
        waitUntil("deleted", () -> row(a, R.id.list_view, "发重了") == null);
    }

    @Test
    public void aDeletedItemSaysSo() {
        // Runs logged out, so the missing-item path needs no account.
        DynamicDetailActivity a = open(9999);
        waitUntil("toast", () -> "该动态已删除".equals(lastToast()));
        assertEquals(View.GONE, a.findViewById(R.id.list_view).getVisibility());
    }

    @Test
    public void opensFromTheFeedWithTheItemItCarries() {
        login("13800000001");
        Activity home = start(HomeActivity_.class);
        click(home, R.id.btn_dynamic);
        waitUntil("feed", () -> row(home, R.id.list_dynamic, "推荐给大家") != null);
        row(home, R.id.list_dynamic, "推荐给大家").performClick();
        // The name is read without any wait, which holds only if the item reached the new screen
        // with the intent rather than by a fetch.
        Activity a = next(home);
        assertEquals("小厨娘", ((TextView) row(a, R.id.list_view, "海边日落").findViewById(R.id.tv_name)).getText().toString());
    }
}
