/*
 * Wraps a BGARecyclerViewAdapter so that header views sit above its rows, shifting positions by
 * the header count and giving each header a full-width grid span; this stub takes headers only,
 * unlike the library's BGAHeaderAndFooterAdapter, which also takes footer views below the rows.
 */
package cn.bingoogolapple.baseadapter;

import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for BGABaseAdapter's BGAHeaderAndFooterAdapter (the library is not served here): wraps
 * a BGARecyclerViewAdapter and shows header views above its rows. In a grid a header takes the
 * whole width.
 */
public class BGAHeaderAndFooterAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /** View types of the headers: HEADER_TYPE + index, below any layout id. */
    private static final int HEADER_TYPE = 100000;
    private final BGARecyclerViewAdapter<?> mInnerAdapter;
    private final List<View> mHeaderViews = new ArrayList<>();

    BGAHeaderAndFooterAdapter(BGARecyclerViewAdapter<?> innerAdapter) {
        mInnerAdapter = innerAdapter;
    }

    public void addHeaderView(View headerView) {
        mHeaderViews.add(headerView);
        notifyItemInserted(mHeaderViews.size() - 1);
    }

    public int getHeadersCount() {
        return mHeaderViews.size();
    }

    public boolean isHeaderView(int position) {
        return position < getHeadersCount();
    }

    @Override
    public int getItemCount() {
        return getHeadersCount() + mInnerAdapter.getItemCount();
    }

    @Override
    public int getItemViewType(int position) {
        if (isHeaderView(position)) {
            return HEADER_TYPE + position;
        }
        return mInnerAdapter.getItemViewType(position - getHeadersCount());
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        if (viewType >= HEADER_TYPE && viewType < HEADER_TYPE + getHeadersCount()) {
            View header = mHeaderViews.get(viewType - HEADER_TYPE);
            if (header.getLayoutParams() == null) {
                header.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            }
            return new RecyclerView.ViewHolder(header) {
            };
        }
        return mInnerAdapter.onCreateViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        if (!isHeaderView(position)) {
            mInnerAdapter.onBindViewHolder((BGARecyclerViewHolder) holder, position - getHeadersCount());
        }
    }

    @Override
    public void onAttachedToRecyclerView(@NonNull RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
        if (layoutManager instanceof GridLayoutManager) {
            GridLayoutManager grid = (GridLayoutManager) layoutManager;
            GridLayoutManager.SpanSizeLookup inner = grid.getSpanSizeLookup();
            grid.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {
                    return isHeaderView(position) ? grid.getSpanCount() : inner.getSpanSize(position);
                }
            });
        }
    }
}
