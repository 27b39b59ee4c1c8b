package com.lorleria.xigua.activity;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;

import com.lorleria.xigua.AppTestBase;
import com.lorleria.xigua.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Job 13: all categories in a grid. */
@RunWith(RobolectricTestRunner.class)
public class ClassifyActivityTest extends AppTestBase {

    private static ClassifyActivity open() {
        ClassifyActivity a = start(ClassifyActivity_.class, ClassifyActivity_.intent(RuntimeEnvironment.getApplication()).get());
        return a;
    }

    private static void waitForGrid(ClassifyActivity a) {
        RecyclerView grid = (RecyclerView) a.findViewById(R.id.rv_classify);
        waitUntil("categories", () -> grid.getAdapter() != null && grid.getAdapter().getItemCount() == 4);
    }

    @Test
    public void opensACategoryFromTheGrid() {
        registerDevice();
        ClassifyActivity a = open();
        waitForGrid(a);
        row(a, R.id.rv_classify, "旅行").findViewById(R.id.iv_cover).performClick();
        Intent intent = shadowOf(a).getNextStartedActivity();
        assertEquals(ClassifyVideoListActivity_.class.getName(), intent.getComponent().getClassName());
        assertEquals(2, intent.getIntExtra("class_id", 0));
        assertEquals("旅行", intent.getStringExtra("class_name"));
        click(a, R.id.iv_back);
        assertTrue(a.isFinishing());
    }

    @Test
    public void offlineGridRetries() {
        network(false);
        ClassifyActivity a = open();
        advance(100);
        assertTrue(a.findViewById(R.id.network_invalid).isShown());
        network(true);
        click(a, R.id.refresh);
        waitForGrid(a);
    }
}
