/*
 * A ViewPager whose swiping can be switched off at runtime: one flag gates both touch handling and
 * whether page changes animate.
 */
package com.valrevio.kdtk.main.body.guide;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * 可关闭左右滑动的 ViewPager：setTouchIntercept(false) 后不再拦截和处理触摸，只能通过 setCurrentItem（如底部 Tab）切换页面。
 */
public class MyViewPage extends ViewPager {
    /**
     * Starts true, so the pager behaves as a normal ViewPager until setTouchIntercept(false) is
     * called.
     */
    private boolean isTouchIntercept = true;

    public MyViewPage(Context context) {
        super(context);
    }

    public MyViewPage(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setTouchIntercept(boolean touchIntercept) {
        this.isTouchIntercept = touchIntercept;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // The && short-circuits: while the flag is false the parent is never asked, so the pager
        // neither steals drags from its children nor starts a swipe.
        return isTouchIntercept && super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        return isTouchIntercept && super.onTouchEvent(ev);
    }

    /**
     * Only this one-argument overload follows the flag; setCurrentItem(item, true) still animates.
     */
    @Override
    public void setCurrentItem(int item) {
        // 不能滑动时切换页面不做滑动动画
        super.setCurrentItem(item, isTouchIntercept);
    }
}
