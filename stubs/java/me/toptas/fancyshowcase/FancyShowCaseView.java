/*
 * Stand-in for FancyShowCaseView (me.toptas.fancyshowcase): one tour step. While shown it lies over
 * the whole activity, dims it, cuts a rounded highlight around the target view and shows the step's
 * title next to it (or the step's custom layout). hide() dismisses the step.
 */
package me.toptas.fancyshowcase;

import android.app.Activity;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.RectF;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.alnolix.connectplus.ShowCaseConfig;
import com.alnolix.connectplus.ShowCaseHelper;
import com.alnolix.connectplus.ViewTarget;

public class FancyShowCaseView extends FrameLayout {

    private static final int DIM_COLOR = Color.argb(0xB0, 0, 0, 0);

    private final Activity activity;
    private final ShowCaseConfig config;
    private final ShowCaseHelper helper;
    private final Paint dimPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path dimPath = new Path();
    private final RectF focusRect = new RectF();
    private TextView titleView;
    private Runnable queueListener;
    private boolean showing;

    public FancyShowCaseView(Activity activity, ShowCaseConfig config, ShowCaseHelper helper) {
        super(activity);
        this.activity = activity;
        this.config = config;
        this.helper = helper;
        dimPaint.setColor(DIM_COLOR);
        setWillNotDraw(false);
    }

    /** Set by FancyShowCaseQueue: run once this step has been dismissed. */
    public void setQueueListener(Runnable listener) {
        this.queueListener = listener;
    }

    /** Puts the step over the activity's window. */
    public void show() {
        if (showing || activity.isFinishing()) {
            return;
        }
        showing = true;
        setFitsSystemWindows(config.fitSystemWindows);
        ViewGroup root = (ViewGroup) activity.getWindow().getDecorView();
        // The step appears at once with no enter animation, unlike FancyShowCaseView, which fades
        // a step in by default.
        root.addView(this, new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        if (config.customViewRes != 0) {
            View custom = LayoutInflater.from(activity).inflate(config.customViewRes, this, false);
            addView(custom);
            if (config.viewInflateListener != null) {
                config.viewInflateListener.onViewInflated(custom);
            }
        }
        if (config.titleText != null) {
            titleView = new TextView(activity);
            titleView.setText(config.titleText);
            titleView.setTextColor(Color.WHITE);
            titleView.setTextSize(20);
            titleView.setGravity(Gravity.CENTER);
            addView(titleView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        }
        requestLayout();
        invalidate();
    }

    /** Dismisses the step: removes it from the screen and tells the helper's listener and the queue. */
    public void hide() {
        if (!showing) {
            return;
        }
        showing = false;
        ViewGroup parent = (ViewGroup) getParent();
        if (parent != null) {
            // The step is removed at once with no exit animation, unlike FancyShowCaseView, whose
            // hide() plays an exit animation (a fade by default) before the view goes.
            parent.removeView(this);
        }
        if (helper != null && helper.listener != null) {
            helper.listener.onDismissed(this);
        }
        Runnable listener = queueListener;
        queueListener = null;
        if (listener != null) {
            listener.run();
        }
    }

    /** Works out the highlight in this view's coordinates; empty when the target is not on screen. */
    private void updateFocusRect() {
        ViewTarget target = config.resolveTarget();
        Rect bounds = target == null ? new Rect() : target.getBoundsInWindow();
        if (bounds.isEmpty()) {
            focusRect.setEmpty();
            return;
        }
        int[] own = new int[2];
        getLocationInWindow(own);
        bounds.offset(-own[0], -own[1]);
        double factor = config.resolveFocusFactor();
        float growX = (float) (bounds.width() * (factor - 1) / 2);
        float growY = (float) (bounds.height() * (factor - 1) / 2);
        focusRect.set(bounds.left - growX, bounds.top - growY, bounds.right + growX, bounds.bottom + growY);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        if (titleView == null) {
            return;
        }
        updateFocusRect();
        int height = bottom - top;
        int titleHeight = titleView.getMeasuredHeight();
        int y;
        if (focusRect.isEmpty() || !config.autoTextPosition) {
            y = (height - titleHeight) / 2;
        } else if (focusRect.centerY() < height / 2f) {
            y = (int) focusRect.bottom + config.marginInPixels;
        } else {
            y = (int) focusRect.top - config.marginInPixels - titleHeight;
        }
        y = Math.max(0, Math.min(y, height - titleHeight));
        titleView.layout(titleView.getLeft(), y, titleView.getRight(), y + titleHeight);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        updateFocusRect();
        dimPath.reset();
        dimPath.setFillType(Path.FillType.EVEN_ODD);
        dimPath.addRect(0, 0, getWidth(), getHeight(), Path.Direction.CW);
        if (!focusRect.isEmpty()) {
            float radius = config.roundRectRadius;
            // The highlight is always a rounded rectangle here, while FancyShowCaseView draws a
            // circle unless a rounded-rectangle focus shape is chosen.
            dimPath.addRoundRect(focusRect, radius, radius, Path.Direction.CW);
        }
        canvas.drawPath(dimPath, dimPaint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getActionMasked() != MotionEvent.ACTION_DOWN) {
            return true;
        }
        updateFocusRect();
        if (config.focusTouchThrough && focusRect.contains(event.getX(), event.getY())) {
            // The touch goes on to the target below; the step ends after it.
            post(this::hide);
            return false;
        }
        if (config.closeOnTouch) {
            hide();
            return true;
        }
        return config.interceptTouch || config.customViewRes != 0;
    }
}
