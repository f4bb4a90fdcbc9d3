/*
 * Serves a fixed list of already-built Views as ViewPager pages. A page's View is added to the
 * container when the pager asks for it and removed when the pager destroys it. A count captured in
 * notifyDataSetChanged makes the next getItemPosition calls report pages as gone, which forces the
 * pager to rebuild them.
 */
package com.valvavia.android.ui.main.adapter;

import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.PagerAdapter;

import java.util.List;

/**
 * @Description: ViewPagerAdapter
 */
public class ViewPagerAdapter extends PagerAdapter {
    private  List<View> views;
    private int mChildCount = 0;

    public ViewPagerAdapter(List<View> views) {
        this.views = views;
    }

    @Override
    public void notifyDataSetChanged() {
        mChildCount = getCount();
        super.notifyDataSetChanged();
    }
    @Override
    public int getCount() {
        return views != null ? views.size() : 0;
    }

    @Override
    public int getItemPosition(Object object) {
        // Each call after a notify uses up one from the saved count. With 3 pages, the first 3
        // calls return POSITION_NONE and later calls fall back to the default.
        if (mChildCount > 0) {
            mChildCount--;
            return POSITION_NONE;
        }
        return super.getItemPosition(object);
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        container.addView(views.get(position), 0);
        return views.get(position);
    }
}
