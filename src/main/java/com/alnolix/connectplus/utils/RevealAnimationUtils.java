/*
 * Shows or hides a view with a 300 ms circular clip centred on it. Hiding shrinks the circle from
 * the half-diagonal to zero and sets the view GONE only when the animation ends.
 */
package com.alnolix.connectplus.utils;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;
import android.view.ViewAnimationUtils;

/**
 * Circular show and hide of the home screen's panels, centred on the view.
 */
public class RevealAnimationUtils {
    private static final long DURATION = 300L;

    public static void circularReveal(final View view) {
        view.setVisibility(View.VISIBLE);
        // A detached view cannot run a circular reveal, so it is just made visible without
        // animation.
        if (!view.isAttachedToWindow()) {
            return;
        }
        int cx = view.getWidth() / 2;
        int cy = view.getHeight() / 2;
        // Half the diagonal reaches the corners: a 200×100 view gives cx 100, cy 50 and a radius
        // of about 111.8.
        float radius = (float) Math.hypot(cx, cy);
        Animator animator = ViewAnimationUtils.createCircularReveal(view, cx, cy, 0f, radius);
        animator.setDuration(DURATION);
        animator.start();
    }

    public static void circularHide(final View view) {
        // A view that is already hidden or detached has nothing to animate, so it is hidden at
        // once.
        if (view.getVisibility() != View.VISIBLE || !view.isAttachedToWindow()) {
            view.setVisibility(View.GONE);
            return;
        }
        int cx = view.getWidth() / 2;
        int cy = view.getHeight() / 2;
        float radius = (float) Math.hypot(cx, cy);
        Animator animator = ViewAnimationUtils.createCircularReveal(view, cx, cy, radius, 0f);
        animator.setDuration(DURATION);
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                view.setVisibility(View.GONE);
            }
        });
        animator.start();
    }
}
