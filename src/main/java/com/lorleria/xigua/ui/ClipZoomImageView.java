/*
 * Lets the user pinch and drag an image behind a crop frame and then cut the framed part out.
 * fit() sets the starting matrix on a layout change, or after setRatio or setImageBitmap clear
 * fitted, scaling the drawable to the smallest size that covers the frame and centring it in the
 * view. onScale and onTouchEvent then change that same matrix, keeping the scale between minScale
 * and MAX_ZOOM times it and calling keepFrameCovered after each change. clip() renders the view
 * and crops the frame rectangle out of it.
 */
package com.lorleria.xigua.ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.widget.ImageView;

/**
 * Image that can be pinched and dragged under a crop frame, and cut out with clip(). The frame is
 * the full view width, ratio times as tall, centred vertically (the layout draws its border).
 * The image always covers the frame: it starts scaled to cover it and can be zoomed up to 4x.
 */
public class ClipZoomImageView extends ImageView implements ScaleGestureDetector.OnScaleGestureListener {

    private static final float MAX_ZOOM = 4f;

    private final Matrix matrix = new Matrix();
    /**
     * Scratch array for Matrix.getValues, reused on each getScale call.
     */
    private final float[] values = new float[9];
    private ScaleGestureDetector scaleDetector;
    private double ratio = 1.0;
    /**
     * False until fit() succeeds; any layout pass while false retries the fit, e.g. once a
     * drawable with a known size arrives.
     */
    private boolean fitted;
    /**
     * Cover scale found by fit(); it is the lowest zoom allowed, and minScale * MAX_ZOOM is the
     * highest.
     */
    private float minScale;
    private float lastX;
    private float lastY;
    /**
     * Pointer count of the last touch event; reset to 0 after UP or CANCEL so the next gesture
     * sets a fresh anchor.
     */
    private int lastPointerCount;

    public ClipZoomImageView(Context context) {
        this(context, null);
    }

