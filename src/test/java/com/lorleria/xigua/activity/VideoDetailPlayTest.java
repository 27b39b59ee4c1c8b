/*
 * Checks playback on the video detail screen: playing through a playlist given by the featured
 * list, full screen, the prompt off Wi-Fi, pausing when Wi-Fi drops, and the continue-play panel.
 * fromChoice() fetches each video's detail from the API and opens the screen with the same extras
 * the featured list passes, and playing() hands the player a surface texture so preparation can
 * finish under Robolectric. The Wi-Fi state lives in AppCache and is reset before and after every
 * case, while wifi() sends the system broadcast the screen reacts to. Players are released after
 * each case so the library's timer thread does not outlive it.
 */
package com.lorleria.xigua.activity;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.SurfaceTexture;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.lorleria.xigua.R;
import com.lorleria.xigua.cache.AppCache;
import com.lorleria.xigua.event.ChoicenessReturnHolder;
import com.lorleria.xigua.net.ApiClient;
import com.lorleria.xigua.net.data.VideoDetailParam;
import com.lorleria.xigua.net.data.VideoDetailRes;
import com.lorleria.xigua.net.data.VideoInfo;
import com.lorleria.xigua.ui.CustomVideoPlayer;
import com.lorleria.xigua.ui.dialog.NetWorkDialog;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.List;

import fm.jiecao.jcvideoplayer_lib.JCMediaManager;
import fm.jiecao.jcvideoplayer_lib.JCVideoPlayerManager;

import static fm.jiecao.jcvideoplayer_lib.JCVideoPlayer.*;
import static org.junit.Assert.*;

/** Job 24: playback, the playlist, full screen, the off-Wi-Fi prompt, the continue-play panel and back. */
@RunWith(RobolectricTestRunner.class)
public class VideoDetailPlayTest extends VideoDetailSteps {

    /** The list the detail reports back to (as ChoicenessFragment subscribes). */
    public static class SourceList {
        /**
         * Video ids in the order the detail reported them; empty means back reported nothing.
         */
        final List<Integer> scrolledTo = new ArrayList<>();

        @Subscribe
        public void onEvent(ChoicenessReturnHolder holder) {
            scrolledTo.add(holder.getVideoId());
        }
    }

    /**
     * Runs both before and after, so a case that turns Wi-Fi on or off leaves no state behind for
     * the next one.
     */
    @Before
    @After
    public void offWifi() {
        AppCache.getInstance().setWifiConnected(false);
        AppCache.getInstance().setMobileDataPromptEnabled(true);
    }

    @Before
    public void signedOut() {
        deviceUser();
    }

    @After
    public void stopPlayers() {
        releaseAllVideos();   // as the screen does on pause; ends the library's progress timer thread
        // 100 ms of scheduler time lets the release's posted work run before the next case starts.
        advance(100);
    }

    /** The system's Wi-Fi state broadcast (sticky, as Android keeps it). */
    static void wifi(boolean on) {
        // CONNECTED and DISCONNECTED exist in both NetworkInfo enums, so the detailed state is
        // taken by name; type 1 is ConnectivityManager.TYPE_WIFI and availability follows on.
        NetworkInfo.State state = on ? NetworkInfo.State.CONNECTED : NetworkInfo.State.DISCONNECTED;
        Intent intent = new Intent(WifiManager.NETWORK_STATE_CHANGED_ACTION);
        intent.putExtra(WifiManager.EXTRA_NETWORK_INFO, ShadowNetworkInfo.newInstance(
                NetworkInfo.DetailedState.valueOf(state.name()), 1, 0, on, state));
        // Being sticky, the broadcast also reaches receivers registered after it was sent, as the
        // detail screen's own receiver is.
        RuntimeEnvironment.getApplication().sendStickyBroadcast(intent);
        advance(10);
    }

    /** The detail as the featured list (ChoicenessAdapter) opens its first video, with the videos as the server sent them. */
    static VideoDetailActivity fromChoice(int... ids) {
        ArrayList<VideoInfo> list = new ArrayList<>();
        for (int id : ids) {
            // Each id is fetched through the API so the list carries the same VideoInfo objects
            // the server returns; the first one supplies the cover and size extras.
            VideoDetailParam p = new VideoDetailParam(RuntimeEnvironment.getApplication());
            p.setVideoid(id);
            list.add(((VideoDetailRes) call(cb -> ApiClient.getInstance().getVideoDetail(p, cb))).getData().getVideodetail());
        }
        Intent intent = VideoDetailActivity_.intent(RuntimeEnvironment.getApplication()).get();
        intent.putExtra("video_id", ids[0]);
        intent.putExtra("image_url", list.get(0).getIconurl());
        intent.putExtra("video_pix", list.get(0).getVideopix());
        intent.putParcelableArrayListExtra("video_list", list);
        intent.putExtra("video_detail_from", "video_detail_from_choice");
        VideoDetailActivity a = start(VideoDetailActivity_.class, intent);
        // A non-empty title shows the detail has loaded before the case goes on.
        waitUntil("detail", () -> !text(a, R.id.tv_video_title).isEmpty());
        return a;
    }

