/*
 * Draws a horizontal two-point timeline. The left node is always "Submitted" with its date beneath
 * it, and the right node shows a status whose inner colour and label depend on three flags.
 * setTimelineData stores the two date strings and the flags, then calls invalidate so that onDraw
 * repaints with them. All drawing goes through one shared Paint, and each step sets its colour and
 * text size first, so the order of these setter calls decides what every shape and label looks
 * like. Both dates are passed through Utils.parsingDateTimeline, and the status date is drawn only
 * when the status is not pending.
 */
package com.alnolix.connectplus.utils;
import androidx.core.content.ContextCompat;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.alnolix.connectplus.R;

public class TimelineView extends View {

    /**
     * A single Paint mutated by every drawing helper, which is why each helper resets colour and
     * text size before it draws. The stroke width of 5 set in the constructor only affects the
     * connecting line, because circles and text use the default fill style.
     */
    private Paint paint;
    private String submittedDateTime;
    private String statusDateTime;
    private boolean isApproved;
    private boolean isPending;
    private boolean isPartial;
    /**
     * This two-argument constructor is the one Android calls when the view is inflated from an XML
     * layout, so layout attributes reach View through attrs.
     */
    public TimelineView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint = new Paint();
        paint.setAntiAlias(true);
        paint.setStrokeWidth(5);
        paint.setTextSize(35);
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        int width = getWidth();
        int height = getHeight();
        int margin = 70;
        int offsetX = getPaddingStart();
        int endOffsetX = width - getPaddingEnd();
        // Everything is centred vertically. For example, width 1000 with padding 20 on each side
        // gives offsetX 20 and endOffsetX 980, so the node centres sit at x 52 and 948.
        int offsetY = height / 2;

        paint.setColor(ContextCompat.getColor(getContext(),R.color.colorPrimary));
        // The line runs exactly between the two node centres, offsetX+32 and endOffsetX-32. It is
        // drawn before the circles so that they paint over its ends.
        canvas.drawLine(offsetX + 22 + 10, offsetY, endOffsetX - 22 - 10, offsetY, paint);
        drawSubmittedPoint(canvas, offsetX, offsetY);

        // Draw submitted text above the left point
        paint.setTextSize(35);
        paint.setColor(ContextCompat.getColor(getContext(),R.color.black));
        // Text y is the baseline. At offsetY-50 the label sits 13 px above the top of the 37 px
        // outer circle.
        canvas.drawText("Submitted", offsetX, offsetY - 50, paint);

        // Draw date and time below the left text
        String formattedDateTime = Utils.parsingDateTimeline(submittedDateTime);
        paint.setTextSize(35);
        paint.setColor(ContextCompat.getColor(getContext(), R.color.colorAccent));
        // The date baseline is 70 px below centre and starts 30 px left of the padding edge. If
        // onDraw runs before setTimelineData, submittedDateTime is still null and is passed to the
        // formatter as null.
        canvas.drawText( formattedDateTime, offsetX - 30, offsetY + 70, paint);

