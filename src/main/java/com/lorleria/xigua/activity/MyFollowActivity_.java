/*
 * Extends MyFollowActivity to bind its views and back button once its layout is set. onCreate
 * registers the activity with the helper notifier around super.onCreate and then sets the follow
 * layout. Each setContentView fires the helper, so onViewChanged assigns the network, pager, tab
 * and loading fields, wires the back view and calls initCommon. The nested IntentBuilder is built
 * from a support Fragment and launches through it.
 */
package com.lorleria.xigua.activity;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;

import com.lorleria.xigua.R;
import com.lorleria.xigua.ui.CustomTabLayout;
import com.lorleria.xigua.ui.CustomViewPager;
import com.lorleria.xigua.ui.NetworkInvalidLayout;

import org.androidannotations.api.SdkVersionHelper;
import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class MyFollowActivity_
  extends MyFollowActivity
  implements HasViews, OnViewChangedListener
{
  private final OnViewChangedNotifier helper = new OnViewChangedNotifier();
  
  /**
   * Only a support Fragment is accepted, and its host activity becomes the intent's context.
   */
  public static IntentBuilder intent(Fragment fragment)
  {
    return new IntentBuilder(fragment);
  }
  
  private void injectExtras(Bundle bundle)
  {
    // Attaches this activity to the notifier current at the call; onCreate arranges for that to be
    // the helper field.
    OnViewChangedNotifier.registerOnViewChangedListener(this);
  }
  
  @Override
  public void onViewChanged(HasViews hasViews)
  {
    // Views are looked up before the click listener and initCommon, so code run from initCommon
    // sees them. An id absent from the layout leaves its field null.
    this.networkInvalidLayout = ((NetworkInvalidLayout)hasViews.findViewById(R.id.network_invalid));
    this.viewPager = ((CustomViewPager)hasViews.findViewById(R.id.follow_viewpager));
    this.tabLayout = ((CustomTabLayout)hasViews.findViewById(R.id.tab));
    this.pageLoadingLayout = hasViews.findViewById(R.id.page_loading_layout);
    View backView = hasViews.findViewById(R.id.back);
    // Null-checked, so a layout that lacks the back view still binds the other fields.
    if (backView != null) {
      backView.setOnClickListener(new View.OnClickListener()
      {
        @Override
        public void onClick(View view)
        {
          // The back view calls onBackClick.
          MyFollowActivity_.this.onBackClick();
        }
      });
    }
    initCommon();
  }
  
  @Override
  public void onCreate(Bundle bundle)
  {
    // Listeners registered while initialising go to this activity's notifier
    OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(this.helper);
    injectExtras(bundle);
    super.onCreate(bundle);
    OnViewChangedNotifier.replaceNotifier(previousNotifier);
    // Setting the layout is what triggers binding, so nothing in onViewChanged runs until
    // super.onCreate has returned.
    setContentView(R.layout.activity_my_follow);
  }
  
  @Override
  public boolean onKeyDown(int keyCode, KeyEvent event)
  {
    // Very old platforms do not dispatch onBackPressed themselves
    if ((SdkVersionHelper.getSdkInt() < 5) && (keyCode == 4) && (event.getRepeatCount() == 0)) {
      onBackPressed();
    }
    return super.onKeyDown(keyCode, event);
  }
  
  @Override
  public void setContentView(int layoutResId)
  {
    super.setContentView(layoutResId);
    // Rebinds the views and reruns initCommon on every content change.
    this.helper.notifyViewChanged(this);
  }
  
  @Override
  public void setContentView(View view)
  {
    super.setContentView(view);
    this.helper.notifyViewChanged(this);
  }
  
  @Override
  public void setContentView(View view, ViewGroup.LayoutParams params)
  {
    super.setContentView(view, params);
    this.helper.notifyViewChanged(this);
  }
  
  public static class IntentBuilder
    extends ActivityIntentBuilder<MyFollowActivity_.IntentBuilder>
  {
    private android.app.Fragment nativeFragment;
    private Fragment supportFragment;
    
    public IntentBuilder(Fragment fragment)
    {
      // getActivity is read here, so the fragment must be attached when the builder is made.
      super(fragment.getActivity(), MyFollowActivity_.class);
      this.supportFragment = fragment;
    }
    
    @Override
    public void startForResult(int requestCode)
    {
      // The constructor always stores a fragment it has just dereferenced, so this branch is taken
      // and the started activity's result goes to that fragment's onActivityResult.
      if (this.supportFragment != null)
      {
        this.supportFragment.startActivityForResult(this.intent, requestCode);
        return;
      }
      if (this.nativeFragment != null)
      {
        this.nativeFragment.startActivityForResult(this.intent, requestCode, this.lastOptions);
        return;
      }
      if ((this.context instanceof Activity))
      {
        ActivityCompat.startActivityForResult((Activity)this.context, this.intent, requestCode, this.lastOptions);
        return;
      }
      this.context.startActivity(this.intent, this.lastOptions);
    }
  }
}
