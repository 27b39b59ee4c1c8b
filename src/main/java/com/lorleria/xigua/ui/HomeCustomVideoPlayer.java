package com.lorleria.xigua.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import fm.jiecao.jcvideoplayer_lib.JCVideoPlayerStandard;
import fm.jiecao.jcvideoplayer_lib.R;

/**
 * Inline player of the feed rows. A tap on the picture (cover or video) goes to the
 * HomeCustomVideoPlayerListener, e.g. to open the detail page; the start button plays in place.
 */
public class HomeCustomVideoPlayer extends JCVideoPlayerStandard {

    private HomeCustomVideoPlayerListener listener;
    private HomeVideoStatusListener videoStatusListener;

    public HomeCustomVideoPlayer(Context context) {
        super(context);
    }

    public HomeCustomVideoPlayer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setListener(HomeCustomVideoPlayerListener listener) {
        this.listener = listener;
    }

    public void setVideoStatusListener(HomeVideoStatusListener listener) {
        videoStatusListener = listener;
    }

    public void updateDefaultImage(String url, String pix) {
        CustomVideoPlayer.loadThumb(thumbImageView, url, pix);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (listener != null && currentScreen != SCREEN_WINDOW_FULLSCREEN
                && (id == R.id.thumb || id == R.id.surface_container)) {
            listener.onLayoutClick();
            return;
        }
        super.onClick(v);
    }

    @Override
    public void setUiWitStateAndScreen(int state) {
        int oldState = currentState;
        super.setUiWitStateAndScreen(state);
        CustomVideoPlayer.notifyState(videoStatusListener, oldState, state);
    }

    /**
     * The library calls this when the player is released (releaseAllVideos, or another player
     * starting).
     */
    @Override
    public void onCompletion() {
        boolean active = currentState != CURRENT_STATE_NORMAL;
        super.onCompletion();
        if (active && videoStatusListener != null) {
            videoStatusListener.onVideoRelease();
        }
    }

    public interface HomeCustomVideoPlayerListener {
        void onLayoutClick();
    }

    public interface HomeVideoStatusListener extends CustomVideoPlayer.VideoStatusListener {
        void onVideoRelease();
    }
}
