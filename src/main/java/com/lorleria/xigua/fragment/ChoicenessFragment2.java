/*
 * Hosts a two-tab screen: a recommendation page (ChoicenessFragment) and a category page
 * (ClassifyFragment). A CustomViewPager and a SegmentTabLayout are kept pointing at the same page.
 * ChoicenessPresenter reports back through the ChoicenessView callbacks. A first-page result
 * replaces dataList and pushes banners and items to the recommendation page, a load-more result
 * appends to dataList, and a failure shows either the network error layout or a toast, depending
 * on whether anything is loaded yet. The recommendation page reports scrolling and load-more
 * requests through ChoicenessFragment.Listener. Lifecycle and visibility changes start and stop
 * its header autoplay. A LoginHolder event, a successful login result, a logout or a retry each
 * reload from the first page.
 */
package com.lorleria.xigua.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.RelativeLayout;

import com.flyco.tablayout.SegmentTabLayout;
import com.flyco.tablayout.listener.OnTabSelectListener;
import com.lorleria.xigua.R;
import com.lorleria.xigua.activity.LoginActivity_;
import com.lorleria.xigua.activity.SearchActivity_;
import com.lorleria.xigua.event.LoginHolder;
import com.lorleria.xigua.net.data.ChoicenessDataInfo;
import com.lorleria.xigua.net.data.ChoicenessRes;
import com.lorleria.xigua.net.data.UserListInfo;
import com.lorleria.xigua.presenter.ChoicenessContract;
import com.lorleria.xigua.presenter.ChoicenessPresenter;
import com.lorleria.xigua.ui.CustomViewPager;
import com.lorleria.xigua.ui.NetworkInvalidLayout;
import com.lorleria.xigua.ui.dialog.LoginAgainDialog;
import com.lorleria.xigua.utils.PrefsUtil;
import com.lorleria.xigua.utils.ToastUtil;
import com.lorleria.xigua.utils.TrackManager;
import com.lorleria.xigua.view.ChoicenessView;

import java.util.ArrayList;
import java.util.List;

