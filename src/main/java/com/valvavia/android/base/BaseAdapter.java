package com.valvavia.android.base;

import android.content.Context;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

/**
 * Base of the list adapters: holds the items and the click listeners that the list's screen
 * sets. A subclass binds its rows and calls onItemClickListener (a row) or onCustomClickListener
 * (a control inside a row) with the row's position.
 */
public abstract class BaseAdapter<T, VH extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<VH> {
    protected Context mContext;
    protected List<T> mList;
    protected OnItemClickListener onItemClickListener;
    protected OnCustomClickListener onCustomClickListener;

    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }

    public interface OnCustomClickListener {
        void onCustomClick(View view, int position);
    }

    public BaseAdapter(Context context, List<T> list) {
        mContext = context;
        mList = list;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        onItemClickListener = listener;
    }

    public void setOnCustomClickListener(OnCustomClickListener listener) {
        onCustomClickListener = listener;
    }

    public void setList(List<T> list) {
        mList = list;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return mList == null ? 0 : mList.size();
    }
}
