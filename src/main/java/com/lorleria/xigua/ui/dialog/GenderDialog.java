/*
 * Shows a full-width sheet at the bottom of the screen whose rows report a gender code to the
 * host's listener, or just close it. onCreate picks the frameless bottom style, onStart
 * bottom-aligns and widens the window once the dialog exists, and onCreateDialog registers the
 * three row ids with the base class so their clicks reach onClick.
 */
package com.lorleria.xigua.ui.dialog;

import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.lorleria.xigua.R;

/**
 * Bottom sheet for choosing the gender: reports 1 for male, 2 for female, then closes.
 */
public class GenderDialog extends BaseDialogFragment<GenderDialog.DialogClickListener> {

    /**
     * Codes passed to genderSelect; they are the only values it ever receives.
     */
    public static final int MALE = 1;
    public static final int FEMALE = 2;

    @Override
    public int getLayoutRes() {
        return R.layout.dialog_gender;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(DialogFragment.STYLE_NO_FRAME, R.style.bottom_dialog);
    }

    @Override
    public void onStart() {
        super.onStart();
        // The dialog's window exists here, after super.onStart, so its gravity and width can be
        // changed.
        Window window = getDialog().getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        params.gravity = Gravity.BOTTOM;
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        window.setAttributes(params);
    }

    @Override
    public void onCreateDialog() {
        setOnClickListener(R.id.tv_male, R.id.tv_female, R.id.tv_cancel);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_male:
                select(MALE);
                break;
            case R.id.tv_female:
                select(FEMALE);
                break;
            case R.id.tv_cancel:
                dismiss();
                break;
        }
    }

    /**
     * The listener is optional; the dialog closes whether or not one is set.
     */
    private void select(int gender) {
        if (mDialogClickListener != null) {
            mDialogClickListener.genderSelect(gender);
        }
        dismiss();
    }

    public interface DialogClickListener extends BaseDialogFragment.OnBaseDialogClickListener {
        void genderSelect(int gender);
    }
}