    public ClipZoomImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setScaleType(ScaleType.MATRIX);
        scaleDetector = new ScaleGestureDetector(context, this);
    }

    /**
     * Height of the crop frame over its width.
     */
    public void setRatio(double ratio) {
        this.ratio = ratio;
        fitted = false;
        requestLayout();
    }

    @Override
    public void setImageBitmap(Bitmap bm) {
        super.setImageBitmap(bm);
        fitted = false;
        requestLayout();
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // A size change moves the frame and changes the cover scale, so it refits, which also
        // drops any zoom and pan made so far.
        if (changed || !fitted) {
            fit();
        }
    }

    private Rect getClipRect() {
        int width = getWidth();
        // Example: width 1080 and ratio 0.75 give height 810; if the view is only 600 tall, height
        // becomes 600 and width 600 / 0.75 = 800, so left = (1080 - 800) / 2 = 140.
        int height = (int) (width * ratio);
        if (height > getHeight()) {
            height = getHeight();
            width = (int) (height / ratio);
        }
        int left = (getWidth() - width) / 2;
        int top = (getHeight() - height) / 2;
        return new Rect(left, top, left + width, top + height);
    }

    private void fit() {
        Drawable d = getDrawable();
        // Without a laid-out view and a drawable of known size there is nothing to scale; fitted
        // stays false so the next layout tries again.
        if (d == null || getWidth() == 0 || getHeight() == 0
                || d.getIntrinsicWidth() <= 0 || d.getIntrinsicHeight() <= 0) {
            return;
        }
        Rect clip = getClipRect();
        float dw = d.getIntrinsicWidth();
        float dh = d.getIntrinsicHeight();
        // The larger ratio makes both sides cover the frame; e.g. a 2000x1000 image and an 800x600
        // frame give max(0.4, 0.6) = 0.6, a 1200x600 image.
        minScale = Math.max(clip.width() / dw, clip.height() / dh);
        matrix.setScale(minScale, minScale);
        // Centres the scaled image in the view; the frame is centred too, so the image covers it
        // on both axes.
        matrix.postTranslate((getWidth() - dw * minScale) / 2, (getHeight() - dh * minScale) / 2);
        setImageMatrix(matrix);
        fitted = true;
    }

    private float getScale() {
        matrix.getValues(values);
        // All scaling here uses equal x and y factors, so the x scale stands for both.
        return values[Matrix.MSCALE_X];
    }

    /**
     * Moves the image back so that it leaves no gap inside the crop frame.
     */
    private void keepFrameCovered() {
        Drawable d = getDrawable();
        if (d == null) {
            return;
        }
        // Maps the drawable's bounds through the current matrix to get where the image lies on
        // screen.
        RectF rect = new RectF(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight());
        matrix.mapRect(rect);
        Rect clip = getClipRect();
        float dx = 0;
        float dy = 0;
        // Each axis moves at most one way: a left edge inside the frame is pulled left, otherwise
        // a right edge inside is pushed right; zoom is clamped at minScale, which keeps the image
        // at least as large as the frame.
        if (rect.left > clip.left) {
            dx = clip.left - rect.left;
        } else if (rect.right < clip.right) {
            dx = clip.right - rect.right;
        }
        if (rect.top > clip.top) {
            dy = clip.top - rect.top;
        } else if (rect.bottom < clip.bottom) {
            dy = clip.bottom - rect.bottom;
        }
        matrix.postTranslate(dx, dy);
    }

    @Override
    public boolean onScale(ScaleGestureDetector detector) {
        if (getDrawable() == null) {
            return true;
        }
        float scale = getScale();
        float factor = detector.getScaleFactor();
        // Clamps the factor so the new scale stays within minScale and minScale * MAX_ZOOM; e.g.
        // at scale 0.6 with minScale 0.6, a factor of 0.9 would give 0.54 and becomes 0.6 / 0.6 =
        // 1, so pinching in further does nothing.
        if (scale * factor < minScale) {
            factor = minScale / scale;
        } else if (scale * factor > minScale * MAX_ZOOM) {
            factor = minScale * MAX_ZOOM / scale;
        }
        // Scaling about the focus point keeps the spot between the fingers still; keepFrameCovered
        // then removes any gap that opened at the frame edges.
        matrix.postScale(factor, factor, detector.getFocusX(), detector.getFocusY());
        keepFrameCovered();
        setImageMatrix(matrix);
        return true;
    }

    @Override
    public boolean onScaleBegin(ScaleGestureDetector detector) {
        // Returning true lets the detector go on to deliver onScale calls for this gesture.
        return true;
    }

    @Override
    public void onScaleEnd(ScaleGestureDetector detector) {
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // The detector sees every event first; the drag below also runs during a pinch, moving the
        // image by the shift of the fingers' centre.
        scaleDetector.onTouchEvent(event);
        // drag by the centre of all pointers; a change in pointer count restarts the drag
        float x = 0;
        float y = 0;
        int pointerCount = event.getPointerCount();
        for (int i = 0; i < pointerCount; i++) {
            x += event.getX(i);
            y += event.getY(i);
        }
        x /= pointerCount;
        y /= pointerCount;
        // When a finger is added or lifted the centre jumps, so the anchor is reset and this event
        // moves nothing.
        if (pointerCount != lastPointerCount) {
            lastX = x;
            lastY = y;
            lastPointerCount = pointerCount;
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_MOVE:
                if (getDrawable() != null) {
                    matrix.postTranslate(x - lastX, y - lastY);
                    keepFrameCovered();
                    setImageMatrix(matrix);
                }
                lastX = x;
                lastY = y;
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Zero makes the next gesture's first event set a fresh anchor even when it again
                // has one pointer.
                lastPointerCount = 0;
                break;
            default:
                break;
        }
        // Consuming every event keeps the whole gesture coming to this view.
        return true;
    }

    /**
     * Returns what lies inside the crop frame, at screen resolution.
     */
    public Bitmap clip() {
        // Draws the view as it appears, at view size, then copies out the frame rectangle, so the
        // output is frame width by frame height pixels whatever the source image's resolution.
        Bitmap bitmap = Bitmap.createBitmap(getWidth(), getHeight(), Bitmap.Config.ARGB_8888);
        draw(new Canvas(bitmap));
        Rect clip = getClipRect();
        return Bitmap.createBitmap(bitmap, clip.left, clip.top, clip.width(), clip.height());
    }
}
