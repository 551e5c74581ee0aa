// Stand-in for SmoothRefreshLayout 1.5/1.6 (me.dkzwm.widget.srl.ClassicSmoothRefreshLayout), not served by
// Maven Central in this API: a SmoothRefreshLayout that starts with a plain text header which says
// whether to pull, let go, or wait for the refresh.
package me.dkzwm.widget.srl;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import me.dkzwm.widget.srl.extra.IRefreshView;
import me.dkzwm.widget.srl.indicator.IIndicator;

public class ClassicSmoothRefreshLayout extends SmoothRefreshLayout {
    private final ClassicHeader mClassicHeader;

    public ClassicSmoothRefreshLayout(Context context) {
        this(context, null);
    }

    public ClassicSmoothRefreshLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ClassicSmoothRefreshLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // No footer is created here. The library's classic layout also creates and sets a
        // ClassicFooter for loading more.
        mClassicHeader = new ClassicHeader(context);
        setHeaderView(mClassicHeader);
    }

    /** The header this layout started with (still this one after setHeaderView replaced it on screen). */
    public View getDefaultHeader() {
        return mClassicHeader;
    }

    /**
     * This header is a single text line. The library's ClassicHeader also shows an arrow, a
     * progress bar and the last refresh time.
     */
    static class ClassicHeader extends TextView implements IRefreshView {
        ClassicHeader(Context context) {
            super(context);
            setGravity(Gravity.CENTER);
            int padding = (int) (16 * context.getResources().getDisplayMetrics().density);
            setPadding(0, padding, 0, padding);
            setText("下拉刷新");
        }

        @Override
        public int getType() {
            return TYPE_HEADER;
        }

        @Override
        public int getStyle() {
            return STYLE_DEFAULT;
        }

        @Override
        public int getCustomHeight() {
            return 0;
        }

        @Override
        public View getView() {
            return this;
        }

        @Override
        public void onFingerUp(SmoothRefreshLayout layout, IIndicator indicator) {
        }

        @Override
        public void onReset(SmoothRefreshLayout layout) {
            setText("下拉刷新");
        }

        @Override
        public void onRefreshPrepare(SmoothRefreshLayout layout) {
            setText("下拉刷新");
        }

        @Override
        public void onRefreshBegin(SmoothRefreshLayout layout, IIndicator indicator) {
            setText("正在刷新...");
        }

        @Override
        public void onRefreshComplete(SmoothRefreshLayout layout, boolean isSuccessful) {
            setText(isSuccessful ? "刷新完成" : "刷新失败");
        }

        @Override
        public void onRefreshPositionChanged(SmoothRefreshLayout layout, byte status, IIndicator indicator) {
            if (status == SR_STATUS_PREPARE && indicator.hasTouched()) {
                setText(indicator.getCurrentPos() >= indicator.getOffsetToRefresh() ? "释放刷新" : "下拉刷新");
            }
        }

        @Override
        public void onPureScrollPositionChanged(SmoothRefreshLayout layout, byte status, IIndicator indicator) {
        }
    }
}
