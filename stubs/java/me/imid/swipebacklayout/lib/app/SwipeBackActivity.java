// Stand-in for SwipeBackLayout (me.imid.swipebacklayout.lib.app.SwipeBackActivity): an AppCompatActivity
// whose page can be dragged away from the left edge; a drag past a third of the width, or a fast
// fling, finishes the activity, a shorter one slides the page back.
package me.imid.swipebacklayout.lib.app;

import android.support.v7.app.AppCompatActivity;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;

public class SwipeBackActivity extends AppCompatActivity {

    private static final int EDGE_SIZE_DP = 20;
    /**
     * The SwipeBackLayout library's default finish threshold is 0.3 of the page width, while this
     * stub finishes only when the page is dragged past a third of it.
     */
    private static final float FINISH_FRACTION = 1 / 3f;

    private boolean mSwipeBackEnable = true;
    private boolean mEdgeTouched;
    private boolean mDragging;
    private float mDownX;
    private float mDownY;
    private VelocityTracker mVelocityTracker;

    public void setSwipeBackEnable(boolean enable) {
        mSwipeBackEnable = enable;
    }

    /** Not generic, so the page's views can be looked up through a plain View findViewById(int). */
    @Override
    public View findViewById(int id) {
        return super.findViewById(id);
    }

    private View getPage() {
        return getWindow().getDecorView();
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (!mSwipeBackEnable) {
            return super.dispatchTouchEvent(ev);
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                float density = getResources().getDisplayMetrics().density;
                mEdgeTouched = ev.getX() <= EDGE_SIZE_DP * density;
                mDragging = false;
                mDownX = ev.getX();
                mDownY = ev.getY();
                if (mEdgeTouched) {
                    mVelocityTracker = VelocityTracker.obtain();
                    mVelocityTracker.addMovement(ev);
                }
                break;
            case MotionEvent.ACTION_MOVE:
                if (!mEdgeTouched) {
                    break;
                }
                mVelocityTracker.addMovement(ev);
                float dx = ev.getX() - mDownX;
                if (!mDragging) {
                    int slop = ViewConfiguration.get(this).getScaledTouchSlop();
                    if (dx > slop && dx > Math.abs(ev.getY() - mDownY)) {
                        mDragging = true;
                        // The page's views lose the gesture from here on.
                        MotionEvent cancel = MotionEvent.obtain(ev);
                        cancel.setAction(MotionEvent.ACTION_CANCEL);
                        super.dispatchTouchEvent(cancel);
                        cancel.recycle();
                    } else if (Math.abs(ev.getY() - mDownY) > slop) {
                        mEdgeTouched = false;
                    }
                }
                if (mDragging) {
                    // Only the window's decor view slides in this stub. The library also draws a
                    // shadow along the page's edge and a dimming scrim over the activity behind,
                    // and neither appears here.
                    getPage().setTranslationX(Math.max(0, dx));
                    return true;
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (mDragging) {
                    mVelocityTracker.addMovement(ev);
                    mVelocityTracker.computeCurrentVelocity(1000);
                    float velocity = mVelocityTracker.getXVelocity();
                    int minFling = ViewConfiguration.get(this).getScaledMinimumFlingVelocity() * 4;
                    View page = getPage();
                    boolean finish = ev.getActionMasked() == MotionEvent.ACTION_UP
                            && (page.getTranslationX() > page.getWidth() * FINISH_FRACTION || velocity > minFling);
                    endDrag();
                    if (finish) {
                        page.animate().translationX(page.getWidth()).setDuration(150).withEndAction(new Runnable() {
                            @Override
                            public void run() {
                                finish();
                                overridePendingTransition(0, 0);
                            }
                        }).start();
                    } else {
                        page.animate().translationX(0).setDuration(150).start();
                    }
                    return true;
                }
                endDrag();
                break;
            default:
                break;
        }
        return super.dispatchTouchEvent(ev);
    }

    private void endDrag() {
        mDragging = false;
        mEdgeTouched = false;
        if (mVelocityTracker != null) {
            mVelocityTracker.recycle();
            mVelocityTracker = null;
        }
    }
}
