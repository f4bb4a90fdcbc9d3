package cn.bingoogolapple.refreshlayout;

import android.content.Context;
import android.view.View;

/**
 * Stand-in for BGARefreshLayout's BGARefreshViewHolder (the served bga-refreshlayout 1.1.7 is
 * built on the old support library): the header a BGARefreshLayout shows above its content, with
 * the texts for "pull down", "release" and "refreshing", told by the layout which state it is in.
 */
public abstract class BGARefreshViewHolder {
    protected Context mContext;
    protected boolean mIsLoadingMoreEnabled;
    protected String mPullDownRefreshText = "";
    protected String mReleaseRefreshText = "";
    protected String mRefreshingText = "";
    protected int mRefreshViewBackgroundColorRes;

    public BGARefreshViewHolder(Context context, boolean isLoadingMoreEnabled) {
        mContext = context;
        mIsLoadingMoreEnabled = isLoadingMoreEnabled;
    }

    public void setPullDownRefreshText(String pullDownRefreshText) {
        mPullDownRefreshText = pullDownRefreshText;
    }

    public void setReleaseRefreshText(String releaseRefreshText) {
        mReleaseRefreshText = releaseRefreshText;
    }

    public void setRefreshingText(String refreshingText) {
        mRefreshingText = refreshingText;
    }

    /** Background colour resource of the header; 0 leaves it without one. */
    public void setRefreshViewBackgroundColorRes(int colorRes) {
        mRefreshViewBackgroundColorRes = colorRes;
    }

    public boolean isLoadingMoreEnabled() {
        return mIsLoadingMoreEnabled;
    }

    /** The header view, made once. */
    public abstract View getRefreshHeaderView();

    public abstract void changeToIdle();

    public abstract void changeToPullDown();

    public abstract void changeToReleaseRefresh();

    public abstract void changeToRefreshing();

    public abstract void onEndRefreshing();
}
