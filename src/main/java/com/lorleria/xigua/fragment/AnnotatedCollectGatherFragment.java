/*
 * Binds the views of CollectGatherFragment through the AndroidAnnotations notifier and moves some
 * of its UI methods onto the main thread. onCreate installs this instance's notifier while the
 * superclass runs and registers the fragment as its listener. onCreateView keeps the root view and
 * inflates fragment_collect_gather only when the superclass returns none. onViewCreated then fires
 * the notifier, which calls onViewChanged to fill the view fields and run afterViews. refreshList,
 * setBlankVisible, showLoadMoreEnd and setLoadingVisible each post the superclass call to the main
 * looper instead of running it at once.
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
import com.lorleria.xigua.ui.NetworkInvalidLayout;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class AnnotatedCollectGatherFragment
    extends CollectGatherFragment
    implements HasViews, OnViewChangedListener {
  /**
   * A notifier for this instance only. It is the global one only while onCreate runs, so the
   * registration in init_ lands on it.
   */
  private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
  private View rootView_;

  private void init_(Bundle savedInstanceState) {
    OnViewChangedNotifier.registerOnViewChangedListener(this);
  }

  @Override
  public void refreshList() {
    // A new main-looper Handler is made on each call. The superclass method runs on a later pass
    // of the message loop, even when the caller is already on the main thread, so the list is not
    // yet updated when this returns.
    Handler handler_ =  new Handler(Looper.getMainLooper());
    handler_.post(
      new Runnable() {
        @Override
        public void run() {
          AnnotatedCollectGatherFragment.super.refreshList();
        }
      }
    );
  }

  @Override
  public void onViewChanged(HasViews hasViews) {
    // Each lookup goes through findViewById below, which needs rootView_ to be set. An id missing
    // from the layout leaves its field null.
    loadingLayout = hasViews.findViewById(R.id.page_loading_layout);
    networkInvalidLayout = ((NetworkInvalidLayout) hasViews.findViewById(R.id.network_invalid));
    recyclerView = ((RecyclerView) hasViews.findViewById(R.id.list_channel));
    blankPage = hasViews.findViewById(R.id.blank_page);
    afterViews();
  }

  @Override
  public void setBlankVisible(final boolean b) {
    Handler handler_ =  new Handler(Looper.getMainLooper());
    handler_.post(
      new Runnable() {
        @Override
        public void run() {
          AnnotatedCollectGatherFragment.super.setBlankVisible(b);
        }
      }
    );
  }

  @Override
  public void showLoadMoreEnd() {
    Handler handler_ =  new Handler(Looper.getMainLooper());
    handler_.post(
      new Runnable() {
        @Override
        public void run() {
          AnnotatedCollectGatherFragment.super.showLoadMoreEnd();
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
          AnnotatedCollectGatherFragment.super.setLoadingVisible(b);
        }
      }
    );
  }

  @Override
  public View findViewById(int id) {
    // Returns null before onCreateView and after onDestroyView.
    if (rootView_ == null) {
      return null;
    }
    return rootView_.findViewById(id);
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    // Order matters: swap in this notifier, register through init_, run super.onCreate, then put
    // the previous notifier back.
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
    rootView_ = super.onCreateView(inflater, container, savedInstanceState);
    if (rootView_ == null) {
      rootView_ = inflater.inflate(R.layout.fragment_collect_gather, container, false);
    }
    return rootView_;
  }

  @Override
  public void onDestroyView() {
    // Cleared before the superclass runs, so view lookups return null from this point on.
    rootView_ = null;
    super.onDestroyView();
  }

  @Override
  public void onViewCreated(View view, Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);
    // Runs after the superclass so the fields that onViewChanged sets come from the view just
    // created.
    onViewChangedNotifier_.notifyViewChanged(this);
  }

}
