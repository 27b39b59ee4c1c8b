/*
 * Binds views and routes callbacks to the main thread for ClassifyVideoListActivity. onCreate
 * installs its own OnViewChangedNotifier, registers itself as listener, runs the parent onCreate,
 * restores the previous notifier and then sets the layout. Each setContentView fires
 * onViewChanged, which looks up the state layout, title, list and back button and then calls
 * initCommon. The parent methods marked @UiThread are overridden to post the parent call to a
 * main-looper handler, so they run later even when called on the main thread. IntentBuilder builds
 * and starts intents for this activity.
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
import android.widget.TextView;

import com.lorleria.xigua.R;
import com.lorleria.xigua.net.data.CommentInfo;
import com.lorleria.xigua.net.data.GetVideoListRes;
import com.lorleria.xigua.ui.StatefulLayout;
import com.lorleria.xigua.ui.XListView.XListView;

import java.util.List;

import org.androidannotations.api.SdkVersionHelper;
import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class ClassifyVideoListActivity_ extends ClassifyVideoListActivity
    implements HasViews, OnViewChangedListener
{

    public static IntentBuilder createIntentBuilder(Context context) {
        return new IntentBuilder(context);
    }

    private final OnViewChangedNotifier annotationHelper = new OnViewChangedNotifier();
    /**
     * Bound to the main looper in the constructor, so posted runnables run on the UI thread
     * whatever thread posts them.
     */
    private Handler mainHandler;

    public ClassifyVideoListActivity_() {
        this.mainHandler = new Handler(Looper.getMainLooper());
    }

    private void injectExtras(Bundle bundle) {
        // Runs while annotationHelper is the current notifier, so the listener attaches to this
        // activity's helper; the bundle is not read.
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    @Override
    public void showComments(final int position, final List<CommentInfo> data) {
        this.mainHandler.post(new Runnable() {


            public void run() {
                ClassifyVideoListActivity_.super.showComments(position, data);
            }

        });
    }

    @Override
    public void appendVideos(final GetVideoListRes result) {
        // The parent reads loadMode when the posted runnable runs, not when it is posted.
        this.mainHandler.post(new Runnable() {


            public void run() {
                ClassifyVideoListActivity_.super.appendVideos(result);
            }

        });
    }

    @Override
    public void onVideoListLoaded(final GetVideoListRes result, final int position) {
        // The parent then calls appendVideos, which posts again, so new items appear only after a
        // second pass of the main queue.
        this.mainHandler.post(new Runnable() {


            public void run() {
                ClassifyVideoListActivity_.super.onVideoListLoaded(result, position);
            }

        });
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // findViewById gives null for an id missing from the layout, and the field is left null.
        stateLayout = ((StatefulLayout) hasViews.findViewById(R.id.state_full_layout));
        titleText = ((TextView) hasViews.findViewById(R.id.title_txt));
        listView = ((XListView) hasViews.findViewById(R.id.list_video));
        View view = hasViews.findViewById(R.id.back);
        if (view!= null) {
            view.setOnClickListener(new View.OnClickListener() {


                public void onClick(View view) {
                    ClassifyVideoListActivity_.this.onBackClick();
                }

            });
        }
        initCommon();
    }

    @Override
    public void hideComments(final int position) {
        this.mainHandler.post(new Runnable() {


            public void run() {
                ClassifyVideoListActivity_.super.hideComments(position);
            }

        });
    }

    @Override
    public void onLoadFailed() {
        this.mainHandler.post(new Runnable() {


            public void run() {
                ClassifyVideoListActivity_.super.onLoadFailed();
            }

        });
    }

    @Override
    public void onNetworkError() {
        this.mainHandler.post(new Runnable() {


            public void run() {
                ClassifyVideoListActivity_.super.onNetworkError();
            }

        });
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Restoring the previous notifier after the parent onCreate limits this helper to
        // registrations made during creation.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(this.annotationHelper);
        injectExtras(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // This call fires onViewChanged, so the views are bound only after the parent onCreate
        // returns.
        setContentView(R.layout.activity_classify_video_list);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        this.annotationHelper.notifyViewChanged(((HasViews) this));
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        this.annotationHelper.notifyViewChanged(((HasViews) this));
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        this.annotationHelper.notifyViewChanged(((HasViews) this));
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Below SDK 5 only, the first back key press is turned into onBackPressed; the event still
        // goes on to super.
        if ((SdkVersionHelper.getSdkInt() < 5)&&(keyCode == KeyEvent.KEYCODE_BACK)&&(event.getRepeatCount() == 0)) {
            onBackPressed();
        }
        return super.onKeyDown(keyCode, event);
    }

    public static class IntentBuilder
        extends ActivityIntentBuilder<IntentBuilder>
    {

        /**
         * The support fragment is checked first, then this one, then the context.
         */
        private Fragment fragment;
        private android.support.v4.app.Fragment supportFragment;

        public IntentBuilder(Context context) {
            super(context, ClassifyVideoListActivity_.class);
        }

        /** The built intent, as get() gives it. */
        public android.content.Intent build() {
            return get();
        }


        @Override
        public void startForResult(int requestCode) {
            if (supportFragment!= null) {
                supportFragment.startActivityForResult(intent, requestCode);
            } else {
                if (fragment != null) {
                    fragment.startActivityForResult(intent, requestCode, lastOptions);
                } else {
                    // A context that is not an Activity cannot receive a result, so the activity
                    // is started without the request code.
                    if (context instanceof Activity) {
                        ActivityCompat.startActivityForResult(((Activity) context), intent, requestCode, lastOptions);
                    } else {
                        context.startActivity(intent, lastOptions);
                    }
                }
            }
        }

    }

}
