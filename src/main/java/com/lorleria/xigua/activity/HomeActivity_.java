/*
 * Binds HomeActivity's views and tab clicks through the AndroidAnnotations view-change notifier.
 * onCreate puts viewInjector in place while super.onCreate runs, restores the previous notifier
 * and then sets activity_home. Each setContentView overload then fires onViewChanged, which fills
 * the seven view fields HomeActivity reads, attaches the three tab clicks and calls initCommon.
 * HomeIntentBuilder starts the activity preferring a support fragment, then a framework fragment,
 * then an activity, then a plain context.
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
import android.widget.ImageView;

import com.lorleria.xigua.R;
import com.lorleria.xigua.ui.CircleImageView;

import org.androidannotations.api.SdkVersionHelper;
import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class HomeActivity_
  extends HomeActivity
  implements HasViews, OnViewChangedListener
{
  /**
   * Per-instance notifier; onViewChanged runs through it each time a content view is set.
   */
  private final OnViewChangedNotifier viewInjector = new OnViewChangedNotifier();

  public static HomeActivity_.HomeIntentBuilder intentBuilder(Context context)
  {
    return new HomeActivity_.HomeIntentBuilder(context);
  }

  /**
   * Registers on the notifier current at that moment, which onCreate has set to viewInjector; the
   * bundle is not read.
   */
  private void registerInjector(Bundle savedInstanceState)
  {
    OnViewChangedNotifier.registerOnViewChangedListener(this);
  }

  @Override
  public void onViewChanged(HasViews hasViews)
  {
    // These fields must be set before switchTab, setRefreshState or onResume touch them. A view
    // missing from the layout leaves its field null and gets no listener.
    this.newMsgDot = hasViews.findViewById(R.id.new_msg_circle);
    this.userIcon = ((CircleImageView)hasViews.findViewById(R.id.icon_home_user));
    this.likeTab = ((ImageView)hasViews.findViewById(R.id.btn_dynamic));
    this.discoverTab = ((ImageView)hasViews.findViewById(R.id.btn_found));
    this.userIconLayout = hasViews.findViewById(R.id.icon_user_layout);
    this.meTabBg = hasViews.findViewById(R.id.btn_user_bg);
    this.userDefaultIcon = ((ImageView)hasViews.findViewById(R.id.icon_user_default));
    // The like tab goes to onLikeTabClick, which switches to tab 1.
    if (this.likeTab != null) {
      this.likeTab.setOnClickListener(new View.OnClickListener()
      {
        @Override
        public void onClick(View view)
        {
          HomeActivity_.this.onLikeTabClick();
        }
      });
    }
    // The discover tab goes to onDiscoverTabClick, which ignores taps less than 500 ms apart.
    if (this.discoverTab != null) {
      this.discoverTab.setOnClickListener(new View.OnClickListener()
      {
        @Override
        public void onClick(View view)
        {
          HomeActivity_.this.onDiscoverTabClick();
        }
      });
    }
    // The user button is not kept in a field; its tap goes to onMeTabClick, which opens tab 2.
    View userButton = hasViews.findViewById(R.id.btn_user);
    if (userButton != null) {
      userButton.setOnClickListener(new View.OnClickListener()
      {
        @Override
        public void onClick(View view)
        {
          HomeActivity_.this.onMeTabClick();
        }
      });
    }
    // Runs after all views and listeners are bound, so initCommon sees the filled fields.
    initCommon();
  }

  @Override
  public void onCreate(Bundle savedInstanceState)
  {
    // The displaced notifier is kept so it can be put back once super.onCreate returns.
    OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(this.viewInjector);
    registerInjector(savedInstanceState);
    super.onCreate(savedInstanceState);
    OnViewChangedNotifier.replaceNotifier(previousNotifier);
    // Setting the layout after the restore still fires viewInjector through the overridden
    // setContentView.
    setContentView(R.layout.activity_home);
  }

  @Override
  public boolean onKeyDown(int keyCode, KeyEvent event)
  {
    // Back key (code 4) on platforms below API 5, which do not call onBackPressed themselves;
    // super still receives the event.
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

  public static class HomeIntentBuilder
    extends ActivityIntentBuilder<HomeActivity_.HomeIntentBuilder>
  {
    private Fragment fragment;
    private android.support.v4.app.Fragment supportFragment;

    public HomeIntentBuilder(Context context)
    {
      super(context, HomeActivity_.class);
    }

    /**
     * A non-Activity context cannot return results, so that branch starts the activity normally
     * and ignores requestCode. The support-fragment branch passes no options.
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
