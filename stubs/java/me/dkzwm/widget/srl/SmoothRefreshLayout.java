// Stand-in for SmoothRefreshLayout 1.5/1.6 (me.dkzwm.widget.srl.SmoothRefreshLayout), not served by Maven
// Central in this API. A ViewGroup that hosts one content view and a header (IRefreshView): pulling
// the content down while it is at its top moves the header into view; letting go past the refresh
// offset (or autoRefresh) starts a refresh and calls OnRefreshListener.onRefreshBegin; refreshComplete
// tells the listener and the header and then closes the header. No footer (load more) is shown.
package me.dkzwm.widget.srl;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

import me.dkzwm.widget.srl.extra.IRefreshView;
import me.dkzwm.widget.srl.indicator.DefaultIndicator;
import me.dkzwm.widget.srl.indicator.IIndicator;

/**
 * This stub takes no part in nested scrolling. The library's layout does, so a nested-scrolling
 * child such as a RecyclerView can pull the header through it.
 */
public class SmoothRefreshLayout extends ViewGroup {
    public static final byte SR_STATUS_INIT = 1;
    public static final byte SR_STATUS_PREPARE = 2;
    public static final byte SR_STATUS_REFRESHING = 3;
    public static final byte SR_STATUS_COMPLETE = 5;

    private static final float RESISTANCE = 1.65f;
    private static final int DURATION = 300;

    public interface OnRefreshListener {
        void onRefreshBegin(boolean isRefresh);

        void onRefreshComplete(boolean isSuccessful);
    }

    public interface OnUIPositionChangedListener {
        void onChanged(byte status, IIndicator indicator);
    }

    /** Told when the layout is attached to and detached from its window. */
    public interface ILifecycleObserver {
        void onAttached(SmoothRefreshLayout layout);

        void onDetached(SmoothRefreshLayout layout);
    }

    /** Says whether the header must stay closed although the content is at its top. */
    public interface OnHeaderEdgeDetectCallBack {
        boolean isNotYetInEdgeCannotMoveHeader(SmoothRefreshLayout layout, View content);
    }

    protected final DefaultIndicator mIndicator = new DefaultIndicator();
    protected byte mStatus = SR_STATUS_INIT;
    protected IRefreshView mHeaderView;
    protected View mContentView;
    private OnRefreshListener mRefreshListener;
    private final List<OnUIPositionChangedListener> mPositionListeners = new ArrayList<>();
    private IIndicator.IOffsetCalculator mOffsetCalculator;
    private ILifecycleObserver mLifecycleObserver;
    private OnHeaderEdgeDetectCallBack mHeaderEdgeDetectCallBack;
    private float mRatioOfHeaderHeightToRefresh = 1.1f;
    private float mOffsetRatioToKeepHeaderWhileLoading = 1f;
    private boolean mEnableOverScroll = true;
    private boolean mDisablePerformRefresh;
    private boolean mEnableHideHeaderView;
    private boolean mAutoRefreshPending;
    private final int mTouchSlop;
    private float mLastY;
    private float mDownY;
    private boolean mDragging;
    private ValueAnimator mScrollAnimator;

    public SmoothRefreshLayout(Context context) {
        this(context, null);
    }

    public SmoothRefreshLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SmoothRefreshLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    // ---- configuration ----

    public void setOnRefreshListener(OnRefreshListener listener) {
        mRefreshListener = listener;
    }

    public void addOnUIPositionChangedListener(OnUIPositionChangedListener listener) {
        if (listener != null && !mPositionListeners.contains(listener)) {
            mPositionListeners.add(listener);
        }
    }

    public void setHeaderView(IRefreshView header) {
        if (mHeaderView != null && mHeaderView.getView().getParent() == this) {
            removeView(mHeaderView.getView());
        }
        mHeaderView = header;
        View view = header.getView();
        LayoutParams params = view.getLayoutParams();
        int height = header.getCustomHeight() > 0 ? header.getCustomHeight() : LayoutParams.WRAP_CONTENT;
        if (params == null) {
            params = new LayoutParams(LayoutParams.MATCH_PARENT, height);
        }
        addView(view, params);
        view.setVisibility(mEnableHideHeaderView ? GONE : VISIBLE);
    }

