/*
 * Animates a SmoothRefreshLayout header with four overlapping images, and each pullStep method
 * shows one and hides the rest. While a touch drags with status 2, position callbacks scale the
 * first image in proportion to progress toward the refresh offset, and they switch images when
 * that offset is crossed in either direction. Refresh begin and refresh completion then play the
 * third and fourth frame animations in turn. The animation drawables are fetched once from the
 * inflated images, and reset or detachment stops the second and third.
 */
package com.valrevio.kdtk.main.widget.refreshheader;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.drawable.AnimationDrawable;
import android.support.annotation.NonNull;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.valrevio.kdtk.R;
import com.valrevio.kdtk._backbone.util.UiUtils;

import me.dkzwm.widget.srl.SmoothRefreshLayout;
import me.dkzwm.widget.srl.extra.IRefreshView;
import me.dkzwm.widget.srl.indicator.IIndicator;

public class AnimHeader extends RelativeLayout implements IRefreshView {
    public static final String TAG = "AnimClassicHeader";

    private View headerView;
    private ImageView ivFirst;
    private ImageView ivSecond;
    private ImageView ivThird;
    private ImageView ivForth;

    /**
     * getCustomHeight reads this protected dp value on every call, so a subclass can change the
     * reported height.
     */
    protected int mDefaultHeightInDP = 70;

    public AnimHeader(Context context) {
        this(context, null);
    }

