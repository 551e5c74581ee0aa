/*
 * Wraps list item content in a RelativeLayout that can fade a full-size cover view in and out on
 * top of it. showHover and dismissHover move mHoverStatus through APPEARING to APPEARED and
 * through DISAPPEARING to DISAPPEARED, using alpha animations that last mBlurDuration. A click on
 * the cover is routed by mUnlockType to one of the OnClickHoverListener callbacks. The callback
 * receives the cover's Integer tag as the position, together with a delegate that re-reads that
 * tag. showHover does nothing until setHoverView has supplied a cover.
 */
package com.valrevio.kdtk.main.widget.hover;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

/**
 * 可盖上遮罩（hover）的列表项：未解锁的内容盖上锁的遮罩，点遮罩按解锁方式回调。
 * 遮罩的 tag 是它所在的列表位置。
 */
public class BlurLayout extends RelativeLayout {

    public enum HOVER_STATUS {
        APPEARING, APPEARED, DISAPPEARING, DISAPPEARED
    }

    /**
     * 遮罩所在的列表项（解锁成功后按它的位置刷新）
     */
    public interface ItemViewDelegate {
        int getItemViewPosition();
    }

    private View mHoverView;
    /**
     * Starts as DISAPPEARED, so dismissHover does nothing until the cover has been shown.
     */
    private HOVER_STATUS mHoverStatus = HOVER_STATUS.DISAPPEARED;
    private long mBlurDuration;
    private boolean mBlurBackground = true;
    private int mUnlockType;
    private OnClickHoverListener mOnClickHoverListener;

    /**
     * Reads the tag at call time, so a callback that calls it later gets the cover's current
     * position. A missing or non-Integer tag gives -1.
     */
    private final ItemViewDelegate mDelegate = new ItemViewDelegate() {
        @Override
        public int getItemViewPosition() {
            Object tag = mHoverView == null ? null : mHoverView.getTag();
            return tag instanceof Integer ? (Integer) tag : -1;
        }
    };

    public BlurLayout(Context context) {
        super(context);
    }

    public BlurLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BlurLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setHoverView(View hoverView) {
        // A replaced cover is detached and the status is reset, because the old status described
        // the old view.
        if (mHoverView != null && mHoverView != hoverView) {
            removeView(mHoverView);
            mHoverStatus = HOVER_STATUS.DISAPPEARED;
        }
        mHoverView = hoverView;
        if (mHoverView != null) {
            mHoverView.setOnClickListener(new OnClickListener() {
                @Override
                @Instrumented
                public void onClick(View v) {
                    // Passes the click to VdsAgent before handling it.
                    VdsAgent.onClick(this, v);
                    onHoverClicked();
                }
            });
        }
    }

    public View getHoverView() {
        return mHoverView;
    }

    public HOVER_STATUS getHoverStatus() {
        return mHoverStatus;
    }

    /**
     * 遮罩出现 / 消失的动画时长（毫秒）
     */
    public void setBlurDuration(long duration) {
        mBlurDuration = duration;
    }

    /**
     * 遮罩下面的内容是否模糊（这里不模糊，遮罩本身是半透明的）
     */
    public void enableBlurBackground(boolean enable) {
        mBlurBackground = enable;
    }

    /**
     * @param unlockType 1 下单解锁，2 分享解锁，3 付费解锁
     */
    public void setUnlockType(int unlockType) {
        mUnlockType = unlockType;
    }

    public void setOnClickHoverListener(OnClickHoverListener onClickHoverListener) {
        mOnClickHoverListener = onClickHoverListener;
    }

    public void showHover() {
        // Also skipped once the cover is fully shown, so repeated calls do not restart the fade.
        if (mHoverView == null || mHoverStatus == HOVER_STATUS.APPEARED) {
            return;
        }
        if (mHoverView.getParent() == null) {
            // Added only once, at full size so that it covers the whole item.
            addView(mHoverView, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }
        mHoverStatus = HOVER_STATUS.APPEARING;
        // Starting at alpha 0 gives every fade-in the same starting point.
        mHoverView.setAlpha(0f);
        mHoverView.setVisibility(VISIBLE);
        mHoverView.animate().alpha(1f).setDuration(mBlurDuration).withEndAction(new Runnable() {
            @Override
            public void run() {
                mHoverStatus = HOVER_STATUS.APPEARED;
            }
        }).start();
    }

    public void dismissHover() {
        // A cover that was never added, or is already gone, has nothing to fade out.
        if (mHoverView == null || mHoverView.getParent() == null || mHoverStatus == HOVER_STATUS.DISAPPEARED) {
            return;
        }
        mHoverStatus = HOVER_STATUS.DISAPPEARING;
        // Kept locally so the end action removes the view that was fading, even if setHoverView
        // swaps in another cover meanwhile.
        final View hoverView = mHoverView;
        hoverView.animate().alpha(0f).setDuration(mBlurDuration).withEndAction(new Runnable() {
            @Override
            public void run() {
                removeView(hoverView);
                // The status belongs to the current cover only, so a replaced cover must not
                // overwrite it.
                if (mHoverView == hoverView) {
                    mHoverStatus = HOVER_STATUS.DISAPPEARED;
                }
            }
        }).start();
    }

    private void onHoverClicked() {
        if (mOnClickHoverListener == null) {
            return;
        }
        // Example: unlockType 2 with tag 5 calls OnClickShareHover(delegate, 5). Any type other
        // than 1, 2 or 3 falls back to OnClickHover.
        int position = mDelegate.getItemViewPosition();
        switch (mUnlockType) {
            case 1:
                mOnClickHoverListener.OnClickOrderHover(mDelegate, position);
                break;
            case 2:
                mOnClickHoverListener.OnClickShareHover(mDelegate, position);
                break;
            case 3:
                mOnClickHoverListener.OnClickPayHover(mDelegate, position);
                break;
            default:
                mOnClickHoverListener.OnClickHover(position);
                break;
        }
    }
}