import org.androidannotations.annotations.UiThread;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class ChoicenessFragment2 extends BaseFragment implements ChoicenessView, ChoicenessFragment.Listener {

    CustomViewPager                viewPager;
    RelativeLayout               headerLayout;
    SegmentTabLayout               tabLayout;
    View                         loadingView;
    NetworkInvalidLayout networkInvalid;
    private Context          context;
    private ChoicenessFragment recommendFragment;
    private ClassifyFragment categoryFragment;

    private ChoicenessContract presenter;
    /**
     * Holds the latest response, first page or later. Its context string is the cursor that
     * onLoadMoreRequested passes to loadMore.
     */
    private ChoicenessRes      choicenessData;
    /**
     * Insertion order in initViews sets the page indices: 0 is recommendation and 1 is category.
     * onPageSelected and onChoicenessLoaded both rely on this order.
     */
    private ArrayList<Fragment> fragments     = new ArrayList<Fragment>();
    private String[]                  tabTitles;
    private Animation                 fadeInAnim;
    private Animation                 fadeOutAnim;
    /**
     * -1 until the first scroll, then 1 after a scroll with scrolledPastThreshold true and 0
     * otherwise. Page changes animate the header only while this is not 1.
     */
    private int                       animState     = -1;                  //-1是第一次加载
    /**
     * Holds the items of every page loaded since the last first-page load. Whether it is empty
     * decides how a failure is shown.
     */
    private List<ChoicenessDataInfo>  dataList      = new ArrayList<>();
    private List<UserListInfo>        userList      = new ArrayList<>();

    @Override
    protected void initData() {
        context = getContext();
        presenter = new ChoicenessPresenter(context);
        EventBus.getDefault().register(this);
        // These labels serve both the tab strip and getPageTitle, so the array needs at least as
        // many entries as there are pages.
        tabTitles = context.getResources().getStringArray(R.array.found_tag);
        initAnimations();
    }

    private void initAnimations() {
        fadeInAnim = AnimationUtils.loadAnimation(context, R.anim.alph_anim_deeper);
        fadeOutAnim = AnimationUtils.loadAnimation(context, R.anim.alph_anim_shallow);
    }

    private LoginAgainDialog loginDialog;

    @Override
    protected void initViews() {
        recommendFragment = ChoicenessFragment.newInstance();
        categoryFragment = ClassifyFragment.newInstance();
        fragments.add(recommendFragment);
        fragments.add(categoryFragment);
        recommendFragment.setListener(this);
        // The view is attached before any load is requested, so every presenter callback has a
        // target.
        presenter.attachView(ChoicenessFragment2.this);
        viewPager.setAdapter(new TabPagerAdapter(getChildFragmentManager()));
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageScrollStateChanged(int state) {}

            @Override
            public void onPageSelected(int index) {
                if(index==0){
                    TrackManager.trace(context, TrackManager.COLLECTED_PAGE_JOIN);
                }else{
                    TrackManager.trace(context, TrackManager.CATLIST_PAGE_JOIN);
                }
                // Keeps the tab strip in step when the user swipes instead of tapping a tab.
                tabLayout.setCurrentTab(index);
                // The header fades out when landing on page 0 and fades in when landing on page 1,
                // but only while animState is not 1. For example, at start animState is -1, so
                // picking page 1 fades the header in. After a scroll past the threshold sets it to
                // 1, switching pages leaves the header as the scroll left it.
                if (index==0 && animState != 1) {
                    headerLayout.setBackgroundResource(R.color.color2);
                    // With fill-after the header keeps the end alpha of the animation instead of
                    // snapping back when it ends.
                    fadeOutAnim.setFillAfter(true);
                    headerLayout.startAnimation(fadeOutAnim);
                }
                if (index==1 && animState != 1) {
                    headerLayout.setBackgroundResource(R.color.color2);
                    fadeInAnim.setFillAfter(true);
                    headerLayout.startAnimation(fadeInAnim);
                }
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {}
        });
        viewPager.setCurrentItem(0);
        tabLayout.setTabData(tabTitles);
        tabLayout.setOnTabSelectListener(new OnTabSelectListener() {

            @Override
            public void onTabReselect(int index) {
            }

            @Override
            public void onTabSelect(int index) {
                viewPager.setCurrentItem(index);
                // Autoplay follows whether the recommendation page reports itself visible after
                // the switch: it runs on page 0 and stops on page 1.
                if (recommendFragment != null && recommendFragment.getUserVisibleHint()) {
                    recommendFragment.setHeadAutoPlay(true);
                }
                if (recommendFragment != null && !recommendFragment.getUserVisibleHint()) {
                    recommendFragment.setHeadAutoPlay(false);
                }
            }

        });
        //无网络异常布局监听
        networkInvalid.setOnNetworkLayoutListener(new NetworkInvalidLayout.OnNetworkLayoutListener() {
            @Override
            public void onRefresh() {
                // A retry from the error layout restarts the first-page load and hides the layout.
                onFragmentReady();
                networkInvalid.setVisibility(View.GONE);
            }
        });
    }

    @Override
    public void onFragmentReady() {
        // Shows the loading view and requests the first page with cursor "0". Retry, logout, a
        // successful login result and LoginHolder events all come through here.
        setLoadingVisible(true);
        presenter.loadFirstPage("0");
    }

    @Override
    public void onChoicenessLoaded(ChoicenessRes data) {
        setLoadingVisible(false);
        choicenessData = data;
        // The response is marked 1 here and 0 in onChoicenessMoreLoaded, before convertChoiceness
        // reads it.
        data.setIsFirstLoad(1);
        userList = data.getUserlist();
        List<ChoicenessDataInfo> list = presenter.convertChoiceness(data);

        // A first-page load replaces the list rather than appending. The same dataList object is
        // handed to showChoiceness on every load.
        dataList.clear();
        dataList.addAll(list);
        // The recommendation page is re-read from index 0 of fragments before it is used.
        recommendFragment = (ChoicenessFragment)fragments.get(0);
        if (recommendFragment != null) {
            recommendFragment.stopLoadMoreDelayed();
            recommendFragment.showBanners(data.getBannerlist());
            recommendFragment.showChoiceness(dataList);
        }
    }

    @Override
    public void onSessionExpired() {
        showLoginDialog();
    }

    @Override
    public void onScrollStateChanged(Boolean scrolledPastThreshold) {

       // true fades the header in and sets animState to 1; false fades it out and sets 0. That
       // value then decides whether page changes animate the header.
       if (scrolledPastThreshold) {
            headerLayout.setBackgroundResource(R.color.color2);
            fadeInAnim.setFillAfter(true);
            headerLayout.startAnimation(fadeInAnim);
            animState = 1;
        } else {
            headerLayout.setBackgroundResource(R.color.color2);
            fadeOutAnim.setFillAfter(true);
            headerLayout.startAnimation(fadeOutAnim);
            animState = 0;
        }
    }

    @Override
    public void loadData() {

    }


    @UiThread
    void setLoadingVisible(boolean visible) {
        if (visible) {
            loadingView.setVisibility(View.VISIBLE);
        } else {
            loadingView.setVisibility(View.GONE);
        }
    }

    @Override
    @UiThread
    public void onLoadFailed() {
        setLoadingVisible(false);
        if (recommendFragment != null) {
            recommendFragment.stopLoadMoreDelayed();
        }

        // With nothing loaded, the full-page error layout and its retry are shown. Once items
        // exist, they stay on screen and only a network-error toast appears.
        if(dataList==null||dataList.size()==0){
            networkInvalid.setVisibility(View.VISIBLE);
        }else{
            ToastUtil.showToastText(context,context.getString(R.string.str_err_network));
        }
    }

    @Override
    @UiThread
    public void onNetworkError() {
        setLoadingVisible(false);
        if (recommendFragment != null) {
            recommendFragment.stopLoadMoreDelayed();
        }

        // Same handling as onLoadFailed: the error layout when empty, a toast
        // otherwise.
        if(dataList==null||dataList.size()==0){
            networkInvalid.setVisibility(View.VISIBLE);
        }else{
            ToastUtil.showToastText(context,context.getString(R.string.str_err_network));
        }
    }

    @Override
    public void onLogoutDone() {
        // After a logout the screen reloads from the first page.
        onFragmentReady();
    }

    @Override
    public void onLoadMoreRequested() {
        // More is requested only when the last response carries a non-empty cursor. A null or
        // empty cursor sends no request.
        if(choicenessData.getContext()!= null&&!TextUtils.isEmpty(choicenessData.getContext()))
        presenter.loadMore(choicenessData.getContext());
    }

    @Override
    public void onChoicenessMoreLoaded(ChoicenessRes data) {
        choicenessData = data;
        data.setIsFirstLoad(0);
        List<ChoicenessDataInfo> list = presenter.convertChoiceness(data);
        // New items are appended, and the whole accumulated list is passed to showChoiceness
        // again.
        dataList.addAll(list);
        if (recommendFragment != null) {
            recommendFragment.stopLoadMoreDelayed();
            recommendFragment.showChoiceness(dataList);
        }
    }

    @Override
    @UiThread
    public void onChoicenessEmpty() {
        // An empty result stops the load-more spinner and leaves dataList as it was.
        if(recommendFragment!=null){
            recommendFragment.stopLoadMoreDelayed();
        }
        ToastUtil.showToastText(context, context.getString(R.string.str_no_more_data));
    }

    void openSearch() {
        TrackManager.traceMap(context, TrackManager.PERSONAL_PAGE_JOIN, TrackManager.KEY_PERSONAL_TYPE, "search_page");
        startActivity(SearchActivity_.intent(this).get());
    }

    /**
     * Pages come straight from fragments, so there are two pages. FragmentPagerAdapter keeps each
     * fragment once it has been created.
     */
    private class TabPagerAdapter extends FragmentPagerAdapter {

        public TabPagerAdapter(FragmentManager manager) {
            super(manager);
        }

        @Override
        public int getCount() {
            return fragments.size();
        }

        @Override
        public Fragment getItem(int position) {
            return fragments.get(position);
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return tabTitles[position];
        }

    }

    @UiThread
    void showLoginDialog() {
        // One dialog is reused across session expirations. Its listener is set again on each show.
        if (loginDialog == null) {
            loginDialog = new LoginAgainDialog(context);
        }
        loginDialog.setOnDialogClickListener(new LoginAgainDialog.OnLoginDialogListener() {

            @Override
            public void login() {
                Intent intent = LoginActivity_.createIntentBuilder(context).get();
                // Request code 274 is the one matched in onActivityResult to reload after a login.
                startActivityForResult(intent, 274);
                PrefsUtil.putValue(context, "key_register", "other");
                // 埋点有通过首页登录的
                TrackManager.traceMap(context, TrackManager.LOGIN_PAGE_JOIN, TrackManager.KEY_LOGIN_FROM,
                        "home_page");
                loginDialog.dismiss();
            }

            @Override
            public void noLogin() {
                // Declining logs out through the presenter instead of opening the login screen.
                presenter.logout();
                loginDialog.dismiss();
            }
        });
        loginDialog.show();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        switch (requestCode) {
        case 274:
            // Only a successful login reloads. A cancelled login leaves the screen as it is.
            if (resultCode == Activity.RESULT_OK) {
                onFragmentReady();

            }
            break;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Matches the register call in initData, so events stop arriving once the fragment is
        // destroyed.
        EventBus.getDefault().unregister(this);
    }

    @Subscribe
    public void onEvent(LoginHolder event) {
        // Any LoginHolder event triggers a full reload from the first page.
        onFragmentReady();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Autoplay stops while this fragment is hidden and resumes when it is shown, the same as
        // on pause and resume.
        if (recommendFragment != null) {
            if (hidden) {
                recommendFragment.setHeadAutoPlay(false);
            } else {
                recommendFragment.setHeadAutoPlay(true);
            }
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (recommendFragment != null) {
            recommendFragment.setHeadAutoPlay(false);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (recommendFragment != null) {
            recommendFragment.setHeadAutoPlay(true);
        }
    }

}
