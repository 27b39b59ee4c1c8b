/*
 * Runs the search screen as a three-way state kept in pageState: 0 shows the pre-search page with
 * hot words, 1 the search page with history, and 2 the result pager. Keyboard search actions,
 * history clicks and hot-word clicks all lead into search(), which switches the views and asks the
 * InterestContract presenter to fetch results and record the keyword. The presenter answers
 * through the SearchView callbacks, which end loading and then show results, the blank page or the
 * retry layout. The SearchActivity_ subclass fills the view fields, binds the click handlers and
 * reroutes the @UiThread methods through a main-thread Handler, so their effects land only after
 * the calling code returns.
 */
package com.lorleria.xigua.activity;

import android.content.Context;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.lorleria.xigua.R;
import com.lorleria.xigua.adapter.HotWordAdapter;
import com.lorleria.xigua.adapter.SearchHistoryAdapter;
import com.lorleria.xigua.adapter.SearchPagerAdapter;
import com.lorleria.xigua.fragment.UserSearchFragment;
import com.lorleria.xigua.fragment.VideoSearchFragment;
import com.lorleria.xigua.net.data.GetSearchVideoRes;
import com.lorleria.xigua.net.data.HotWordInfo;
import com.lorleria.xigua.net.data.HotWordRes;
import com.lorleria.xigua.presenter.InterestContract;
import com.lorleria.xigua.presenter.SearchPresenter;
import com.lorleria.xigua.ui.CustomTabLayout;
import com.lorleria.xigua.ui.CustomViewPager;
import com.lorleria.xigua.ui.NetworkInvalidLayout;
import com.lorleria.xigua.utils.ToastUtil;
import com.lorleria.xigua.view.SearchView;

import java.util.List;

import org.androidannotations.annotations.UiThread;

/**
 * @描述 搜索页
 */
public class SearchActivity extends BaseActivity implements ViewPager.OnPageChangeListener, SearchView {

    /**
     * The view fields stay null until SearchActivity_.onViewChanged finds them by id after
     * setContentView, so no method may touch them before that.
     */
    View afterSearchPage;
    View beforeSearchPage;
    View clearButton;
    View cancelButton;
    View blankPage;
    View loadingLayout;
    View backButton;
    EditText searchEditText;
    ListView hotListView;
    ListView historyListView;
    /**
     * beforeSearchBar2 is bound to R.id.before_search_bar, and its click opens the search page;
     * beforeSearchBar is bound to R.id.page_search_result.
     */
    View beforeSearchBar2;
    LinearLayout beforeSearchBar;
    CustomViewPager viewPager;
    CustomTabLayout tabLayout;
    NetworkInvalidLayout networkInvalidLayout;

    private InterestContract searchPresenter;
    private SearchPagerAdapter pagerAdapter;
    private HotWordAdapter hotWordAdapter;
    private SearchHistoryAdapter historyAdapter;
    /**
     * Written only through setPageState: openSearchPage sets 1, search sets 2 and resetSearch sets
     * 0. The text watcher, the retry listener, clearInput, showHistory and onBackPressed all
     * branch on it.
     */
    private int pageState = 0;

    @Override
    protected void initView() {
        searchPresenter = new SearchPresenter(this);
        searchPresenter.attachView(this);
        // initEvents hands this adapter to viewPager, so it must exist before initEvents runs.
        pagerAdapter = new SearchPagerAdapter(getSupportFragmentManager(), this);
    }

