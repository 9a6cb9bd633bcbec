/*
 * Stand-in for LoadingButton (com.github.rygelouv.androidloadingbuttonlib): a button-like row with
 * a label (android:text) and a progress spinner. startLoading(text) shows the spinner with the given
 * text and blocks further clicks; stopLoading() hides it and restores the label.
 */
package com.github.rygelouv.androidloadingbuttonlib;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

public class LoadingButton extends LinearLayout {

    private final TextView label;
    private final ProgressBar progressBar;
    private CharSequence idleText = "";

    public LoadingButton(Context context) {
        this(context, null);
    }

    public LoadingButton(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LoadingButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER);
        setClickable(true);
        setFocusable(true);

        int size = (int) (24 * context.getResources().getDisplayMetrics().density);
        progressBar = new ProgressBar(context);
        progressBar.setIndeterminate(true);
        progressBar.setVisibility(View.GONE);
        LayoutParams progressParams = new LayoutParams(size, size);
        progressParams.setMarginEnd(size / 3);
        addView(progressBar, progressParams);

        label = new TextView(context);
        label.setGravity(Gravity.CENTER);
        addView(label, new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        if (attrs != null) {
            TypedArray a = context.obtainStyledAttributes(attrs,
                    new int[]{android.R.attr.text, android.R.attr.textColor});
            CharSequence text = a.getText(0);
            if (text != null) {
                idleText = text;
            }
            ColorStateList color = a.getColorStateList(1);
            if (color != null) {
                label.setTextColor(color);
            }
            a.recycle();
        }
        label.setText(idleText);
    }

    /** Starts loading: shows the progress spinner with loadingText and ignores clicks meanwhile. */
    public void startLoading(String loadingText) {
        progressBar.setVisibility(View.VISIBLE);
        label.setText(loadingText);
        setEnabled(false);
    }

    /** Stops loading: hides the progress spinner, restores the label and accepts clicks again. */
    public void stopLoading() {
        progressBar.setVisibility(View.GONE);
        label.setText(idleText);
        setEnabled(true);
    }
}
