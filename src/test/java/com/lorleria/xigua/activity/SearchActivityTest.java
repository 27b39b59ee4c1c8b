/*
 * Drives SearchActivity under Robolectric against the shared test server, starting every case
 * through open(), which waits for six hot words and a saved device user so later row indexes are
 * stable. Keywords go in through search(), which fills the field, fires the keyboard's search
 * action and drains the main looper. Answers arrive later, so results are read through row(),
 * which waits until the list is on screen and has laid out enough children. Server-side effects of
 * following are checked by asking the API directly in followsUser1, not by trusting the row's
 * label.
 */
package com.lorleria.xigua.activity;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.lorleria.xigua.AppTestBase;
import com.lorleria.xigua.R;
import com.lorleria.xigua.UserManager;
import com.lorleria.xigua.cache.AppCache;
import com.lorleria.xigua.net.ApiClient;
import com.lorleria.xigua.net.data.FollowUserRes;
import com.lorleria.xigua.net.data.PersonDynamicParam;
import com.lorleria.xigua.utils.PrefsUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.net.InetAddress;
import java.net.ServerSocket;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Jobs 36 (search), 37 (hot words and history) and 42 (follow a user from the results). */
@RunWith(RobolectricTestRunner.class)
public class SearchActivityTest extends AppTestBase {

    @Test
    public void searchShowsVideosAndUsersInTwoTabs() {
        SearchActivity a = open();
        click(a, R.id.before_search_bar);
        // An empty keyword is refused with a toast, and the count of exactly one shows that
        // opening the search bar raised no toast of its own.
        search(a, "");
        assertEquals(str(R.string.please_input_keyword), lastToast());
        assertEquals(1, ShadowToast.shownToastCount());

        // This keyword matches both a video title and a user nickname, so both result tabs fill
        // and row 0 of each can be read.
        search(a, "小");
        View video = row(a, R.id.video_list_view, 0);
        View user = row(a, R.id.user_list_view, 0);
        assertEquals("小猫第一次洗澡", ((TextView) video.findViewById(R.id.tv_title)).getText().toString());
        assertEquals("小厨娘", ((TextView) user.findViewById(R.id.tv_name)).getText().toString());

        // Tapping a video row opens the detail screen and passes the typed keyword along under
        // "key_word".
        video.performClick();
        Intent detail = shadowOf(a).getNextStartedActivity();
        assertEquals(VideoDetailActivity_.class.getName(), detail.getComponent().getClassName());
        assertEquals("小", detail.getStringExtra("key_word"));
        // Tapping the user row starts a profile screen for the matched user, identified by
        // "target_id" 1.
        user.performClick();
        assertEquals(1, shadowOf(a).getNextStartedActivity().getIntExtra("target_id", 0));
    }

    @Test
    public void noMatchShowsBlankPageAndTimeoutOffersRetry() throws Exception {
        SearchActivity a = open();
        click(a, R.id.before_search_bar);
        // A keyword with no match leaves the screen's own blank page showing, found through
        // blankPage() because the result pages reuse the same id.
        search(a, "没有这个词");
        View blank = blankPage(a);
        waitUntil("blank page", () -> blank.getVisibility() == View.VISIBLE);

        // A server that takes the connection and never answers: the 20 s timer gives up.
        try (ServerSocket silent = new ServerSocket(0, 50, InetAddress.getLoopbackAddress())) {
            // baseUrl is swapped by reflection so the next request goes to the silent socket; port
            // 0 picked a free port, and the backlog of 50 lets the connection be taken without the
            // socket ever answering.
            ReflectionHelpers.setField(ApiClient.getInstance(), "baseUrl",
                    "http://127.0.0.1:" + silent.getLocalPort() + "/");
            // Clearing first empties the field so the next search starts from a fresh keyword.
            click(a, R.id.clear);
            search(a, "猫咪");
            View invalid = a.findViewById(R.id.network_invalid);
            // At 19000 ms of scheduler time the timeout has not fired, so the no-network view is
            // still gone; one more 1000 ms reaches 20000 ms and it shows.
            advance(19000);
            assertEquals(View.GONE, invalid.getVisibility());
            advance(1000);
            assertEquals(View.VISIBLE, invalid.getVisibility());

            // The real server is restored before the retry, so the refresh button's request gets
            // an answer and the video list fills.
            ReflectionHelpers.setField(ApiClient.getInstance(), "baseUrl", server.baseUrl());
            invalid.findViewById(R.id.refresh).performClick();
            View video = row(a, R.id.video_list_view, 0);
            assertTrue(((TextView) video.findViewById(R.id.tv_title)).getText().toString().contains("猫咪"));
        }
    }

