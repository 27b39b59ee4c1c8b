/*
 * ImageView whose content is clipped to a rounded rectangle the size of the view before the image
 * is drawn.
 */
package com.lorleria.xigua.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.ImageView;

public class RoundCornerImageView extends ImageView {
    public RoundCornerImageView(Context context) {
        super(context);
    }

    public RoundCornerImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RoundCornerImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }


    @Override
    protected void onDraw(Canvas canvas) {
        Path clipPath = new Path();
        int w = this.getWidth();
        int h = this.getHeight();
        // The corner radius is 20 pixels on both axes, not scaled by density; the path is rebuilt
        // on each draw, so it follows the current size.
        clipPath.addRoundRect(new RectF(0, 0, w, h), 20, 20, Path.Direction.CW);
        // Clipping before super.onDraw affects only the image content; View.draw paints the
        // background earlier, so the background keeps square corners.
        canvas.clipPath(clipPath);
        super.onDraw(canvas);

    }

}
