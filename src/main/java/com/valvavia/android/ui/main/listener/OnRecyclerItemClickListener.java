/*
 * Adds tap and long-press callbacks for RecyclerView rows. Every touch is fed to a gesture
 * detector, which maps the touch point to the row under it and hands that row's ViewHolder to the
 * subclass. The listener never claims the touch stream, so row views and scrolling keep working.
 * The hit test always runs against the RecyclerView passed to the constructor.
 */
package com.valvavia.android.ui.main.listener;

import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.core.view.GestureDetectorCompat;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Reports taps and long presses on the rows of a RecyclerView with the row's ViewHolder, without
 * taking the touches away from the rows.
 */
public abstract class OnRecyclerItemClickListener implements RecyclerView.OnItemTouchListener {
    private final RecyclerView recyclerView;
    private final GestureDetectorCompat gestureDetector;

    public OnRecyclerItemClickListener(RecyclerView recyclerView) {
        this.recyclerView = recyclerView;
        gestureDetector = new GestureDetectorCompat(recyclerView.getContext(), new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                // Returning true below marks the tap as handled for the detector even when it fell
                // between rows and no callback ran.
                RecyclerView.ViewHolder viewHolder = holderAt(e);
                if (viewHolder != null) {
                    onItemClick(viewHolder);
                }
                return true;
            }

            @Override
            public void onLongPress(MotionEvent e) {
                RecyclerView.ViewHolder viewHolder = holderAt(e);
                if (viewHolder != null) {
                    onItemLongClick(viewHolder);
                }
            }
        });
    }

    private RecyclerView.ViewHolder holderAt(MotionEvent e) {
        // Null when the point lies outside every attached child, for example in padding or in the
        // empty area below the last row.
        View child = recyclerView.findChildViewUnder(e.getX(), e.getY());
        return child == null ? null : recyclerView.getChildViewHolder(child);
    }

    @Override
    public boolean onInterceptTouchEvent(@NonNull RecyclerView rv, @NonNull MotionEvent e) {
        // Returning false leaves the event with RecyclerView and its children, while the detector
        // still sees each event through this path.
        gestureDetector.onTouchEvent(e);
        return false;
    }

    @Override
    public void onTouchEvent(@NonNull RecyclerView rv, @NonNull MotionEvent e) {
        gestureDetector.onTouchEvent(e);
    }

    @Override
    public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {
    }

    public abstract void onItemClick(RecyclerView.ViewHolder viewHolder);

    public abstract void onItemLongClick(RecyclerView.ViewHolder viewHolder);
}
