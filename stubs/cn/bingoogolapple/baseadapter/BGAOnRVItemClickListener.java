package cn.bingoogolapple.baseadapter;

import android.view.View;
import android.view.ViewGroup;

/**
 * Stand-in for BGABaseAdapter's BGAOnRVItemClickListener (the library is not served here): a tap
 * on a row of a BGARecyclerViewAdapter, position counted without the header rows.
 */
public interface BGAOnRVItemClickListener {
    void onRVItemClick(ViewGroup parent, View itemView, int position);
}
