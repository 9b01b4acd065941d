package com.zenvirio.trucktax.eld.customResources.chart;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import static com.zenvirio.eld.util.Constants.ONE_DAY;

/**
 * The hours-of-service chart of one day: a grid of 24 hours (xGrid, the day's first and last
 * millisecond) by one row per duty status (labels on the left, from drawHoursOfServiceLbl, the
 * bottom row first), with each row's total time on the right (hos, milliseconds per row, the
 * bottom row first). CommonKt.formGraphPoints fills it with three series: the duty-status step
 * line with its violation marks, the other events as dots on the event row below the grid, and a
 * third series that CommonKt.updateGraphPoints may replace.
 */
public class StyledXyChartView extends View {

    /** The day shown: first and last millisecond. */
    public long[] xGrid = new long[]{0L, ONE_DAY - 1};
    /** Total time per duty-status row in milliseconds, index 0 being the bottom row. */
    public long[] hos = new long[4];
    /** The series drawn, in the order added. */
    public ArrayList<StyledChartPointSeries> seriesList = new ArrayList<>();

    private final ArrayList<String> labels = new ArrayList<>();
    private int yRows = 4;
    private int yLines = 4;

    private final Paint gridPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint markPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float density;

    public StyledXyChartView(Context context) {
        this(context, null);
    }

    public StyledXyChartView(Context context, AttributeSet attrs) {
        super(context, attrs);
        density = context.getResources().getDisplayMetrics().density;
        TypedArray a = context.obtainStyledAttributes(new int[]{android.R.attr.textColorPrimary});
        int textColor = a.getColor(0, Color.DKGRAY);
        a.recycle();
        gridPaint.setColor(Color.GRAY);
        gridPaint.setStrokeWidth(density);
        textPaint.setColor(textColor);
        textPaint.setTextSize(11 * context.getResources().getDisplayMetrics().scaledDensity);
        linePaint.setStrokeWidth(3 * density);
        linePaint.setStrokeCap(Paint.Cap.ROUND);
        markPaint.setStyle(Paint.Style.FILL);
    }

    /** Row labels, the bottom row first. */
    public void drawHoursOfServiceLbl(ArrayList<String> lbl) {
        labels.clear();
        if (lbl != null)
            labels.addAll(lbl);
        requestLayout();
        postInvalidate();
    }

    /** Row totals in milliseconds, the bottom row first. */
    public void drawHoursOfService(long[] hours) {
        hos = hours != null ? hours : new long[yRows];
        postInvalidate();
    }

    /** Number of duty-status rows and of horizontal grid lines between them. */
    public void setYGrid(int rows, int lines) {
        yRows = Math.max(1, rows);
        yLines = Math.max(1, lines);
        if (hos == null || hos.length != yRows)
            hos = new long[yRows];
        requestLayout();
        postInvalidate();
    }

    /** The time span shown, usually a day's first and last millisecond. */
    public void setXGrid(long start, long end) {
        xGrid = new long[]{start, Math.max(start + 1, end)};
        postInvalidate();
    }

    public void addSeries(StyledChartPointSeries series) {
        seriesList.add(series);
        postInvalidate();
    }

    public void clearSeries() {
        seriesList = new ArrayList<>();
        hos = new long[yRows];
        postInvalidate();
    }

    public void reDraw() {
        postInvalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int wanted = (int) ((yRows * 32 + 48) * density);
        setMeasuredDimension(resolveSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                resolveSize(wanted, heightMeasureSpec));
    }

