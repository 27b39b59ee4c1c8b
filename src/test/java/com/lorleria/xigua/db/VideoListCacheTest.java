package com.lorleria.xigua.db;

import com.lorleria.xigua.AppTestBase;
import com.lorleria.xigua.net.ApiClient;
import com.lorleria.xigua.net.data.GetVideoListParam;
import com.lorleria.xigua.net.data.GetVideoListRes;
import com.lorleria.xigua.presenter.VideoListPresenter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;

/** The greenDAO cache of a category's list, through DbManager as VideoListPresenter uses it. */
@RunWith(RobolectricTestRunner.class)
public class VideoListCacheTest extends AppTestBase {

    private static GetVideoListRes page(String context) {
        GetVideoListParam param = new GetVideoListParam(RuntimeEnvironment.getApplication());
        param.setClassid(2);
        param.setPagesize(2);
        param.setContext(context);
        return (GetVideoListRes) call(cb -> ApiClient.getInstance().getVideoList(param, cb));
    }

    @Test
    public void savesAListAndReadsBackTheLatest() {
        VideoListPresenter presenter = new VideoListPresenter(RuntimeEnvironment.getApplication());
        GetVideoListRes first = page("0");
        presenter.showVideoList(first, 2);
        assertEquals("城市漫步：老街", presenter.getVideoList(2).getData().get(0).getTitle());
        presenter.showVideoList(page(first.getContext()), 2); // the row is replaced
        GetVideoListRes cached = presenter.getVideoList(2);
        assertEquals("山顶露营一夜", cached.getData().get(0).getTitle());
        assertEquals(2, cached.getData().size());
    }
}
