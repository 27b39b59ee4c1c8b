/*
 * Concrete video detail screen. Once the content view is set, it binds the VideoDetailActivity
 * fields by id, wires clicks on the comment, like, collect, share, follow, channel, back and close
 * controls to base-class methods, and calls initCommon. The overridden callbacks and scroll
 * helpers post their base bodies to a Handler tied to the main looper, one of them with a delay,
 * so UI work requested from any thread runs on the main thread in posting order. A static builder
 * creates intents for this screen from a Context.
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
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.lorleria.xigua.net.data.CommentInfo;
import com.lorleria.xigua.net.data.VideoDetailRes;
import com.lorleria.xigua.ui.CustomVideoPlayer;
import com.lorleria.xigua.ui.FloatVerticalScrollView;
import com.lorleria.xigua.ui.NetworkInvalidLayout;

import java.util.List;

import org.androidannotations.api.SdkVersionHelper;
import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class VideoDetailActivity_ extends VideoDetailActivity implements HasViews, OnViewChangedListener {
    /**
     * Holds the view-changed listener registered during onCreate; every setContentView variant
     * fires it.
     */
    private final OnViewChangedNotifier lifecycleHelper = new OnViewChangedNotifier();
    private Handler mainHandler = new Handler(Looper.getMainLooper());

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Swapping in lifecycleHelper around injectExtras and super.onCreate makes the
        // registration in injectExtras land on this activity's own notifier. The previous notifier
        // is restored right after.
        OnViewChangedNotifier previousState = OnViewChangedNotifier.replaceNotifier(this.lifecycleHelper);
        this.injectExtras(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousState);
        // The content is set after super.onCreate, so the view fields stay null throughout the
        // base onCreate. They are filled only when setContentView triggers onViewChanged.
        this.setContentView(com.lorleria.xigua.R.layout.activity_video_detail);
    }

    private void injectExtras(Bundle extras_) {

        // Registers this activity with whichever notifier onCreate has swapped in at this point.
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Below SDK level 5, a first press (repeat count 0) of key code 4 also calls onBackPressed
        // before the base key handling.
        if(SdkVersionHelper.getSdkInt() < 5 && keyCode == 4 && event.getRepeatCount() == 0) {
            this.onBackPressed();
        }

        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Each variant notifies, so new content rebinds every field and listener and runs
        // initCommon again.
        this.lifecycleHelper.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        this.lifecycleHelper.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        this.lifecycleHelper.notifyViewChanged(this);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Any id missing from the inflated layout leaves its field null, and the guarded listener
        // blocks below skip such views.
        this.titleView = (TextView)hasViews.findViewById(com.lorleria.xigua.R.id.tv_video_title);
        this.commentEditText = (EditText)hasViews.findViewById(com.lorleria.xigua.R.id.et_comment);
        this.commentCountView = (TextView)hasViews.findViewById(com.lorleria.xigua.R.id.tv_comment_num);
        this.commentInputLayout = hasViews.findViewById(com.lorleria.xigua.R.id.layout_input);
        this.videoContainer = hasViews.findViewById(com.lorleria.xigua.R.id.video_view_blank);
        this.hotCommentList = (ListView)hasViews.findViewById(com.lorleria.xigua.R.id.lv_hot_comment);
        this.recommendList = (RecyclerView)hasViews.findViewById(com.lorleria.xigua.R.id.rv_recommend_video);
        this.networkInvalidLayout = (NetworkInvalidLayout)hasViews.findViewById(com.lorleria.xigua.R.id.network_invalid);
        this.channelIconView = (ImageView)hasViews.findViewById(com.lorleria.xigua.R.id.iv_channel_icon);
        this.commentListView = (ListView)hasViews.findViewById(com.lorleria.xigua.R.id.lv_new_comment);
        this.channelNameView = (TextView)hasViews.findViewById(com.lorleria.xigua.R.id.tv_channel);
        this.hotCommentLayout = hasViews.findViewById(com.lorleria.xigua.R.id.layout_hot_comments);
        this.likeView = hasViews.findViewById(com.lorleria.xigua.R.id.iv_like);
        this.likeCountView = (TextView)hasViews.findViewById(com.lorleria.xigua.R.id.tv_like_num);
        this.scrollView = (FloatVerticalScrollView)hasViews.findViewById(com.lorleria.xigua.R.id.scrollView);
        this.descView = (TextView)hasViews.findViewById(com.lorleria.xigua.R.id.tv_video_describe);
        this.bottomBar = hasViews.findViewById(com.lorleria.xigua.R.id.bottom_bar);
        this.collectButton = hasViews.findViewById(com.lorleria.xigua.R.id.iv_collect);
        this.rootView = hasViews.findViewById(com.lorleria.xigua.R.id.layout_video_detail_root);
        this.smallPlayerPanel = hasViews.findViewById(com.lorleria.xigua.R.id.layout_continue_play);
        this.channelLayout = hasViews.findViewById(com.lorleria.xigua.R.id.layout_channel);
        this.publishButton = (TextView)hasViews.findViewById(com.lorleria.xigua.R.id.tv_send);
        this.commentListContainer = hasViews.findViewById(com.lorleria.xigua.R.id.layout_new_comments);
        this.followButton = (TextView)hasViews.findViewById(com.lorleria.xigua.R.id.tv_follow);
        this.commentSection = hasViews.findViewById(com.lorleria.xigua.R.id.tv_comment_title);
        this.emptyCommentView = hasViews.findViewById(com.lorleria.xigua.R.id.layout_comment_empty);
        this.videoPlayer = (CustomVideoPlayer)hasViews.findViewById(com.lorleria.xigua.R.id.custom_player);
        // Tapping the empty-comments placeholder opens the comment input box.
        if(this.emptyCommentView != null) {
            this.emptyCommentView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    VideoDetailActivity_.this.showCommentInputBox();
                }
            });
        }

        if(this.smallPlayerPanel != null) {
            this.smallPlayerPanel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // smallPlayerPanel calls onContinuePlayClick, iv_back calls
                    // onBackClick, and iv_white_back calls onCloseClick.
                    VideoDetailActivity_.this.onContinuePlayClick();
                }
            });
        }

        // iv_back, iv_white_back, iv_comment and iv_share are looked up only to attach listeners;
        // they are not kept in fields.
        View backView = hasViews.findViewById(com.lorleria.xigua.R.id.iv_back);
        if(backView != null) {
            backView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    VideoDetailActivity_.this.onBackClick();
                }
            });
        }

        if(this.publishButton != null) {
            this.publishButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    VideoDetailActivity_.this.submitComment();
                }
            });
        }

        View whiteBackView = hasViews.findViewById(com.lorleria.xigua.R.id.iv_white_back);
        if(whiteBackView != null) {
            whiteBackView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    VideoDetailActivity_.this.onCloseClick();
                }
            });
        }

        if(this.collectButton != null) {
            this.collectButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    VideoDetailActivity_.this.toggleCollect();
                }
            });
        }

        // A tap on the input layout itself hides the comment input, while the empty-comments
        // placeholder is one way to open it.
        if(this.commentInputLayout != null) {
            this.commentInputLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    VideoDetailActivity_.this.hideCommentInput();
                }
            });
        }

        // Like, collect and follow each call their toggle method on every tap; no state is checked
        // here before the call.
        if(this.likeView != null) {
            this.likeView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    VideoDetailActivity_.this.toggleLike();
                }
            });
        }

        View commentView = hasViews.findViewById(com.lorleria.xigua.R.id.iv_comment);
        if(commentView != null) {
            commentView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    VideoDetailActivity_.this.onCommentButtonClick();
                }
            });
        }

        View shareView = hasViews.findViewById(com.lorleria.xigua.R.id.iv_share);
        if(shareView != null) {
            shareView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    VideoDetailActivity_.this.showShareDialog();
                }
            });
        }

        if(this.followButton != null) {
            this.followButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    VideoDetailActivity_.this.toggleFollow();
                }
            });
        }

        // A tap anywhere on channelLayout calls openChannel.
        if(this.channelLayout != null) {
            this.channelLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    VideoDetailActivity_.this.openChannel();
                }
            });
        }

        // initCommon runs last, after every field and listener is in place.
        this.initCommon();
    }

    @Override
    public void onVideoDetailRefreshed(final VideoDetailRes res) {
        // The detail data reaches the base method only when the main looper handles the post, so
        // callers see no UI change until then.
        this.mainHandler.post(new Runnable() {
            @Override
            public void run() {
                VideoDetailActivity_.super.onVideoDetailRefreshed(res);
            }
        });
    }

    @Override
    public void resetScroll() {
        this.mainHandler.post(new Runnable() {
            @Override
            public void run() {
                VideoDetailActivity_.super.resetScroll();
            }
        });
    }

    @Override
    public void scrollToComments() {
        // Unlike the other methods, this one waits 100 ms. If onCommentsLoaded and
        // scrollToComments are called back to back, the comment update runs first and the scroll
        // runs at least 100 ms later.
        this.mainHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                VideoDetailActivity_.super.scrollToComments();
            }
        }, 100L);
    }

    @Override
    public void onCommentsLoaded(final List<CommentInfo> hotComments) {
        // The list reference is captured, so the base method receives the same list object when
        // the post runs and sees any changes made to it in between.
        this.mainHandler.post(new Runnable() {
            @Override
            public void run() {
                VideoDetailActivity_.super.onCommentsLoaded(hotComments);
            }
        });
    }

    @Override
    public void showReprintCommentBox() {
        this.mainHandler.post(new Runnable() {
            @Override
            public void run() {
                VideoDetailActivity_.super.showReprintCommentBox();
            }
        });
    }

    @Override
    public void deleteComment(final int pos) {
        // The base method gets the index as it was at call time, even if the list changes before
        // the post runs.
        this.mainHandler.post(new Runnable() {
            @Override
            public void run() {
                VideoDetailActivity_.super.deleteComment(pos);
            }
        });
    }

    @Override
    public void onVideoDetailLoaded(final VideoDetailRes res) {
        // onVideoDetailLoaded and onVideoDetailRefreshed both defer to their base bodies, which
        // run in the order the calls were posted.
        this.mainHandler.post(new Runnable() {
            @Override
            public void run() {
                VideoDetailActivity_.super.onVideoDetailLoaded(res);
            }
        });
    }

    /**
     * The given context becomes the builder's context for both the plain start path and the
     * for-result path.
     */
    public static VideoDetailActivity_.VideoDetailActivityBuilder intent(Context context) {
        return new VideoDetailActivity_.VideoDetailActivityBuilder(context);
    }

    public static class VideoDetailActivityBuilder extends ActivityIntentBuilder<VideoDetailActivity_.VideoDetailActivityBuilder> {
        private Fragment appFragment;
        private android.support.v4.app.Fragment supportFragment;

        public VideoDetailActivityBuilder(Context context) {
            super(context, VideoDetailActivity_.class);
        }

        /** The built intent, as get() gives it. */
        public android.content.Intent build() {
            return get();
        }


        @Override
        public void startForResult(int requestCode) {
            // A support fragment takes priority, so results reach it; next come an app fragment,
            // then an Activity context. Any other Context gets a plain startActivity, where
            // requestCode has no effect.
            if(this.supportFragment != null) {
                this.supportFragment.startActivityForResult(this.intent, requestCode);
            } else if(this.appFragment != null) {
                this.appFragment.startActivityForResult(this.intent, requestCode, this.lastOptions);
            } else if(this.context instanceof Activity) {
                ActivityCompat.startActivityForResult((Activity)this.context, this.intent, requestCode, this.lastOptions);
            } else {
                this.context.startActivity(this.intent, this.lastOptions);
            }
        }
    }
}
