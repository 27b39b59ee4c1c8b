package com.lorleria.xigua.utils;

import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;

/**
 * Tells when the soft keyboard opens or closes over the root view, judged from how much of the
 * root the window still shows. Each change is reported once.
 */
public class KeyboardListener implements ViewTreeObserver.OnGlobalLayoutListener {

    public interface KeyboardCallback {
        void onKeyboardShown(int height);

        void onKeyboardHidden();
    }

    private final View rootView;
    private KeyboardCallback listener;
    private boolean keyboardShown;

    public KeyboardListener(View rootView) {
        this.rootView = rootView;
        rootView.getViewTreeObserver().addOnGlobalLayoutListener(this);
    }

    public void setListener(KeyboardCallback listener) {
        this.listener = listener;
    }

    @Override
    public void onGlobalLayout() {
        Rect visible = new Rect();
        rootView.getWindowVisibleDisplayFrame(visible);
        int rootHeight = rootView.getRootView().getHeight();
        int hiddenHeight = rootHeight - visible.bottom;
        // More than a quarter of the screen covered can only be the keyboard, not a system bar.
        boolean shown = rootHeight > 0 && hiddenHeight > rootHeight / 4;
        if (shown == keyboardShown) {
            return;
        }
        keyboardShown = shown;
        if (listener != null) {
            if (shown) {
                listener.onKeyboardShown(hiddenHeight);
            } else {
                listener.onKeyboardHidden();
            }
        }
    }
}
