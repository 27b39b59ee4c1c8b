/*
 * Robolectric tests of the read-only side of the video detail screen, run as the anonymous device
 * user that the @Before step saves. Each test opens a video by id through the shared open step,
 * which waits until the title is filled. The tests then check the description, the hot and new
 * comment lists, paging on scroll, the empty state, the commenter link and the scroll position
 * when the screen is opened to comment.
 */
package com.lorleria.xigua.activity;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.lorleria.xigua.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** Job 25: the description, hot and new comments with paging, the empty state, a removed comment, the commenter's page. */
@RunWith(RobolectricTestRunner.class)
public class VideoDetailReadTest extends VideoDetailSteps {

    @Before
    public void signedOut() {
        deviceUser();
    }

    /**
     * Counts adapter items rather than laid-out children, so rows beyond the visible part of the
     * list are included.
     */
    private static int rows(VideoDetailActivity a, int listId) {
        return ((ListView) a.findViewById(listId)).getAdapter().getCount();
    }

    @Test
    public void showsTheDescriptionChannelAndHotAndNewComments() {
        VideoDetailActivity a = open(1);
        assertEquals("红烧肉的家常做法", text(a, R.id.tv_video_title));
        assertEquals("红烧肉的家常做法，欢迎点赞收藏。", text(a, R.id.tv_video_describe));
        assertEquals("美食日记", text(a, R.id.tv_channel));
        assertEquals("3", text(a, R.id.tv_comment_num));
        assertEquals(1, rows(a, R.id.lv_hot_comment));
        assertNotNull(row(a, R.id.lv_hot_comment, "看起来好好吃！"));
        assertEquals(3, rows(a, R.id.lv_new_comment));
        assertNotNull(row(a, R.id.lv_new_comment, "收藏了，周末试试"));
    }

    @Test
    public void scrollingToTheBottomLoadsTheNextPageAndARemovedCommentShowsAsDeleted() {
        // Video 8 fills its first page with 20 new comments, and the first of them is a removed
        // one whose text is replaced by the deleted-comment string and whose reply control is
        // hidden.
        VideoDetailActivity a = open(8);
        assertEquals(20, rows(a, R.id.lv_new_comment));
        View removed = ((ListView) a.findViewById(R.id.lv_new_comment)).getChildAt(0);
        assertEquals(a.getString(R.string.comment_be_deleted),
                ((TextView) removed.findViewById(R.id.tv_content)).getText().toString());
        assertEquals(View.GONE, removed.findViewById(R.id.tv_reply).getVisibility());

        // Scrolling to the very bottom and then dragging triggers the next page. The count grows
        // from 20 to 23, so the second page holds three comments.
        View page = a.findViewById(R.id.scrollView);
        page.scrollTo(0, 100000);
        VideoDetailPlayTest.drag(page, 300, 100);
        waitUntil("next page", () -> rows(a, R.id.lv_new_comment) == 23);
        assertNotNull(row(a, R.id.lv_new_comment, "耳机评论22"));
    }

    @Test
    public void withoutCommentsItInvitesTheFirstOne() {
        VideoDetailActivity a = open(9);
        assertEquals(View.VISIBLE, a.findViewById(R.id.layout_comment_empty).getVisibility());
        assertEquals(View.GONE, a.findViewById(R.id.layout_new_comments).getVisibility());
        // With no comments the empty layout is the tap target, and since the device user has no
        // token the tap starts login for a result instead of opening the input.
        click(a, R.id.layout_comment_empty);
        assertEquals(LoginActivity_.class.getName(),
                shadowOf(a).peekNextStartedActivityForResult().intent.getComponent().getClassName());
        assertEquals(265, shadowOf(a).peekNextStartedActivityForResult().requestCode);
    }

    @Test
    public void tappingACommenterOpensTheirPage() {
        VideoDetailActivity a = open(1);
        tap(row(a, R.id.lv_new_comment, "看起来好好吃！").findViewById(R.id.iv_avatar));
        Intent intent = shadowOf(a).getNextStartedActivity();
        assertEquals(PersonActivity_.class.getName(), intent.getComponent().getClassName());
        // The extra carries the id of the tapped row's commenter, here 2; a default of 0 would
        // mean the extra was missing.
        assertEquals(2, intent.getIntExtra("target_id", 0));
    }

    @Test
    public void openedToCommentItScrollsToTheComments() {
        Intent intent = VideoDetailActivity_.intent(RuntimeEnvironment.getApplication()).get();
        intent.putExtra("video_id", 1);
        intent.putExtra("need_to_comment", true);
        VideoDetailActivity a = start(VideoDetailActivity_.class, intent);
        waitUntil("detail", () -> !text(a, R.id.tv_video_title).isEmpty());
        // The jump to the comments follows the detail load, so the clock is advanced before the
        // scroll is read.
        advance(200);
        View page = a.findViewById(R.id.scrollView);
        // The expected scroll is the comment title's top minus the video height. For example, a
        // top of 900 with a 600 pixel video gives a scrollY of 300.
        assertEquals(a.findViewById(R.id.tv_comment_title).getTop()
                - a.getResources().getDimensionPixelSize(R.dimen.detail_video_height), page.getScrollY());
    }
}
