package com.lorleria.xigua.fragment;

import android.content.Context;
import android.view.View;
import android.widget.ListView;

import com.lorleria.xigua.UserManager;
import com.lorleria.xigua.adapter.SearchUserAdapter;
import com.lorleria.xigua.event.UserFollowHolder;
import com.lorleria.xigua.net.data.GetSearchVideoRes;
import com.lorleria.xigua.net.data.SearchUserResultInfo;

import java.util.ArrayList;
import java.util.List;

import org.androidannotations.annotations.UiThread;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * Lists users found by a search. While registered, from onInitialize until onDestroy, it applies
 * follow-state changes from UserFollowHolder events.
 */
public class UserSearchFragment
  extends BaseFragment
{
  ListView listView;
  View blankView;
  private int currentUserId;
  private SearchUserAdapter userAdapter;
  private Context context;
  private GetSearchVideoRes searchResult;
  
  /**
   * The adapter is created on the first call and reused, so listView and context must already be
   * set. A null or empty user list shows the blank page, yet the adapter still gets that list.
   */
  public void showUserResult(GetSearchVideoRes res)
  {
    this.searchResult = res;
    if (this.userAdapter == null)
    {
      this.userAdapter = new SearchUserAdapter(this.context);
    }
    if (this.listView.getAdapter() != this.userAdapter) {
      this.listView.setAdapter(this.userAdapter);
    }
    if ((this.searchResult.getUserlist() == null) || (this.searchResult.getUserlist().isEmpty())) {
      setBlankPageVisible(true);
    } else {
      setBlankPageVisible(false);
    }
    this.userAdapter.setData(this.searchResult.getUserlist());
  }
  
  @UiThread
  void setBlankPageVisible(boolean visible)
  {
    if (visible) {
      this.blankView.setVisibility(View.VISIBLE);
    } else {
      this.blankView.setVisibility(View.GONE);
    }
  }
  
  protected void onInitialize()
  {
    this.context = getContext();
    this.currentUserId = UserManager.getInstance().getUserId();
    EventBus.getDefault().register(this);
  }
  
  protected void onLazyLoad() {}
  
  protected void onReloadData() {}
  
  public void onDestroy()
  {
    super.onDestroy();
    EventBus.getDefault().unregister(this);
  }
  
  @Subscribe
  public void onEvent(UserFollowHolder event)
  {
    // No user results shown yet, so there is nothing to update
    if (this.searchResult == null || this.searchResult.getUserlist() == null) {
      return;
    }
    List<SearchUserResultInfo> data = this.searchResult.getUserlist();
    // Entries whose user id equals the event's userId take its followState as follow state.
    // Every entry is copied, so size and order stay the same.
    List<SearchUserResultInfo> updated = new ArrayList();
    for (int i = 0; i < data.size(); i++)
    {
      SearchUserResultInfo userInfo = data.get(i);
      if (userInfo.getUserinfo().getUserid() == event.getUserId()) {
        userInfo.setIsfocus(event.getFollowState());
      }
      updated.add(userInfo);
    }
    this.searchResult.setUserlist(updated);
    // The adapter exists only after showUserResult; without it there is nothing to redraw.
    if (this.userAdapter != null) {
      this.userAdapter.notifyDataSetChanged();
    }
  }
}
