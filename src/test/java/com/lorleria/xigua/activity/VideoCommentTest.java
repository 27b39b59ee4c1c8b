/*
 * Exercises the comment features of the video detail screen through the helpers of
 * VideoDetailSteps: open() shows a video, commentRow() finds a row by its text, type() and tap()
 * act, and dialog() fetches the delete or report sheet by tag. Each action is checked twice, first
 * on the screen right away, then against the server's stored detail through detail(id), whose
 * comment list is newest first and whose texts are decoded before comparing. The last two cases
 * close the sheet or stop the screen inside beforeTheServerAnswers, so the answer arrives after
 * the sheet or screen is already gone.
 */
package com.lorleria.xigua.activity;

import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.lorleria.xigua.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** Jobs 29–32: comment and reply, like, delete and report comments on the video detail screen. */
@RunWith(RobolectricTestRunner.class)
public class VideoCommentTest extends VideoDetailSteps {

    /**
     * Comment text and nicknames are stored encoded on the server, so they are decoded before
     * being compared with what was typed.
     */
    private static String content(JsonElement comment) {
        return decode(comment.getAsJsonObject().get("commentcontent").getAsString());
    }

    @Test
    public void postsACommentAndAReply() throws Exception {
        login("13800000001");
        // Video 4 starts with one comment, so the count shown moves from 1 to 2 on sending and to
        // 3 after the reply.
        VideoDetailActivity a = open(4);
        click(a, R.id.iv_comment);
        assertEquals(View.VISIBLE, a.findViewById(R.id.layout_input).getVisibility());
        type(a, "很实用");
        click(a, R.id.tv_send);
        assertEquals(View.GONE, a.findViewById(R.id.layout_input).getVisibility());
        assertEquals("2", text(a, R.id.tv_comment_num));
        assertTrue(commentRow(a, R.id.lv_new_comment, "很实用") != null);
        // The server lists comments newest first, so the new comment is read at index 0.
        waitUntil("comment stored", () -> content(detail(4).getAsJsonArray("commentlist").get(0)).equals("很实用"));

        // Replying to a row sets the input hint to the reply label followed by that comment
        // author's nickname.
        tap(commentRow(a, R.id.lv_new_comment, "求耳机型号").findViewById(R.id.tv_reply));
        assertEquals(a.getString(R.string.reply) + "背包客阿杰", hint(a));
        type(a, "我也想知道");
        click(a, R.id.tv_send);
        assertEquals("3", text(a, R.id.tv_comment_num));
        waitUntil("reply stored", () -> detail(4).getAsJsonArray("commentlist").size() == 3);
        JsonObject reply = detail(4).getAsJsonArray("commentlist").get(0).getAsJsonObject();
        assertEquals("我也想知道", content(reply));
        // The reply records whom it answers, and that nickname is encoded like the content.
        assertEquals("背包客阿杰", decode(
                reply.getAsJsonObject("reply_userinfo").get("nickname").getAsString()));
        // the new row took the id the server gave it, so it can be deleted at once
        tap(commentRow(a, R.id.lv_new_comment, "我也想知道").findViewById(R.id.tv_reply));
        tap(dialog(a, "delete").getDialog().findViewById(R.id.tv_deleteComment));
        waitUntil("reply deleted", () -> detail(4).getAsJsonArray("commentlist").size() == 2);
    }

    @Test
    public void commentBoxAsksForLoginThenRefusesAnEmptyComment() throws Exception {
        // The device user is signed out, so the comment box first goes through login.
        deviceUser();
        VideoDetailActivity a = open(6);
        click(a, R.id.iv_comment);
        loginThrough(a, 265, "13800000006");
        assertEquals(View.VISIBLE, a.findViewById(R.id.layout_input).getVisibility());
        assertEquals(a.getString(R.string.input_comment), hint(a));

        // Exactly one new toast is counted, and the server still holds the video's single comment,
        // so the empty text was stopped before any request.
        int toasts = ShadowToast.shownToastCount();
        click(a, R.id.tv_send);
        assertEquals(toasts + 1, ShadowToast.shownToastCount());
        assertEquals(a.getString(R.string.comment_empty), lastToast());
        assertEquals(1, detail(6).getAsJsonArray("commentlist").size());
    }

    @Test
    public void likesACommentWithoutLogin() throws Exception {
        // Liking needs no login: the count rises from 2 to 3 on the screen at once and then on the
        // server.
        deviceUser();
        VideoDetailActivity a = open(2);
        TextView praise = (TextView) commentRow(a, R.id.lv_new_comment, "海边太美了").findViewById(R.id.tv_praise);
        assertEquals("2", praise.getText().toString());
        tap(praise);
        assertEquals("3", praise.getText().toString());
        assertTrue(praise.isSelected());
        waitUntil("like stored", () -> detail(2).getAsJsonArray("commentlist").get(0).getAsJsonObject()
                .get("likesnum").getAsInt() == 3);
    }

