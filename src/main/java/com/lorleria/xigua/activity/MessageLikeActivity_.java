/*
 * Extends MessageLikeActivity to bind its views and to move its load callbacks onto the main
 * thread. onCreate installs the helper notifier, registers the activity with it, and then sets the
 * like-message layout. Each setContentView variant fires the helper. Its onViewChanged looks up
 * the list, network and blank-page views, hooks the back view to closePage and finally calls
 * initCommon. The two load callbacks are reposted to a main-looper handler before the base
 * handling runs, and the nested IntentBuilder opens this activity from any Context.
 */
package com.lorleria.xigua.activity;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.ActivityCompat;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;

import com.lorleria.xigua.R;
import com.lorleria.xigua.net.data.LikeMsgInfo;
import com.lorleria.xigua.ui.NetworkInvalidLayout;
import com.lorleria.xigua.ui.XListView.XListView;

import java.util.List;

import org.androidannotations.api.SdkVersionHelper;
import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class MessageLikeActivity_
  extends MessageLikeActivity
  implements HasViews, OnViewChangedListener
{
  private final OnViewChangedNotifier helper = new OnViewChangedNotifier();
  /**
   * Bound to the main looper, so posted runnables run on the UI thread one at a time, in the order
   * they were posted.
   */
  private Handler handler = new Handler(Looper.getMainLooper());
  
  public static IntentBuilder intent(Context context)
  {
    return new IntentBuilder(context);
  }
  
  /**
   * Registers this activity with whichever notifier is current at the call. onCreate makes that
   * the helper field, so the helper's later notifyViewChanged reaches onViewChanged.
   */
  private void injectExtras(Bundle bundle)
  {
    OnViewChangedNotifier.registerOnViewChangedListener(this);
  }
  
  @Override
  public void onViewChanged(HasViews hasViews)
  {
    // Fields are assigned before initCommon runs, so the base setup sees the bound views. An id
    // missing from the layout leaves its field null.
    this.listView = ((XListView)hasViews.findViewById(R.id.lv_like));
    this.networkLayout = ((NetworkInvalidLayout)hasViews.findViewById(R.id.network_invalid));
    this.blankPage = hasViews.findViewById(R.id.blank_page);
    View backView = hasViews.findViewById(R.id.iv_back);
    if (backView != null) {
      backView.setOnClickListener(new View.OnClickListener()
      {
        @Override
        public void onClick(View view)
        {
          MessageLikeActivity_.this.closePage();
        }
      });
    }
    initCommon();
  }
  
  @Override
  public void onLikeMessagesLoaded(final List<LikeMsgInfo> likeMessages)
  {
    // Posting rather than calling directly lets a background loader hand over results. The base
    // handling runs later on the main thread, even when the call already came from it.
    this.handler.post(new Runnable()
    {
      @Override
      public void run()
      {
        MessageLikeActivity_.super.onLikeMessagesLoaded(likeMessages);
      }
    });
  }
  
  @Override
  public void onLoadFailed()
  {
    this.handler.post(new Runnable()
    {
      @Override
      public void run()
      {
        MessageLikeActivity_.super.onLoadFailed();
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
    // Setting the layout fires the helper, so view binding and initCommon happen only now, after
    // super.onCreate has returned.
    setContentView(R.layout.activity_message_like);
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
    // Every content change rebinds the views and calls initCommon again, so a second
    // setContentView repeats the base setup.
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
    extends ActivityIntentBuilder<MessageLikeActivity_.IntentBuilder>
  {
    private Fragment nativeFragment;
    private android.support.v4.app.Fragment supportFragment;
    
    public IntentBuilder(Context context)
    {
      super(context, MessageLikeActivity_.class);
    }
    
    @Override
    public void startForResult(int requestCode)
    {
      // Neither fragment field is assigned in this builder, so the launch depends on the context.
      // An Activity gets a result-returning start, and any other context gets a plain start that
      // drops the request code.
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
