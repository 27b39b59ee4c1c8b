/*
 * Binds the views of CollectVideoFragment through the AndroidAnnotations notifier, in the same
 * lifecycle order as the gather variant. onCreate registers this fragment on its own notifier
 * while the superclass is created. onCreateView falls back to inflating fragment_collect_video.
 * onViewCreated triggers onViewChanged, which fills blankPage, listView, loadingLayout and
 * networkInvalidLayout before afterViews runs. setBlankVisible, setLoadingVisible and
 * refreshAdapter post their superclass calls to the main looper.
 */
package com.lorleria.xigua.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.lorleria.xigua.R;
import com.lorleria.xigua.ui.NetworkInvalidLayout;
import com.lorleria.xigua.ui.XListView.XListView;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class AnnotatedCollectVideoFragment
    extends CollectVideoFragment
    implements HasViews, OnViewChangedListener {
  private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
  private View rootView_;

  private void init_(Bundle savedInstanceState) {
    OnViewChangedNotifier.registerOnViewChangedListener(this);
  }

  @Override
  public void onViewChanged(HasViews hasViews) {
    // All four lookups read rootView_, so they resolve only after onCreateView has stored it. An
    // id missing from the layout leaves that field null.
    blankPage = hasViews.findViewById(R.id.blank_page);
    listView = ((XListView) hasViews.findViewById(R.id.list_video));
    loadingLayout = hasViews.findViewById(R.id.page_loading_layout);
    networkInvalidLayout = ((NetworkInvalidLayout) hasViews.findViewById(R.id.network_invalid));
    afterViews();
  }

  @Override
  public void setBlankVisible(final boolean b) {
    // The superclass call runs on a later message of the main looper, so the blank page changes
    // after this method returns.
    Handler handler_ =  new Handler(Looper.getMainLooper());
    handler_.post(
      new Runnable() {
        @Override
        public void run() {
          AnnotatedCollectVideoFragment.super.setBlankVisible(b);
        }
      }
    );
  }

  @Override
  public void setLoadingVisible(final boolean b) {
    Handler handler_ =  new Handler(Looper.getMainLooper());
    handler_.post(
      new Runnable() {
        @Override
        public void run() {
          AnnotatedCollectVideoFragment.super.setLoadingVisible(b);
        }
      }
    );
  }

  @Override
  public void refreshAdapter() {
    // The refresh is deferred. Callers such as enterEditMode set adapter state first, and the list
    // redraws only when this posted message runs.
    Handler handler_ =  new Handler(Looper.getMainLooper());
    handler_.post(
      new Runnable() {
        @Override
        public void run() {
          AnnotatedCollectVideoFragment.super.refreshAdapter();
        }
      }
    );
  }

  @Override
  public View findViewById(int id) {
    // Null while no view exists, before onCreateView or after onDestroyView.
    if (rootView_ == null) {
      return null;
    }
    return rootView_.findViewById(id);
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    // The previous notifier is returned and restored after super.onCreate, so only registrations
    // made during this call go to this instance's notifier.
    OnViewChangedNotifier previousNotifier =
        OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
    init_(savedInstanceState);
    super.onCreate(savedInstanceState);
    OnViewChangedNotifier.replaceNotifier(previousNotifier);
  }

  @Override
  public View onCreateView(
      LayoutInflater inflater,
      ViewGroup container,
      Bundle savedInstanceState) {
    // A view returned by the superclass takes precedence. The layout is inflated only when it
    // returns null.
    rootView_ = super.onCreateView(inflater, container, savedInstanceState);
    if (rootView_ == null) {
      rootView_ = inflater.inflate(R.layout.fragment_collect_video, container, false);
    }
    return rootView_;
  }

  @Override
  public void onDestroyView() {
    rootView_ = null;
    super.onDestroyView();
  }

  @Override
  public void onViewCreated(View view, Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);
    // Fires onViewChanged after the superclass has handled the new view.
    onViewChangedNotifier_.notifyViewChanged(this);
  }

}
