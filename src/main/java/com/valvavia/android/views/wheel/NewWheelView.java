/*
 * Touches go to a GestureDetector. Drags call doScroll directly, and flings start a Scroller that
 * computeScroll turns into doScroll steps. When the finger lifts or a fling ends, justify slides
 * the leftover offset back to zero with another Scroller run. doScroll turns the pixel offset into
 * whole item steps and moves currentItem through changeItem, which tells the listeners;
 * setCurrentItem does the same for calls from code. onDraw reads only currentItem and
 * scrollingOffset.
 */
package com.valvavia.android.views.wheel;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Scroller;

import java.util.ArrayList;
import java.util.List;

/**
 * Vertical picker wheel: shows the adapter's items around a highlighted centre item, scrolls and
 * flings with the finger, settles on the nearest item and tells its listeners each time the centre
 * item changes.
 */
public class NewWheelView extends View {

    private static final int JUSTIFY_DURATION = 300;

    private WheelAdapter adapter;
    private int currentItem;
    private int visibleItems = 5;
    private boolean cyclic;
    /** Single-digit numbers are shown with a leading zero ("7" as "07"). */
    private boolean addZero = true;
    private final List<OnWheelChangedNewListener> changingListeners = new ArrayList<>();

    private final Paint itemPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint centerPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final int itemHeight;

    /** Pixels the items are moved down from their rest place; within half an item after a step. */
    private float scrollingOffset;
    private final Scroller scroller;
    private final GestureDetector gestureDetector;
    private int lastScrollY;
    private boolean touching;

    public NewWheelView(Context context) {
        this(context, null);
    }

