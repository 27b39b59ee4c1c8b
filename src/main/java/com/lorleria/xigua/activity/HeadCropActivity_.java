/*
 * Wires HeadCropActivity's buttons and lifecycle through the AndroidAnnotations view-change
 * notifier. onCreate puts its own notifier in place while super.onCreate runs, so listeners
 * registered then attach to this instance. It then restores the previous notifier and sets the
 * layout. Each setContentView overload then notifies, which runs onViewChanged to bind the clip
 * and cancel buttons and call initCommon. HeadCropIntentBuilder starts the activity from whichever
 * launcher it has, preferring a support fragment, then a framework fragment, then an activity,
 * then a plain context.
 */
package com.lorleria.xigua.activity;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;

import com.lorleria.xigua.R;

import org.androidannotations.api.SdkVersionHelper;
import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class HeadCropActivity_
  extends HeadCropActivity
  implements HasViews, OnViewChangedListener
{
  /**
   * Per-instance notifier that receives the listener registered during onCreate and is fired on
   * every setContentView.
   */
  private final OnViewChangedNotifier viewInjector = new OnViewChangedNotifier();

  public static HeadCropActivity_.HeadCropIntentBuilder intentBuilder(Context context)
  {
    return new HeadCropActivity_.HeadCropIntentBuilder(context);
  }

  /**
   * Registers this activity on whichever notifier is current, which is viewInjector because
   * onCreate put it in place first; the bundle is not read.
   */
  private void registerInjector(Bundle savedInstanceState)
  {
    OnViewChangedNotifier.registerOnViewChangedListener(this);
  }

  @Override
  public void onViewChanged(HasViews hasViews)
  {
    // Each lookup is null-checked, so a layout without one of the buttons still binds the other
    // and still reaches initCommon.
    View clipView = hasViews.findViewById(R.id.tv_clip);
    if (clipView != null) {
      clipView.setOnClickListener(new View.OnClickListener()
      {
        @Override
        public void onClick(View view)
        {
          HeadCropActivity_.this.onClipClick();
        }
      });
    }
    View cancelView = hasViews.findViewById(R.id.tv_cancel);
    if (cancelView != null) {
      cancelView.setOnClickListener(new View.OnClickListener()
      {
        @Override
        public void onClick(View view)
        {
          HeadCropActivity_.this.onCancelClick();
        }
      });
    }
    initCommon();
  }

  @Override
  public void onCreate(Bundle savedInstanceState)
  {
    // replaceNotifier returns the notifier it displaced, so it can be put back once super.onCreate
    // has finished.
    OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(this.viewInjector);
    registerInjector(savedInstanceState);
    super.onCreate(savedInstanceState);
    OnViewChangedNotifier.replaceNotifier(previousNotifier);
    // Called after the previous notifier is restored; the overridden setContentView still fires
    // viewInjector, so onViewChanged runs at this point.
    setContentView(R.layout.activity_head_crop);
  }

  @Override
  public boolean onKeyDown(int keyCode, KeyEvent event)
  {
    // Key code 4 is the back key. Platforms below API 5 do not call onBackPressed themselves, so
    // it is called here, and the event still goes on to super.
    if ((SdkVersionHelper.getSdkInt() < 5) && (keyCode == 4) && (event.getRepeatCount() == 0)) {
      onBackPressed();
    }
    return super.onKeyDown(keyCode, event);
  }

  @Override
  public void setContentView(int layoutResID)
  {
    super.setContentView(layoutResID);
    this.viewInjector.notifyViewChanged(this);
  }

  @Override
  public void setContentView(View view)
  {
    super.setContentView(view);
    this.viewInjector.notifyViewChanged(this);
  }

  @Override
  public void setContentView(View view, ViewGroup.LayoutParams params)
  {
    super.setContentView(view, params);
    this.viewInjector.notifyViewChanged(this);
  }

  public static class HeadCropIntentBuilder
    extends ActivityIntentBuilder<HeadCropActivity_.HeadCropIntentBuilder>
  {
    private Fragment fragment;
    private android.support.v4.app.Fragment supportFragment;

    public HeadCropIntentBuilder(Context context)
    {
      super(context, HeadCropActivity_.class);
    }

    /**
     * A plain Context cannot receive results, so the last branch starts the activity normally and
     * requestCode is dropped. The support-fragment branch passes no options.
     */
    @Override
    public void startForResult(int requestCode)
    {
      if (this.supportFragment != null) {
        this.supportFragment.startActivityForResult(this.intent, requestCode);
      } else if (this.fragment != null) {
        this.fragment.startActivityForResult(this.intent, requestCode, this.lastOptions);
      } else if ((this.context instanceof Activity)) {
        ActivityCompat.startActivityForResult((Activity)this.context, this.intent, requestCode, this.lastOptions);
      } else {
        this.context.startActivity(this.intent, this.lastOptions);
      }
    }
  }
}