    @Test
    public void deletesMyOwnComment() throws Exception {
        login("13800000001");
        VideoDetailActivity a = open(6);
        tap(row(a, R.id.rv_recommend_video, "猫咪的一天"));   // a related jump: video 3, not the screen's first
        waitUntil("related video", () -> commentRow(a, R.id.lv_new_comment, "猫咪好可爱") != null);
        View mine = commentRow(a, R.id.lv_new_comment, "猫咪好可爱");
        TextView other = (TextView) commentRow(a, R.id.lv_new_comment, "我家的猫也这样").findViewById(R.id.tv_reply);
        assertEquals(a.getString(R.string.reply), other.getText().toString());
        // On the user's own comment the reply button reads as delete, while other users' rows keep
        // the reply label.
        TextView delete = (TextView) mine.findViewById(R.id.tv_reply);
        assertEquals(a.getString(R.string.delete), delete.getText().toString());
        tap(delete);
        tap(dialog(a, "delete").getDialog().findViewById(R.id.tv_deleteComment));
        waitUntil("deleted", () -> commentRow(a, R.id.lv_new_comment, "猫咪好可爱") == null);
        assertEquals(a.getString(R.string.comment_delete_success), lastToast());
        // After the delete, the count drops to 1 and the hot-comment list holds nothing.
        assertEquals("1", text(a, R.id.tv_comment_num));
        assertEquals(0, ((ListView) a.findViewById(R.id.lv_hot_comment)).getAdapter().getCount());
        assertFalse(showing(dialog(a, "delete")));
        // The server keeps only the other user's comment on video 3, which shows the related jump
        // changed which video was shown.
        JsonArray left = detail(3).getAsJsonArray("commentlist");
        assertEquals(1, left.size());
        assertEquals("我家的猫也这样", content(left.get(0)));
    }

    @Test
    public void reportsAComment() throws Exception {
        deviceUser();
        VideoDetailActivity a = open(1);
        tap(commentRow(a, R.id.lv_new_comment, "收藏了，周末试试").findViewById(R.id.tv_report));
        assertTrue(showing(dialog(a, "report")));
        tap(dialog(a, "report").getDialog().findViewById(R.id.tv_abuse));
        waitUntil("report answered", () -> "举报成功，我们会尽快处理".equals(lastToast()));
        assertNull(dialog(a, "report"));
    }

    @Test
    public void aReportAnsweredAfterTheSheetWasClosedIsStillToasted() throws Exception {
        deviceUser();
        VideoDetailActivity a = open(1);
        tap(commentRow(a, R.id.lv_new_comment, "收藏了，周末试试").findViewById(R.id.tv_report));
        DialogFragment sheet = dialog(a, "report");
        // The report is sent, then the sheet is closed with back and 10 ms pass, all while the
        // server has not yet answered.
        beforeTheServerAnswers(() -> {
            sheet.getDialog().findViewById(R.id.tv_porn).performClick();
            sheet.getDialog().onBackPressed();
            advance(10);
        });
        waitUntil("report answered", () -> "举报成功，我们会尽快处理".equals(lastToast()));
        // The success toast still shows after the sheet is gone, and the sheet is no longer found
        // under its tag.
        assertNull(dialog(a, "report"));
    }

    @Test
    public void aDeleteAnsweredWhileTheAppIsInTheBackgroundClosesTheSheet() throws Exception {
        login("13800000001");
        VideoDetailActivity a = open(1);
        tap(commentRow(a, R.id.lv_new_comment, "谢谢，做法很简单").findViewById(R.id.tv_reply));
        ActivityController<?> screen = controller(a);
        beforeTheServerAnswers(() -> {
            dialog(a, "delete").getDialog().findViewById(R.id.tv_deleteComment).performClick();
            // Once instance state is saved, a plain fragment commit would throw, so the sheet
            // closing while stopped shows the answer is handled in that state.
            screen.pause().saveInstanceState(new Bundle()).stop();   // the user leaves the app
        });
        waitUntil("sheet closed", () -> dialog(a, "delete") == null);
        assertEquals(a.getString(R.string.comment_delete_success), lastToast());
        // The list row is only checked after restart and resume, once the screen is back in the
        // foreground.
        screen.restart().resume();
        waitUntil("row gone", () -> commentRow(a, R.id.lv_new_comment, "谢谢，做法很简单") == null);
        assertEquals(2, detail(1).getAsJsonArray("commentlist").size());
    }
}