    @Test
    public void hotWordsSearchAndHistoryKeepsLastTenNewestFirst() {
        SearchActivity a = open();
        // Row 1 is read because row 0 of the hot list holds the heading, as the single text match
        // below confirms.
        View hot = row(a, R.id.hot_list_view, 1);
        java.util.ArrayList<View> heads = new java.util.ArrayList<>();
        a.findViewById(R.id.before_search_page).findViewsWithText(heads, "热门搜索", View.FIND_VIEWS_WITH_TEXT);
        assertEquals(1, heads.size());   // the list's first row only
        // Tapping a hot word copies it into the field and runs the search, which the wait for the
        // first video row confirms.
        hot.findViewById(R.id.hot_text).performClick();
        assertEquals("猫咪", text(a, R.id.edit_text));
        row(a, R.id.video_list_view, 0);

        // Ten searches, each after a clear, enter 词1 through 词10 into the history in that order.
        for (int i = 1; i <= 10; i++) {
            click(a, R.id.clear);
            search(a, "词" + i);
        }
        click(a, R.id.clear);
        ListView history = (ListView) a.findViewById(R.id.history_list_view);
        // Clearing the field shows the history; exactly ten entries with 词10 at index 0 and 词1 at
        // index 9 proves the newest-first order.
        waitUntil("history", () -> history.getVisibility() == View.VISIBLE && history.getCount() == 10);
        assertEquals("词10", history.getAdapter().getItem(0));
        assertEquals("词1", history.getAdapter().getItem(9));

        ((TextView) row(a, R.id.history_list_view, 2).findViewById(R.id.search_text)).performClick();
        assertEquals("词8", text(a, R.id.edit_text));
        click(a, R.id.clear);
        waitUntil("history", () -> "词8".equals(history.getAdapter().getItem(0)));

        // Selecting position 9 scrolls the list so its end is laid out, and idling the looper runs
        // that layout before the last child is read.
        history.setSelection(9);
        ShadowLooper.idleMainLooper();
        View last = history.getChildAt(history.getChildCount() - 1);
        last.findViewById(R.id.clear_history).performClick();
        // Clearing the history empties the list and removes the stored preference, so reading it
        // back yields null.
        waitUntil("cleared", () -> history.getCount() == 0);
        assertNull(PrefsUtil.getStringList(a, "key_search_history"));
    }

    @Test
    public void followsAndUnfollowsAUserFromTheResults() throws Exception {
        // This account already follows user 1 and is followed back, so the row starts with the
        // mutual-follow label.
        login("13800000002");
        SearchActivity a = open();
        click(a, R.id.before_search_bar);
        search(a, "小");
        TextView follow = (TextView) row(a, R.id.user_list_view, 0).findViewById(R.id.tv_follow);
        assertEquals(str(R.string.had_followed_mutual), follow.getText().toString());

        // Each tap toggles the follow; after the label changes, followsUser1 confirms the server's
        // list changed too.
        follow.performClick();
        waitUntil("unfollowed", () -> follow.getText().toString().equals(str(R.string.follow)));
        assertFalse(followsUser1());
        follow.performClick();
        waitUntil("followed", () -> follow.isSelected());
        assertTrue(followsUser1());
    }

    @Test
    public void followingYourselfIsRefused() throws Exception {
        // This account is the user the nickname search returns, so tapping follow on its own row
        // is refused with a toast.
        login("13800000001");
        SearchActivity a = open();
        click(a, R.id.before_search_bar);
        search(a, "小厨娘");
        row(a, R.id.user_list_view, 0).findViewById(R.id.tv_follow).performClick();
        assertEquals(str(R.string.follow_self_toast), lastToast());
    }

    /** Opens search as on a fresh app start (the device's anonymous user is saved then). */
    private static SearchActivity open() {
        // Clearing the logged-in flag makes the screen start as a signed-out app would; the wait
        // also needs a nonzero user id, so the device user is stored before any search runs.
        AppCache.getInstance().setLoggedIn(false);
        SearchActivity a = start(SearchActivity_.class);
        ListView hot = (ListView) a.findViewById(R.id.hot_list_view);
        waitUntil("hot words", () -> hot.getCount() == 6 && UserManager.getInstance().getUserId() != 0);
        return a;
    }

    private static void search(Activity a, String keyword) {
        EditText field = (EditText) a.findViewById(R.id.edit_text);
        field.setText(keyword);
        // onEditorAction with IME_ACTION_SEARCH runs the screen's editor listener as the
        // keyboard's search key would; idling the looper only runs posted work, so callers still
        // wait for network answers.
        field.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        ShadowLooper.idleMainLooper();
    }

    /** A list row as laid out on screen, once the list shows it. */
    private static View row(Activity a, int listId, int position) {
        // The list can be null or hidden until the result page is inflated, and only laid-out rows
        // are children, so position is an index on screen, not in the adapter.
        waitUntil("row " + position, () -> {
            ListView list = (ListView) a.findViewById(listId);
            return list != null && list.isShown() && list.getChildCount() > position;
        });
        return ((ListView) a.findViewById(listId)).getChildAt(position);
    }

    /** The screen's own blank page (the result pages have their own under the same id). */
    private static View blankPage(Activity a) {
        // The blank page is taken as the sibling just before the loading layout inside the same
        // parent, so it relies on that layout order.
        View loading = a.findViewById(R.id.page_loading_layout);
        ViewGroup area = (ViewGroup) loading.getParent();
        return area.getChildAt(area.indexOfChild(loading) - 1);
    }

    private static boolean followsUser1() {
        // Asks the API for the current user's follow list and reports whether it contains user id
        // 1, so server state is checked apart from the screen.
        PersonDynamicParam p = new PersonDynamicParam(RuntimeEnvironment.getApplication());
        p.setContext("0");
        return ((FollowUserRes) call(cb -> ApiClient.getInstance().getFollowUsers(p, cb))).getData().stream()
                .anyMatch(u -> u.getUserinfo().getUserid() == 1);
    }

    static String str(int id) {
        return RuntimeEnvironment.getApplication().getString(id);
    }
}
