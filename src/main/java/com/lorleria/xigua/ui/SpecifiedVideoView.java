/*
 * TextureVideoView that can be forced to a fixed pixel size. setSize stores a width and height.
 * onMeasure first lets the superclass measure, then replaces the result with the stored values
 * once both are nonzero. The new size takes effect on the next measure pass.
 */
package com.lorleria.xigua.ui;

import android.content.Context;
import android.util.AttributeSet;

public class SpecifiedVideoView extends TextureVideoView {
    private int mWidth;
    private int mHeight;

    public SpecifiedVideoView(Context context) {
        super(context);
    }

    public SpecifiedVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SpecifiedVideoView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // If either value is 0, for example after setSize(1280, 0), the superclass measurement
        // stands.
        if (mWidth != 0 && mHeight != 0) {
            setMeasuredDimension(mWidth, mHeight);
        }
    }

    public void setSize(int videoWidth, int videoHeight) {
        mWidth = videoWidth;
        mHeight = videoHeight;
    }
}
