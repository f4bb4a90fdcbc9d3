package cn.bingoogolapple.baseadapter;

import android.view.View;
import android.view.ViewGroup;

/**
 * Stand-in for BGABaseAdapter's BGAOnItemChildClickListener (the library is not served here): a
 * tap on a child view that the adapter registered with BGAViewHolderHelper.setItemChildClickListener,
 * position counted without the header rows.
 */
public interface BGAOnItemChildClickListener {
    void onItemChildClick(ViewGroup parent, View childView, int position);
}
