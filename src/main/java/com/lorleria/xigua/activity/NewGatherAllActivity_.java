/*
 * Extends NewGatherAllActivity to bind its views and to run its four display methods on the main
 * thread. onCreate registers the activity with the helper notifier and then sets the gather
 * layout. The resulting notify makes onViewChanged assign the recycler and stateful layout, wire
 * the back view and call initCommon. showGathers, showEmpty, showOffline and stopLoadMore are each
 * reposted to a main-looper handler, so presenter callbacks from any thread reach the views in the
 * order they were made. The nested IntentBuilder opens this activity from any Context.
 */
package com.lorleria.xigua.activity;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.ActivityCompat;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;

import com.lorleria.xigua.R;
import com.lorleria.xigua.ui.StatefulLayout;

import org.androidannotations.api.SdkVersionHelper;
import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class NewGatherAllActivity_
  extends NewGatherAllActivity
  implements HasViews, OnViewChangedListener
{
  private final OnViewChangedNotifier helper = new OnViewChangedNotifier();
  /**
   * Main-looper handler; runnables posted to it run one at a time in posting order.
   */
  private Handler handler = new Handler(Looper.getMainLooper());
  
  public static IntentBuilder intent(Context context)
  {
    return new IntentBuilder(context);
  }
  
  private void injectExtras(Bundle bundle)
  {
    OnViewChangedNotifier.registerOnViewChangedListener(this);
  }
  
  @Override
  public void onViewChanged(HasViews hasViews)
  {
    // Assigned before initCommon runs. showGathers returns early while recyclerView is still null.
    this.recyclerView = ((RecyclerView)hasViews.findViewById(R.id.gather_list));
    this.statefulLayout = ((StatefulLayout)hasViews.findViewById(R.id.state_full_layout));
    View backView = hasViews.findViewById(R.id.back);
    if (backView != null) {
      backView.setOnClickListener(new View.OnClickListener()
      {
        @Override
        public void onClick(View view)
        {
          NewGatherAllActivity_.this.onBackClick();
        }
      });
    }
    initCommon();
  }
  
  @Override
  public void showGathers()
  {
    // Posted even when already on the main thread, so the base method reads listRes and gatherList
    // as they are when the runnable runs, not when the call was made.
    this.handler.post(new Runnable()
    {
      @Override
      public void run()
      {
        NewGatherAllActivity_.super.showGathers();
      }
    });
  }
  
  @Override
  public void showEmpty()
  {
    // In onNoMoreData this post follows the stopLoadMore post, so load-more ends before the empty
    // state is shown.
    this.handler.post(new Runnable()
    {
      @Override
      public void run()
      {
        NewGatherAllActivity_.super.showEmpty();
      }
    });
  }
  
  @Override
  public void showOffline()
  {
    this.handler.post(new Runnable()
    {
      @Override
      public void run()
      {
        NewGatherAllActivity_.super.showOffline();
      }
    });
  }
  
  @Override
  public void stopLoadMore()
  {
    // The stop is deferred, so it can run after the call that set noMoreData.
    this.handler.post(new Runnable()
    {
      @Override
      public void run()
      {
        NewGatherAllActivity_.super.stopLoadMore();
      }
    });
  }
  
  @Override
  public void onCreate(Bundle bundle)
  {
    // Listeners registered while initialising go to this activity's notifier
    OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(this.helper);
    injectExtras(bundle);
    super.onCreate(bundle);
    OnViewChangedNotifier.replaceNotifier(previousNotifier);
    // Setting this layout fires the helper, so views are bound only after super.onCreate returns.
    setContentView(R.layout.activity_new_all_gather);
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
    // Every content change rebinds the views and reruns initCommon.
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
    extends ActivityIntentBuilder<NewGatherAllActivity_.IntentBuilder>
  {
    private Fragment nativeFragment;
    private android.support.v4.app.Fragment supportFragment;
    
    public IntentBuilder(Context context)
    {
      super(context, NewGatherAllActivity_.class);
    }
    
    @Override
    public void startForResult(int requestCode)
    {
      // This builder never assigns either fragment field. An Activity context therefore gets a
      // result-returning start, and any other context gets a plain start with the request code
      // dropped.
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
