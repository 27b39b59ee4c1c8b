/*
 * DialogFragment counterpart of the plain dialog base. onCreate sets a frameless base_dialog
 * style, and onCreateView inflates getLayoutRes() into mRootView and then calls onCreateDialog,
 * where subclasses register their click ids. The findView, setText and setViewVisible helpers all
 * read mRootView, so they work only after onCreateView has run. Each subclass must implement
 * onClick and may pass results out through the typed mDialogClickListener.
 */
package com.lorleria.xigua.ui.dialog;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.lorleria.xigua.R;

public abstract class BaseDialogFragment<T extends BaseDialogFragment.OnBaseDialogClickListener> extends DialogFragment implements View.OnClickListener {
    protected T mDialogClickListener;
    protected View mRootView;
    protected int gravity;

    public abstract void onCreateDialog();

    public abstract int getLayoutRes();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Subclasses that call setStyle after super.onCreate replace this style.
        setStyle(DialogFragment.STYLE_NO_FRAME,R.style.base_dialog);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        mRootView = LayoutInflater.from(getContext()).inflate(getLayoutRes(), null);
        // Called after inflation, so click registration in subclasses can find its views.
        onCreateDialog();
        return mRootView;
    }

    public void setOnClickListener(int id) {
        View v = findView(id);
        if (v != null) {
            v.setOnClickListener(this);
        }
    }

    public void setOnClickListener(int... ids) {
        for (int i = 0; ids != null && i < ids.length; i++) {
            setOnClickListener(ids[i]);
        }
    }

    public <T extends View> T findView(int id) {
        // mRootView is null before onCreateView, so calling this earlier throws
        // NullPointerException.
        return (T) mRootView.findViewById(id);
    }

    public void setOnDialogClickListener(T listener) {
        mDialogClickListener = listener;
    }

    public void setText(int resId, String content) {
        setText(findView(resId), content);
    }

    public void setText(View view, String content) {
        // An EditText gets both branches: the text is set first, and then the cursor moves to the
        // end of that text.
        if (view == null || content == null) return;
        if (view instanceof TextView) {
            ((TextView) view).setText(content);
        }
        if (view instanceof EditText) {
            ((EditText) view).setSelection(content.length());
        }
    }


    public void setViewVisible(int resId,boolean visible){
        View view=findView(resId);
        if(view!=null){
            // Hiding uses GONE, so the view gives up its layout space instead of leaving a gap.
            view.setVisibility(visible?View.VISIBLE:View.GONE);
        }
    }

    @Override
    public abstract void onClick(View v);

    public interface OnBaseDialogClickListener {
    }
}