    public void setRatioOfHeaderHeightToRefresh(float ratio) {
        mRatioOfHeaderHeightToRefresh = ratio;
        updateOffsetToRefresh();
    }

    public void setOffsetRatioToKeepHeaderWhileLoading(float ratio) {
        mOffsetRatioToKeepHeaderWhileLoading = ratio;
    }

    /** The view a footer would follow when loading more (this stand-in shows no footer). */
    public void setLoadMoreScrollTargetView(View view) {
    }

    public void setLifecycleObserver(ILifecycleObserver observer) {
        if (mLifecycleObserver != null && isAttachedToWindow()) {
            mLifecycleObserver.onDetached(this);
        }
        mLifecycleObserver = observer;
        if (observer != null && isAttachedToWindow()) {
            observer.onAttached(this);
        }
    }

    public void setOnHeaderEdgeDetectCallBack(OnHeaderEdgeDetectCallBack callBack) {
        mHeaderEdgeDetectCallBack = callBack;
    }

    public void setIndicatorOffsetCalculator(IIndicator.IOffsetCalculator calculator) {
        mOffsetCalculator = calculator;
    }

    public void setEnableOverScroll(boolean enable) {
        mEnableOverScroll = enable;
    }

    /** Load more is never offered here (no footer). */
    public void setDisableLoadMore(boolean disable) {
    }

    /** The header can still be pulled, but letting go never starts a refresh. */
    public void setDisablePerformRefresh(boolean disable) {
        mDisablePerformRefresh = disable;
    }

    /**
     * The argument is ignored in this stub. In the library, it lets the footer be pulled while
     * keeping a load more from starting.
     */
    public void setDisablePerformLoadMore(boolean disable) {
    }

    /** The header view is not shown while it is pulled. */
    public void setEnableHideHeaderView(boolean enable) {
        mEnableHideHeaderView = enable;
        if (mHeaderView != null) {
            mHeaderView.getView().setVisibility(enable ? GONE : VISIBLE);
        }
    }

    /**
     * This is ignored in this stub, as no footer exists. In the library, it keeps the footer view
     * hidden while it is pulled.
     */
    public void setEnableHideFooterView(boolean enable) {
    }

    /** True when a refresh starts as soon as the pull passes the refresh offset, before letting go:
     *  never here (nothing turns it on), a refresh starts when the pull is let go. */
    public boolean isEnabledPullToRefresh() {
        return false;
    }

    // ---- refresh ----

    /** Opens the header and starts a refresh (after the layout is attached, if it is not yet). */
    public void autoRefresh() {
        if (mStatus != SR_STATUS_INIT || mAutoRefreshPending) {
            return;
        }
        mAutoRefreshPending = true;
        post(new Runnable() {
            @Override
            public void run() {
                mAutoRefreshPending = false;
                if (mStatus != SR_STATUS_INIT) {
                    return;
                }
                mStatus = SR_STATUS_PREPARE;
                if (mHeaderView != null) {
                    mHeaderView.onRefreshPrepare(SmoothRefreshLayout.this);
                }
                // The header jumps open here with no animation. The library's autoRefresh()
                // scrolls it open smoothly.
                moveTo(getOffsetToKeepHeader());
                performRefresh();
            }
        });
    }

    public void refreshComplete() {
        refreshComplete(0);
    }

    /** Ends the refresh; the header stays for the given milliseconds and then closes. */
    public void refreshComplete(long stayDuration) {
        if (mStatus != SR_STATUS_REFRESHING) {
            return;
        }
        mStatus = SR_STATUS_COMPLETE;
        if (mHeaderView != null) {
            mHeaderView.onRefreshComplete(this, true);
        }
        if (mRefreshListener != null) {
            mRefreshListener.onRefreshComplete(true);
        }
        postDelayed(new Runnable() {
            @Override
            public void run() {
                if (!mIndicator.hasTouched()) {
                    scrollTo(0);
                }
            }
        }, Math.max(0, stayDuration));
    }

    private void performRefresh() {
        mStatus = SR_STATUS_REFRESHING;
        if (mHeaderView != null) {
            mHeaderView.onRefreshBegin(this, mIndicator);
        }
        if (mRefreshListener != null) {
            // This is always true, since this stub never loads more. The library passes false when
            // a load more begins.
            mRefreshListener.onRefreshBegin(true);
        }
    }

