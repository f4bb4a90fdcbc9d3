/*
 * Drives the row with a ViewDragHelper: touches reach it through onInterceptTouchEvent and
 * onTouchEvent, its callback keeps the content between closed (left 0) and fully open (left minus
 * the menu width), reports progress, and on release picks a side and settles there while
 * computeScroll steps the animation. When the helper goes idle, updateState records the result in
 * isOpen and tells the listeners. smoothOpen and smoothClose reach the same updateState after a
 * slide or at once. onLayout and the capture callback read isOpen, so it has to match where the
 * content rests.
 */
package com.valvavia.android.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.customview.widget.ViewDragHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * A row that slides open to the left: the first child is the menu lying at the right edge behind,
 * the second child the content on top. Dragging the content left past half the menu width (or a
 * fast fling) opens it, otherwise it slides back closed.
 */
public class SwipeDragLayout extends FrameLayout {
    private final ViewDragHelper dragHelper;
    private final List<SwipeListener> listeners = new ArrayList<>();
    private final int touchSlop;
    private View menuView;
    private View contentView;
    /**
     * Set by updateState, or directly by moveTo before the children exist.
     */
    private boolean isOpen;
    /**
     * Position of the last ACTION_DOWN, compared with the ACTION_UP position to detect a tap.
     */
    private float downX;
    private float downY;

    public SwipeDragLayout(Context context) {
        this(context, null);
    }

    public SwipeDragLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SwipeDragLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        dragHelper = ViewDragHelper.create(this, new ViewDragHelper.Callback() {
            @Override
            public boolean tryCaptureView(@NonNull View child, int pointerId) {
                // Only the content can be dragged, so touches on the menu never start a drag.
                return child == contentView;
            }

            @Override
            public int clampViewPositionHorizontal(@NonNull View child, int left, int dx) {
                // With a 200 px menu, left 30 becomes 0 and left -250 becomes -200.
                return Math.max(-menuWidth(), Math.min(0, left));
            }

            @Override
            public int getViewHorizontalDragRange(@NonNull View child) {
                return menuWidth();
            }

            @Override
            public void onViewCaptured(@NonNull View capturedChild, int activePointerId) {
                // Listeners are called on a copy of the list, so one may add a listener while
                // being called. A drag that starts from open is reported as a close.
                for (SwipeListener l : new ArrayList<>(listeners)) {
                    if (isOpen) {
                        l.onStartClose(SwipeDragLayout.this);
                    } else {
                        l.onStartOpen(SwipeDragLayout.this);
                    }
                }
            }

            @Override
            public void onViewPositionChanged(@NonNull View changedView, int left, int top, int dx, int dy) {
                // Left -50 with a 200 px menu gives 0.25. A zero-width menu reports 0 instead of
                // dividing by zero.
                float fraction = menuWidth() == 0 ? 0 : -left / (float) menuWidth();
                for (SwipeListener l : new ArrayList<>(listeners)) {
                    l.onUpdate(SwipeDragLayout.this, fraction);
                }
            }

            @Override
            public void onViewReleased(@NonNull View releasedChild, float xvel, float yvel) {
                // A leftward fling faster than the helper's minimum opens and a rightward one
                // closes; otherwise the row opens only past half the menu. With a 200 px menu and
                // no fling, left -120 opens and -80 closes.
                boolean open = xvel < -dragHelper.getMinVelocity()
                        || (xvel <= dragHelper.getMinVelocity() && releasedChild.getLeft() < -menuWidth() / 2);
                dragHelper.settleCapturedViewAt(open ? -menuWidth() : 0, 0);
                invalidate();
            }

            @Override
            public void onViewDragStateChanged(int state) {
                if (state == ViewDragHelper.STATE_IDLE) {
                    // Only content resting exactly at the open position counts as open; any other
                    // stop records closed.
                    updateState(contentView.getLeft() == -menuWidth() && menuWidth() > 0);
                }
            }
        });
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // The child order is fixed: index 0 is the menu and index 1 the content.
        menuView = getChildAt(0);
        contentView = getChildAt(1);
    }

    private int menuWidth() {
        return menuView == null ? 0 : menuView.getWidth();
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        if (contentView != null && isOpen) {
            // Layout puts the content back at its laid-out place, so an open row is pushed left
            // again, e.g. from left 0 to -200.
            contentView.offsetLeftAndRight(-menuWidth() - contentView.getLeft());
        }
    }

    /** Slides the menu open, with animation or at once. */
    public void smoothOpen(boolean smooth) {
        moveTo(true, smooth);
    }

    /** Slides the menu closed, with animation or at once. */
    public void smoothClose(boolean smooth) {
        moveTo(false, smooth);
    }

    private void moveTo(boolean open, boolean smooth) {
        // Without children only the state is recorded; onLayout applies it once the content
        // exists.
        if (contentView == null) {
            isOpen = open;
            return;
        }
        int target = open ? -menuWidth() : 0;
        // smoothSlideViewTo returns false when there is nothing to move, which falls through to
        // the direct branch so listeners are still told.
        if (smooth && dragHelper.smoothSlideViewTo(contentView, target, contentView.getTop())) {
            postInvalidateOnAnimation();
        } else {
            contentView.offsetLeftAndRight(target - contentView.getLeft());
            updateState(open);
        }
    }

    private void updateState(boolean open) {
        // Asking for the state the row already has reports onCancel, e.g. closing a closed row.
        boolean changed = open != isOpen;
        isOpen = open;
        for (SwipeListener l : new ArrayList<>(listeners)) {
            if (!changed) {
                l.onCancel(this);
            } else if (open) {
                l.onOpened(this);
            } else {
                l.onClosed(this);
            }
        }
    }

    public void addListener(SwipeListener listener) {
        listeners.add(listener);
    }

    @Override
    public void computeScroll() {
        if (dragHelper.continueSettling(true)) {
            postInvalidateOnAnimation();
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return dragHelper.shouldInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // The helper sees every event first; returning true keeps the rest of the gesture coming
        // here.
        dragHelper.processTouchEvent(event);
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = event.getX();
                downY = event.getY();
                break;
            case MotionEvent.ACTION_UP:
                // A tap is an up within touchSlop of the down on both axes.
                if (Math.abs(event.getX() - downX) < touchSlop && Math.abs(event.getY() - downY) < touchSlop) {
                    for (SwipeListener l : new ArrayList<>(listeners)) {
                        l.onClick(this);
                    }
                }
                break;
            default:
                break;
        }
        return true;
    }

    /**
     * Reports the row's state: drag start, each position change (fraction 0 closed to 1 open),
     * opened, closed, a drag that ended where it began, and a tap.
     */
    public interface SwipeListener {
        void onClosed(SwipeDragLayout view);

        void onUpdate(SwipeDragLayout view, float fraction);

        void onOpened(SwipeDragLayout view);

        void onStartOpen(SwipeDragLayout view);

        void onStartClose(SwipeDragLayout view);

        void onCancel(SwipeDragLayout view);

        void onClick(SwipeDragLayout view);
    }
}
