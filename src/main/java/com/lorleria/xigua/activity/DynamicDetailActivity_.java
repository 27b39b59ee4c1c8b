/*
 * Binds DynamicDetailActivity's view fields and click handlers from the activity_dynamic_detail
 * layout, and runs its @UiThread methods through a main-looper handler. onCreate installs its own
 * OnViewChangedNotifier around super.onCreate so that this activity registers as a listener, then
 * sets the layout. Setting the layout triggers onViewChanged, which finds the views, wires six
 * click listeners and calls initCommon. The nested builder makes intents for this class and picks
 * how to start them for a result.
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
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.lorleria.xigua.R;
import com.lorleria.xigua.ui.NetworkInvalidLayout;
import com.lorleria.xigua.ui.XListView.XListView;

import org.androidannotations.api.SdkVersionHelper;
import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class DynamicDetailActivity_ extends DynamicDetailActivity
    implements HasViews, OnViewChangedListener
{

    /**
     * Holds the listeners that are told when a content view is set. onCreate makes it the current
     * notifier while the activity registers itself.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    /**
     * Bound to the main looper, so its posts run on the UI thread whatever thread posts them.
     */
    private Handler mainHandler = new Handler(Looper.getMainLooper());

    public static DynamicDetailIntentBuilder intentBuilder(Context context) {
        return new DynamicDetailIntentBuilder(context);
    }

    /** The same builder under the name other callers use. */
    public static DynamicDetailIntentBuilder intent(Context context) {
        return intentBuilder(context);
    }

    /**
     * Registers with whichever notifier is current, which onCreate has just switched to
     * onViewChangedNotifier_.
     */
    private void injectDependencies(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The static current notifier is swapped only during super.onCreate and then restored, so
        // registrations made in that window go to this activity's notifier alone.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        injectDependencies(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Setting the layout here goes through the override below, which fires onViewChanged.
        setContentView(R.layout.activity_dynamic_detail);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // All three setContentView forms notify after the view is set, so the fields are bound
        // whichever form is used.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // An id missing from the layout leaves its field null. A view of another type makes the
        // cast throw ClassCastException.
        loadingLayout = hasViews.findViewById(R.id.page_loading_layout);
        likeNumText = ((TextView) hasViews.findViewById(R.id.tv_like_num));
        inputLayout = hasViews.findViewById(R.id.layout_input);
        likeIcon = ((ImageView) hasViews.findViewById(R.id.iv_like));
        listView = ((XListView) hasViews.findViewById(R.id.list_view));
        bottomBar = hasViews.findViewById(R.id.bottom_bar);
        networkInvalidLayout = ((NetworkInvalidLayout) hasViews.findViewById(R.id.network_invalid));
        commentNumText = ((TextView) hasViews.findViewById(R.id.tv_comment_num));
        commentEdit = ((EditText) hasViews.findViewById(R.id.et_comment));
        {
            View view = hasViews.findViewById(R.id.iv_share);
            // A view that is not found gets no listener, and nothing is reported.
            if (view!= null) {
                view.setOnClickListener(new View.OnClickListener() {


                    @Override
                    public void onClick(View view) {
                        DynamicDetailActivity_.this.showShareDialog();
                    }

                }
                );
            }
        }
        {
            View view = hasViews.findViewById(R.id.like_layout);
            if (view!= null) {
                view.setOnClickListener(new View.OnClickListener() {


                    @Override
                    public void onClick(View view) {
                        // This runs toggleLike, which toggles the like.
                        DynamicDetailActivity_.this.toggleLike();
                    }

                }
                );
            }
        }
        {
            View view = hasViews.findViewById(R.id.tv_send);
            if (view!= null) {
                view.setOnClickListener(new View.OnClickListener() {


                    @Override
                    public void onClick(View view) {
                        DynamicDetailActivity_.this.sendComment();
                    }

                }
                );
            }
        }
        // Tapping the input bar's own area closes it. This uses the inputLayout field just
        // assigned above.
        if (inputLayout!= null) {
            inputLayout.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    DynamicDetailActivity_.this.hideCommentInput();
                }

            }
            );
        }
        {
            View view = hasViews.findViewById(R.id.back);
            if (view!= null) {
                view.setOnClickListener(new View.OnClickListener() {


                    @Override
                    public void onClick(View view) {
                        DynamicDetailActivity_.this.onBackClick();
                    }

                }
                );
            }
        }
        {
            View view = hasViews.findViewById(R.id.comment_layout);
            if (view!= null) {
                view.setOnClickListener(new View.OnClickListener() {


                    @Override
                    public void onClick(View view) {
                        DynamicDetailActivity_.this.onCommentClick();
                    }

                }
                );
            }
        }
        // Runs last, when every view field and click listener is already set.
        initCommon();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only below SDK 5 is the back key sent to onBackPressed here. The event still reaches
        // super.onKeyDown in all cases.
        if (SdkVersionHelper.getSdkInt() < 5
            && keyCode == KeyEvent.KEYCODE_BACK
            && event.getRepeatCount() == 0) {
            onBackPressed();
        }
        return super.onKeyDown(keyCode, event);
    }

    public static class DynamicDetailIntentBuilder
        extends ActivityIntentBuilder<DynamicDetailIntentBuilder>
    {

        private Fragment fragment;
        private android.support.v4.app.Fragment supportFragment;

        public DynamicDetailIntentBuilder(Context context) {
            super(context, DynamicDetailActivity_.class);
        }

        @Override
        public void startForResult(int requestCode) {
            // The start path is chosen in order: support fragment (without options), then platform
            // fragment, then an Activity through ActivityCompat, then a plain startActivity.
            if (supportFragment!= null) {
                supportFragment.startActivityForResult(intent, requestCode);
            } else {
                if (fragment!= null) {
                    fragment.startActivityForResult(intent, requestCode, lastOptions);
                } else {
                    if (context instanceof Activity) {
                        Activity activity = ((Activity) context);
                        ActivityCompat.startActivityForResult(activity, intent, requestCode, lastOptions);
                    } else {
                        // A context that is not an Activity cannot receive a result, so
                        // requestCode is dropped here.
                        context.startActivity(intent, lastOptions);
                    }
                }
            }
        }

    }

    @Override
    public void showLoading(final boolean show) {
        // Posting defers the real work even when called on the UI thread, so the call returns
        // before the views change.
        mainHandler.post(new Runnable() {


            @Override
            public void run() {
                DynamicDetailActivity_.super.showLoading(show);
            }

        });
    }

    @Override
    public void removeComment(final int commentid) {
        // The id is captured as final so that the posted runnable can pass it to the base method
        // later.
        mainHandler.post(new Runnable() {


            @Override
            public void run() {
                DynamicDetailActivity_.super.removeComment(commentid);
            }

        });
    }

    @Override
    public void showDeleted() {
        // Hiding the list and showing the toast also happen later on the main looper.
        mainHandler.post(new Runnable() {


            @Override
            public void run() {
                DynamicDetailActivity_.super.showDeleted();
            }

        });
    }

    @Override
    public void bindHeadView() {
        // A bind requested during initEvents therefore runs only after initEvents returns.
        mainHandler.post(new Runnable() {


            @Override
            public void run() {
                DynamicDetailActivity_.super.bindHeadView();
            }

        });
    }

    @Override
    public void bindLikeAndCommentCounts() {
        // The counts are rebound on the main looper, which makes it safe to call from presenter
        // callbacks.
        mainHandler.post(new Runnable() {


            @Override
            public void run() {
                DynamicDetailActivity_.super.bindLikeAndCommentCounts();
            }

        });
    }

    @Override
    public void refreshCommentList() {
        // Several posted refreshes run one after another in posting order, each reading the list
        // as it is at that moment.
        mainHandler.post(new Runnable() {


            @Override
            public void run() {
                DynamicDetailActivity_.super.refreshCommentList();
            }

        });
    }

}
