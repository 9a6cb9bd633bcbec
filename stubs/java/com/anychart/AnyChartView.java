/*
 * Stand-in for AnyChart's chart view (com.anychart.AnyChartView), a renderer the app does not
 * bundle. It keeps the chart handed to it, the chart script lines ChartEngine records for it and the
 * data points, and draws them plainly: one labelled bar per data point, or the chart's caption
 * (e.g. a gauge label or the no-data text) when there are none.
 */
package com.anychart;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.widget.FrameLayout;

import com.alnolix.connectplus.ArrayJoiner;
import com.alnolix.connectplus.ChartDataEntry;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class AnyChartView extends FrameLayout {

    private final List<String> script = new ArrayList<>();
    private final List<ChartDataEntry> entries = new ArrayList<>();
    private final Paint barPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private View progressBar;
    private ArrayJoiner chart;
    private String caption;

    public AnyChartView(Context context) {
        this(context, null);
    }

    public AnyChartView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setWillNotDraw(false);
        barPaint.setColor(Color.rgb(0x80, 0xCB, 0xC4));
        textPaint.setColor(Color.BLACK);
        textPaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 14, context.getResources().getDisplayMetrics()));
    }

    /** The progress indicator shown while the chart is built; hidden once setChart is called. */
    public void setProgressBar(View progressBar) {
        this.progressBar = progressBar;
        if (progressBar != null) {
            progressBar.setVisibility(View.VISIBLE);
        }
    }

    /** Shows chart: hides the progress indicator and draws what was handed over for it. */
    public void setChart(ArrayJoiner chart) {
        this.chart = chart;
        if (progressBar != null) {
            progressBar.setVisibility(View.GONE);
        }
        invalidate();
    }

    /** Records one line of chart script (from ChartEngine). */
    public void addScriptLine(String line) {
        script.add(line);
    }

    /** The recorded chart script, in order. */
    public List<String> getScript() {
        return Collections.unmodifiableList(script);
    }

    /** Adds data points to draw (from ChartEngine). */
    public void addEntries(List<ChartDataEntry> data) {
        entries.addAll(data);
        invalidate();
    }

    /** Text drawn when there are no data points (from ChartEngine). */
    public void setCaption(String caption) {
        this.caption = caption;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (chart == null) {
            return;
        }
        float lineHeight = textPaint.getTextSize() * 1.6f;
        if (entries.isEmpty()) {
            if (caption != null) {
                float x = (getWidth() - textPaint.measureText(caption)) / 2f;
                canvas.drawText(caption, Math.max(0, x), getHeight() / 2f, textPaint);
            }
            return;
        }
        double max = 0;
        float labelWidth = 0;
        for (ChartDataEntry entry : entries) {
            max = Math.max(max, entry.getNumber());
            labelWidth = Math.max(labelWidth, textPaint.measureText(entry.getX()));
        }
        float pad = lineHeight / 4f;
        float barLeft = getPaddingLeft() + labelWidth + 2 * pad;
        float barSpace = getWidth() - getPaddingRight() - barLeft - textPaint.measureText("000000");
        float y = getPaddingTop() + pad;
        for (ChartDataEntry entry : entries) {
            double value = entry.getNumber();
            float length = max > 0 ? (float) (barSpace * value / max) : 0f;
            String fill = entry.getFill();
            barPaint.setColor(fill != null ? parseColor(fill) : Color.rgb(0x80, 0xCB, 0xC4));
            canvas.drawRect(barLeft, y, barLeft + length, y + lineHeight - pad, barPaint);
            float textY = y + lineHeight - 2 * pad;
            canvas.drawText(entry.getX(), getPaddingLeft() + pad, textY, textPaint);
            canvas.drawText(ArrayJoiner.formatNumber(value), barLeft + length + pad, textY, textPaint);
            y += lineHeight;
        }
    }

    private static int parseColor(String color) {
        try {
            return Color.parseColor(color);
        } catch (IllegalArgumentException e) {
            return Color.GRAY;
        }
    }
}
