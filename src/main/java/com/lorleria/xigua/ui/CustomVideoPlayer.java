/*
 * Adapts the library's standard player to the detail page: clicks that would start or resume
 * playback, and the previous and next buttons it adds, are handed to VideoClickListener instead of
 * acting directly. Every UI state change is compared with the state before it and turned into
 * pause, resume or completion calls on VideoStatusListener. In full screen, startVideo and
 * stopVideo keep the second-floor player open, and restartFullScreenVideo passes the new url down
 * to the first-floor player. loadThumb and notifyState are static so that HomeCustomVideoPlayer
 * reuses them.
 */
package com.lorleria.xigua.ui;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.lorleria.xigua.cache.ImageLoader;

import fm.jiecao.jcvideoplayer_lib.JCMediaManager;
import fm.jiecao.jcvideoplayer_lib.JCUserAction;
import fm.jiecao.jcvideoplayer_lib.JCVideoPlayer;
import fm.jiecao.jcvideoplayer_lib.JCVideoPlayerManager;
import fm.jiecao.jcvideoplayer_lib.JCVideoPlayerStandard;
import fm.jiecao.jcvideoplayer_lib.R;

/**
 * Player of the video detail page. Start/resume clicks and the previous/next buttons go to the
 * VideoClickListener (the page decides, e.g. after a network check); entering and leaving full
 * screen is reported through onClickFullScreen(screen the change came from), because the library
 * plays full screen in a second player instance (JCVideoPlayerManager's second floor).
 */
public class CustomVideoPlayer extends JCVideoPlayerStandard {

    private VideoClickListener videoClickListener;
    private VideoStatusListener videoStatusListener;
    private ImageView preButton;
    private ImageView nextButton;
    /**
     * What the page asked for; a button shows only while its flag is true and the start button is
     * visible, and setAllControlsVisible applies this again on every control change.
     */
    private boolean preEnabled;
    private boolean nextEnabled;

    public CustomVideoPlayer(Context context) {
        super(context);
    }