    // ---- position ----

    private int getHeaderHeight() {
        if (mHeaderView == null) {
            return 0;
        }
        int custom = mHeaderView.getCustomHeight();
        return custom > 0 ? custom : mHeaderView.getView().getMeasuredHeight();
    }

    private int getOffsetToKeepHeader() {
        return (int) (getHeaderHeight() * mOffsetRatioToKeepHeaderWhileLoading);
    }

    private void updateOffsetToRefresh() {
        mIndicator.setOffsetToRefresh((int) (getHeaderHeight() * mRatioOfHeaderHeightToRefresh));
    }

    private void moveTo(int pos) {
        pos = Math.max(0, pos);
        if (!mEnableOverScroll && getHeight() > 0) {
            pos = Math.min(pos, getHeight());
        }
        if (pos == mIndicator.getCurrentPos()) {
            return;
        }
        updateOffsetToRefresh();
        mIndicator.setCurrentPos(pos);
        if (pos > 0 && mStatus == SR_STATUS_INIT && mIndicator.hasTouched()) {
            mStatus = SR_STATUS_PREPARE;
            if (mHeaderView != null) {
                mHeaderView.onRefreshPrepare(this);
            }
        }
        int delta = mIndicator.getCurrentPos() - mIndicator.getLastPos();
        if (mHeaderView != null) {
            // The header's getStyle() is never read, so every header moves together with the
            // content. In the library only STYLE_DEFAULT behaves this way; headers of its other
            // styles are scaled, pinned or centred instead.
            mHeaderView.getView().offsetTopAndBottom(delta);
        }
        if (mContentView != null) {
            mContentView.offsetTopAndBottom(delta);
        }
        invalidate();
        if (mHeaderView != null) {
            mHeaderView.onRefreshPositionChanged(this, mStatus, mIndicator);
        }
        for (OnUIPositionChangedListener listener : new ArrayList<>(mPositionListeners)) {
            listener.onChanged(mStatus, mIndicator);
        }
        if (pos == 0 && (mStatus == SR_STATUS_PREPARE || mStatus == SR_STATUS_COMPLETE) && !mIndicator.hasTouched()) {
            mStatus = SR_STATUS_INIT;
            if (mHeaderView != null) {
                mHeaderView.onReset(this);
            }
            for (OnUIPositionChangedListener listener : new ArrayList<>(mPositionListeners)) {
                listener.onChanged(mStatus, mIndicator);
            }
        }
    }

