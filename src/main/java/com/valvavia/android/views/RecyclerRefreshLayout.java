/*
 * Wires a SwipeRefreshLayout to its RecyclerView child: the layout is its own refresh listener,
 * and a scroll listener goes on the first RecyclerView added. The loading flag keeps refresh and
 * load-more apart: either starts only while the other is idle, and onComplete clears both.
 */
package com.valvavia.android.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

/**
 * Pull-to-refresh around a RecyclerView: pulling down calls onRefreshing, and, when load-more is
 * on, scrolling to the last row calls onLoadMore. The screen calls onComplete when its work is
 * done.
 */
public class RecyclerRefreshLayout extends SwipeRefreshLayout implements SwipeRefreshLayout.OnRefreshListener {
    private SuperRefreshLayoutListener listener;
    /**
     * Load-more is on until setCanLoadMore(false).
     */
    private boolean canLoadMore = true;
    private boolean loading;
    private RecyclerView recyclerView;

    public interface SuperRefreshLayoutListener {
        void onRefreshing();

        void onLoadMore();
    }

    public RecyclerRefreshLayout(Context context) {
        this(context, null);
    }

    public RecyclerRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOnRefreshListener(this);
    }

    public void setSuperRefreshLayoutListener(SuperRefreshLayoutListener listener) {
        this.listener = listener;
    }

    public void setCanLoadMore(boolean canLoadMore) {
        this.canLoadMore = canLoadMore;
    }

    /** Ends the refresh or load-more under way. */
    public void onComplete() {
        loading = false;
        setRefreshing(false);
    }

    @Override
    public void onRefresh() {
        if (loading) {
            // A pull during load-more is dropped and its spinner hidden, so the two never run
            // together.
            setRefreshing(false);
            return;
        }
        if (listener != null) {
            listener.onRefreshing();
        }
    }

    @Override
    public void onViewAdded(View child) {
        super.onViewAdded(child);
        // Only the first RecyclerView child gets the listener; later ones are ignored.
        if (recyclerView == null && child instanceof RecyclerView) {
            recyclerView = (RecyclerView) child;
            recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrolled(@NonNull RecyclerView view, int dx, int dy) {
                    if (canLoadMore && !loading && !isRefreshing() && dy > 0 && listener != null
                            && !view.canScrollVertically(1)) {
                        loading = true;
                        listener.onLoadMore();
                    }
                }
            });
        }
    }
}