    static CustomVideoPlayer player(VideoDetailActivity a) {
        return (CustomVideoPlayer) a.findViewById(R.id.custom_player);
    }

    /** The player's texture gets its surface (Robolectric gives none), so the media player prepares and plays. */
    static void playing(CustomVideoPlayer p) {
        // The player must be preparing here, so a case where the off-Wi-Fi prompt holds it in the
        // normal state fails at this check.
        assertEquals(CURRENT_STATE_PREPARING, p.getCurState());
        // A 320 by 180 surface is given to the library's media manager, which then prepares and
        // starts the player.
        JCMediaManager.instance().onSurfaceTextureAvailable(new SurfaceTexture(0), 320, 180);
        waitUntil("playing", () -> p.getCurState() == CURRENT_STATE_PLAYING);
    }

    static View button(CustomVideoPlayer p, String name) {
        // The previous and next buttons are read from the player by field name through reflection.
        return ReflectionHelpers.getField(p, name);
    }

    /**
     * Sends a down, ten evenly spaced moves 10 ms apart and an up at 120 ms; from 400 to 50 the
     * moves fall at 365, 330 and so on down to 50, and 400 ms are then advanced so the scroll
     * settles.
     */
    static void drag(View v, int fromY, int toY) {
        long t = SystemClock.uptimeMillis();
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, fromY, 0));
        for (int i = 1; i <= 10; i++) {
            v.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, MotionEvent.ACTION_MOVE, 100, fromY + (toY - fromY) * i / 10, 0));
        }
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 120, MotionEvent.ACTION_UP, 100, toY, 0));
        advance(400);
    }

    @Test
    public void playsThroughThePlaylistAndReportsTheLastVideoOnBack() {
        wifi(true);
        SourceList source = new SourceList();
        EventBus.getDefault().register(source);
        VideoDetailActivity a = fromChoice(1, 2, 3);
        CustomVideoPlayer p = player(a);
        playing(p);
        // Each video's playback URL is kept so the case can show the address changed for every
        // video.
        String first = p.url;
        // Advancing 10 s lets the first video reach its end and the player enter auto-complete.
        advance(10000);
        waitUntil("completion", () -> p.getCurState() == CURRENT_STATE_AUTO_COMPLETE);
        // On the first video of the list the previous button is hidden and the next button shown.
        assertEquals(View.GONE, button(p, "preButton").getVisibility());
        assertEquals(View.VISIBLE, button(p, "nextButton").getVisibility());
        // Another 2 s after completion moves on to the second video by itself.
        advance(2000);
        waitUntil("auto-next", () -> text(a, R.id.tv_video_title).equals("城市漫步：老街"));
        String second = p.url;
        button(p, "nextButton").performClick();
        waitUntil("next", () -> text(a, R.id.tv_video_title).equals("猫咪的一天"));
        assertEquals(3, new java.util.HashSet<>(List.of(first, second, p.url)).size());   // the player's address changed each time
        playing(p);
        advance(10000);
        waitUntil("last completion", () -> p.getCurState() == CURRENT_STATE_AUTO_COMPLETE);
        advance(2000);
        // After the last video ends, the next button is hidden and the title stays on the last
        // video.
        assertEquals(View.GONE, button(p, "nextButton").getVisibility());
        assertEquals("猫咪的一天", text(a, R.id.tv_video_title));
        button(p, "preButton").performClick();
        waitUntil("previous", () -> text(a, R.id.tv_video_title).equals("城市漫步：老街"));

        click(a, R.id.iv_white_back);
        EventBus.getDefault().unregister(source);
        assertTrue(a.isFinishing());
        // Back reports only the video showing at that moment, id 2 after stepping back, not the
        // last one played.
        assertEquals(List.of(2), source.scrolledTo);
    }

    @Test
    public void fullScreenPlaysOnThroughTheListAndThePageFollowsOnLeaving() throws Exception {
        wifi(true);
        VideoDetailActivity a = fromChoice(1, 2);
        CustomVideoPlayer p = player(a);
        playing(p);
        p.fullscreenButton.performClick();
        // The library holds the full-screen player as its second floor, apart from the player on
        // the page.
        CustomVideoPlayer full = (CustomVideoPlayer) JCVideoPlayerManager.getSecondFloor();
        assertEquals(SCREEN_WINDOW_FULLSCREEN, full.getCurScreen());

        // Next in full screen changes only the full-screen player's title, and the page keeps
        // showing video 1 until full screen is left.
        button(full, "nextButton").performClick();
        assertEquals("城市漫步：老街", full.titleTextView.getText().toString());
        playing(full);
        assertEquals("红烧肉的家常做法", text(a, R.id.tv_video_title));

        Thread.sleep(300);   // the library ignores back for 300 ms (wall clock) after a full-screen change
        a.onBackPressed();
        // Back first leaves full screen without finishing the screen; the page then moves to the
        // video played in full screen, and the small player keeps playing.
        assertFalse(a.isFinishing());
        assertNull(JCVideoPlayerManager.getSecondFloor());
        waitUntil("page follows", () -> text(a, R.id.tv_video_title).equals("城市漫步：老街"));
        assertEquals(CURRENT_STATE_PLAYING, p.getCurState());
    }

    @Test
    public void offWifiAsksBeforePlayingOnceASession() {
        // Without wifi(true), AppCache stays off Wi-Fi, so the prompt shows at once and the player
        // stays in the normal state.
        VideoDetailActivity a = fromChoice(1, 2);
        CustomVideoPlayer p = player(a);
        Dialog prompt = ShadowDialog.getLatestDialog();
        assertTrue(prompt instanceof NetWorkDialog && prompt.isShowing());
        assertEquals(CURRENT_STATE_NORMAL, p.getCurState());

        prompt.findViewById(R.id.btn_play).performClick();
        assertFalse(prompt.isShowing());
        playing(p);
        button(p, "nextButton").performClick();
        waitUntil("next", () -> text(a, R.id.tv_video_title).equals("城市漫步：老街"));
        // The same dialog is still the latest one and stays hidden after moving on, so the prompt
        // is asked once per session.
        assertSame(prompt, ShadowDialog.getLatestDialog());
        assertFalse(prompt.isShowing());
        playing(p);
    }

    @Test
    public void leavingWifiPausesAndAsks() {
        wifi(true);
        VideoDetailActivity a = fromChoice(1);
        CustomVideoPlayer p = player(a);
        playing(p);
        assertNull(ShadowDialog.getLatestDialog());

        // Dropping Wi-Fi while playing pauses the player and shows the prompt; choosing play
        // resumes at once.
        wifi(false);
        assertEquals(CURRENT_STATE_PAUSE, p.getCurState());
        Dialog prompt = ShadowDialog.getLatestDialog();
        assertTrue(prompt instanceof NetWorkDialog && prompt.isShowing());
        prompt.findViewById(R.id.btn_play).performClick();
        assertEquals(CURRENT_STATE_PLAYING, p.getCurState());
    }

    @Test
    public void pausedPlayerScrolledAwayLeavesAContinuePanel() {
        wifi(true);
        // Opened through open() rather than fromChoice, so there is no playlist here.
        VideoDetailActivity a = open(1);
        CustomVideoPlayer p = player(a);
        View panel = a.findViewById(R.id.layout_continue_play);
        View page = a.findViewById(R.id.scrollView);
        playing(p);
        // The start button pauses a playing player.
        p.startButton.performClick();
        assertEquals(CURRENT_STATE_PAUSE, p.getCurState());
        // Dragging the page up 350 px moves the paused player out of view, so the continue panel
        // appears and the player gets a negative translation.
        drag(page, 400, 50);
        assertEquals(View.VISIBLE, panel.getVisibility());
        assertTrue(p.getTranslationY() < 0);

        // Tapping the panel resumes playback, hides the panel and puts the player back to zero
        // translation.
        click(a, R.id.layout_continue_play);
        advance(400);
        assertEquals(CURRENT_STATE_PLAYING, p.getCurState());
        assertEquals(View.GONE, panel.getVisibility());
        assertEquals(0f, p.getTranslationY(), 0f);

        // Paused again and scrolled away by 300 px, the panel shows once more, and the back icon
        // still finishes the screen.
        p.startButton.performClick();
        drag(page, 400, 100);
        assertEquals(View.VISIBLE, panel.getVisibility());
        click(a, R.id.iv_back);
        assertTrue(a.isFinishing());
    }
}