    private void scrollTo(final int target) {
        if (mScrollAnimator != null) {
            mScrollAnimator.cancel();
        }
        int from = mIndicator.getCurrentPos();
        if (from == target) {
            moveTo(target);
            return;
        }
        mScrollAnimator = ValueAnimator.ofInt(from, target);
        mScrollAnimator.setDuration(DURATION);
        mScrollAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                moveTo((Integer) animation.getAnimatedValue());
            }
        });
        mScrollAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                mScrollAnimator = null;
            }
        });
        mScrollAnimator.start();
    }

    private boolean canContentScrollUp() {
        if (mContentView == null) {
            return false;
        }
        if (mHeaderEdgeDetectCallBack != null
                && mHeaderEdgeDetectCallBack.isNotYetInEdgeCannotMoveHeader(this, mContentView)) {
            return true;
        }
        return canScrollUp(mContentView);
    }

    private static boolean canScrollUp(View view) {
        if (view.canScrollVertically(-1)) {
            return true;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                View child = group.getChildAt(i);
                if (child.getVisibility() == VISIBLE && canScrollUp(child)) {
                    return true;
                }
            }
        }
        return false;
    }

    // ---- touch ----

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Only the y of the event's first pointer is used, and added or lifted fingers are not
        // handled. The library switches to the active pointer when fingers are added or lifted.
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownY = mLastY = ev.getY();
                mDragging = false;
                mIndicator.setTouched(true);
                if (mScrollAnimator != null) {
                    mScrollAnimator.cancel();
                }
                return mIndicator.getCurrentPos() > 0 && mStatus != SR_STATUS_REFRESHING;
            case MotionEvent.ACTION_MOVE:
                float dy = ev.getY() - mDownY;
                if (!mDragging && Math.abs(dy) > mTouchSlop
                        && ((dy > 0 && !canContentScrollUp()) || mIndicator.getCurrentPos() > 0)) {
                    mDragging = true;
                    mLastY = ev.getY();
                }
                return mDragging;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                onRelease();
                return false;
            default:
                return false;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mLastY = ev.getY();
                mIndicator.setTouched(true);
                return true;
            case MotionEvent.ACTION_MOVE:
                float delta = ev.getY() - mLastY;
                mLastY = ev.getY();
                mDragging = true;
                float offset = mOffsetCalculator != null
                        ? mOffsetCalculator.calculate(IIndicator.MOVING_HEADER, mIndicator.getCurrentPos(), delta)
                        : delta / RESISTANCE;
                moveTo(Math.round(mIndicator.getCurrentPos() + offset));
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                onRelease();
                return true;
            default:
                return true;
        }
    }

    private void onRelease() {
        mDragging = false;
        if (!mIndicator.hasTouched()) {
            return;
        }
        mIndicator.setTouched(false);
        if (mHeaderView != null) {
            mHeaderView.onFingerUp(this, mIndicator);
        }
        int pos = mIndicator.getCurrentPos();
        if (mStatus == SR_STATUS_PREPARE && !mDisablePerformRefresh && mHeaderView != null
                && pos >= mIndicator.getOffsetToRefresh()) {
            performRefresh();
            scrollTo(getOffsetToKeepHeader());
        } else if (mStatus == SR_STATUS_REFRESHING) {
            if (pos > getOffsetToKeepHeader()) {
                scrollTo(getOffsetToKeepHeader());
            }
        } else {
            scrollTo(0);
        }
    }

    // ---- layout ----

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        findContent();
    }

    private void findContent() {
        if (mContentView != null && mContentView.getParent() == this) {
            return;
        }
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (mHeaderView == null || child != mHeaderView.getView()) {
                mContentView = child;
                return;
            }
        }
    }

    @Override
    public void addView(View child, int index, ViewGroup.LayoutParams params) {
        super.addView(child, index, params);
        if (mContentView == null && (mHeaderView == null || child != mHeaderView.getView())) {
            mContentView = child;
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        findContent();
        int maxWidth = 0;
        int maxHeight = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }
            LayoutParams lp = child.getLayoutParams();
            int childWidthSpec = getChildMeasureSpec(widthMeasureSpec, getPaddingLeft() + getPaddingRight(), lp.width);
            int childHeightSpec;
            if (mHeaderView != null && child == mHeaderView.getView()) {
                int custom = mHeaderView.getCustomHeight();
                childHeightSpec = custom > 0
                        ? MeasureSpec.makeMeasureSpec(custom, MeasureSpec.EXACTLY)
                        : MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
            } else {
                childHeightSpec = getChildMeasureSpec(heightMeasureSpec, getPaddingTop() + getPaddingBottom(), lp.height);
            }
            child.measure(childWidthSpec, childHeightSpec);
            maxWidth = Math.max(maxWidth, child.getMeasuredWidth());
            if (child == mContentView) {
                maxHeight = Math.max(maxHeight, child.getMeasuredHeight());
            }
        }
        setMeasuredDimension(
                resolveSize(maxWidth + getPaddingLeft() + getPaddingRight(), widthMeasureSpec),
                resolveSize(maxHeight + getPaddingTop() + getPaddingBottom(), heightMeasureSpec));
        updateOffsetToRefresh();
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int pos = mIndicator.getCurrentPos();
        int left = getPaddingLeft();
        int top = getPaddingTop();
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }
            if (mHeaderView != null && child == mHeaderView.getView()) {
                int bottom = top + pos;
                child.layout(left, bottom - child.getMeasuredHeight(), left + child.getMeasuredWidth(), bottom);
            } else if (child == mContentView) {
                child.layout(left, top + pos, left + child.getMeasuredWidth(), top + pos + child.getMeasuredHeight());
            } else {
                child.layout(left, top, left + child.getMeasuredWidth(), top + child.getMeasuredHeight());
            }
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (mLifecycleObserver != null) {
            mLifecycleObserver.onAttached(this);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        if (mLifecycleObserver != null) {
            mLifecycleObserver.onDetached(this);
        }
        if (mScrollAnimator != null) {
            mScrollAnimator.cancel();
        }
        super.onDetachedFromWindow();
    }
}
