package cn.bingoogolapple.baseadapter;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Stand-in for BGABaseAdapter's BGARecyclerViewHolder (the library is not served here): the row
 * holder of a BGARecyclerViewAdapter. It carries the row's BGAViewHolderHelper and passes row taps
 * to the adapter's BGAOnRVItemClickListener.
 */
public class BGARecyclerViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
    protected final BGARecyclerViewAdapter<?> mAdapter;
    protected final RecyclerView mRecyclerView;
    protected final BGAViewHolderHelper mViewHolderHelper;

    public BGARecyclerViewHolder(BGARecyclerViewAdapter<?> adapter, RecyclerView recyclerView, View itemView) {
        super(itemView);
        mAdapter = adapter;
        mRecyclerView = recyclerView;
        itemView.setOnClickListener(this);
        mViewHolderHelper = new BGAViewHolderHelper(recyclerView, this);
    }

    public BGAViewHolderHelper getViewHolderHelper() {
        return mViewHolderHelper;
    }

    /** The row's place in the adapter's data, without the header rows of the wrapping adapter. */
    public int getAdapterPositionWrapper() {
        if (mAdapter.getHeadersCount() > 0) {
            return getAdapterPosition() - mAdapter.getHeadersCount();
        }
        return getAdapterPosition();
    }

    @Override
    public void onClick(View v) {
        BGAOnRVItemClickListener listener = mAdapter.getOnRVItemClickListener();
        if (listener != null) {
            listener.onRVItemClick(mRecyclerView, v, getAdapterPositionWrapper());
        }
    }
}
