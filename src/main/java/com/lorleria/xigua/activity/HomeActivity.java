/*
 * Main screen with three tabs, discover (0), like (1) and me (2), whose fragments sit in the
 * layout and are shown one at a time. initView handles a pending push type and deep-link scheme
 * from AppCache. initEvents then looks up the three fragments with the fragmentManager set in
 * initView and shows currentTab. loadData schedules an update dialog, asks the server for a scheme
 * by the cached push token, may start login and opens any "scheme" extra. Only switchTab shows and
 * hides fragments; the tab click handlers and setRefreshState share currentTab and refreshing to
 * decide what a tap does.
 */
package com.lorleria.xigua.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.lorleria.xigua.R;
import com.lorleria.xigua.UserManager;
import com.lorleria.xigua.cache.AppCache;
import com.lorleria.xigua.cache.ImageLoader;
import com.lorleria.xigua.fragment.ChoicenessFragment2;
import com.lorleria.xigua.fragment.LikeFragment;
import com.lorleria.xigua.fragment.MineFragment;
import com.lorleria.xigua.net.ApiClient;
import com.lorleria.xigua.net.data.GetSchemeParam;
import com.lorleria.xigua.net.data.GetSchemeRes;
import com.lorleria.xigua.net.data.UserInfo;
import com.lorleria.xigua.ui.CircleImageView;
import com.lorleria.xigua.ui.dialog.VersionUpdateDialog;
import com.lorleria.xigua.utils.AppInitializer;
import com.lorleria.xigua.utils.NetworkUtils;
import com.lorleria.xigua.utils.PrefsUtil;
import com.lorleria.xigua.utils.ShakeTipHelper;
import com.lorleria.xigua.utils.ToastUtil;
import com.lorleria.xigua.utils.TrackManager;
import com.lorleria.xigua.utils.UpdateDialogHelper;
import com.lorleria.xigua.utils.UrlRouter;

import fm.jiecao.jcvideoplayer_lib.JCVideoPlayer;