    public NewWheelView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public NewWheelView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Rows are 2.2 times the text size tall, e.g. 54 px text at a scale of 3 gives 118 px
        // rows.
        float textSize = 18 * getResources().getDisplayMetrics().scaledDensity;
        itemPaint.setTextSize(textSize);
        itemPaint.setTextAlign(Paint.Align.CENTER);
        itemPaint.setColor(0xff999999);
        centerPaint.setTextSize(textSize * 1.1f);
        centerPaint.setTextAlign(Paint.Align.CENTER);
        centerPaint.setColor(0xff333333);
        linePaint.setColor(0xffe5e5e5);
        linePaint.setStrokeWidth(getResources().getDisplayMetrics().density);
        itemHeight = (int) (textSize * 2.2f);
        scroller = new Scroller(context);
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                // A new touch stops any running fling or settle so the finger catches the wheel.
                scroller.forceFinished(true);
                return true;
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                // distanceY is the last position minus the new one, so its negation is the
                // finger's downward movement.
                doScroll(-distanceY);
                return true;
            }

            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                // The scroller starts at 0 and computeScroll passes on differences from
                // lastScrollY, so lastScrollY must restart at 0 too.
                lastScrollY = 0;
                // Limits one fling to one full list length either way, e.g. ±1200 px for 12 rows
                // of 100 px.
                int range = itemHeight * Math.max(getItemsCount(), 1);
                scroller.fling(0, 0, 0, (int) velocityY, 0, 0, -range, range);
                postInvalidateOnAnimation();
                return true;
            }
        });
    }

    public void setAdapter(WheelAdapter adapter) {
        this.adapter = adapter;
        // A shorter list keeps the wheel on its last item.
        int count = getItemsCount();
        if (count > 0 && currentItem >= count) {
            currentItem = count - 1;
        }
        requestLayout();
        invalidate();
    }

    /**
     * Moves to index and tells the listeners when it differs from the current item. An index
     * outside the list wraps on a cyclic wheel and is ignored otherwise.
     */
    public void setCurrentItem(int index) {
        int count = getItemsCount();
        if (count == 0) {
            return;
        }
        if (index < 0 || index >= count) {
            if (!cyclic) {
                return;
            }
            // With 12 items, -1 becomes 11 and 13 becomes 1.
            index = wrap(index, count);
        }
        if (index != currentItem) {
            // Drops any partial scroll so the new item sits exactly in the centre.
            scrollingOffset = 0;
            changeItem(index);
            invalidate();
        }
    }

    public int getCurrentItem() {
        return currentItem;
    }

    public void setVisibleItems(int count) {
        visibleItems = count;
        requestLayout();
        invalidate();
    }

    public void setCyclic(boolean cyclic) {
        this.cyclic = cyclic;
        invalidate();
    }

    public void setAddZero(boolean addZero) {
        this.addZero = addZero;
        invalidate();
    }

    public void addChangingListener(OnWheelChangedNewListener listener) {
        changingListeners.add(listener);
    }

    private int getItemsCount() {
        return adapter == null ? 0 : adapter.getItemsCount();
    }

    private static int wrap(int index, int count) {
        // Java's % keeps the sign of index, so a negative result is shifted up by count.
        index %= count;
        return index < 0 ? index + count : index;
    }

    private void changeItem(int index) {
        int old = currentItem;
        currentItem = index;
        for (OnWheelChangedNewListener listener : changingListeners) {
            listener.onChanged(this, old, index);
        }
    }

    /**
     * Moves the items by delta pixels (down is positive); every whole item passed makes the item
     * above or below the new centre item. A non-cyclic wheel stops at its first and last item.
     */
    private void doScroll(float delta) {
        int count = getItemsCount();
        if (count == 0) {
            return;
        }
        scrollingOffset += delta;
        // Rounds to the nearest whole step: with 100 px rows, item 5 and offset 130 give one step
        // to item 4 with 30 px left over.
        int steps = Math.round(scrollingOffset / itemHeight);
        int pos = currentItem - steps;
        float rest = scrollingOffset - steps * itemHeight;
        if (cyclic) {
            // With 10 items at item 0, 100 px down gives step 1 and item -1, which wraps to 9.
            pos = wrap(pos, count);
        } else if (pos < 0 || (pos == 0 && rest > 0)) {
            pos = 0;
            rest = 0;
            scroller.forceFinished(true);
        } else if (pos > count - 1 || (pos == count - 1 && rest < 0)) {
            pos = count - 1;
            rest = 0;
            scroller.forceFinished(true);
        }
        scrollingOffset = rest;
        if (pos != currentItem) {
            changeItem(pos);
        }
        invalidate();
    }

    /** Settles the items on the nearest one. */
    private void justify() {
        // An offset under one pixel is snapped at once instead of animated.
        if (Math.abs(scrollingOffset) < 1) {
            scrollingOffset = 0;
            invalidate();
            return;
        }
        lastScrollY = 0;
        // Scrolls by the negated leftover over 300 ms while computeScroll passes the steps to
        // doScroll, e.g. an offset of 30 slides back by 30 px.
        scroller.startScroll(0, 0, 0, Math.round(-scrollingOffset), JUSTIFY_DURATION);
        postInvalidateOnAnimation();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int action = event.getActionMasked();
        if (action == MotionEvent.ACTION_DOWN) {
            touching = true;
            if (getParent() != null) {
                getParent().requestDisallowInterceptTouchEvent(true);
            }
        }
        gestureDetector.onTouchEvent(event);
        if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            touching = false;
            // A fling that is still running is settled later by computeScroll, once it ends and
            // touching is false.
            if (scroller.isFinished()) {
                justify();
            }
        }
        return true;
    }

    @Override
    public void computeScroll() {
        if (scroller.computeScrollOffset()) {
            int y = scroller.getCurrY();
            doScroll(y - lastScrollY);
            lastScrollY = y;
            postInvalidateOnAnimation();
        } else if (!touching && scrollingOffset != 0) {
            justify();
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int maxLength = adapter == null ? 1 : Math.max(adapter.getMaximumLength(), 1);
        // The width of one digit 0 times the longest item length, plus padding: 30 px × 4 gives
        // 120 px.
        int width = (int) (centerPaint.measureText("0") * maxLength) + getPaddingLeft() + getPaddingRight();
        int height = itemHeight * visibleItems + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int count = getItemsCount();
        if (count == 0) {
            return;
        }
        float centerX = getWidth() / 2f;
        float centerY = getHeight() / 2f;
        // The two lines frame the centre row, half a row above and below the middle.
        canvas.drawLine(0, centerY - itemHeight / 2f, getWidth(), centerY - itemHeight / 2f, linePaint);
        canvas.drawLine(0, centerY + itemHeight / 2f, getWidth(), centerY + itemHeight / 2f, linePaint);
        // One extra row on each side draws a row that is scrolling in at an edge, so 5 visible
        // items draw rows -3 to 3.
        int half = visibleItems / 2 + 1;
        for (int i = -half; i <= half; i++) {
            int index = currentItem + i;
            if (cyclic) {
                index = wrap(index, count);
            } else if (index < 0 || index >= count) {
                continue;
            }
            Paint paint = i == 0 ? centerPaint : itemPaint;
            Paint.FontMetrics fm = paint.getFontMetrics();
            // Subtracting half of ascent plus descent centres the text vertically on its row,
            // since ascent is negative.
            float y = centerY + i * itemHeight + scrollingOffset - (fm.ascent + fm.descent) / 2;
            canvas.drawText(itemText(index), centerX, y, paint);
        }
    }

    private String itemText(int index) {
        String text = adapter.getItem(index);
        // Only one-character digits get the zero, so "12" and "-5" stay as they are.
        if (addZero && text != null && text.length() == 1 && Character.isDigit(text.charAt(0))) {
            text = "0" + text;
        }
        return text;
    }
}
