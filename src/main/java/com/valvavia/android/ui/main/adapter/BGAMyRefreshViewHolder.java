/*
 * Supplies the refresh layout with a header view that is inflated once and then reused. The
 * library's state callbacks drive a status text and a spinner: idle, pull-down and release show
 * their prompt with the spinner hidden, and refreshing shows the refreshing text with the spinner.
 * mRefreshing records when the refreshing state is current, so setRefreshingText changes the
 * visible text only then.
 */
package com.valvavia.android.ui.main.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.valvavia.android.R;

import cn.bingoogolapple.refreshlayout.BGARefreshViewHolder;

/**
 * The app's pull-to-refresh header: a status line with a spinner while refreshing. The refreshing
 * text may change while it shows (the home tab puts the sync percentage there).
 */
public class BGAMyRefreshViewHolder extends BGARefreshViewHolder {
    private View mHeaderView;
    private TextView mStatusText;
    private ProgressBar mProgress;
    /**
     * True from changeToRefreshing until changeToIdle or onEndRefreshing.
     */
    private boolean mRefreshing;

    public BGAMyRefreshViewHolder(Context context, boolean isLoadingMoreEnabled) {
        super(context, isLoadingMoreEnabled);
    }

    @Override
    public View getRefreshHeaderView() {
        // The state methods dereference mStatusText and mProgress, so this must have run before
        // the first state change.
        if (mHeaderView == null) {
            mHeaderView = LayoutInflater.from(mContext).inflate(R.layout.view_refresh_header, null);
            mStatusText = mHeaderView.findViewById(R.id.tvRefreshStatus);
            mProgress = mHeaderView.findViewById(R.id.pbRefreshing);
            // 0 means no background resource was configured, so the layout's own background stays.
            if (mRefreshViewBackgroundColorRes != 0) {
                mHeaderView.setBackgroundResource(mRefreshViewBackgroundColorRes);
            }
        }
        return mHeaderView;
    }

    @Override
    public void setRefreshingText(String refreshingText) {
        // super keeps the text, so the next changeToRefreshing shows it even when it arrives while
        // idle.
        super.setRefreshingText(refreshingText);
        // The null check covers calls made before the header has been inflated.
        if (mRefreshing && mStatusText != null) {
            mStatusText.setText(refreshingText);
        }
    }

    @Override
    public void changeToIdle() {
        mRefreshing = false;
        mStatusText.setText(mPullDownRefreshText);
        mProgress.setVisibility(View.GONE);
    }

    @Override
    public void changeToPullDown() {
        mStatusText.setText(mPullDownRefreshText);
        mProgress.setVisibility(View.GONE);
    }

    @Override
    public void changeToReleaseRefresh() {
        mStatusText.setText(mReleaseRefreshText);
        mProgress.setVisibility(View.GONE);
    }

    @Override
    public void changeToRefreshing() {
        mRefreshing = true;
        mStatusText.setText(mRefreshingText);
        mProgress.setVisibility(View.VISIBLE);
    }

    @Override
    public void onEndRefreshing() {
        mRefreshing = false;
        // The text is left as it was; changeToIdle puts the pull-down prompt back.
        mProgress.setVisibility(View.GONE);
    }
}