    @Override
    protected void initEvents() {
        searchEditText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the keyboard's search action is handled. An empty field shows a toast and
                // leaves the state unchanged.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    String key = searchEditText.getText().toString();
                    if (TextUtils.isEmpty(key)) {
                        ToastUtil.showToastResId(SearchActivity.this, R.string.please_input_keyword);
                    } else {
                        search(key);
                    }
                }
                // Returning false leaves the action unconsumed, so the editor's default handling
                // still runs after the search starts.
                return false;
            }
        });

        searchEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Emptying the field while results are shown (state 2) drops back to the history
                // page. In states 0 and 1, empty text changes nothing.
                if (s.length() == 0) {
                    if (pageState == 2) {
                        // hide blank page
                        setBlankPage(false);

                        if (pageState == 2) {
                            setPageState(1);
                            showHistory();
                        }
                    }
                }
            }
        });

        viewPager.setOnPageChangeListener(this);
        // These tab handlers are empty; switching pages works through the setupWithViewPager link
        // below.
        tabLayout.setOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });

        viewPager.setAdapter(pagerAdapter);
        tabLayout.setupWithViewPager(viewPager);
        // Tabs mirror the pages of pagerAdapter, and scrollable mode lets them grow wider than the
        // screen.
        tabLayout.setTabMode(TabLayout.MODE_SCROLLABLE);

        networkInvalidLayout.setOnNetworkLayoutListener(new NetworkInvalidLayout.OnNetworkLayoutListener() {
            @Override
            public void onRefresh() {
                setNetworkInvalid(false);

                // Retry repeats whatever the current state was doing: state 0 reloads hot words,
                // and state 2 reruns the search with the field's current text. State 1 only hides
                // the retry layout.
                if (pageState == 0) {
                    loadHotWords();
                } else if (pageState == 2) {
                    String key = searchEditText.getText().toString();
                    search(key);
                }
            }
        });
    }

    @Override
    protected void loadData() {
        // Only hot words load at start; history is read when the search page opens.
        loadHotWords();
    }

    private void setPageState(int pageState) {
        this.pageState = pageState;
    }

    private void searchVideos(String keyword) {
        searchPresenter.searchVideos(keyword);
    }

    /**
     * Enters state 2: results page and bar shown, history hidden, keyboard closed. Loading stays
     * visible until onSearchVideosLoaded, onNetworkError or onLoadFailed hides it.
     */
    private void search(String key) {
        // page state
        setPageState(2);
        afterSearchPage.setVisibility(View.VISIBLE);
        hideKeyboard();
        historyListView.setVisibility(View.GONE);
        beforeSearchBar.setVisibility(View.VISIBLE);
        setBlankPage(false);

        // show loading
        setLoading(true);

        // load the search results
        searchVideos(key);

        // Every search records its keyword, including searches started from a history or hot-word
        // click.
        searchPresenter.addSearchHistory(key);
    }

    private void loadHotWords() {
        searchPresenter.loadHotWords();
    }

    private void showKeyboard() {
        // Focusability has to be restored here because hideKeyboard turns it off; without this,
        // tapping the field could not bring the keyboard back.
        searchEditText.setFocusable(true);
        searchEditText.setFocusableInTouchMode(true);
        searchEditText.requestFocus();
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(searchEditText, 0);
    }

    private void hideKeyboard() {
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        // When no input method is active, nothing is hidden and the field keeps its focusability.
        if (imm != null && imm.isActive()) {
            imm.hideSoftInputFromWindow(searchEditText.getWindowToken(), 0);
            searchEditText.setFocusable(false);
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {

    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    // 显示blank page
    @UiThread
    void setBlankPage(boolean show) {
        if (show)
            blankPage.setVisibility(View.VISIBLE);
        else
            blankPage.setVisibility(View.GONE);
    }

    // 显示loading
    @UiThread
    void setLoading(boolean show) {
        if (show)
            loadingLayout.setVisibility(View.VISIBLE);
        else
            loadingLayout.setVisibility(View.GONE);
    }

    // 显示network invalid layout
    @UiThread
    void setNetworkInvalid(boolean show) {
        if (show)
            networkInvalidLayout.setVisibility(View.VISIBLE);
        else
            networkInvalidLayout.setVisibility(View.GONE);
    }

    // 初始化其他页面
    @UiThread
    void showHistory() {
        // Views are swapped only in state 1, so a refresh that arrives in another state just
        // reloads the list.
        if (pageState == 1) {
            historyListView.setVisibility(View.VISIBLE);
            beforeSearchBar.setVisibility(View.GONE);
        }

        // fetch history
        List<String> list = searchPresenter.getSearchHistory();

        // The adapter and its listener are built once, on first use; later calls only pass in the
        // fresh list.
        if (historyAdapter == null) {
            historyAdapter = new SearchHistoryAdapter(this);
            historyAdapter.setListener(new SearchHistoryAdapter.HistoryListener() {
                @Override
                public void onHistoryClick(String keyword) {
                    // The text is set before the search, so the field shows the keyword. Because
                    // the text is not empty, the watcher leaves the state alone.
                    searchEditText.setText(keyword);
                    search(keyword);
                }

                @Override
                public void onClearHistory() {
                    searchPresenter.clearSearchHistory();
                    // This runs showHistory again, which refetches the list from the presenter and
                    // redraws it.
                    showHistory();
                }
            });
            historyListView.setAdapter(historyAdapter);
        }

        historyAdapter.setHistory(list);
    }

    @UiThread
    void showSearchResult(GetSearchVideoRes res) {
        ((VideoSearchFragment) pagerAdapter.getItem(0)).showVideoResult(res, searchEditText.getText().toString());
        ((UserSearchFragment) pagerAdapter.getItem(1)).showUserResult(res);
    }

    @UiThread
    void showHotWords(HotWordRes res) {
        // res must not be null, because its data is read below. The click listener ignores null
        // entries and empty names.
        if (hotWordAdapter == null) {
            hotWordAdapter = new HotWordAdapter(this);
            hotWordAdapter.setOnHotWordClickListener(new HotWordAdapter.OnHotWordClickListener() {
                @Override
                public void onHotWordClick(HotWordInfo info) {
                    if (info != null && !TextUtils.isEmpty(info.getName())) {
                        searchEditText.setText(info.getName());
                        search(info.getName());
                    }
                }
            });
            hotListView.setAdapter(hotWordAdapter);
        }

        hotWordAdapter.setHotWords(res.getData());
    }

    @Override
    public void onSearchVideosLoaded(GetSearchVideoRes res) {
        setLoading(false);
        // Loading ends first in every case. The blank page shows when res is null, or when both
        // the video data and the user list are null or empty. For example, zero videos with one
        // user still reaches showSearchResult.
        if (res == null) {
            setBlankPage(true);
        } else if ((res.getData() == null || res.getData().isEmpty()) && (res.getUserlist() == null || res.getUserlist().isEmpty())) {
            setBlankPage(true);

        } else {
            showSearchResult(res);
        }
    }

    @Override
    public void onHotWordsLoaded(HotWordRes res) {
        showHotWords(res);
    }

    @Override
    public void onNetworkError() {
        // This callback and onLoadFailed both end loading and show the retry layout.
        setLoading(false);
        setNetworkInvalid(true);
    }

    @Override
    public void onLoadFailed() {
        setLoading(false);
        setNetworkInvalid(true);
    }

    void clearInput() {
        // clear() also fires the text watcher. Both paths check pageState == 2 before moving to 1,
        // so showHistory is queued only once.
        searchEditText.getText().clear();
        setBlankPage(false);

        if (pageState == 2) {
            setPageState(1);

            showHistory();
        }
    }

    /**
     * Returns to state 0. The field is cleared last, after the state change, so the text watcher
     * sees state 0 and does nothing.
     */
    void resetSearch() {
        loadHotWords();
        setBlankPage(false);
        setPageState(0);
        afterSearchPage.setVisibility(View.GONE);
        hideKeyboard();
        searchEditText.getText().clear();
    }


    /**
     * Clears any retry layout left by a failed hot-word load, then shows the search page with the
     * keyboard and the history.
     */
    void openSearchPage() {
        setNetworkInvalid(false);
        setPageState(1);
        afterSearchPage.setVisibility(View.VISIBLE);
        showKeyboard();
        showHistory();
    }

    void onBackClick() {
        // Calls the base back handling directly, which skips the reset that onBackPressed performs
        // in states 1 and 2.
        super.onBackPressed();
    }

    void onSearchEditClick() {
        showKeyboard();
    }

    @Override
    public void onBackPressed() {
        // In states 1 and 2, back returns to state 0 instead of leaving; only from state 0 does it
        // reach the base handling.
        if (pageState == 2 || pageState == 1) {
            resetSearch();
        } else {
            super.onBackPressed();
        }
    }
}
