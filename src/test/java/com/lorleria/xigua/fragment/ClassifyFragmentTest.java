package com.lorleria.xigua.fragment;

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

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Job 12: the Discover tab's second segment, hot categories and hot collections. */
@RunWith(RobolectricTestRunner.class)
public class ClassifyFragmentTest extends AppTestBase {

    private static HomeActivity_ categories() {
        HomeActivity_ home = start(HomeActivity_.class);
        ((ViewGroup) home.findViewById(R.id.home_tabLayout)).getChildAt(1).performClick();
        return home;
    }

    private static String opened(HomeActivity_ home, Class<?> screen) {
        Intent intent = shadowOf(home).getNextStartedActivity();
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return String.valueOf(intent.getExtras());
    }

    @Test
    public void opensACategoryACollectionAndTheFullLists() {
        registerDevice();
        HomeActivity_ home = categories();
        RecyclerView classes = (RecyclerView) home.findViewById(R.id.rv_classify);
        waitUntil("categories", () -> classes.getAdapter() != null && classes.getAdapter().getItemCount() == 4);
        assertEquals(3, ((RecyclerView) home.findViewById(R.id.rv_gather)).getAdapter().getItemCount());
        row(home, R.id.rv_classify, "美食").findViewById(R.id.iv_cover).performClick();
        String extras = opened(home, ClassifyVideoListActivity_.class);
        assertTrue(extras, extras.contains("class_id=1") && extras.contains("class_name=美食"));
        row(home, R.id.rv_gather, "城市漫步").performClick();
        assertTrue(opened(home, GatherDetailActivity_.class).contains("gather_id=2"));
        click(home, R.id.tv_hotClassify);
        opened(home, ClassifyActivity_.class);
        click(home, R.id.tv_hotGather);
        opened(home, NewGatherAllActivity_.class);
    }

    @Test
    public void offlineCategoriesRetry() {
        registerDevice();
        network(false);
        HomeActivity_ home = categories();
        RecyclerView classes = (RecyclerView) home.findViewById(R.id.rv_classify);
        advance(100);
        View offline = ((ViewGroup) classes.getParent().getParent().getParent()).getChildAt(1);
        assertTrue(offline.isShown());
        network(true);
        offline.findViewById(R.id.refresh).performClick();
        waitUntil("categories", () -> classes.getAdapter() != null && classes.getAdapter().getItemCount() == 4);
        assertEquals(View.GONE, offline.getVisibility());
    }
}