    public AnimHeader(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * setBackgroundColor takes a packed ARGB color, not a resource id. headerView is this view, so
     * the color fills the entire header.
     */
    public void setHeaderBackGround(int colorId) {
        headerView.setBackgroundColor(colorId);
    }

    public AnimHeader(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        // Passing this as root attaches the inflated children to the header, and the returned view
        // is the header itself.
        headerView = LayoutInflater.from(context)
                .inflate(R.layout.header_meituan, this);

        int height = headerView.getHeight();
        // All four ids must resolve to ImageViews in the layout, since every step method touches
        // each field.
        ivFirst = (ImageView) headerView.findViewById(R.id.ivFirst);
        ivSecond = (ImageView) headerView.findViewById(R.id.ivSecond);
        ivThird = (ImageView) headerView.findViewById(R.id.ivThird);
        ivForth = (ImageView) headerView.findViewById(R.id.ivForth);

        init();
    }

    private AnimationDrawable mSecondAnimation;
    private AnimationDrawable mThirdAnimation;
    private AnimationDrawable mForthAnimation;

    /**
     * Casting requires frame-animation drawables on the second, third and fourth images, otherwise
     * a ClassCastException ends construction. A null drawable becomes a null field, which the
     * cancel methods skip but pullStep1, pullStep2 and pullStep3 would dereference.
     */
    private void init() {
        mSecondAnimation = (AnimationDrawable) ivSecond.getDrawable();
        mThirdAnimation = (AnimationDrawable) ivThird.getDrawable();
        mForthAnimation = (AnimationDrawable) ivForth.getDrawable();
    }

    @Override
    public int getType() {
        return 0;
    }

    @Override
    public int getStyle() {
        return 0;
    }

    @Override
    public int getCustomHeight() {
        // UiUtils.dp2px converts the dp field with this view's context each time it is called.
        return UiUtils.dp2px(getContext(), mDefaultHeightInDP);
    }

    @Override
    @NonNull
    public View getView() {
        return this;
    }

    @Override
    public void onFingerUp(SmoothRefreshLayout frame, IIndicator indicator) {

    }

    @Override
    public void onReset(SmoothRefreshLayout layout) {
        resetView();
    }

    /**
     * 刷新完成，下拉，但未到刷新位置
     *
     * @param layout
     */
    @Override
    public void onRefreshPrepare(SmoothRefreshLayout layout) {
        // Starting at scale 0 hides the first image's content until the drag reports a distance.
        pullStep0(0);

    }

    /**
     * 经过 @link #onRefreshPrepare
     *
     * @param layout
     * @param indicator
     */
    @Override
    public void onRefreshBegin(SmoothRefreshLayout layout, IIndicator indicator) {
        int height = getView().getMeasuredHeight();
        int offsetHeight = UiUtils.dp2px(getContext(), mDefaultHeightInDP);

        pullStep2();
    }

    /**
     * 完成refresh完成，完整动画
     */
    @Override
    public void onRefreshComplete(SmoothRefreshLayout layout,
            boolean isSuccessful) {
        // isSuccessful is ignored, so success and failure play the same fourth animation.
        pullStep3();

    }

    @Override
    public void onRefreshPositionChanged(SmoothRefreshLayout layout, byte status,
            IIndicator indicator) {
        final int mOffsetToRefresh = indicator.getOffsetToRefresh();
        int currentPos = indicator.getCurrentPos();
        int lastPos = indicator.getLastPos();
        // The ratio comes from lastPos, one event behind currentPos. Float.valueOf forces float
        // division, so an offset of 160 with lastPos 40 yields 0.25. The ratio never reaches 1
        // because lastPos has to be below the offset.
        if (lastPos < mOffsetToRefresh && indicator.hasTouched()
                && status == 2) {
            //当整个布局下拉时被调用
            float scale = lastPos / Float.valueOf(mOffsetToRefresh);
            Log.i(TAG, "scale---------:" + scale);
            pullStep0(scale);
        }

        // This runs even when the scaling branch already ran for the same event. A currentPos
        // equal to the offset matches neither crossing.
        if (currentPos < mOffsetToRefresh && lastPos >= mOffsetToRefresh) {
            // pullStep4 returns to the first image without touching its current matrix.
            if (indicator.hasTouched()
                    && status == 2) {
                //手指未松开，从刷新位置以下回退到刷新位置以内
                pullStep4();
            }
        } else if (currentPos > mOffsetToRefresh && lastPos <= mOffsetToRefresh) {
            if (indicator.hasTouched()
                    && status == 2) {
                // The swap to the second image happens only if isEnabledPullToRefresh returns
                // false.
                Log.i(TAG, "scale---------pullStep1");
                //手指未松开，下拉超过刷新位置
                pullStep1(layout);
            }
        }
    }

    @Override
    public void onPureScrollPositionChanged(SmoothRefreshLayout frame, byte status,
            IIndicator ptrIndicator) {
        Log.i(TAG, "onPureScrollPositionChanged");
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        resetView();
    }

    private void resetView() {
        cancelAnimations();
    }

    /**
     * The fourth animation is not stopped here, and visibilities stay as the last step left them.
     */
    private void cancelAnimations() {
        cancelAnimationSecond();
        cancelAnimationThird();
    }

    private void cancelAnimationSecond() {
        // A drawable missing at init leaves this field null, which the check skips.
        if (mSecondAnimation != null && mSecondAnimation.isRunning()) {
            mSecondAnimation.stop();
        }
    }

    private void cancelAnimationThird() {
        if (mThirdAnimation != null && mThirdAnimation.isRunning()) {
            mThirdAnimation.stop();
        }
    }

    //显示下拉，并对图片进行缩放
    private void pullStep0(float scale) {
        // Hiding with INVISIBLE instead of GONE keeps every image's space in the RelativeLayout,
        // so the shown image keeps its position.
        ivFirst.setVisibility(VISIBLE);
        ivSecond.setVisibility(INVISIBLE);
        ivThird.setVisibility(INVISIBLE);
        ivForth.setVisibility(INVISIBLE);

        scaleImage(scale);
    }

    //缩放image
    private Matrix mMatrix = new Matrix();

    private void scaleImage(float scale) {
        // setScale overwrites the shared matrix instead of composing, so every move sets an
        // absolute scale. The pivot is the integer center of ivFirst, which is 0,0 before layout.
        // The effect is visible only with the MATRIX scale type.
        mMatrix.setScale(scale, scale, ivFirst.getWidth() / 2,
                ivFirst.getHeight() / 2);
        ivFirst.setImageMatrix(mMatrix);
    }

    private void pullStep1(SmoothRefreshLayout layout) {
        //仅在未开启下拉刷新时播放第二段动画
        if (!layout.isEnabledPullToRefresh()) {
            ivFirst.setVisibility(INVISIBLE);
            ivSecond.setVisibility(VISIBLE);
            ivThird.setVisibility(INVISIBLE);
            ivForth.setVisibility(INVISIBLE);

            // start is ignored while the drawable runs, so crossing back and forth does not
            // restart the sequence.
            mSecondAnimation.start();
        }

    }

    //刷新中
    private void pullStep2() {
        ivFirst.setVisibility(INVISIBLE);
        ivSecond.setVisibility(INVISIBLE);
        ivForth.setVisibility(INVISIBLE);
        ivThird.setVisibility(VISIBLE);

        // The second animation is stopped before the third starts, so they never play together.
        cancelAnimationSecond();
        mThirdAnimation.start();
    }

    //刷新完成
    private void pullStep3() {
        ivFirst.setVisibility(INVISIBLE);
        ivSecond.setVisibility(INVISIBLE);
        ivThird.setVisibility(INVISIBLE);
        ivForth.setVisibility(VISIBLE);

        // The refreshing animation is stopped before the completion animation begins.
        cancelAnimationThird();
        mForthAnimation.start();

    }

    /**
     * This only swaps visibility; the matrix and any running drawable are left unchanged.
     */
    private void pullStep4() {
        ivFirst.setVisibility(VISIBLE);
        ivSecond.setVisibility(INVISIBLE);
        ivThird.setVisibility(INVISIBLE);
        ivForth.setVisibility(INVISIBLE);
    }

}
