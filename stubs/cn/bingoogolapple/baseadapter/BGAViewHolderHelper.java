package cn.bingoogolapple.baseadapter;

import android.util.SparseArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Stand-in for BGABaseAdapter's BGAViewHolderHelper (the library is not served here): finds and
 * caches the views of one row, sets their text, image and visibility, and sends taps on the child
 * views registered with setItemChildClickListener to the adapter's BGAOnItemChildClickListener.
 */
public class BGAViewHolderHelper implements View.OnClickListener {
    private final SparseArray<View> mViews = new SparseArray<>();
    private final RecyclerView mRecyclerView;
    private final BGARecyclerViewHolder mRecyclerViewHolder;
    private BGAOnItemChildClickListener mOnItemChildClickListener;

    public BGAViewHolderHelper(RecyclerView recyclerView, BGARecyclerViewHolder recyclerViewHolder) {
        mRecyclerView = recyclerView;
        mRecyclerViewHolder = recyclerViewHolder;
    }

    public void setOnItemChildClickListener(BGAOnItemChildClickListener listener) {
        mOnItemChildClickListener = listener;
    }

    /** Taps on the child view viewId go to the adapter's BGAOnItemChildClickListener. */
    public void setItemChildClickListener(int viewId) {
        getView(viewId).setOnClickListener(this);
    }

    @SuppressWarnings("unchecked")
    public <T extends View> T getView(int viewId) {
        View view = mViews.get(viewId);
        if (view == null) {
            view = mRecyclerViewHolder.itemView.findViewById(viewId);
            mViews.put(viewId, view);
        }
        return (T) view;
    }

    public View getConvertView() {
        return mRecyclerViewHolder.itemView;
    }

    /** The row's place in the adapter's data, without header rows. */
    public int getPosition() {
        return mRecyclerViewHolder.getAdapterPositionWrapper();
    }

    public BGAViewHolderHelper setText(int viewId, CharSequence text) {
        TextView view = getView(viewId);
        view.setText(text == null ? "" : text);
        return this;
    }

    public BGAViewHolderHelper setImageResource(int viewId, int imageResId) {
        ImageView view = getView(viewId);
        view.setImageResource(imageResId);
        return this;
    }

    public BGAViewHolderHelper setVisibility(int viewId, int visibility) {
        getView(viewId).setVisibility(visibility);
        return this;
    }

    @Override
    public void onClick(View v) {
        if (mOnItemChildClickListener != null) {
            mOnItemChildClickListener.onItemChildClick(mRecyclerView, v, getPosition());
        }
    }
}
