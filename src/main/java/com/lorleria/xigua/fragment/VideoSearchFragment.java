/*
 * Shows video search results in a list, with a blank page when there are none. The adapter is
 * created on first use and attached only if the list does not already hold it.
 */
package com.lorleria.xigua.fragment;

import android.content.Context;
import android.view.View;
import android.widget.ListView;

import com.lorleria.xigua.adapter.SearchVideoAdapter;
import com.lorleria.xigua.net.data.GetSearchVideoRes;

import org.androidannotations.annotations.UiThread;

public class VideoSearchFragment
  extends BaseFragment
{
  ListView listView;
  View blankView;
  private Context context;
  private SearchVideoAdapter videoAdapter;
  
  public void showVideoResult(GetSearchVideoRes res, String keyword)
  {
    if (this.videoAdapter == null)
    {
      this.videoAdapter = new SearchVideoAdapter(this.context);
    }
    if (this.listView.getAdapter() != this.videoAdapter)
    {
      this.listView.setAdapter(this.videoAdapter);
    }
    // A null or empty data list shows the blank page. setData is still called with that list and
    // the keyword in either case.
    if ((res.getData() == null) || (res.getData().isEmpty())) {
      setBlankPageVisible(true);
    } else {
      setBlankPageVisible(false);
    }
    this.videoAdapter.setData(res.getData(), keyword);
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
  }
  
  protected void onLazyLoad() {}
  
  protected void onReloadData() {}
}
