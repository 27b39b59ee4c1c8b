/*
 * Runs video search and hot-word loading for a SearchView, and delegates search history to a
 * SearchHistoryApi that also receives the view as its listener. searchVideos starts a 20-second
 * TickTimer before each request, and whichever comes first decides the outcome. A response cancels
 * the timer, while the timer's end cancels the tagged requests and reports a network error.
 * loadHotWords first shows cached hot words from SearchHistoryApi, then fetches fresh ones and
 * saves them back to that cache.
 */
package com.lorleria.xigua.presenter;

import android.content.Context;

import com.lorleria.xigua.api.SearchHistoryApi;
import com.lorleria.xigua.net.ApiClient;
import com.lorleria.xigua.net.RequestCallback;
import com.lorleria.xigua.net.data.GetSearchVideoParam;
import com.lorleria.xigua.net.data.GetSearchVideoRes;
import com.lorleria.xigua.net.data.HotWordParam;
import com.lorleria.xigua.net.data.HotWordRes;
import com.lorleria.xigua.utils.NetworkUtils;
import com.lorleria.xigua.utils.TickTimer;
import com.lorleria.xigua.view.SearchView;

import java.util.List;

public class SearchPresenter implements InterestContract {

    private Context context;

    private SearchHistoryApi searchRequester;
    private SearchView view;

    public SearchPresenter(Context context) {
        super();
        this.context = context;
        searchRequester = new SearchHistoryApi(this.context);
    }

    /**
     * 20秒超时计时器，超时后取消该标记的请求并通知视图
     */
    private TickTimer createTimer(final int tickTag) {
        // The timer runs 20*1000 ms in total with 1000 ms ticks, and only onFinish does anything.
        return new TickTimer(20*1000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
            }

            @Override
            public void onFinish() {
                // On timeout, ApiClient is asked to cancel requests under this tag, and the view
                // then gets onNetworkError.
                ApiClient.getInstance().cancelRequests(tickTag);
                if (view != null) {
                    view.onNetworkError();
                }
            }
        };
    }

    @Override
    public List<String> getSearchHistory() {
        return searchRequester.getSearchHistory();
    }

    @Override
    public void setView(SearchView view) {
        this.view = view;
        searchRequester.setListener(view);
    }

    @Override
    public void searchVideos(String keyword) {
        if (!NetworkUtils.isNetworkAvailable(context)) {
            if (view != null) {
                view.onNetworkError();
            }
            return;
        }

        // Each search uses the same fixed tag, 113, for its timer.
        final int tickTag = 113;
        final TickTimer timer = createTimer(tickTag);
        timer.start();
        GetSearchVideoParam param = new GetSearchVideoParam(context);
        param.setKeyword(keyword);

        ApiClient.getInstance().searchVideos(param, new RequestCallback() {
            @Override
            protected void onRequest(int resultCode, int requestCode, int unused, Object data) {
                // Any response, including failure codes, stops the timer, so the timeout error is
                // not reported on top of it.
                timer.cancel();
                switch (resultCode) {
                    // Code 0 is ignored and 1 carries the result. Any other code calls
                    // onLoadFailed.
                    case 0:
                        break;

                    case 1:
                        final GetSearchVideoRes res = (GetSearchVideoRes) data;
                        if (view != null) {
                            view.onSearchVideosLoaded(res);
                        }
                        break;

                    default:
                        if (view != null) {
                            view.onLoadFailed();
                        }
                        break;
                }
            }
        });
    }

    @Override
    public void clearSearchHistory() {
        searchRequester.clearSearchHistory();
    }

    @Override
    public void addSearchHistory(String keyword){
        searchRequester.addSearchHistory(keyword);
    }

    @Override
    public void loadHotWords() {
        if (!NetworkUtils.isNetworkAvailable(context)) {
            if (view != null) {
                view.onNetworkError();
            }
            return;
        }

        // Cached hot words, if there are any, are shown at once so the view has content before the
        // network reply arrives.
        HotWordRes res = searchRequester.getHotWords();
        if (res != null && view != null) {
            view.onHotWordsLoaded(res);
        }

        HotWordParam hotWordParam = new HotWordParam(context);
        ApiClient.getInstance().getHotWords(hotWordParam, new RequestCallback() {
            @Override
            protected void onRequest(int resultCode, int requestCode, int unused, Object data) {
                switch (resultCode) {
                    case 0:
                        break;
                    case 1:
                        HotWordRes res = (HotWordRes) data;
                        // Fresh words are saved before being shown, so the next loadHotWords can
                        // show them from the cache straight away.
                        searchRequester.saveHotWords(res);
                        if (view != null) {
                            view.onHotWordsLoaded(res);
                        }
                        break;
                    default:
                        if (view != null) {
                            view.onLoadFailed();
                        }
                        break;
                }
            }
        });
    }
}