    public CustomVideoPlayer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void init(Context context) {
        super.init(context);
        // 40dp in pixels; the side buttons sit two such sizes left and right of centre.
        int size = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 40, getResources().getDisplayMetrics());
        preButton = addSideButton(context, android.R.drawable.ic_media_previous, -2 * size);
        nextButton = addSideButton(context, android.R.drawable.ic_media_next, 2 * size);
    }

    private ImageView addSideButton(Context context, int icon, int offset) {
        ImageView button = new ImageView(context);
        button.setImageResource(icon);
        button.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
        button.setTranslationX(offset);
        button.setVisibility(View.GONE);
        // Clicks come back to this player's onClick, which hands them to the listener.
        button.setOnClickListener(this);
        // Half the offset, i.e. each button is a 40dp square for an offset of 80dp.
        int size = Math.abs(offset) / 2;
        addView(button, new FrameLayout.LayoutParams(size, size, Gravity.CENTER));
        return button;
    }

    public void setVideoClickListener(VideoClickListener listener) {
        videoClickListener = listener;
    }

    public VideoClickListener getVideoClickListener() {
        return videoClickListener;
    }

    public void setVideoStatusListener(VideoStatusListener listener) {
        videoStatusListener = listener;
    }

    public int getCurScreen() {
        return currentScreen;
    }

    public int getCurState() {
        return currentState;
    }

    public void showPreBtn(boolean show) {
        preEnabled = show;
        // If the start button is hidden now, the button stays GONE until the next
        // setAllControlsVisible shows it.
        preButton.setVisibility(show && startButton.getVisibility() == View.VISIBLE ? View.VISIBLE : View.GONE);
    }

    public void showNextBtn(boolean show) {
        nextEnabled = show;
        nextButton.setVisibility(show && startButton.getVisibility() == View.VISIBLE ? View.VISIBLE : View.GONE);
    }

    public void updateDefaultImage(String url, String pix) {
        loadThumb(thumbImageView, url, pix);
    }

    /**
     * Loads the cover; pix is the video size "<width>x<height>": portrait videos are fitted,
     * others fill the player.
     */
    static void loadThumb(ImageView thumb, String url, String pix) {
        boolean portrait = false;
        if (!TextUtils.isEmpty(pix)) {
            String[] size = pix.split("x");
            try {
                // Example: "720x1280" splits into 720 and 1280, and height above width makes it
                // portrait, so FIT_CENTER; a value without exactly two parts, such as "720", or
                // one that fails to parse, counts as landscape.
                portrait = size.length == 2 && Integer.parseInt(size[1].trim()) > Integer.parseInt(size[0].trim());
            } catch (NumberFormatException e) {
                portrait = false;
            }
        }
        thumb.setScaleType(portrait ? ImageView.ScaleType.FIT_CENTER : ImageView.ScaleType.CENTER_CROP);
        if (TextUtils.isEmpty(url)) {
            // Clears any earlier cover so a reused view shows no stale image when the url is
            // empty.
            thumb.setImageDrawable(null);
        } else {
            ImageLoader.getInstance().loadUrlImage(thumb.getContext(), url, thumb);
        }
    }

    @Override
    public void startVideo() {
        // in full screen the second-floor player must stay; prepareMediaPlayer would close it
        if (currentScreen == SCREEN_WINDOW_FULLSCREEN) {
            restartFullScreenVideo();
        } else {
            super.startVideo();
        }
    }

    /**
     * Stops playback; in full screen the player stays open for the next setUp.
     */
    public void stopVideo() {
        if (currentScreen == SCREEN_WINDOW_FULLSCREEN) {
            setUiWitStateAndScreen(CURRENT_STATE_NORMAL);
        } else {
            JCVideoPlayerManager.completeAll();
        }
    }

    /**
     * Plays the url given by the last setUp in this full-screen player, and hands it to the
     * normal player underneath so that it shows the same video when full screen is left.
     */
    public void restartFullScreenVideo() {
        JCVideoPlayer first = JCVideoPlayerManager.getFirstFloor();
        // In full screen this player is the second floor, so first is the inline player
        // underneath; setUp with its own screen switches its url and objects but keeps it where it
        // is.
        if (first != null && first != this) {
            first.setUp(url, first.currentScreen, objects);
        }
        initTextureView();
        addTextureView();
        // The url, loop flag and headers go into the shared JCMediaManager fields before the
        // switch to PREPARING.
        JCMediaManager.CURRENT_PLAYING_URL = url;
        JCMediaManager.CURRENT_PLING_LOOP = loop;
        JCMediaManager.MAP_HEADER_DATA = headData;
        setUiWitStateAndScreen(CURRENT_STATE_PREPARING);
    }

    public void pauseVideo() {
        // Does nothing unless playing; the ON_CLICK_PAUSE event is reported as if the user pressed
        // pause.
        if (currentState == CURRENT_STATE_PLAYING) {
            onEvent(JCUserAction.ON_CLICK_PAUSE);
            JCMediaManager.instance().mediaPlayer.pause();
            setUiWitStateAndScreen(CURRENT_STATE_PAUSE);
        }
    }

    public void resumeVideo() {
        if (currentState == CURRENT_STATE_PAUSE) {
            onEvent(JCUserAction.ON_CLICK_RESUME);
            JCMediaManager.instance().mediaPlayer.start();
            setUiWitStateAndScreen(CURRENT_STATE_PLAYING);
        } else if (currentState == CURRENT_STATE_NORMAL || currentState == CURRENT_STATE_ERROR
                || currentState == CURRENT_STATE_AUTO_COMPLETE) {
            startVideo();
        }
    }

    /**
     * Returns true when back was used to leave full screen.
     */
    public boolean onBackPress() {
        return backPress();
    }

    @Override
    public void onClick(View v) {
        // The side buttons are handled only here, never by the library, and do nothing when no
        // listener is set.
        if (v == preButton || v == nextButton) {
            if (videoClickListener != null) {
                if (v == preButton) {
                    videoClickListener.onClickPre();
                } else {
                    videoClickListener.onClickNext();
                }
            }
            return;
        }
        int id = v.getId();
        // Without a listener or a url, every click falls through to the library's own handling.
        if (videoClickListener != null && !TextUtils.isEmpty(url)) {
            // Start in the normal, error or completed state, or a tap on the cover before
            // playback, goes to onClickStart instead of starting here.
            if ((id == R.id.start && (currentState == CURRENT_STATE_NORMAL || currentState == CURRENT_STATE_ERROR
                    || currentState == CURRENT_STATE_AUTO_COMPLETE))
                    || (id == R.id.thumb && currentState == CURRENT_STATE_NORMAL)) {
                videoClickListener.onClickStart();
                return;
            }
            // A start click while paused goes to onClickResume; other start clicks, such as during
            // playback, go to the library.
            if (id == R.id.start && currentState == CURRENT_STATE_PAUSE) {
                videoClickListener.onClickResume();
                return;
            }
        }
        super.onClick(v);
    }

    @Override
    public void startWindowFullscreen() {
        // Read before super changes the screen, so the listener learns which screen full screen
        // was entered from.
        int screen = currentScreen;
        super.startWindowFullscreen();
        // Reported only when the library actually opened the second-floor player.
        if (videoClickListener != null && JCVideoPlayerManager.getSecondFloor() != null) {
            videoClickListener.onClickFullScreen(screen);
        }
    }

    /**
     * Called on the normal player when full screen is left (back, shrink button, completion).
     */
    @Override
    public void playOnThisJcvd() {
        // The state is read before super takes playback back, so a change it makes is reported
        // like any other.
        int oldState = currentState;
        super.playOnThisJcvd();
        notifyState(videoStatusListener, oldState, currentState);
        if (videoClickListener != null) {
            // Reports that full screen was left; the argument is the full-screen state being left.
            videoClickListener.onClickFullScreen(SCREEN_WINDOW_FULLSCREEN);
        }
    }

    @Override
    public void setUiWitStateAndScreen(int state) {
        int oldState = currentState;
        super.setUiWitStateAndScreen(state);
        notifyState(videoStatusListener, oldState, state);
    }

    /** Tells the listener of a pause, a resume from pause, or the end; the feed player reports through it too. */
    static void notifyState(VideoStatusListener listener, int oldState, int state) {
        // Setting the same state again gives no callback.
        if (listener == null || oldState == state) {
            return;
        }
        if (state == CURRENT_STATE_PAUSE) {
            listener.onVideoPause();
        } else if (state == CURRENT_STATE_PLAYING && oldState == CURRENT_STATE_PAUSE) {
            listener.onVideoResume();
        } else if (state == CURRENT_STATE_AUTO_COMPLETE) {
            listener.onVideoComplete();
        }
    }

    @Override
    public void setAllControlsVisible(int topCon, int bottomCon, int startBtn, int loadingPro,
                                      int thumbImg, int coverImg, int bottomPro) {
        super.setAllControlsVisible(topCon, bottomCon, startBtn, loadingPro, thumbImg, coverImg, bottomPro);
        // the previous/next buttons show and hide with the start button
        if (preButton != null) {
            preButton.setVisibility(preEnabled && startBtn == View.VISIBLE ? View.VISIBLE : View.GONE);
            nextButton.setVisibility(nextEnabled && startBtn == View.VISIBLE ? View.VISIBLE : View.GONE);
        }
    }

    public interface VideoClickListener {
        void onClickFullScreen(int fromScreen);

        void onClickNext();

        void onClickPre();

        void onClickResume();

        void onClickStart();
    }

    public interface VideoStatusListener {
        void onVideoComplete();

        void onVideoPause();

        void onVideoResume();
    }
}