public class HomeActivity
  extends BaseActivity
{
  View newMsgDot;
  CircleImageView userIcon;
  ImageView likeTab;
  ImageView discoverTab;
  View userIconLayout;
  View meTabBg;
  ImageView userDefaultIcon;
  /**
   * Two back presses less than this many milliseconds apart leave the screen.
   */
  private long backPressInterval = 2000L;
  /**
   * 0, 1 or 2; it starts at 0, so initEvents first shows the discover tab.
   */
  private int currentTab;
  private FragmentManager fragmentManager;
  private ChoicenessFragment2 foundFragment;
  private long lastBackPressTime = 0L;
  /**
   * Time of the last discover-tab tap, used together with refreshInterval to drop rapid repeats.
   */
  private long lastRefreshTime = 0L;
  private LikeFragment likeFragment;
  private MineFragment userFragment;
  /**
   * True while the discover tab shows its refresh icon; a discover tap then only records a
   * tracking event.
   */
  private boolean refreshing = false;
  private long refreshInterval = 500L;
  /**
   * Push token copied from AppCache in initView and used once by fetchScheme.
   */
  private String schemeId;
  private VersionUpdateDialog versionDialog;
  /**
   * Created with the activity, so its runnables run on the UI thread; onDestroy clears them.
   */
  private Handler handler = new Handler();
  
  /**
   * Leaving tab 1 releases its video first; this also happens when tab 1 is selected again. A
   * value other than 0, 1 or 2 still updates currentTab, but no transaction is committed and no
   * tab is selected.
   */
  private void switchTab(int tab)
  {
    if (this.currentTab == 1) {
      this.likeFragment.releaseVideo();
    }
    this.currentTab = tab;
    // Fetched on demand in case switchTab runs before initView has set the manager.
    if (this.fragmentManager == null) {
      this.fragmentManager = getSupportFragmentManager();
    }
    FragmentTransaction transaction = this.fragmentManager.beginTransaction();
    if (tab == 0)
    {
      transaction.show(this.foundFragment).hide(this.likeFragment).hide(this.userFragment).commit();
      TrackManager.trace(this, TrackManager.BAR_DISCOVERY_PAGE_CLICK);
      this.discoverTab.setSelected(true);
      this.meTabBg.setSelected(false);
      this.userDefaultIcon.setSelected(false);
      this.likeTab.setSelected(false);
    }
    else if (tab == 1)
    {
      transaction.show(this.likeFragment).hide(this.userFragment).hide(this.foundFragment).commit();
      TrackManager.trace(this, TrackManager.BAR_LIKE_PAGE_CLICK);
      this.likeFragment.setAutoPlayEnabled(true);
      this.likeTab.setSelected(true);
      this.discoverTab.setSelected(false);
      this.meTabBg.setSelected(false);
      this.userDefaultIcon.setSelected(false);
      // Selecting tab 1 re-enables auto-play and lets the fragment decide whether to reload.
      this.likeFragment.checkLikePageRefresh();
    }
    else if (tab == 2)
    {
      transaction.show(this.userFragment).hide(this.likeFragment).hide(this.foundFragment).commit();
      TrackManager.trace(this, TrackManager.ME_CLICK);
      this.discoverTab.setSelected(false);
      this.meTabBg.setSelected(true);
      this.userDefaultIcon.setSelected(true);
      this.likeTab.setSelected(false);
    }
  }
  

  private void openScheme(String scheme)
  {
    UrlRouter.openUrl(this, scheme);
  }

  /**
   * Checks the network now, then waits 1500 ms and asks UpdateDialogHelper again. One dialog
   * instance is created and reused for later shows.
   */
  private void showUpdateDialogLater()
  {
    if (NetworkUtils.isNetworkAvailable(this)) {
      this.handler.postDelayed(new Runnable()
      {
        @Override
        public void run()
        {
          if (UpdateDialogHelper.shouldShowUpdateDialog(HomeActivity.this))
          {
            if (HomeActivity.this.versionDialog == null) {
              HomeActivity.this.versionDialog = new VersionUpdateDialog(HomeActivity.this);
            }
            HomeActivity.this.versionDialog.show();
          }
        }
      }
      , 1500L);
    }
  }

  @Override
  protected void initEvents()
  {
    // The three fragments come from the layout; initEvents needs fragmentManager from initView and
    // must run before any tab switch or reload.
    this.foundFragment = ((ChoicenessFragment2)this.fragmentManager.findFragmentById(R.id.fragment_found));
    this.userFragment = ((MineFragment)this.fragmentManager.findFragmentById(R.id.fragment_user));
    this.likeFragment = ((LikeFragment)this.fragmentManager.findFragmentById(R.id.fragment_like));
    switchTab(this.currentTab);
  }

  @Override
  protected void initView()
  {
    String pushType ;
    String pendingScheme;
    
    // Swipe-back is off because this is the root screen.
    setSwipeBackEnable(false);
    this.fragmentManager = getSupportFragmentManager();
    // Push type "1" opens messages and "2" opens likes; anything else is ignored. It is reset to ""
    // below so it is handled once.
    pushType = AppCache.getInstance().getPushType();
    this.schemeId = AppCache.getInstance().getPushToken();
    if (!TextUtils.isEmpty(pushType)) {
      if (pushType.equals("1")) {
        openMessages();
      } else if (pushType.equals("2")) {
      openLikes();
      }
    }
    // A pending deep-link scheme is opened once, then cleared to null.
    pendingScheme = AppCache.getInstance().getPendingScheme();
    if (!TextUtils.isEmpty(pendingScheme))
    {
      openScheme(pendingScheme);
      AppCache.getInstance().setPendingScheme(null);
    }
    AppCache.getInstance().setPushType("");
  }

  @Override
  protected void loadData()
  { 
    showUpdateDialogLater();
    fetchScheme();
    // Posting defers the direct-login check until the current UI work is done; goLogin uses
    // request code 257.
    this.handler.post(new Runnable()
    {
      @Override
      public void run()
      {
        boolean directLogin = HomeActivity.this.getIntent().getBooleanExtra("extra_is_direct_login", false);

        if (directLogin) {
          HomeActivity.this.goLogin();
        }
        
      }
    });
    // A "scheme" extra on the launching intent is routed through UrlRouter each time loadData
    // runs.
    String scheme = getIntent().getStringExtra("scheme");
    if (scheme != null) {
      openScheme(scheme);
    }
  }
  
  
  private void fetchScheme()
  {
    // Requires a network connection and a non-empty token. The cached token is cleared in both
    // branches, so each stored token is sent at most once.
    if ((NetworkUtils.isNetworkAvailable(this)) && (this.schemeId != null) && (!this.schemeId.isEmpty()))
    {
      GetSchemeParam param = new GetSchemeParam(this);
      param.setId(this.schemeId);
      AppCache.getInstance().setPushToken(null);
      ApiClient.getInstance().getScheme(param, new com.lorleria.xigua.net.RequestCallback()
      {
        @Override
        protected void onRequest(int resultCode, int requestCode, int unused, Object data)
        {
          // resultCode 0 and request codes other than 143 are ignored; only resultCode 1 opens the
          // returned scheme on the UI thread and stores "goodvideo" under both keys.
          if (resultCode != 0) {
            switch (requestCode)
            {
            case 143:

              runOnUiThread(new Runnable()
              {
                @Override
                public void run()
                {
                  // resultCode and data come from the enclosing callback and are read here on the
                  // UI thread.
                  if (resultCode == 1)
                  {
                    GetSchemeRes res = (GetSchemeRes)data;
                    if (res != null)
                    {
                      HomeActivity.this.openScheme(res.getData().getScheme());
                       PrefsUtil.putValue(HomeActivity.this,"key_video_detail_join", "goodvideo");
                      PrefsUtil.putValue(HomeActivity.this, "key_video_view","goodvideo");
                    }
                  }
                }
              });
            }

          }
        }
      });
    }
    else
    {
      AppCache.getInstance().setPushToken(null);
    }
  }

  /**
   * Request code 257 matches the case in onActivityResult; "key_register" is set to "first" when
   * login starts.
   */
  private void goLogin()
  {
    startActivityForResult(LoginActivity_.createIntentBuilder(this).get(), 257);
    PrefsUtil.putValue(this, "key_register", "first");
    TrackManager.traceMap(this, TrackManager.LOGIN_PAGE_JOIN, TrackManager.KEY_LOGIN_FROM, "guide_page");
  }

  private void openMessages()
  {
    startActivity(MessageActivity_.intent(this).get());
  }

  /**
   * Opening the likes list resets "key_likes_total" to 0.
   */
  private void openLikes()
  {
    MessageLikeActivity_.intent(this).start();
    PrefsUtil.putValue(this, "key_likes_total", Integer.valueOf(0));
  }

  /**
   * Every tap updates lastRefreshTime, even an ignored one. With taps at 0, 300 and 900 ms, the
   * second is within 500 ms and is dropped. The third is 600 ms after the second, so it goes on.
   */
  void onDiscoverTabClick()
  {
    long curTime = System.currentTimeMillis();
    if ((curTime - lastRefreshTime) <= refreshInterval) {
      lastRefreshTime = curTime;
      return;
    }
    lastRefreshTime = curTime;
    if (refreshing) {
      TrackManager.trace(this, TrackManager.REFRESH_BAR_CLICK);
      return;
    }
    switchTab(0);
  }

  @Override
  public void onActivityResult(int requestCode, int resultCode, Intent data)
  {
    super.onActivityResult(requestCode, resultCode, data);
    switch (requestCode)
    {

    case 273:
      // All channels, started by the empty Like tab's BlankPage from this activity: reload that tab.
      reloadLikeTab();
      break;
    case 257:
      if ((resultCode == RESULT_OK) && (data != null))
      {
        boolean needRefresh = data.getBooleanExtra("dynamic_need_refresh", false);
        if (needRefresh) {
        }
       
      }
    }

  }

  /**
   * When JCVideoPlayer.backPress() returns true, the press is left to the player. Otherwise, with
   * a press at 0 ms that shows the toast, a second press at 1500 ms is under 2000 and exits, while
   * one at 2500 ms only shows the toast again.
   */
  @Override
  public void onBackPressed()
  {
    if (!JCVideoPlayer.backPress())
    {
      long currentTime = System.currentTimeMillis();
      if (currentTime - this.lastBackPressTime >= this.backPressInterval)
      {
        ToastUtil.showToastText(this, getString(R.string.start_page_back_confirm));
        this.lastBackPressTime = currentTime;
        return;
      }
      super.onBackPressed();
    }
    
  }

  void onLikeTabClick()
  {
    // Clears the discover refresh icon before leaving; this acts only while tab 0 is current.
    setRefreshState(false);
    switchTab(1);
  }

  public void reloadLikeTab()
  {
    this.likeFragment.reloadData();
  }

  /**
   * GONE rather than INVISIBLE, so the hidden dot takes no layout space.
   */
  public void setNewMsgVisible(boolean visible)
  {
    if (visible)
    {
      this.newMsgDot.setVisibility(View.VISIBLE);
      return;
    }
    this.newMsgDot.setVisibility(View.GONE);
  }

  /**
   * Acts only on tab 0. true switches the discover icon to the refresh drawable and sets
   * refreshing. false stops the icon's animation, restores its selector and clears refreshing.
   */
  public void setRefreshState(boolean isRefreshing)
  {
    if (this.currentTab != 0)
      return;

    if (isRefreshing)
    {
      this.discoverTab.setImageResource(R.drawable.tab_refresh_btn);
      this.refreshing = true;
      return;
    }
    this.discoverTab.clearAnimation();
    this.discoverTab.setImageResource(R.drawable.selector_btn_found);
    this.refreshing = false;
    if (this.currentTab == 0)
    {
      this.discoverTab.setSelected(true);
      this.meTabBg.setSelected(false);
      return;
    }
    this.discoverTab.setSelected(false);
    this.meTabBg.setSelected(true);
  }

  @Override
  public void onDestroy()
  {
    // Pending update-dialog and login runnables are dropped; tracking and the initializer are
    // released and AppCache is marked logged out.
    super.onDestroy();
    this.handler.removeCallbacksAndMessages(null);
    TrackManager.destroy();
    AppInitializer.getInstance().release();
    AppCache.getInstance().setLoggedIn(false);
  }

  @Override
  public void onPause()
  {
    super.onPause();
    ShakeTipHelper.getInstance().unregister();
  }

  @Override
  public void onResume()
  {
    super.onResume();
    // A user with an icon URI gets the loaded picture. One with an empty URI gets the default
    // icon. With no stored user, the views keep their current state.
    UserInfo info = UserManager.getInstance().loadUser();
    if (info != null)
    {
      String userIconUri = info.getUser_icon();
      if (!TextUtils.isEmpty(userIconUri))
      {
        this.userIconLayout.setVisibility(View.VISIBLE);
        this.userDefaultIcon.setVisibility(View.GONE);
        ImageLoader.getInstance().loadUrlImage(this, userIconUri, this.userIcon);
        return;
      }
      this.userIconLayout.setVisibility(View.GONE);
      this.userDefaultIcon.setVisibility(View.VISIBLE);
    }
  }

  @Override
  public void onSaveInstanceState(Bundle outState)
  {
  }

  @Override
  public void onStart()
  {
    super.onStart();
  }

  /**
   * Records ME_CLICK here, and switchTab(2) records it again.
   */
  void onMeTabClick()
  {
    TrackManager.trace(this, TrackManager.ME_CLICK);
    setRefreshState(false);
    switchTab(2);
  }

  public void reloadDiscoverTab()
  {
    this.foundFragment.onFragmentReady();
  }
}
