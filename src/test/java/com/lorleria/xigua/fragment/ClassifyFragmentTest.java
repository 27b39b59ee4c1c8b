/*
 * Robolectric tests of the categories tab on the home screen and of the all-categories screen, run
 * as a registered device. categories starts home and taps its second tab, grid waits for exactly
 * four categories, and opened checks which screen the last tap started. The tests tap covers,
 * collections and section titles, check the extras each started screen receives, and then cover
 * the offline state and its retry.
 */
package com.lorleria.xigua.fragment;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.lorleria.xigua.AppTestBase;
import com.lorleria.xigua.R;
import com.lorleria.xigua.activity.ClassifyActivity_;
import com.lorleria.xigua.activity.ClassifyVideoListActivity_;
import com.lorleria.xigua.activity.GatherDetailActivity_;
import com.lorleria.xigua.activity.HomeActivity_;
import com.lorleria.xigua.activity.NewGatherAllActivity_;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** Jobs 12 and 13: hot categories and collections on the Discover tab, and all categories. */
@RunWith(RobolectricTestRunner.class)
public class ClassifyFragmentTest extends AppTestBase {

    private static HomeActivity_ categories() {
        HomeActivity_ home = start(HomeActivity_.class);
        ((ViewGroup) home.findViewById(R.id.home_tabLayout)).getChildAt(1).performClick();
        return home;
    }

    private static RecyclerView grid(Activity a) {
        RecyclerView classes = (RecyclerView) a.findViewById(R.id.rv_classify);
        // The adapter is set only when the answer arrives, so both a null adapter and a partial
        // count keep the wait going.
        waitUntil("categories", () -> classes.getAdapter() != null && classes.getAdapter().getItemCount() == 4);
        return classes;
    }

    private static Intent opened(Activity a, Class<?> screen) {
        // Takes the next started intent off the queue, so each check sees the screen started by
        // the tap just before it.
        Intent intent = shadowOf(a).getNextStartedActivity();
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return intent;
    }

    @Test
    public void opensCategoriesAndCollections() {
        registerDevice();
        HomeActivity_ home = categories();
        grid(home);
        assertEquals(3, ((RecyclerView) home.findViewById(R.id.rv_gather)).getAdapter().getItemCount());
        // The cover image, not the whole row, is the tap target that opens a category's video list
        // with its name and id.
        row(home, R.id.rv_classify, "美食").findViewById(R.id.iv_cover).performClick();
        Intent list = opened(home, ClassifyVideoListActivity_.class);
        assertEquals("美食", list.getStringExtra("class_name"));
        assertEquals(1, list.getIntExtra("class_id", 0));
        row(home, R.id.rv_gather, "城市漫步").performClick();
        assertEquals(2, opened(home, GatherDetailActivity_.class).getIntExtra("gather_id", 0));
        click(home, R.id.tv_hotGather);
        opened(home, NewGatherAllActivity_.class);
        click(home, R.id.tv_hotClassify);
        // The hot categories title opens a full categories screen, which is then checked with the
        // same grid wait as the tab.
        Activity all = next(home);
        grid(all);
        row(all, R.id.rv_classify, "旅行").findViewById(R.id.iv_cover).performClick();
        assertEquals(2, opened(all, ClassifyVideoListActivity_.class).getIntExtra("class_id", 0));
        click(all, R.id.iv_back);
        assertTrue(all.isFinishing());
    }

    @Test
    public void offlineCategoriesRetry() {
        registerDevice();
        network(false);
        HomeActivity_ home = categories();
        Activity all = start(ClassifyActivity_.class);
        advance(100);
        // The offline view is reached by climbing three parents from the grid and taking the
        // second child, so this lookup depends on the tab's layout nesting.
        View offline = ((ViewGroup) home.findViewById(R.id.rv_classify).getParent().getParent().getParent()).getChildAt(1);
        assertTrue(offline.isShown() && all.findViewById(R.id.network_invalid).isShown());
        network(true);
        // Each screen retries only through its own refresh button, so both buttons are tapped
        // before the grids are awaited.
        offline.findViewById(R.id.refresh).performClick();
        click(all, R.id.refresh);
        grid(home);
        grid(all);
        assertFalse(offline.isShown());
    }
}
