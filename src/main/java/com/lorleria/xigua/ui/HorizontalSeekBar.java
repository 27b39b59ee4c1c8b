/*
 * A seek bar that jumps its progress straight to the touched point instead of dragging the thumb,
 * and reports each jump and the end of a touch to optional listeners. Down, move and up each set
 * progress from the touch's x; up and cancel then notify the track listener, and cancel does so
 * without changing progress.
 */
package com.lorleria.xigua.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.SeekBar;

public class HorizontalSeekBar extends SeekBar {
    private OnChangePositionListener mOnChangePositionListener;
    private OnTrackUpCancelListener mOnTrackUpCancelListener;

    public HorizontalSeekBar(Context context) {
        super(context);
    }

    public HorizontalSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public HorizontalSeekBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // A disabled bar returns false so the touch passes on; an enabled one consumes every
        // event.
        if (!isEnabled()) {
            return false;
        }
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                onProgressChange(event);
                break;

            case MotionEvent.ACTION_MOVE:
                onProgressChange(event);
                break;
            case MotionEvent.ACTION_UP:
                onProgressChange(event);
                if (mOnTrackUpCancelListener != null)
                    mOnTrackUpCancelListener.onTrackUpCancel();
                break;

            case MotionEvent.ACTION_CANCEL:
                if (mOnTrackUpCancelListener != null)
                    mOnTrackUpCancelListener.onTrackUpCancel();
                break;
        }
        return true;
    }

    private void onProgressChange(MotionEvent event) {
        // Progress is max × x / width, truncated: with max 100 and width 500, x = 125 gives 25.
        // The listener receives this raw value even when the touch lies outside the bar.
        int selectedPosition = (int) (getMax() * event.getX() / getWidth());
        setProgress(selectedPosition);
        if (mOnChangePositionListener != null)
            mOnChangePositionListener.onChangePosition(event, selectedPosition);
    }

    public void setOnChangePositionListener(OnChangePositionListener onChangePositionListener) {
        mOnChangePositionListener = onChangePositionListener;
    }

    public void setOnTrackUpCancelListener(OnTrackUpCancelListener onTrackUpCancelListener) {
        mOnTrackUpCancelListener = onTrackUpCancelListener;
    }

    @Override
    public synchronized void setProgress(int progress) {
        super.setProgress(progress);
        // Re-runs the size-dependent layout with the current size so the thumb and track are
        // redrawn for the new progress.
        onSizeChanged(getWidth(), getHeight(), 0, 0);
    }

    /**
     * 当Touch事件返回时，回调的接口
     */
    public interface OnTrackUpCancelListener {
        void onTrackUpCancel();
    }

    /**
     * 当位置发生改变时的接口
     */
    public interface OnChangePositionListener {
        void onChangePosition(MotionEvent event, int position);
    }
}
