/*
 * Runs a shared-element style transition between two activities with view property animations
 * instead of the platform window transitions. The starting side calls startActivityWithTransition
 * or startActivityForResultWithTransition, which has EasyTransitionOptions capture view
 * attributes, stores them as a parcelable list under the "easy_transition_options" extra, and
 * turns off the system animation. The started activity calls playEnterTransition during setup to
 * grow each matching view from the captured bounds to its own layout. It calls
 * finishWithTransition to animate the views back and then finish. Views are matched by id, and
 * views whose id is not found in the started activity are skipped.
 */
package com.lorleria.xigua.utils;

import android.animation.Animator;
import android.animation.TimeInterpolator;
import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewTreeObserver;

import com.lorleria.xigua.utils.EasyTransitionOptions.ViewAttrs;

import java.util.ArrayList;

public class ActivityTransitionUtils {
    /**
     * Use {@link #finishWithTransition(android.app.Activity)} in your SubActivity to restore to initial state.
     */
    public static void playEnterTransition(final Activity activity) {
        // Uses 200 ms, no interpolator and no listener.
        playEnterTransition(activity, 200, null, null);
    }

    /**
     * Animates the views back to their captured attributes, then finishes the activity.
     */
    public static void finishWithTransition(final Activity activity, final long duration, final TimeInterpolator interpolator) {
        // Reads the list stored by the starting activity, which is null if the activity was not
        // started through this class.
        final ArrayList<ViewAttrs> viewAttrs = activity.getIntent().getParcelableArrayListExtra("easy_transition_options");
        playExitTransition(activity, viewAttrs, duration, interpolator);
    }

    /**
     * Use {@link #finishWithTransition(android.app.Activity)} in your SubActivity to restore to initial state.
     */
    public static void playEnterTransition(final Activity activity, final long duration, final TimeInterpolator interpolator,
                                           final Animator.AnimatorListener animatorListener) {
        final ArrayList<ViewAttrs> viewAttrs = activity.getIntent().getParcelableArrayListExtra("easy_transition_options");
        playEnterTransitionViews(activity, viewAttrs, duration, interpolator, animatorListener);
    }

    private static void playExitTransition(final Activity activity, final ArrayList<ViewAttrs> viewAttrs,
                                           final long duration, final TimeInterpolator interpolator) {
        // With no captured views nothing is animated and the activity is not finished here, so the
        // caller must finish it another way.
        if (viewAttrs == null || viewAttrs.size() == 0) {
            return;
        }

        for (final ViewAttrs viewAttr : viewAttrs) {
            final View v = activity.findViewById(viewAttr.viewId);
            if (v == null) {
                continue;
            }

            int[] locationWindow = new int[2];
            // The translation is the captured screen position minus the current one, so a captured
            // locationX of 100 and a current x of 40 moves the view right by 60 px.
            v.getLocationOnScreen(locationWindow);

            // With the pivot at the top-left corner, scaling keeps the left and top edges fixed,
            // so the translation alone places the corner. Scale is the captured size over the
            // current size, so a captured width of 120 and a current width of 360 gives 0.33.
            v.setPivotX(0);
            v.setPivotY(0);
            v.animate().scaleX(viewAttr.width / (float) v.getWidth())
                    .scaleY(viewAttr.height / (float) v.getHeight())
                    .translationX(viewAttr.locationX - locationWindow[0])
                    .translationY(viewAttr.locationY - locationWindow[1])
                    .setInterpolator(interpolator)
                    .setDuration(duration);

        }

        // Finishing is scheduled after the same duration rather than from a listener because each
        // view runs its own animator. overridePendingTransition(0, 0) stops a system close
        // animation from playing over the shrunk views.
        activity.getWindow().getDecorView().postDelayed(new Runnable() {
            @Override
            public void run() {
                activity.finish();
                activity.overridePendingTransition(0, 0);
            }
        }, duration);
    }

    private static void playEnterTransitionViews(final Activity activity, final ArrayList<ViewAttrs> viewAttrs,
                                                 final long duration, final TimeInterpolator interpolator,
                                                 final Animator.AnimatorListener animatorListener) {
        if (viewAttrs == null || viewAttrs.size() == 0) {
            return;
        }

        for (final ViewAttrs viewAttr : viewAttrs) {
            final View view = activity.findViewById(viewAttr.viewId);
            if (view != null) {
                // When this runs from onCreate, layout has not happened yet. Size and screen
                // position are therefore read in the first pre-draw pass, when they are known but
                // nothing has been drawn.
                view.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
                    @Override
                    public boolean onPreDraw() {
                        // The listener is removed at once so later frames do not reset the view
                        // and restart the animation.
                        view.getViewTreeObserver().removeOnPreDrawListener(this);

                        int[] locationWindow = new int[2];
                        view.getLocationOnScreen(locationWindow);

                        view.setPivotX(0);
                        view.setPivotY(0);
		                // Places the view at the captured bounds before its first frame; the
		                // animation below then returns scale and translation to identity.
		                view.setScaleX(viewAttr.width / (float) view.getWidth());
		                view.setScaleY(viewAttr.height / (float) view.getHeight());
		                view.setTranslationX(viewAttr.locationX - locationWindow[0]);
		                view.setTranslationY(viewAttr.locationY - locationWindow[1]);

                        view.animate().scaleX(1).scaleY(1).translationX(0).translationY(0)
                                .setDuration(duration)
                                .setInterpolator(interpolator)
                                .setListener(animatorListener);
                        // Returning true lets this frame draw with the start state applied.
                        return true;
                    }
                });
            }
        }
    }

    public static void startActivityForResultWithTransition(final Intent intent, final int requestCode, final EasyTransitionOptions options) {
        // Attributes must be captured before the new activity starts, while the source views are
        // still laid out on screen.
        options.captureViewAttrs();
        intent.putParcelableArrayListExtra("easy_transition_options", options.getViewAttrs());

        final Activity activity = options.getActivity();
        activity.startActivityForResult(intent, requestCode);
        activity.overridePendingTransition(0, 0);
    }

    public static void startActivityWithTransition(final Intent intent, final EasyTransitionOptions options) {
        options.captureViewAttrs();
        intent.putParcelableArrayListExtra("easy_transition_options", options.getViewAttrs());

        final Activity activity = options.getActivity();
        activity.startActivity(intent);
        activity.overridePendingTransition(0, 0);
    }

    public static void finishWithTransition(Activity activity) {
        finishWithTransition(activity, 200, null);
    }
}
