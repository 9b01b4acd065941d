/*
 * setCount turns a number into display text and a draw flag, then asks for a redraw. draw sizes
 * and places the circle from the drawable's current bounds each time, so the badge follows
 * whatever bounds its host layer gives it.
 */
package com.zenvirio.trucktax.eld.customResources;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;

/**
 * A red circle with a count in its upper right corner, drawn over a toolbar icon (the sync item's
 * ic_badge layer). Nothing is drawn for a count of 0.
 */
public class BadgeDrawable extends Drawable {
    private final Paint badgePaint;
    private final Paint textPaint;
    private final Rect textBounds = new Rect();
    private String count = "";
    private boolean willDraw = false;

    public BadgeDrawable(Context context) {
        // The text is 11 scaled pixels, so with a scaledDensity of 2 the count is 22 pixels tall
        // and follows the user's font scale.
        float textSize = 11f * context.getResources().getDisplayMetrics().scaledDensity;
        badgePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        badgePaint.setColor(Color.RED);
        textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        textPaint.setColor(Color.WHITE);
        textPaint.setTypeface(Typeface.DEFAULT_BOLD);
        textPaint.setTextSize(textSize);
        textPaint.setTextAlign(Paint.Align.CENTER);
    }

    /** Sets the number shown; counts above 99 show "99+". */
    public void setCount(int count) {
        this.count = count > 99 ? "99+" : Integer.toString(count);
        // Only positive counts are drawn: 0 gives the text "0" but no badge, and a negative count
        // also leaves the badge hidden.
        willDraw = count > 0;
        invalidateSelf();
    }

    public String getCount() {
        return count;
    }

    @Override
    public void draw(Canvas canvas) {
        if (!willDraw) return;
        Rect bounds = getBounds();
        float width = bounds.right - bounds.left;
        // The radius is a quarter of the larger side, and the centre sits one radius in from the
        // right and top edges; for 48 by 48 bounds at (0,0) the radius is 12 and the centre is
        // (36,12).
        float radius = Math.max(width, bounds.bottom - bounds.top) / 4f;
        float centerX = bounds.right - radius;
        float centerY = bounds.top + radius;
        canvas.drawCircle(centerX, centerY, radius, badgePaint);
        textPaint.getTextBounds(count, 0, count.length(), textBounds);
        // Align.CENTER centres the text on centerX, and the baseline moves down by half the
        // measured text height so the count sits near the circle's middle.
        canvas.drawText(count, centerX, centerY + (textBounds.bottom - textBounds.top) / 2f, textPaint);
    }

    @Override
    public void setAlpha(int alpha) {
        badgePaint.setAlpha(alpha);
        textPaint.setAlpha(alpha);
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
    }

    @Override
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }
}
