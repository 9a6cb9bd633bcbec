package com.alnolix.connectplus.utils;

import android.app.Activity;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;

/**
 * Reports the soft keyboard opening and closing, judged from how much of the content view the
 * window still shows.
 */
public class KeyboardUtils implements ViewTreeObserver.OnGlobalLayoutListener {
    /**
     * A hidden part larger than this share of the screen is taken to be the keyboard.
     */
    private static final float KEYBOARD_MIN_SHARE = 0.15f;

    private final View rootView;
    private final SoftKeyboardToggleListener listener;
    private Boolean lastVisible;

    public interface SoftKeyboardToggleListener {
        void onToggleSoftKeyboard(boolean isVisible);
    }

    private KeyboardUtils(Activity activity, SoftKeyboardToggleListener listener) {
        this.rootView = activity.findViewById(android.R.id.content);
        this.listener = listener;
        rootView.getViewTreeObserver().addOnGlobalLayoutListener(this);
    }

    public static void addKeyboardToggleListener(Activity activity, SoftKeyboardToggleListener listener) {
        new KeyboardUtils(activity, listener);
    }

    @Override
    public void onGlobalLayout() {
        Rect visible = new Rect();
        rootView.getWindowVisibleDisplayFrame(visible);
        int screenHeight = rootView.getRootView().getHeight();
        boolean keyboardVisible = screenHeight > 0
                && (screenHeight - visible.bottom) > screenHeight * KEYBOARD_MIN_SHARE;
        if (lastVisible == null || lastVisible != keyboardVisible) {
            lastVisible = keyboardVisible;
            listener.onToggleSoftKeyboard(keyboardVisible);
        }
    }
}
