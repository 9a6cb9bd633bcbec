/*
 * Builds a message dialog in code from the public fields, read only when show() runs, so a field
 * changed afterwards applies only to later show() calls. show() stacks header, body and a
 * right-aligned button row in a vertical LinearLayout, resolves each colour resource through
 * color() and sets the window to 90% of the screen width. Each button first dismisses the dialog
 * and only then calls its DialogClickListener, so a listener that shows a new dialog does so with
 * this one already dismissed.
 */
package com.alnolix.connectplus;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

/**
 * The app's message dialog: a header bar with the title, the message, and one or two buttons.
 * The screens set the public fields (or use the setters) and then call show() or build(), which
 * do the same. A button closes the dialog and then runs its listener. While closeOnBackTap is
 * false the back key does not close the dialog.
 */
public class AlertDialogBuilder {
    /**
     * Context of the dialog and every view; when it is null, show() does nothing.
     */
    private final Activity activity;

    public String headerTxt;
    public String bodyMsg;
    public String positiveTxt;
    public String negativeTxt;
    public DialogClickListener positiveClick;
    public DialogClickListener negativeClick;
    /**
     * Colour resource of the action area (the buttons); colorPrimary in every caller.
     */
    public int actionBgColor;
    /**
     * Colour resource of the positive button when it should differ from actionBgColor; 0 = same.
     */
    public int positiveBtnColor;
    /**
     * Colour resource ids like the fields above; 0 keeps the default (white header, black header
     * and body text).
     */
    public int headerBgColor;
    public int headerTxtColor;
    public int bodyMsgColor;
    /**
     * Passed to Dialog.setCancelable; a touch outside never closes the dialog either way.
     */
    public boolean closeOnBackTap;

    public AlertDialogBuilder(Activity activity) {
        this.activity = activity;
    }

    public void setHeaderTxt(String headerTxt) {
        this.headerTxt = headerTxt;
    }

    public void setBodyMsg(String bodyMsg) {
        this.bodyMsg = bodyMsg;
    }

    public void setHeaderBackGroundColor(int colorRes) {
        this.headerBgColor = colorRes;
    }

    public void setHeaderTextColor(int colorRes) {
        this.headerTxtColor = colorRes;
    }

    public void setBodyTextColor(int colorRes) {
        this.bodyMsgColor = colorRes;
    }

    /**
     * Sets actionBgColor, the colour that both buttons use.
     */
    public void setImageActionBackgroundColor(int colorRes) {
        this.actionBgColor = colorRes;
    }

    public void setCloseDialogOnBackTap(boolean closeOnBackTap) {
        this.closeOnBackTap = closeOnBackTap;
    }

    public void setPositiveWithClickListener(String text, DialogClickListener listener) {
        this.positiveTxt = text;
        this.positiveClick = listener;
    }

    /**
     * A colorRes of 0 keeps the positive button in actionBgColor.
     */
    public void setPositiveWithClickListener(String text, DialogClickListener listener, int colorRes) {
        setPositiveWithClickListener(text, listener);
        this.positiveBtnColor = colorRes;
    }

    public void setNegativeWithClickListener(String text, DialogClickListener listener) {
        this.negativeTxt = text;
        this.negativeClick = listener;
    }

    /**
     * Each call builds and shows a new Dialog, so calling it twice shows two dialogs.
     */
    public void build() {
        show();
    }

    /**
     * Builds the dialog from the fields as they are now and shows it. Nothing is shown for a
     * finishing activity.
     */
    public void show() {
        if (activity == null || activity.isFinishing()) {
            return;
        }
        final Dialog dialog = new Dialog(activity);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCancelable(closeOnBackTap);
        dialog.setCanceledOnTouchOutside(false);

        // E.g. at a density of 2.0, 16 dp is 32 px.
        int padding = dp(16);
        LinearLayout root = new LinearLayout(activity);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(Color.WHITE);

        TextView header = new TextView(activity);
        header.setText(headerTxt);
        header.setTypeface(Typeface.DEFAULT_BOLD);
        header.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
        header.setTextColor(color(headerTxtColor, Color.BLACK));
        header.setBackgroundColor(color(headerBgColor, Color.WHITE));
        header.setPadding(padding, padding, padding, padding / 2);
        // The header is hidden when the title is null or empty; the body is always shown.
        header.setVisibility(TextUtils.isEmpty(headerTxt) ? View.GONE : View.VISIBLE);
        root.addView(header, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        TextView body = new TextView(activity);
        body.setText(bodyMsg);
        body.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        body.setTextColor(color(bodyMsgColor, Color.BLACK));
        body.setPadding(padding, padding, padding, padding);
        root.addView(body, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        LinearLayout buttons = new LinearLayout(activity);
        buttons.setOrientation(LinearLayout.HORIZONTAL);
        buttons.setGravity(Gravity.END);
        buttons.setPadding(padding, 0, padding, padding);
        // Dark grey when no action colour was set.
        int action = color(actionBgColor, Color.DKGRAY);
        // The negative button exists only with text, and as it is added first it sits left of the
        // positive one.
        if (!TextUtils.isEmpty(negativeTxt)) {
            // Outlined look: white background with text in the action colour, the reverse of the
            // positive button.
            Button negative = button(negativeTxt, Color.WHITE, action);
            negative.setOnClickListener(v -> {
                dialog.dismiss();
                if (negativeClick != null) {
                    negativeClick.onClick();
                }
            });
            buttons.addView(negative);
        }
        // The positive button is always present, labelled from R.string.ok when no text was set.
        Button positive = button(TextUtils.isEmpty(positiveTxt) ? activity.getString(R.string.ok) : positiveTxt,
                color(positiveBtnColor, action), Color.WHITE);
        positive.setOnClickListener(v -> {
            dialog.dismiss();
            if (positiveClick != null) {
                positiveClick.onClick();
            }
        });
        buttons.addView(positive);
        root.addView(buttons, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        dialog.setContentView(root);
        Window window = dialog.getWindow();
        if (window != null) {
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            // E.g. a 1080 px wide screen gives a 972 px dialog.
            window.setLayout((int) (activity.getResources().getDisplayMetrics().widthPixels * 0.9f), ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        dialog.show();
    }

    private Button button(String text, int background, int textColor) {
        Button button = new Button(activity);
        button.setText(text);
        button.setAllCaps(false);
        button.setBackgroundColor(background);
        button.setTextColor(textColor);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        params.setMarginStart(dp(8));
        button.setLayoutParams(params);
        return button;
    }

    /**
     * The colour of a resource id, or the fallback when the caller set none.
     */
    private int color(int colorRes, int fallback) {
        // 0 means no colour was set; any other id is looked up in the activity's resources.
        return colorRes == 0 ? fallback : ContextCompat.getColor(activity, colorRes);
    }

    private int dp(int value) {
        // The cast drops the fraction, e.g. 8 dp at density 1.5 -> 12 px.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, activity.getResources().getDisplayMetrics());
    }
}
