package com.valvavia.android.util;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.TouchDelegate;
import android.view.View;

/**
 * View and drawing helpers: a larger touch area for small views, a dashed horizontal line, and
 * text measures for custom charts.
 */
public class ViewUtil {
    /**
     * Enlarges the area that takes touches for the view by the given dp on each side, through a
     * TouchDelegate on its parent. Works once the view is in a layout.
     */
    public static void addDefaultScreenArea(final View view, final int top, final int bottom, final int left, final int right) {
        view.post(() -> {
            View parent = (View) view.getParent();
            Rect bounds = new Rect();
            view.getHitRect(bounds);
            bounds.top -= ScreenUtil.dp2px(top, view.getContext());
            bounds.bottom += ScreenUtil.dp2px(bottom, view.getContext());
            bounds.left -= ScreenUtil.dp2px(left, view.getContext());
            bounds.right += ScreenUtil.dp2px(right, view.getContext());
            parent.setTouchDelegate(new TouchDelegate(bounds, view));
        });
    }

    /** A dashed horizontal line at y from startX to endX: dashes and gaps both dashLength long. */
    public static void drawLine(Canvas canvas, float startX, float y, float dashLength, float endX, Paint paint) {
        for (float x = startX; x < endX; x += dashLength * 2) {
            canvas.drawLine(x, y, Math.min(x + dashLength, endX), y, paint);
        }
    }

    /** Line height of the paint's font (descent minus ascent). */
    public static float getTextHeight(Paint paint) {
        Paint.FontMetrics metrics = paint.getFontMetrics();
        return metrics.descent - metrics.ascent;
    }

    /** Height of the text's ink bounds. */
    public static float getTextRectHeight(Paint paint, String text) {
        Rect rect = new Rect();
        paint.getTextBounds(text, 0, text.length(), rect);
        return rect.height();
    }

    /** Width of the text's ink bounds. */
    public static float getTextRectWidth(Paint paint, String text) {
        Rect rect = new Rect();
        paint.getTextBounds(text, 0, text.length(), rect);
        return rect.width();
    }
}