    private float labelWidth() {
        float w = 0;
        for (String s : labels)
            w = Math.max(w, textPaint.measureText(s));
        return w + 6 * density;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float left = getPaddingLeft() + labelWidth();
        float right = getWidth() - getPaddingRight() - textPaint.measureText("00:00") - 6 * density;
        float top = getPaddingTop() + textPaint.getTextSize() + 4 * density;
        float eventBand = 14 * density;
        float bottom = getHeight() - getPaddingBottom() - eventBand;
        if (right <= left || bottom <= top)
            return;
        float rowH = (bottom - top) / yRows;

        // Hour lines and labels along the top: M(idnight), 1..11, N(oon), 1..11.
        for (int h = 0; h <= 24; h++) {
            float x = left + (right - left) * h / 24f;
            gridPaint.setAlpha(h % 6 == 0 ? 255 : 90);
            canvas.drawLine(x, top, x, bottom, gridPaint);
            String t = h == 0 || h == 24 ? "M" : h == 12 ? "N" : String.valueOf(h % 12);
            if (h < 24)
                canvas.drawText(t, x - textPaint.measureText(t) / 2, top - 3 * density, textPaint);
        }
        gridPaint.setAlpha(255);
        for (int i = 0; i <= yLines; i++) {
            float y = top + (bottom - top) * i / yLines;
            canvas.drawLine(left, y, right, y, gridPaint);
        }
        // Row labels on the left and row totals on the right.
        for (int r = 1; r <= yRows; r++) {
            float y = rowY(r, top, rowH) + textPaint.getTextSize() / 3;
            if (r - 1 < labels.size())
                canvas.drawText(labels.get(r - 1), getPaddingLeft(), y, textPaint);
            long total = (hos != null && r - 1 < hos.length) ? hos[r - 1] : 0;
            long minutes = total / 60000L;
            canvas.drawText(String.format(Locale.US, "%02d:%02d", minutes / 60, minutes % 60),
                    right + 4 * density, y, textPaint);
        }

        for (StyledChartPointSeries series : seriesList) {
            if (series == null)
                continue;
            if (series.singlePointSeries)
                drawDots(canvas, series.pointList, left, right, top, rowH, bottom + eventBand / 2);
            else
                drawSteps(canvas, series.pointList, left, right, top, rowH, bottom + eventBand / 2);
        }
    }

    private float rowY(float row, float top, float rowH) {
        return top + (yRows - row + 0.5f) * rowH;
    }

    private float yOf(float row, float top, float rowH, float eventY) {
        return row < 1 ? eventY : rowY(Math.min(row, yRows), top, rowH);
    }

    private float xOf(long time, float left, float right) {
        long t = Math.max(xGrid[0], Math.min(xGrid[1], time));
        return left + (right - left) * (t - xGrid[0]) / (float) (xGrid[1] - xGrid[0]);
    }

    private void drawSteps(Canvas canvas, List<StyledChartPoint> points, float left, float right,
                           float top, float rowH, float eventY) {
        ArrayList<StyledChartPoint> steps = new ArrayList<>();
        for (StyledChartPoint p : points)
            if (!p.isMark())
                steps.add(p);
        for (int i = 0; i < steps.size(); i++) {
            StyledChartPoint p = steps.get(i);
            long end;
            if (i + 1 < steps.size())
                end = steps.get(i + 1).getX();
            else
                // The last status runs to the end of the day, or to now when the day is today.
                end = Math.max(p.getX(), Math.min(xGrid[1], System.currentTimeMillis()));
            float x0 = xOf(p.getX(), left, right);
            float x1 = xOf(end, left, right);
            float y = yOf(p.y, top, rowH, eventY);
            linePaint.setColor(p.lineColor);
            canvas.drawLine(x0, y, x1, y, linePaint);
            if (i + 1 < steps.size())
                canvas.drawLine(x1, y, x1, yOf(steps.get(i + 1).y, top, rowH, eventY), linePaint);
        }
        for (StyledChartPoint p : points)
            if (p.isMark())
                drawMark(canvas, p, left, right, top, rowH, eventY);
    }

    private void drawDots(Canvas canvas, List<StyledChartPoint> points, float left, float right,
                          float top, float rowH, float eventY) {
        for (StyledChartPoint p : points)
            drawMark(canvas, p, left, right, top, rowH, eventY);
    }

    private void drawMark(Canvas canvas, StyledChartPoint p, float left, float right, float top,
                          float rowH, float eventY) {
        float x = xOf(p.getX(), left, right);
        float y = yOf(p.y, top, rowH, eventY);
        if (p.bgColor != 0) {
            markPaint.setColor(p.bgColor);
            canvas.drawCircle(x, y, 6 * density, markPaint);
        }
        markPaint.setColor(p.lineColor);
        canvas.drawCircle(x, y, 4 * density, markPaint);
    }
}
