package com.lorleria.xigua.activity;

import android.app.Activity;
import android.content.Intent;

import com.lorleria.xigua.AppTestBase;
import com.lorleria.xigua.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Job 15: all collections. */
@RunWith(RobolectricTestRunner.class)
public class NewGatherAllActivityTest extends AppTestBase {

    private static Activity open() {
        return start(NewGatherAllActivity_.class, NewGatherAllActivity_.intent(RuntimeEnvironment.getApplication()).get());
    }

    @Test
    public void listsTheCollectionsAndOpensOne() {
        registerDevice();
        Activity a = open();
        waitUntil("collections", () -> row(a, R.id.gather_list, "周末早餐合集") != null);
        row(a, R.id.gather_list, "猫咪的一天").performClick();
        Intent intent = shadowOf(a).getNextStartedActivity();
        assertEquals(GatherDetailActivity_.class.getName(), intent.getComponent().getClassName());
        assertEquals(3, intent.getIntExtra("gather_id", 0));
        click(a, R.id.back);
        assertTrue(a.isFinishing());
    }

    @Test
    public void offlineShowsTheOfflineState() {
        network(false);
        assertTrue(open().findViewById(R.id.layout_net_error).isShown());
    }
}
