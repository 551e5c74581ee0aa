/*
 * Drives a SmoothRefreshLayout header built from four stacked images; each step method leaves
 * exactly one of them visible. Position callbacks do the work while a touch drags with status 2:
 * below the refresh offset they scale the first image by how far the drag has gone, and crossing
 * the offset swaps images. Refresh begin and refresh completion start the third and fourth frame
 * animations. The three animation drawables are read once after inflation and kept in fields, and
 * reset or detachment stops the second and third of them.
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

public class AnimClassicHeader extends RelativeLayout implements IRefreshView {


    public static final String TAG = "AnimClassicHeader";

    private View headerView;
    private ImageView ivFirst;
    private ImageView ivSecond;
    private ImageView ivThird;
    private ImageView ivForth;

    /**
     * This dp height is what getCustomHeight reports. It is protected, so subclasses may reassign
     * it.
     */
    protected int mDefaultHeightInDP = 70;


    public AnimClassicHeader(Context context) {
        this(context, null);
    }

    public AnimClassicHeader(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * The value goes straight to setBackgroundColor, so it must be a packed ARGB color, not a
     * color resource id. Because headerView is this header, the whole header is tinted.
     */
    public void setHeaderBackGround(int colorId){
        headerView.setBackgroundColor(colorId);
    }

    public AnimClassicHeader(Context context, AttributeSet attrs,
                             int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        // With a non-null root, inflate attaches the layout's views as children of this header and
        // returns the root, so headerView refers to this object.
        headerView = LayoutInflater.from(context).inflate(R.layout.header_meituan, this);

        headerView.getHeight();
        // The layout must define these four ids as ImageViews, because every step method
        // dereferences all four fields.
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
     * Each drawable is cast to AnimationDrawable, so ivSecond, ivThird and ivForth need
     * frame-animation sources or construction fails with ClassCastException. A missing drawable
     * casts to null, which the cancel methods tolerate but the start calls do not.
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
        // A zero scale collapses the first image to its center before any drag distance arrives.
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
    public void onRefreshComplete(SmoothRefreshLayout layout, boolean isSuccessful) {
        // The fourth animation starts whatever isSuccessful says.
        pullStep3();

    }

    @Override
    public void onRefreshPositionChanged(SmoothRefreshLayout layout, byte status, IIndicator indicator) {
        final int mOffsetToRefresh = indicator.getOffsetToRefresh();
        int currentPos = indicator.getCurrentPos();
        int lastPos = indicator.getLastPos();
        // Scaling uses lastPos, so it trails the current position by one event. Float.valueOf
        // unboxes to float, making the division fractional: offset 200 and lastPos 50 give 0.25.
        // The result stays below 1 because lastPos must be under the offset.
        if (lastPos < mOffsetToRefresh && indicator.hasTouched() && status == 2) {
            //当整个布局下拉时被调用
            float scale = lastPos / Float.valueOf(mOffsetToRefresh);
            Log.i(TAG, "scale---------:" + scale);
            pullStep0(scale);
        }

        // These crossing checks run independently of the scaling above, so one event can rescale
        // the image and then also hit a branch. A current position exactly equal to the offset
        // triggers neither branch.
        if (currentPos < mOffsetToRefresh && lastPos >= mOffsetToRefresh) {
            // pullStep4 reveals the first image with whatever matrix the last pullStep0 left.
            if (indicator.hasTouched() && status == 2) {
                //手指未松开，从刷新位置以下回退到刷新位置以内
                pullStep4();
            }
        } else if (currentPos > mOffsetToRefresh && lastPos <= mOffsetToRefresh) {
            if (indicator.hasTouched() && status == 2) {
                // pullStep1 changes images only when the layout reports pull-to-refresh as
                // disabled.
                Log.i(TAG, "scale---------pullStep1");
                //手指未松开，下拉超过刷新位置
                pullStep1(layout);
            }
        }
    }

    @Override
    public void onPureScrollPositionChanged(SmoothRefreshLayout frame, byte status, IIndicator ptrIndicator) {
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
     * Only the second and third animations are stopped here, and image visibility is left for the
     * next step method to set.
     */
    private void cancelAnimations() {
        cancelAnimationSecond();
        cancelAnimationThird();
    }

    private void cancelAnimationSecond() {
        // The null check covers an image whose drawable was missing at init.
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
        // INVISIBLE rather than GONE keeps each hidden image's layout space, so the visible one
        // does not shift between steps.
        ivFirst.setVisibility(VISIBLE);
        ivSecond.setVisibility(INVISIBLE);
        ivThird.setVisibility(INVISIBLE);
        ivForth.setVisibility(INVISIBLE);

        scaleImage(scale);
    }


    //缩放image
    private Matrix mMatrix = new Matrix();

    /**
     * One Matrix field is reused, and setScale replaces its previous contents, so scales do not
     * accumulate across move events.
     */
    private void scaleImage(float scale) {

        // The pivot is the image center, taken as integer halves of the current size; before the
        // first layout both are 0, which puts the pivot at the top-left corner. The matrix shows
        // only if ivFirst uses the MATRIX scale type.
        mMatrix.setScale(scale, scale, ivFirst.getWidth() / 2, ivFirst.getHeight() / 2);
        ivFirst.setImageMatrix(mMatrix);
    }

    private void pullStep1(SmoothRefreshLayout layout) {
        //仅在未开启下拉刷新时播放第二段动画
        if (!layout.isEnabledPullToRefresh()) {
            ivFirst.setVisibility(INVISIBLE);
            ivSecond.setVisibility(VISIBLE);
            ivThird.setVisibility(INVISIBLE);
            ivForth.setVisibility(INVISIBLE);

            // AnimationDrawable.start does nothing while the drawable is already running, so
            // repeated crossings do not restart it.
            mSecondAnimation.start();
        }

    }

    //刷新中
    private void pullStep2() {
        ivFirst.setVisibility(INVISIBLE);
        ivSecond.setVisibility(INVISIBLE);
        ivForth.setVisibility(INVISIBLE);
        ivThird.setVisibility(VISIBLE);

        // Stopping the second animation first leaves only the third running during the refresh.
        cancelAnimationSecond();
        mThirdAnimation.start();
    }


    //刷新完成
    private void pullStep3() {
        ivFirst.setVisibility(INVISIBLE);
        ivSecond.setVisibility(INVISIBLE);
        ivThird.setVisibility(INVISIBLE);
        ivForth.setVisibility(VISIBLE);

        // The third animation is stopped so that only the fourth plays after completion.
        cancelAnimationThird();
        mForthAnimation.start();

    }

    /**
     * Unlike pullStep0, this leaves the image matrix alone and stops no animation.
     */
    private void pullStep4() {
        ivFirst.setVisibility(VISIBLE);
        ivSecond.setVisibility(INVISIBLE);
        ivThird.setVisibility(INVISIBLE);
        ivForth.setVisibility(INVISIBLE);
    }

}
