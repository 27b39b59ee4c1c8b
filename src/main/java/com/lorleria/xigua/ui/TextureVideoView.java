/*
 * Plays a video uri through MediaPlayer onto a Surface made from this view's SurfaceTexture.
 * openVideo runs from both setVideoURI and onSurfaceTextureAvailable, goes ahead only once both
 * exist, and releases any earlier player first; destroying the surface releases the player and the
 * Surface. start and pause may be called before preparation ends, because mStartWhenPrepared
 * records the request and onPrepared acts on it. The video size from preparation or size-change
 * events drives onMeasure.
 */
package com.lorleria.xigua.ui;

import android.content.Context;
import android.graphics.SurfaceTexture;
import android.media.MediaPlayer;
import android.net.Uri;
import android.util.AttributeSet;
import android.util.Log;
import android.view.Surface;
import android.view.TextureView;

import java.io.IOException;

/**
 * VideoView drawn on a TextureView (so it can be moved, scaled and overlaid like a normal view).
 * The player is opened once both the uri and the surface are there, and released with the
 * surface. It measures like VideoView: the largest size of the video's aspect that fits.
 */
public class TextureVideoView extends TextureView implements TextureView.SurfaceTextureListener,
        MediaPlayer.OnPreparedListener, MediaPlayer.OnCompletionListener, MediaPlayer.OnErrorListener,
        MediaPlayer.OnVideoSizeChangedListener {

    private static final String TAG = "TextureVideoView";

    private Uri mUri;
    private Surface mSurface;
    private MediaPlayer mMediaPlayer;
    /**
     * True only between onPrepared and the next release; start and pause touch the player only
     * then.
     */
    private boolean mPrepared;
    /**
     * The last start or pause request; cleared on completion and error so a later prepare does not
     * begin playing on its own.
     */
    private boolean mStartWhenPrepared;
    private int mVideoWidth;
    private int mVideoHeight;
    private MediaPlayer.OnPreparedListener mOnPreparedListener;
    private MediaPlayer.OnCompletionListener mOnCompletionListener;
    private MediaPlayer.OnErrorListener mOnErrorListener;

    public TextureVideoView(Context context) {
        super(context);
        setSurfaceTextureListener(this);
    }

    public TextureVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setSurfaceTextureListener(this);
    }

    public TextureVideoView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setSurfaceTextureListener(this);
    }

    public void setVideoURI(Uri uri) {
        mUri = uri;
        mVideoWidth = 0;
        mVideoHeight = 0;
        openVideo();
        requestLayout();
        invalidate();
    }

    public void setOnPreparedListener(MediaPlayer.OnPreparedListener listener) {
        mOnPreparedListener = listener;
    }

    public void setOnCompletionListener(MediaPlayer.OnCompletionListener listener) {
        mOnCompletionListener = listener;
    }

    public void setOnErrorListener(MediaPlayer.OnErrorListener listener) {
        mOnErrorListener = listener;
    }

    public void start() {
        if (mPrepared) {
            mMediaPlayer.start();
        }
        // Set even when playback already started, so that a re-open, e.g. after a new surface,
        // plays again once prepared.
        mStartWhenPrepared = true;
    }

    public void pause() {
        if (mPrepared && mMediaPlayer.isPlaying()) {
            mMediaPlayer.pause();
        }
        mStartWhenPrepared = false;
    }

    private void openVideo() {
        if (mUri == null || mSurface == null) {
            return;
        }
        // A new uri or surface replaces the old player entirely, and its prepared state is cleared
        // with it.
        releasePlayer();
        try {
            mMediaPlayer = new MediaPlayer();
            mMediaPlayer.setOnPreparedListener(this);
            mMediaPlayer.setOnCompletionListener(this);
            mMediaPlayer.setOnErrorListener(this);
            mMediaPlayer.setOnVideoSizeChangedListener(this);
            mMediaPlayer.setDataSource(getContext(), mUri);
            mMediaPlayer.setSurface(mSurface);
            mMediaPlayer.setScreenOnWhilePlaying(true);
            // Preparation runs asynchronously; onPrepared finishes the setup when it completes.
            mMediaPlayer.prepareAsync();
        } catch (IOException | IllegalArgumentException | IllegalStateException e) {
            Log.w(TAG, "Unable to open " + mUri, e);
            // Open failures go through onError, so listeners see them like playback errors, and
            // onError releases the half-set player.
            onError(mMediaPlayer, MediaPlayer.MEDIA_ERROR_UNKNOWN, 0);
        }
    }

    private void releasePlayer() {
        if (mMediaPlayer != null) {
            mMediaPlayer.reset();
            mMediaPlayer.release();
            mMediaPlayer = null;
        }
        mPrepared = false;
    }

    @Override
    public void onPrepared(MediaPlayer mp) {
        mPrepared = true;
        mVideoWidth = mp.getVideoWidth();
        mVideoHeight = mp.getVideoHeight();
        // Requests layout so that onMeasure can apply the video's aspect.
        requestLayout();
        if (mOnPreparedListener != null) {
            // The caller's listener runs before the auto start, so calling pause there clears
            // mStartWhenPrepared and keeps the video from starting.
            mOnPreparedListener.onPrepared(mp);
        }
        if (mStartWhenPrepared) {
            mp.start();
        }
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        mStartWhenPrepared = false;
        if (mOnCompletionListener != null) {
            mOnCompletionListener.onCompletion(mp);
        }
    }

    /**
     * An error the listener leaves unhandled ends playback like a completion, as in VideoView.
     */
    @Override
    public boolean onError(MediaPlayer mp, int what, int extra) {
        Log.w(TAG, "Error: " + what + "," + extra);
        // The player is released first, so a start call from a listener does nothing until a new
        // uri or surface opens it again.
        releasePlayer();
        mStartWhenPrepared = false;
        // A listener that returns true has handled the error, and no completion follows.
        if (mOnErrorListener != null && mOnErrorListener.onError(mp, what, extra)) {
            return true;
        }
        if (mOnCompletionListener != null) {
            mOnCompletionListener.onCompletion(mp);
        }
        // Always true, so MediaPlayer does not also call onCompletion after the error.
        return true;
    }

    @Override
    public void onVideoSizeChanged(MediaPlayer mp, int width, int height) {
        // Sizes may be 0 while unknown; onMeasure then keeps the sizes from the measure specs.
        mVideoWidth = width;
        mVideoHeight = height;
        requestLayout();
    }

    @Override
    public void onSurfaceTextureAvailable(SurfaceTexture surfaceTexture, int width, int height) {
        // The surface is ready only now, so a uri set earlier starts opening here.
        mSurface = new Surface(surfaceTexture);
        openVideo();
    }

    @Override
    public void onSurfaceTextureSizeChanged(SurfaceTexture surfaceTexture, int width, int height) {
    }

    @Override
    public boolean onSurfaceTextureDestroyed(SurfaceTexture surfaceTexture) {
        releasePlayer();
        if (mSurface != null) {
            mSurface.release();
            mSurface = null;
        }
        // Returning true tells the TextureView that it may release the SurfaceTexture now.
        return true;
    }

    @Override
    public void onSurfaceTextureUpdated(SurfaceTexture surfaceTexture) {
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // getDefaultSize uses the spec's size when it is AT_MOST or EXACTLY, and the video size
        // when UNSPECIFIED.
        int width = getDefaultSize(mVideoWidth, widthMeasureSpec);
        int height = getDefaultSize(mVideoHeight, heightMeasureSpec);
        if (mVideoWidth > 0 && mVideoHeight > 0) {
            // Cross-multiplying compares aspects without division; e.g. a 1920x1080 video in
            // 1080x1920 gives 1920 * 1920 > 1080 * 1080, so height becomes 1080 * 1080 / 1920 =
            // 607 and width stays 1080.
            if (mVideoWidth * height > width * mVideoHeight) {
                height = width * mVideoHeight / mVideoWidth;
            } else if (mVideoWidth * height < width * mVideoHeight) {
                // A video taller than the space keeps the height and narrows the width; equal
                // aspects leave both sizes as they are.
                width = height * mVideoWidth / mVideoHeight;
            }
        }
        setMeasuredDimension(width, height);
    }
}
