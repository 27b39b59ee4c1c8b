/*
 * Concrete search screen. After the content view is set, it finds each SearchActivity view field
 * by id, attaches click handlers that call the matching SearchActivity methods, and then calls
 * initCommon. The six @UiThread methods are overridden to post their base bodies onto a Handler
 * tied to the main looper, so callers return at once and the bodies run later, in posting order. A
 * static builder creates intents for this screen from a support fragment.
 */
package com.lorleria.xigua.activity;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.lorleria.xigua.R;
import com.lorleria.xigua.net.data.GetSearchVideoRes;
import com.lorleria.xigua.net.data.HotWordRes;
import com.lorleria.xigua.ui.CustomTabLayout;
import com.lorleria.xigua.ui.CustomViewPager;
import com.lorleria.xigua.ui.NetworkInvalidLayout;

import org.androidannotations.api.SdkVersionHelper;
import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class SearchActivity_ extends SearchActivity implements HasViews, OnViewChangedListener {
    private final OnViewChangedNotifier lifecycleHelper = new OnViewChangedNotifier();
    /**
     * Calls are posted through this Handler even when they come from the main thread. Because
     * everything goes through one queue, a setLoading(true) posted by search() always runs before
     * a setLoading(false) posted later by a result callback.
     */
    private Handler mainHandler = new Handler(Looper.getMainLooper());

    @Override

    public void onCreate(Bundle savedInstanceState) {
        // The notifier is swapped so that the registration in injectExtras attaches this activity
        // to lifecycleHelper. The previous notifier is put back right after super.onCreate.
        OnViewChangedNotifier previousState = OnViewChangedNotifier.replaceNotifier(this.lifecycleHelper);
        this.injectExtras(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousState);
        // The content is set after super.onCreate, so the view fields are still null during the
        // base onCreate. The setContentView override below then triggers onViewChanged.
        this.setContentView(R.layout.activity_search);
    }

    private void injectExtras(Bundle extras_) {

        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // On SDK levels below 5, a first press (repeat count 0) of key code 4 also calls
        // onBackPressed, and then normal key handling runs.
        if(SdkVersionHelper.getSdkInt() < 5 && keyCode == 4 && event.getRepeatCount() == 0) {
            this.onBackPressed();
        }

        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Each setContentView variant notifies, so replacing the content rebinds every field and
        // listener and calls initCommon again.
        this.lifecycleHelper.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        this.lifecycleHelper.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        this.lifecycleHelper.notifyViewChanged(this);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // findViewById gives null for ids that are absent from the layout, which is why each
        // listener block below is guarded.
        this.beforeSearchBar2 = hasViews.findViewById(R.id.before_search_bar);
        this.beforeSearchBar = (LinearLayout)hasViews.findViewById(R.id.page_search_result);
        this.beforeSearchPage = hasViews.findViewById(R.id.before_search_page);
        this.searchEditText = (EditText)hasViews.findViewById(R.id.edit_text);
        this.loadingLayout = hasViews.findViewById(R.id.page_loading_layout);
        this.networkInvalidLayout = (NetworkInvalidLayout)hasViews.findViewById(R.id.network_invalid);
        this.historyListView = (ListView)hasViews.findViewById(R.id.history_list_view);
        this.viewPager = (CustomViewPager)hasViews.findViewById(R.id.follow_viewpager);
        this.backButton = hasViews.findViewById(R.id.back);
        this.tabLayout = (CustomTabLayout)hasViews.findViewById(R.id.tab);
        this.afterSearchPage = hasViews.findViewById(R.id.after_search_page);
        this.cancelButton = hasViews.findViewById(R.id.cancel);
        this.clearButton = hasViews.findViewById(R.id.clear);
        this.blankPage = hasViews.findViewById(R.id.blank_page);
        this.hotListView = (ListView)hasViews.findViewById(R.id.hot_list_view);
        // Cancel resets to state 0, clear empties the field, the bar opens the search page, back
        // leaves through onBackClick, and tapping the field brings the keyboard back.
        if(this.cancelButton != null) {
            this.cancelButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    SearchActivity_.this.resetSearch();
                }
            });
        }

        if(this.clearButton != null) {
            this.clearButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    SearchActivity_.this.clearInput();
                }
            });
        }

        if(this.beforeSearchBar2 != null) {
            this.beforeSearchBar2.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    SearchActivity_.this.openSearchPage();
                }
            });
        }

        if(this.backButton != null) {
            this.backButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    SearchActivity_.this.onBackClick();
                }
            });
        }

        if(this.searchEditText != null) {
            this.searchEditText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    SearchActivity_.this.onSearchEditClick();
                }
            });
        }

        // initCommon runs only after every field is bound, so anything it calls can use the views.
        this.initCommon();
    }

    @Override
    public void showSearchResult(final GetSearchVideoRes res) {
        // res is captured and handed to the base method unchanged when the post runs.
        this.mainHandler.post(new Runnable() {
            @Override
            public void run() {
                SearchActivity_.super.showSearchResult(res);
            }
        });
    }

    @Override
    public void showHistory() {
        // Because this is posted, clearInput and the text watcher have already set state 1 by the
        // time the base body checks pageState.
        this.mainHandler.post(new Runnable() {
            @Override
            public void run() {
                SearchActivity_.super.showHistory();
            }
        });
    }

    @Override
    public void setBlankPage(final boolean show) {
        this.mainHandler.post(new Runnable() {
            @Override
            public void run() {
                SearchActivity_.super.setBlankPage(show);
            }
        });
    }

    @Override
    public void showHotWords(final HotWordRes res) {
        this.mainHandler.post(new Runnable() {
            @Override
            public void run() {
                SearchActivity_.super.showHotWords(res);
            }
        });
    }

    @Override
    public void setNetworkInvalid(final boolean show) {
        this.mainHandler.post(new Runnable() {
            @Override
            public void run() {
                SearchActivity_.super.setNetworkInvalid(show);
            }
        });
    }

    @Override
    public void setLoading(final boolean show) {
        this.mainHandler.post(new Runnable() {
            @Override
            public void run() {
                SearchActivity_.super.setLoading(show);
            }
        });
    }

    /**
     * The builder takes its context from the fragment's activity, so the fragment must be attached
     * when this is called.
     */
    public static SearchActivity_.SearchActivityBuilder intent(Fragment supportFragment) {
        return new SearchActivity_.SearchActivityBuilder(supportFragment);
    }

    public static class SearchActivityBuilder extends ActivityIntentBuilder<SearchActivity_.SearchActivityBuilder> {
        private Fragment supportFragment;
        private android.app.Fragment appFragment;

        public SearchActivityBuilder(Fragment fragment) {
            super(fragment.getActivity(), SearchActivity_.class);
            this.supportFragment = fragment;
        }


        @Override
        public void startForResult(int requestCode) {
            // A support fragment is used first, so the result returns to it. Failing that, an
            // Activity context starts it for a result; any other Context gets a plain
            // startActivity, where requestCode has no effect.
            if(this.supportFragment != null) {
                this.supportFragment.startActivityForResult(this.intent, requestCode);
            } else if(this.appFragment != null) {
                this.appFragment.startActivityForResult(this.intent, requestCode, this.lastOptions);
            } else if(this.context instanceof Activity) {
                ActivityCompat.startActivityForResult((Activity)this.context, this.intent, requestCode, this.lastOptions);
            } else {
                this.context.startActivity(this.intent, this.lastOptions);
            }
        }
    }
}
