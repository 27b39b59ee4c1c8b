/*
 * Tests a user's page: following them, their fan list, paging past ten dynamics, the owner's own
 * page, taps made before the page data arrives, an answer that carries no list, and a logged-out
 * follow with sharing. open starts PersonActivity with a target_id and waits until the title text
 * is not empty, which marks the page as loaded. follow finds the follow label inside a list row.
 * Two tests use reflection to point ApiClient's baseUrl at a local socket or HttpServer so they
 * control what the server answers.
 */
package com.lorleria.xigua.activity;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.lorleria.xigua.AppTestBase;
import com.lorleria.xigua.R;
import com.lorleria.xigua.net.ApiClient;
import com.lorleria.xigua.net.data.PraiseVideoParam;
import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.nio.charset.StandardCharsets;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Job 43: a user's page, following them, their fans with follow-back, sharing the page. */
@RunWith(RobolectricTestRunner.class)
public class PersonActivityTest extends AppTestBase {

    /**
     * Waiting on a non-empty title keeps later checks from running against a page that has not
     * loaded.
     */
    static PersonActivity open(int userId) {
        PersonActivity a = start(PersonActivity_.class,
                new Intent(RuntimeEnvironment.getApplication(), PersonActivity_.class).putExtra("target_id", userId));
        waitUntil("page", () -> !text(a, R.id.tv_title).isEmpty());
        return a;
    }

    static TextView follow(Activity a, int listId, String name) {
        return (TextView) row(a, listId, name).findViewById(R.id.tv_follow);
    }

    @Test
    public void showsTheirDynamicsFollowsThemAndListsTheNewFan() {
        login("13800000004");
        PersonActivity a = open(1);
        // Joins four texts with spaces so one assertEquals checks the name, the dynamics heading,
        // the follow count of 3 and the follow label.
        assertEquals("小厨娘 TA的动态 3 关注", text(a, R.id.tv_name) + " " + text(a, R.id.tv_hisDynamic)
                + " " + text(a, R.id.tv_follow_count) + " " + text(a, R.id.tv_follow));
        click(a, R.id.layout_follow);
        // Following raises the count from 3 to 4. The change shows only after the server answers.
        waitUntil("follow", () -> text(a, R.id.tv_follow_count).equals("4"));
        assertEquals("已关注", text(a, R.id.tv_follow));

        click(a, R.id.layout_fans);
        Activity fans = next(a);
        // The logged-in account then appears in the target's fan list.
        waitUntil("new fan", () -> row(fans, R.id.rcv_fans, "数码控") != null);

        waitUntil("dynamics", () -> row(a, R.id.rv_dynamic, "转发了视频") != null);
        row(a, R.id.rv_dynamic, "评论了视频").performClick();
        assertEquals(DynamicDetailActivity_.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void pagesThroughMoreThanTenDynamics() {
        login("13800000006");
        // Liking videos 1 through 11 adds eleven dynamics to this account.
        for (int id = 1; id <= 11; id++) {
            PraiseVideoParam p = new PraiseVideoParam(RuntimeEnvironment.getApplication());
            p.setVideoid(id);
            p.setOper(1);
            call(cb -> ApiClient.getInstance().praiseVideo(p, cb));
        }
        PersonActivity a = open(6);
        // the first like is the oldest: the 11th row, on the second page of 10
        waitUntil("second page", () -> row(a, R.id.rv_dynamic, "红烧肉的家常做法") != null);
    }

    @Test
    public void ownPageRefusesSelfFollowAndFansCanBeFollowedBack() {
        login("13800000001");
        PersonActivity a = open(1);
        // The follow area is hidden on the owner's page, yet a click on it still runs its
        // listener, which shows the self-follow toast.
        assertEquals(View.GONE, a.findViewById(R.id.layout_follow).getVisibility());
        assertEquals("我的动态", text(a, R.id.tv_hisDynamic));
        click(a, R.id.layout_follow);
        assertEquals("不能关注自己", lastToast());

        click(a, R.id.layout_fans);
        Activity fans = next(a);
        waitUntil("fans", () -> row(fans, R.id.rcv_fans, "Lily") != null);
        assertEquals("互相关注", follow(fans, R.id.rcv_fans, "背包客阿杰").getText().toString());
        // The sex icon's selected state stands for male.
        assertTrue(row(fans, R.id.rcv_fans, "背包客阿杰").findViewById(R.id.iv_sex).isSelected());   // male
        TextView lily = follow(fans, R.id.rcv_fans, "Lily");
        assertEquals("关注", lily.getText().toString());
        lily.performClick();
        waitUntil("follow back", () -> lily.getText().toString().equals("已关注"));
        // After the follow back, the page of user 6 shows a follow count of 1.
        assertEquals("1", text(open(6), R.id.tv_follow_count));
    }

    @Test
    public void followAndShareTappedBeforeThePageArrivesDoNothing() throws Exception {
        login("13800000004");
        // A server that takes the connection and never answers: the page stays loading.
        try (ServerSocket silent = new ServerSocket(0, 50, InetAddress.getLoopbackAddress())) {
            ReflectionHelpers.setField(ApiClient.getInstance(), "baseUrl",
                    "http://127.0.0.1:" + silent.getLocalPort() + "/");
            PersonActivity a = start(PersonActivity_.class,
                    new Intent(RuntimeEnvironment.getApplication(), PersonActivity_.class).putExtra("target_id", 1));
            click(a, R.id.iv_share);
            click(a, R.id.layout_follow);
            // With no page data yet, share opens no fragment and follow leaves the label
            // unchanged.
            assertNull(a.getSupportFragmentManager().findFragmentByTag("share_person"));
            assertEquals("关注", text(a, R.id.tv_follow));
        }
    }

    @Test
    public void aPageAnsweredWithoutItsListShowsTheEmptyPage() throws Exception {
        login("13800000004");
        // A server whose every answer is "no data" and carries no list.
        HttpServer bare = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        bare.createContext("/", exchange -> {
            // Every request gets code 202 with context "-1" and no data field.
            byte[] answer = "{\"code\":202,\"context\":\"-1\"}".getBytes(StandardCharsets.UTF_8);
            // The content length is the UTF-8 byte count, so the body is sent in full.
            exchange.sendResponseHeaders(200, answer.length);
            exchange.getResponseBody().write(answer);
            exchange.close();
        });
        bare.start();
        try {
            ReflectionHelpers.setField(ApiClient.getInstance(), "baseUrl",
                    "http://127.0.0.1:" + bare.getAddress().getPort() + "/");
            PersonActivity a = start(PersonActivity_.class,
                    new Intent(RuntimeEnvironment.getApplication(), PersonActivity_.class).putExtra("target_id", 1));
            waitUntil("empty page", () -> a.findViewById(R.id.layout_empty).isShown());
        } finally {
            bare.stop(0);
        }
    }

    @Test
    public void loggedOutFollowAsksForLoginAndThePageIsSharedToQQ() {
        // A registered device without a login, so the user counts as logged out.
        registerDevice();
        PersonActivity a = open(2);
        click(a, R.id.layout_follow);
        assertEquals(LoginActivity_.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
        shareByQq(a, "分享主页");
    }
}
