/*
 * Adds view binding and main-thread dispatch to the follow list fragment. onCreate registers this
 * fragment with its own OnViewChangedNotifier, and onCreateView supplies the root view.
 * onViewCreated then fires that notifier, so onViewChanged looks up the stateful layout and
 * recycler view and runs afterViews. The empty, loaded and load-more-failed callbacks are reposted
 * to the main looper, so callers on any thread reach the superclass UI code on the main thread.
 */
package com.lorleria.xigua.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.lorleria.xigua.R;
import com.lorleria.xigua.net.data.FollowUserInfo;
import com.lorleria.xigua.ui.StatefulLayout;

import java.util.List;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class FollowUserFragmentImpl
  extends FollowFragment
  implements HasViews, OnViewChangedListener
{
  private final OnViewChangedNotifier annotationHelper = new OnViewChangedNotifier();
  private View rootView;
  /**
   * Bound to the main looper, so every Runnable posted through it runs on the UI thread in posting
   * order. Each callback override returns before the superclass method has run.
   */
  private Handler mainHandler = new Handler(Looper.getMainLooper());
  
  private void initAnnotations(Bundle savedInstanceState)
  {
    OnViewChangedNotifier.registerOnViewChangedListener(this);
  }
  public void showEmptyOrLoadEnd()
  {
    this.mainHandler.post(new Runnable()
    {
      public void run()
      {
          FollowUserFragmentImpl.super.showEmptyOrLoadEnd();
        }
    });
  }
  
  public void onFollowListLoaded(final List<FollowUserInfo> followList)
  {
      this.mainHandler.post(new Runnable()
      {
        public void run()
        {
            FollowUserFragmentImpl.super.onFollowListLoaded(followList);
          }
      });
  }
  
  public void onViewChanged(HasViews hasViews)
  {
    // Both fields receive their views here, once onViewCreated has fired the notifier, and only
    // then does afterViews run.
    this.statefulLayout = ((StatefulLayout)hasViews.findViewById(R.id.stateLayout_fans_list));
    this.recyclerView = ((RecyclerView)hasViews.findViewById(R.id.rcv_fans));
    afterViews();
  }
  
  public void onLoadMoreFailed()
  {
      this.mainHandler.post(new Runnable()
      {
        public void run()
        {
            FollowUserFragmentImpl.super.onLoadMoreFailed();
          }
      });
  }
  
  /**
   * Returns null before onCreateView and after onDestroyView clears rootView, so view lookups only
   * succeed while the view exists.
   */
  public View findViewById(int id)
  {
    if (this.rootView == null) {
      return null;
    }
    return this.rootView.findViewById(id);
  }
  
  public void onCreate(Bundle savedInstanceState)
  {
    // Route view injection to this fragment's notifier while it is being created
    OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(this.annotationHelper);
    initAnnotations(savedInstanceState);
    super.onCreate(savedInstanceState);
    // Putting back the notifier that was active before keeps the swap limited to this fragment's
    // creation.
    OnViewChangedNotifier.replaceNotifier(previousNotifier);
  }
  
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
  {
    this.rootView = super.onCreateView(inflater, container, savedInstanceState);
    if (this.rootView == null) {
      // Used only when the superclass supplies no view.
      this.rootView = inflater.inflate(R.layout.fragment_follow_user, container, false);
    }
    return this.rootView;
  }
  
  public void onDestroyView()
  {
    this.rootView = null;
    super.onDestroyView();
  }
  
  public void onViewCreated(View view, Bundle savedInstanceState)
  {
    super.onViewCreated(view, savedInstanceState);
    this.annotationHelper.notifyViewChanged(this);
  }
}
