/*
 * A Builder collects the activity and the alpha and creates the window. showAtAnchorView measures
 * the content and turns the two position constants into offsets from the anchor's bottom left. It
 * then dims the activity window to the chosen alpha and shows the popup as a drop-down. The
 * dismiss listener set in the constructor puts the alpha back to 1, so the dimming lasts as long
 * as the popup.
 */
package com.valvavia.android.views.popupwindow;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.PopupWindow;

/**
 * A popup shown beside an anchor view, placed by a vertical and a horizontal position, that dims
 * the activity behind it while it is shown.
 */
public class SmartPopupWindow extends PopupWindow {
    /** Vertical positions. */
    public static final int VERTICAL_CENTER = 0;
    public static final int VERTICAL_ABOVE = 1;
    public static final int VERTICAL_BELOW = 2;
    public static final int VERTICAL_ALIGN_TOP = 3;
    public static final int VERTICAL_ALIGN_BOTTOM = 4;
    /** Horizontal positions. */
    public static final int HORIZONTAL_CENTER = 0;
    public static final int HORIZONTAL_LEFT = 1;
    public static final int HORIZONTAL_RIGHT = 2;
    public static final int HORIZONTAL_ALIGN_LEFT = 3;
    public static final int HORIZONTAL_ALIGN_RIGHT = 4;

    private final Activity mActivity;
    private float mAlpha = 1f;

    private SmartPopupWindow(Activity activity, View contentView) {
        // Focusable, with a transparent background and outside touches allowed, so a tap outside
        // the popup dismisses it.
        super(contentView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        mActivity = activity;
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        setOutsideTouchable(true);
        setOnDismissListener(() -> setWindowAlpha(1f));
    }

    /**
     * Shows the popup at the anchor: vertical and horizontal are the positions above, then x and y
     * shift it.
     */
    public void showAtAnchorView(View anchor, int vertical, int horizontal, int x, int y) {
        View content = getContentView();
        // The content is measured with no limits, because the popup's size is needed before it is
        // shown.
        content.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        int width = content.getMeasuredWidth();
        int height = content.getMeasuredHeight();
        // showAsDropDown places the popup's top left at the anchor's bottom left.
        switch (vertical) {
            // Ends the popup at the anchor's top: a 100 px anchor and a 60 px popup give y -= 160.
            case VERTICAL_ABOVE:
                y -= anchor.getHeight() + height;
                break;
            case VERTICAL_ALIGN_TOP:
                y -= anchor.getHeight();
                break;
            case VERTICAL_ALIGN_BOTTOM:
                y -= height;
                break;
            case VERTICAL_CENTER:
                // A 100 px anchor and a 60 px popup give y -= 80, so both centres sit 50 px below
                // the anchor's top.
                y -= (anchor.getHeight() + height) / 2;
                break;
            // VERTICAL_BELOW needs no shift, since the drop-down already starts below the anchor.
            default:
                break;
        }
        switch (horizontal) {
            case HORIZONTAL_LEFT:
                x -= width;
                break;
            case HORIZONTAL_RIGHT:
                x += anchor.getWidth();
                break;
            case HORIZONTAL_ALIGN_RIGHT:
                x += anchor.getWidth() - width;
                break;
            case HORIZONTAL_CENTER:
                // A 300 px anchor and a 100 px popup give x += 100; odd differences are halved by
                // integer division.
                x += (anchor.getWidth() - width) / 2;
                break;
            // HORIZONTAL_ALIGN_LEFT needs no shift, since the drop-down already starts at the
            // anchor's left edge.
            default:
                break;
        }
        setWindowAlpha(mAlpha);
        showAsDropDown(anchor, x, y);
    }

    private void setWindowAlpha(float alpha) {
        // Changes the alpha of the whole activity window, not of the popup.
        WindowManager.LayoutParams params = mActivity.getWindow().getAttributes();
        params.alpha = alpha;
        mActivity.getWindow().setAttributes(params);
    }

    /** Builds a SmartPopupWindow. */
    public static class Builder {
        private final Activity mActivity;
        private final View mContentView;
        private float mAlpha = 1f;

        private Builder(Activity activity, View contentView) {
            mActivity = activity;
            mContentView = contentView;
        }

        public static Builder build(Activity activity, View contentView) {
            return new Builder(activity, contentView);
        }

        /** How bright the activity stays behind the popup (1 not dimmed). */
        public Builder setAlpha(float alpha) {
            mAlpha = alpha;
            return this;
        }

        public SmartPopupWindow createPopupWindow() {
            SmartPopupWindow window = new SmartPopupWindow(mActivity, mContentView);
            // The alpha is kept on the window and applied each time the popup is shown.
            window.mAlpha = mAlpha;
            return window;
        }
    }
}
