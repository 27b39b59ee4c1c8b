/*
 * Keeps a bar's shown state and makes its visibility follow it, sliding the bar by its own height
 * toward or away from its edge when asked to animate. show and hide return at once when the state
 * already matches, so repeated calls start no new animation. During an animated hide the bar stays
 * VISIBLE until the slide ends, and is then set to GONE only if no show came in meanwhile.
 */
package com.lorleria.xigua.ui;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;

/**
 * Shows and hides a bar by sliding it in from, and out to, the screen edge it sits on.
 */
public class BarAnimation {

    public static final int BOTTOM = 0;
    /**
     * Any edge value other than BOTTOM makes the bar slide upward, as TOP does.
     */
    public static final int TOP = 1;

    private static final int DURATION = 250;

    private final View bar;
    private final int edge;
    private boolean shown;

    /**
     * @param edge  BOTTOM or TOP, the edge the bar slides to
     * @param shown whether the bar is showing now
     */
    public BarAnimation(View bar, int edge, boolean shown) {
        this.bar = bar;
        this.edge = edge;
        this.shown = shown;
        bar.setVisibility(shown ? View.VISIBLE : View.GONE);
    }

    public void show(boolean animate) {
        if (shown) {
            return;
        }
        shown = true;
        bar.setVisibility(View.VISIBLE);
        if (animate) {
            // Starts one full bar height below the resting place for BOTTOM (1) or above it
            // otherwise (-1) and slides to 0.
            bar.startAnimation(slide(edge == BOTTOM ? 1 : -1, 0));
        }
    }

    public void hide(boolean animate) {
        if (!shown) {
            return;
        }
        shown = false;
        if (!animate) {
            // Stops a slide that may still be running, such as an animated show, before the bar
            // goes GONE.
            bar.clearAnimation();
            bar.setVisibility(View.GONE);
            return;
        }
        Animation animation = slide(0, edge == BOTTOM ? 1 : -1);
        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // A show called while this slide ran has set shown back to true and made the bar
                // VISIBLE, so checking here keeps that bar on screen.
                if (!shown) {
                    bar.setVisibility(View.GONE);
                }
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
        bar.startAnimation(animation);
    }

    /**
     * fromY and toY are fractions of the bar's own height, and x stays 0, so the slide is vertical
     * only.
     */
    private Animation slide(float fromY, float toY) {
        Animation animation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0,
                Animation.RELATIVE_TO_SELF, fromY, Animation.RELATIVE_TO_SELF, toY);
        animation.setDuration(DURATION);
        return animation;
    }
}
