/*
 * Checks the collect screen for an account that has collected items. On the collection tab a row
 * opens its collection; on the video tab a row opens the detail screen with the whole list. A long
 * press enters an edit mode in which delete acts only when something is selected and the deletion
 * is confirmed. A second test checks that cancel leaves edit mode. deleteIcon reports which
 * drawable resource the delete button shows, and that resource changes with whether anything is
 * selected.
 */
package com.lorleria.xigua.activity;

import android.app.Dialog;
import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.view.View;
import android.widget.ImageView;

import com.lorleria.xigua.AppTestBase;
import com.lorleria.xigua.R;
import com.lorleria.xigua.net.ApiClient;
import com.lorleria.xigua.net.data.GetCollectVideoParam;
import com.lorleria.xigua.net.data.GetCollectVideoRes;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/** Job 57: my collected collections and videos, and the edit mode that removes collected videos. */
@RunWith(RobolectricTestRunner.class)
public class MyCollectActivityTest extends AppTestBase {

    static int deleteIcon(MyCollectActivity a) {
        // getCreatedFromResId gives the resource id the drawable was inflated from.
        return shadowOf(((ImageView) a.findViewById(R.id.btn_delete)).getDrawable()).getCreatedFromResId();
    }

    @Test
    public void opensCollectionsAndVideosAndRemovesSelectedVideos() {
        login("13800000001");
        MyCollectActivity a = start(MyCollectActivity_.class);
        waitUntil("collections", () -> row(a, R.id.list_channel, "周末早餐合集") != null);
        row(a, R.id.list_channel, "周末早餐合集").performClick();
        assertEquals(1, shadowOf(a).getNextStartedActivity().getIntExtra("gather_id", 0));

        ((TabLayout) a.findViewById(R.id.tab)).getTabAt(1).select();
        waitUntil("videos", () -> row(a, R.id.list_video, "五分钟早餐三明治") != null);
        row(a, R.id.list_video, "红烧肉的家常做法").performClick();
        Intent detail = shadowOf(a).getNextStartedActivity();
        assertEquals(1, detail.getIntExtra("video_id", 0));
        // The detail screen receives both collected videos in video_list, not just the tapped one.
        assertEquals(2, detail.getParcelableArrayListExtra("video_list").size());

        View row = row(a, R.id.list_video, "五分钟早餐三明治");
        // A long press enters edit mode and also selects this row, which is why the next tap
        // unselects it.
        row.performLongClick();
        assertEquals(View.VISIBLE, a.findViewById(R.id.delete_bar).getVisibility());
        assertEquals(View.VISIBLE, row.findViewById(R.id.select_layout).getVisibility());
        row.performClick();   // unselects: with nothing selected, delete does nothing
        assertEquals(R.drawable.dele_gray_btn, deleteIcon(a));
        // If the latest dialog is still the same object after delete is tapped, no confirm dialog
        // was opened.
        Dialog before = ShadowDialog.getLatestDialog();
        click(a, R.id.btn_delete);
        assertEquals(before, ShadowDialog.getLatestDialog());

        row.performClick();
        assertEquals(R.drawable.dele_red_btn, deleteIcon(a));
        click(a, R.id.btn_delete);
        // The confirm dialog's own delete button, which carries the same id as the activity's.
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_delete).performClick();
        // The row leaves the list at once. The server side is then polled until only one video
        // remains of the two.
        assertNull(row(a, R.id.list_video, "五分钟早餐三明治"));
        GetCollectVideoParam p = new GetCollectVideoParam(a);
        waitUntil("removed on the server", () ->
                ((GetCollectVideoRes) call(cb -> ApiClient.getInstance().getCollectVideos(p, cb))).getData().size() == 1);
    }

    @Test
    public void cancelLeavesEditMode() {
        login("13800000001");
        MyCollectActivity a = start(MyCollectActivity_.class);
        ((TabLayout) a.findViewById(R.id.tab)).getTabAt(1).select();
        waitUntil("videos", () -> row(a, R.id.list_video, "红烧肉的家常做法") != null);
        View row = row(a, R.id.list_video, "红烧肉的家常做法");
        row.performLongClick();
        click(a, R.id.cancel_delete);
        // The 300 ms step gives the delete bar time to hide before its visibility is checked.
        advance(300);
        assertEquals(View.GONE, a.findViewById(R.id.delete_bar).getVisibility());
        row.performClick();   // out of edit mode a tap opens the video again
        assertEquals(1, shadowOf(a).getNextStartedActivity().getIntExtra("video_id", 0));
    }
}
