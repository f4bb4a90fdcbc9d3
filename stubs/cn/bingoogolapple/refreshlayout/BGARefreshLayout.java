/*
 * Pulling follows the finger at once. A short release and endRefreshing both hide the header at
 * once by making it GONE, with no animation in this stub, unlike the library, which slides the
 * header back out of sight.
 */
package cn.bingoogolapple.refreshlayout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.LinearLayout;

/**
 * Stand-in for BGARefreshLayout (the served bga-refreshlayout 1.1.7 is built on the old support
 * library): a vertical layout around exactly one content view. Pulling down while the content is
 * at its top shows the BGARefreshViewHolder's header; released past the header's height it
 * refreshes: the header stays and the delegate's onBGARefreshLayoutBeginRefreshing runs, until
 * endRefreshing. beginRefreshing starts the same at once (and does nothing while refreshing).
 * Loading more is not offered.
 */
public class BGARefreshLayout extends LinearLayout {
    private static final int IDLE = 0;
    private static final int PULL_DOWN = 1;
    private static final int RELEASE_REFRESH = 2;
    private static final int REFRESHING = 3;

    private BGARefreshLayoutDelegate mDelegate;
    private BGARefreshViewHolder mRefreshViewHolder;
    private View mHeaderView;
    private View mContentView;
    private int mState = IDLE;
    private final int mTouchSlop;
    private float mDownY;
    private boolean mPulling;

    /**
     * In this stub nothing calls onBGARefreshLayoutBeginLoadingMore, even when the view holder's
     * isLoadingMoreEnabled is true; the library calls it when the content is scrolled to its end.
     */
    public interface BGARefreshLayoutDelegate {
        /** Refreshing has begun; call endRefreshing when done. */
        void onBGARefreshLayoutBeginRefreshing(BGARefreshLayout refreshLayout);

        /** Loading more has begun; return false when there is nothing to load. */
        boolean onBGARefreshLayoutBeginLoadingMore(BGARefreshLayout refreshLayout);
    }

    public BGARefreshLayout(Context context) {
        this(context, null);
    }

    public BGARefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        if (getChildCount() != 1) {
            throw new IllegalStateException("BGARefreshLayout must hold exactly one content view");
        }
        mContentView = getChildAt(0);
    }

    public void setDelegate(BGARefreshLayoutDelegate delegate) {
        mDelegate = delegate;
    }

    public void setRefreshViewHolder(BGARefreshViewHolder refreshViewHolder) {
        if (mHeaderView != null) {
            removeView(mHeaderView);
        }
        mRefreshViewHolder = refreshViewHolder;
        mHeaderView = refreshViewHolder.getRefreshHeaderView();
        addView(mHeaderView, 0, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        mHeaderView.setVisibility(GONE);
        refreshViewHolder.changeToIdle();
    }

    /** True while refreshing. */
    public boolean isRefreshing() {
        return mState == REFRESHING;
    }

    /** Refreshes now, as a pull released past the header would. */
    public void beginRefreshing() {
        if (mState == REFRESHING) {
            return;
        }
        changeToRefreshing();
    }

    /** The refresh is done: the header goes away. */
    public void endRefreshing() {
        if (mState != REFRESHING) {
            return;
        }
        mState = IDLE;
        if (mRefreshViewHolder != null) {
            mRefreshViewHolder.onEndRefreshing();
            mRefreshViewHolder.changeToIdle();
            mHeaderView.setVisibility(GONE);
        }
    }

    private void changeToRefreshing() {
        mState = REFRESHING;
        if (mRefreshViewHolder != null) {
            setHeaderHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
            mRefreshViewHolder.changeToRefreshing();
        }
        if (mDelegate != null) {
            mDelegate.onBGARefreshLayoutBeginRefreshing(this);
        }
    }

    private void setHeaderHeight(int height) {
        ViewGroup.LayoutParams params = mHeaderView.getLayoutParams();
        params.height = height;
        mHeaderView.setLayoutParams(params);
        mHeaderView.setVisibility(VISIBLE);
    }

    private int headerFullHeight() {
        mHeaderView.measure(MeasureSpec.makeMeasureSpec(getWidth(), MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
        return mHeaderView.getMeasuredHeight();
    }

    private boolean canPull() {
        return mRefreshViewHolder != null && mState != REFRESHING && mContentView != null && !mContentView.canScrollVertically(-1);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownY = ev.getY();
                mPulling = false;
                break;
            case MotionEvent.ACTION_MOVE:
                if (!mPulling && ev.getY() - mDownY > mTouchSlop && canPull()) {
                    mPulling = true;
                }
                break;
            default:
                break;
        }
        return mPulling;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            mDownY = ev.getY();
            return canPull();
        }
        if (!mPulling && ev.getActionMasked() == MotionEvent.ACTION_MOVE && ev.getY() - mDownY > mTouchSlop && canPull()) {
            mPulling = true;
        }
        if (!mPulling) {
            return super.onTouchEvent(ev);
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_MOVE: {
                // The header follows half the finger's way down.
                int pulled = (int) Math.max(0, (ev.getY() - mDownY) / 2);
                setHeaderHeight(pulled);
                int state = pulled >= headerFullHeight() ? RELEASE_REFRESH : PULL_DOWN;
                if (state != mState) {
                    mState = state;
                    if (state == RELEASE_REFRESH) {
                        mRefreshViewHolder.changeToReleaseRefresh();
                    } else {
                        mRefreshViewHolder.changeToPullDown();
                    }
                }
                return true;
            }
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                mPulling = false;
                if (mState == RELEASE_REFRESH) {
                    changeToRefreshing();
                } else {
                    mState = IDLE;
                    mRefreshViewHolder.changeToIdle();
                    mHeaderView.setVisibility(GONE);
                }
                return true;
            default:
                return true;
        }
    }
}
