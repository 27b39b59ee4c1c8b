package com.lorleria.xigua.net;

import com.lorleria.xigua.AppTestBase;
import com.lorleria.xigua.net.data.ChoicenessRes;
import com.lorleria.xigua.net.data.ChoicenessVideoInfo;
import com.lorleria.xigua.net.data.GetIndexListParam;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** One round trip through the real ApiClient: the featured index, a day per group, paged by its cursor. */
@RunWith(RobolectricTestRunner.class)
public class ApiClientIndexTest extends AppTestBase {

    private static int code;

    private static ChoicenessRes index(String context) {
        GetIndexListParam param = new GetIndexListParam(RuntimeEnvironment.getApplication());
        param.setPagesize(20);
        param.setContext(context);
        return (ChoicenessRes) call(cb -> ApiClient.getInstance().getIndexList(param, new RequestCallback() {
            @Override
            protected void onRequest(int requestId, int requestCode, int arg2, Object data) {
                code = requestId;
                cb.onRequest(requestId, requestCode, arg2, data);
            }
        }));
    }

    @Test
    public void indexPagesThroughDaysToTheEnd() {
        ChoicenessRes first = index("0");
        assertEquals(1, code);
        assertEquals(4, first.getData().size());
        long day = Long.MAX_VALUE;
        for (ChoicenessVideoInfo group : first.getData()) {
            assertTrue(group.getVideodate() < day && group.getVideolist().size() == 5);
            day = group.getVideodate();
        }
        assertEquals("红烧肉的家常做法", first.getData().get(0).getVideolist().get(0).getTitle());
        assertEquals(3, first.getBannerlist().size());
        ChoicenessRes second = index(first.getContext());
        assertEquals(2, second.getData().size());
        assertEquals("-1", second.getContext());
        index(second.getContext());
        assertEquals(202, code);
    }
}