        drawStatusPoint(canvas, endOffsetX, offsetY);
        // A pending status has no decision time, so the right-hand date is skipped in that case.
        if (!isPending) {
            // Draw status date and time below the right point
            paint.setTextSize(35);
            paint.setColor(ContextCompat.getColor(getContext(), R.color.black));
            String formattedStatusDateTime = Utils.parsingDateTimeline(statusDateTime);
            // The x position is endOffsetX minus 320, so with endOffsetX 980 the text starts at
            // 660 and extends toward the right node.
            canvas.drawText(formattedStatusDateTime, endOffsetX - margin - 250, offsetY + 70, paint);
        }
    }

    /**
     * Builds a ring by painting three concentric filled circles from largest to smallest: white
     * radius 37, dark radius 27, then white radius 22. This leaves a 5 px dark band around a white
     * centre, and reversing the order would hide the smaller circles.
     */
    private void drawSubmittedPoint(Canvas canvas, int offsetX, int offsetY) {
        int whitePattern = ContextCompat.getColor(getContext(), R.color.white);
        int greenPattern = ContextCompat.getColor(getContext(), R.color.colorPrimaryDark);

        paint.setColor(whitePattern);
        canvas.drawCircle(offsetX + 22 + 10, offsetY, 37, paint);

        paint.setColor(greenPattern);
        canvas.drawCircle(offsetX + 22 + 10, offsetY, 27, paint);

        int middleWhitePattern = ContextCompat.getColor(getContext(), R.color.white);
        paint.setColor(middleWhitePattern);
        canvas.drawCircle(offsetX + 22 + 10, offsetY, 22, paint);

    }
    /**
     * The flags are checked in priority order. isPending wins over isPartial, and isApproved is
     * only consulted when both are false.
     */
    private void drawStatusPoint(Canvas canvas,int offsetX, int offsetY){
        if(isPending){
            pendingTimelineStatus(canvas,offsetX,offsetY);
        }else if(isPartial){
            drawPartialStatus(canvas,offsetX,offsetY);
        }else{
            drawSingleImageStatus(canvas,offsetX,offsetY);
        }
    }
    /**
     * Uses the same ring as the submitted node but centred at endOffsetX-32 with a grey centre.
     * Its label baseline is at offsetY-70, higher than the -50 used by the other status labels.
     */
    private void pendingTimelineStatus(Canvas canvas,int offsetX,int offsetY){
        int whitePattern = ContextCompat.getColor(getContext(), R.color.white);
        int greenPattern = ContextCompat.getColor(getContext(), R.color.colorPrimaryDark);

        paint.setColor(whitePattern);
        canvas.drawCircle(offsetX - 22 - 10, offsetY, 37, paint);

        paint.setColor(greenPattern);
        canvas.drawCircle(offsetX - 22 - 10, offsetY, 27, paint);

        int greyPattern = ContextCompat.getColor(getContext(), R.color.pending_timeline);
        paint.setColor(greyPattern);
        canvas.drawCircle(offsetX - 22 - 10, offsetY, 22, paint);

        // Draw status text
        paint.setColor(ContextCompat.getColor(getContext(), R.color.black));
        paint.setTextSize(35);
        canvas.drawText("Pending", offsetX - 70 - 80, offsetY - 70, paint);
    }
    private void drawPartialStatus(Canvas canvas,int offsetX,int offsetY){
        int whitePattern = ContextCompat.getColor(getContext(), R.color.white);
        int greenPattern = ContextCompat.getColor(getContext(), R.color.colorPrimaryDark);

        paint.setColor(whitePattern);
        canvas.drawCircle(offsetX - 22 - 10, offsetY, 37, paint);

        paint.setColor(greenPattern);
        canvas.drawCircle(offsetX - 22 - 10, offsetY, 27, paint);

        int lightGreen = ContextCompat.getColor(getContext(), R.color.light_green);
        paint.setColor(lightGreen);
        canvas.drawCircle(offsetX - 22 - 10, offsetY, 22, paint);

        // Draw Status
        paint.setTextSize(35);
        paint.setColor(ContextCompat.getColor(getContext(), R.color.black));
        String partialStatus = "Partially Approved";
        // The label starts 270 px left of the right edge, 120 px further left than the shorter
        // labels, so the longer text still fits inside the view.
        canvas.drawText(partialStatus, offsetX - 70 - 200, offsetY - 50, paint);
    }
    private void drawSingleImageStatus(Canvas canvas,int offsetX, int offsetY){
        int statusColor;
        String statusText;


        // When neither pending nor partial, a false isApproved means the rejected colour and text
        // are used.
        if (isApproved) {
            statusColor = ContextCompat.getColor(getContext(), R.color.approved_timeline);
            statusText = "Approved";
        } else {
            statusColor = ContextCompat.getColor(getContext(), R.color.rejected_timeline);
            statusText = "Rejected";
        }
        int whitePattern = ContextCompat.getColor(getContext(), R.color.white);
        int greenPattern = ContextCompat.getColor(getContext(), R.color.colorPrimaryDark);

        paint.setColor(whitePattern);
        canvas.drawCircle(offsetX - 22 - 10, offsetY, 37, paint);

        paint.setColor(greenPattern);
        canvas.drawCircle(offsetX - 22 - 10, offsetY, 27, paint);

        // Draw status point
        paint.setColor(statusColor);
        canvas.drawCircle(offsetX - 22 - 10, offsetY, 22, paint);
        // Draw status text
        paint.setColor(ContextCompat.getColor(getContext(), R.color.black));
        paint.setTextSize(35);
        canvas.drawText(statusText, offsetX - 70 - 80, offsetY - 50, paint);
    }


    public void setTimelineData(String submittedDateTime, String statusDateTime, boolean isApproved,boolean isPending,boolean isPartial) {
        this.submittedDateTime = submittedDateTime;
        this.statusDateTime = statusDateTime;
        this.isApproved = isApproved;
        this.isPending=isPending;
        this.isPartial=isPartial;
        // invalidate only schedules a redraw, so repeated calls before the next frame produce a
        // single onDraw using the last values set.
        invalidate();
    }

}
