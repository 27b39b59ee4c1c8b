package com.lorleria.xigua.activity;

import android.app.Activity;
import android.content.Intent;
import android.widget.ListView;

import com.lorleria.xigua.AppTestBase;
import com.lorleria.xigua.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Job 10: all videos from a day of the feed on, older ones below and newer ones pulled in on top. */
@RunWith(RobolectricTestRunner.class)
public class AllVideoListActivityTest extends AppTestBase {

    private static String title(ListView list, int position) {
        return ((android.widget.TextView) list.getAdapter().getView(position, null, list)
                .findViewById(R.id.txt_video_title)).getText().toString();
    }

    @Test
    public void listsADayOfTheFeedBothWays() {
        registerDevice();
        HomeActivity_ home = start(HomeActivity_.class);
        waitUntil("feed", () -> row(home, R.id.xListView, "猫咪抢零食") != null); // yesterday's last video
        row(home, R.id.xListView, "猫咪抢零食").findViewById(R.id.ll_checkMore).performClick();
        Activity day = next(home);
        ListView list = (ListView) day.findViewById(R.id.list_video);
        waitUntil("videos", () -> list.getAdapter() != null && list.getAdapter().getCount() == 10); // 8 and header, footer
        assertEquals("狗狗学握手", title(list, 1));
        assertTrue(row(day, R.id.list_video, "狗狗学握手").findViewById(R.id.layout_date).isShown());
        pullDown(list);
        waitUntil("newer on top", () -> list.getAdapter().getCount() == 15);
        assertEquals("红烧肉的家常做法", title(list, 1));
        loadMore(list);
        waitUntil("older below", () -> list.getAdapter().getCount() == 23);
        click(day, R.id.back);
        assertTrue(day.isFinishing());
    }

    @Test
    public void offlineShowsTheOfflineState() {
        network(false);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AllVideoListActivity_.class);
        intent.putExtra("video_date", System.currentTimeMillis());
        Activity day = start(AllVideoListActivity_.class, intent);
        assertTrue(day.findViewById(R.id.layout_net_error).isShown());
    }
}
