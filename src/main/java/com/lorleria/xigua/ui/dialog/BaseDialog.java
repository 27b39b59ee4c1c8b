/*
 * Abstract base for plain Dialogs that are built from a layout resource. Both constructors call
 * initDialog. It records the screen size, inflates getLayoutRes(), sets the result as the content
 * view, turns off cancelling on an outside touch, and then calls onCreateDialog. Subclasses supply
 * the layout, register their button ids through setOnClickListener in onCreateDialog, and handle
 * the clicks in onClick, usually by calling methods on the typed mDialogClickListener. destroy()
 * releases the root view, after which the view helpers can no longer be used.
 */
package com.lorleria.xigua.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;

import com.lorleria.xigua.R;

/**
 * T binds each subclass to its own listener interface, so onClick can call that interface's
 * methods without a cast.
 */
public abstract class BaseDialog<T extends BaseDialog.OnBaseDialogClickListener> extends Dialog implements View.OnClickListener {
    protected T mDialogClickListener;
    /**
     * Set once in initDialog from the device's display metrics.
     */
    protected DisplayMetrics displayMetrics;
    protected View mRootView;
    protected Context context;
    /**
     * The screen width and height in pixels, read when the dialog is built.
     */
    protected float maxWidth;
    protected float maxHeight;
    /**
     * Written by both setGravity overloads.
     */
    protected int gravity;

    public BaseDialog(Context context) {
        // With no theme given, the dialog uses R.style.base_dialog.
        super(context, R.style.base_dialog);
        this.context = context;
        initDialog();
    }

    public BaseDialog(Context context, int themeResId) {
        super(context, themeResId);
        this.context = context;
        initDialog();
    }

    public abstract void onCreateDialog();

    public abstract int getLayoutRes();

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
    }

    /**
     * Runs inside the superclass constructor, so getLayoutRes and onCreateDialog execute before
     * the subclass's field initializers and constructor body, and must not depend on subclass
     * fields.
     */
    protected void initDialog() {
        displayMetrics = getContext().getResources().getDisplayMetrics();
        maxHeight = (displayMetrics.heightPixels);
        maxWidth = displayMetrics.widthPixels;
        mRootView = LayoutInflater.from(getContext()).inflate(getLayoutRes(), null);
        setContentView(mRootView);
        setCanceledOnTouchOutside(false);
        // Comes after setContentView, so findView calls made in onCreateDialog search the inflated
        // layout.
        onCreateDialog();
    }

    public void setOnClickListener(int id) {
        View v = findView(id);
        // Ids that are missing from the layout are skipped without an error.
        if (v != null) {
            v.setOnClickListener(this);
        }
    }

    public void setOnClickListener(int... ids) {
        // A null or empty array does nothing.
        for (int i = 0; ids != null && i < ids.length; i++) {
            setOnClickListener(ids[i]);
        }
    }

    public <T extends View> T findView(int id) {
        // The cast is unchecked: a mismatched target type throws ClassCastException at the
        // caller's assignment, and an unknown id returns null.
        return (T) mRootView.findViewById(id);
    }

    public void destroy() {
        // After this call mRootView is null, so findView, setText and setOnClickListener throw
        // NullPointerException.
        super.dismiss();
        context = null;
        mRootView.destroyDrawingCache();
        mRootView = null;
        displayMetrics = null;
    }

    public void setOnDialogClickListener(T listener) {
        mDialogClickListener = listener;
    }

    public void setText(int resId, String content) {
        setText(findView(resId), content);
    }

    /**
     * Null views and null text are ignored. An EditText is also a TextView, so it gets the text
     * and then has its cursor moved to the end, for example to position 3 for "abc".
     */
    public void setText(View view, String content) {
        if (view == null || content == null) return;
        if (view instanceof TextView) {
            ((TextView) view).setText(content);
        }
        if (view instanceof EditText) {
            ((EditText) view).setSelection(content.length());
        }
    }

    private void attachView(View mAnchor) {
        final int[] anchorLoc = new int[2];
        mAnchor.getLocationInWindow(anchorLoc);
        final Window window = getWindow();
        final WindowManager.LayoutParams lp = window.getAttributes();
        window.setGravity(Gravity.TOP | Gravity.LEFT);
        lp.x = anchorLoc[0] + getViewWidth(mAnchor) / 2;
        lp.y = anchorLoc[1] + getViewHeight(mAnchor) / 2;
        window.setAttributes(lp);
    }

    protected int getViewHeight(View view) {
        // Measured sizes are only valid after measure(), so each getter measures the view first.
        measureView(view);
        return view.getMeasuredHeight();
    }

    protected int getViewWidth(View view) {
        measureView(view);
        return view.getMeasuredWidth();
    }

    /**
     * With no parent, a MATCH_PARENT or WRAP_CONTENT width becomes an UNSPECIFIED spec, so the
     * view reports its content width. A fixed height such as 48px gives EXACTLY 48, while 0, wrap
     * or match heights are measured unconstrained.
     */
    private void measureView(View view) {
        ViewGroup.LayoutParams p = view.getLayoutParams();
        if (p == null) {
            // A view not yet attached to a parent has no layout params, so a match-width,
            // wrap-height default is used.
            p = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        int childWidthSpec = ViewGroup.getChildMeasureSpec(0,
                0, p.width);
        int lpHeight = p.height;
        int childHeightSpec;
        if (lpHeight > 0) {
            childHeightSpec = View.MeasureSpec.makeMeasureSpec(lpHeight,
                    View.MeasureSpec.EXACTLY);
        } else {
            childHeightSpec = View.MeasureSpec.makeMeasureSpec(0,
                    View.MeasureSpec.UNSPECIFIED);
        }
        view.measure(childWidthSpec, childHeightSpec);
    }

    /**
     * Stores the gravity and applies it to the window right away.
     */
    public void setGravity(int gravity) {
        this.gravity = gravity;
        getWindow().setGravity(gravity);
    }

    public void setGravity(int gravity, int yDp) {
        this.gravity = gravity;
        WindowManager.LayoutParams lp;
        Window window = getWindow();
        lp = window.getAttributes();
        lp.x = 0;
        // Converts the dp offset to pixels with the screen density, for example 20dp at density
        // 3.0 gives 60px.
        lp.y = (int) (yDp * context.getResources().getDisplayMetrics().density);
        window.setGravity(gravity);
    }

    /**
     * Empty marker interface; each dialog extends it with its own callbacks.
     */
    public interface OnBaseDialogClickListener {
    }

}
