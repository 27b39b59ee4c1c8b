/*
 * Plays a bundled launch video full screen with a skip control and, once the video ends, a
 * login-or-visitor choice, passing each choice to a listener. The constructor only inflates the
 * layout; initView must then be called to find the views and wire the video and click listeners
 * before startVideo or stopVideo, which use the video view it sets. The skip control appears once
 * the video is prepared, and the login choices once playback completes.
 */
package com.lorleria.xigua.ui;

import android.content.Context;
import android.media.MediaPlayer;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.lorleria.xigua.R;

public class LaunchFullScreenVideoView extends RelativeLayout {
    private Context mContext;
    private LayoutInflater mInflater;
    private RelativeLayout mRoot;
    private boolean mIsCompleted = false;
    private OnLaunchFullScreenListener mListener;
    private FullScreenVideoView mVideoView;
    private LinearLayout mPassLayout;
    private View mLogLayout;
    private View mLogin;
    private View mAsVisitor;

    // 上次video开始的时间毫秒
    private long mStartTime;

    public LaunchFullScreenVideoView(Context context) {
        this(context, null);
    }

    public LaunchFullScreenVideoView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LaunchFullScreenVideoView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
        mInflater = LayoutInflater.from(context);
        // Inflating with this view as root attaches the layout and returns this view, so mRoot is
        // this view itself.
        mRoot = (RelativeLayout) mInflater.inflate(R.layout.launch_full_screen_view, this);
    }

    public void initView() {

        mPassLayout = (LinearLayout) mRoot.findViewById(R.id.pass_layout);
        mPassLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener != null) {
                    mListener.onPass();
                }
            }
        });

        mVideoView = (FullScreenVideoView) mRoot.findViewById(R.id.full_screen_video);
        StringBuilder videoUri = new StringBuilder("android.resource://");
        videoUri.append(mContext.getPackageName()).append("/" + R.raw.launch_video);
        mVideoView.setVideoURI(Uri.parse(videoUri.toString()));
        mVideoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                mPassLayout.setVisibility(VISIBLE);
            }
        });
        mVideoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                mIsCompleted = true;
                // mLogLayout is looked up further down in initView; the callback reads the field
                // only when playback ends.
                mLogLayout.setVisibility(VISIBLE);
            }
        });

        mVideoView.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {
                // Returning false reports the error as not handled by this listener.
                return false;
            }
        });

        mLogLayout = mRoot.findViewById(R.id.log_layout);
        mLogin = mRoot.findViewById(R.id.tv_login_watch);
        mAsVisitor = mRoot.findViewById(R.id.tv_visitor);
        mLogin.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener != null) {
                    mListener.goToLogin();
                }
            }
        });

        // Continuing as a visitor ends the same way as skipping, through onPass.
        mAsVisitor.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener != null) {
                    mListener.onPass();
                }
            }
        });
    }

    public void setListener(OnLaunchFullScreenListener mListener) {
        this.mListener = mListener;
    }

    public void startVideo() {
        // Records the time playback was started, just before starting it.
        mStartTime = System.currentTimeMillis();
        mVideoView.start();
    }

    public void stopVideo() {
        mVideoView.pause();
    }

    public interface OnLaunchFullScreenListener {
        void onPass();

        void goToLogin();
    }
}
