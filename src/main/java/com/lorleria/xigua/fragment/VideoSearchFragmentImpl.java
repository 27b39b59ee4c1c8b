/*
 * Binds the video search fragment's views and moves blank-page updates onto the main thread.
 * onCreate swaps in this fragment's own notifier while the listener is registered, and
 * onCreateView supplies the root view. onViewCreated then fires the notifier, so onViewChanged
 * finds the list view and blank page and calls afterViews. As a result, listView and blankView are
 * set only after onViewCreated has run.
 */
package com.lorleria.xigua.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.lorleria.xigua.R;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class VideoSearchFragmentImpl
  extends VideoSearchFragment
  implements HasViews, OnViewChangedListener
{
  private final OnViewChangedNotifier annotationHelper = new OnViewChangedNotifier();
  private View rootView;
  private Handler mainHandler = new Handler(Looper.getMainLooper());
  
  private void initAnnotations(Bundle savedInstanceState)
  {
    OnViewChangedNotifier.registerOnViewChangedListener(this);
  }
  
  public void onViewChanged(HasViews hasViews)
  {
    this.listView = ((ListView)hasViews.findViewById(R.id.video_list_view));
    this.blankView = hasViews.findViewById(R.id.blank_page);
    afterViews();
  }
  
  /**
   * Posted to the main looper, so the change happens after this call returns and in the order the
   * calls were made.
   */
  public void setBlankPageVisible(final boolean visible)
  {
    this.mainHandler.post(new Runnable()
    {
      public void run()
      {
        VideoSearchFragmentImpl.super.setBlankPageVisible(visible);
      }
    });
  }
  
  /**
   * rootView is null before onCreateView and after onDestroyView, and lookups then return null.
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
    // Puts back the notifier that was active before onCreate.
    OnViewChangedNotifier.replaceNotifier(previousNotifier);
  }
  
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
  {
    this.rootView = super.onCreateView(inflater, container, savedInstanceState);
    if (this.rootView == null) {
      // Used when the superclass creates no view.
      this.rootView = inflater.inflate(R.layout.fragment_search_result_video, container, false);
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
