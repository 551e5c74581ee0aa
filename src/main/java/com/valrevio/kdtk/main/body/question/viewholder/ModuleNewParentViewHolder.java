/*
 * View holder for a module header row in the expandable list. bind fills the title, caption and
 * done/total counter and picks the counter colour. The iv_status arrow toggles expansion on its
 * own click, and its rotation is set by setExpanded or animated by onExpansionToggled. Because
 * shouldItemViewClickToggleExpansion returns true, a tap on the whole row also toggles expansion,
 * and onClick logs a BlurLayout hover state before passing the click to the parent class.
 */
package com.valrevio.kdtk.main.body.question.viewholder;

import android.annotation.SuppressLint;
import android.os.Build;
import android.support.annotation.ColorRes;
import android.support.annotation.NonNull;
import android.util.Log;
import android.view.View;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.TextView;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.valrevio.kdtk.R;
import com.valrevio.kdtk.main.model.StudyModule;
import com.valrevio.kdtk.main.widget.expandable.ParentViewHolder;
import com.valrevio.kdtk.main.widget.hover.BlurLayout;

import java.text.NumberFormat;

public class ModuleNewParentViewHolder extends ParentViewHolder {

    public static final String TAG = "ParentViewHolder";

    /**
     * Animation properties for ImageView rotation/reverse
     */
    private static final float PIVOT_VALUE = 0.5f;
    /**
     * Arrow angles are in degrees, 0 when collapsed and 180 when expanded; the 0.5 pivot, relative
     * to the view itself, rotates the icon about its centre.
     */
    private static final float INITIAL_POSITION = 0.0f;
    private static final float ROTATED_POSITION = 180f;
    private static final long DEFAULT_ROTATE_DURATION_MS = 200;

    /**
     * Whether or not API Level 11 and above are being used by the device.
     */
    private static final boolean HONEYCOMB_AND_ABOVE = Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB;

    private TextView tvFirstTitle;
    private TextView tvExerciseNumText;
    private TextView tvLearnNum;
    private TextView tvExerciseNum;
    /**
     * Its own listener toggles expansion separately from the row click, so a tap on the arrow is
     * handled here.
     */
    public ImageView mArrowExpandImageView;



    public ModuleNewParentViewHolder(@NonNull View itemView) {
        super(itemView);
        tvFirstTitle = (TextView) itemView.findViewById(R.id.tv_first_title);
        tvLearnNum = (TextView) itemView.findViewById(R.id.text_jindu);
        tvExerciseNum = (TextView) itemView.findViewById(R.id.text_count);
        tvExerciseNumText = (TextView) itemView.findViewById(R.id.count_text);

        mArrowExpandImageView = (ImageView) itemView.findViewById(R.id.iv_status);
        mArrowExpandImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                // The branch reads isExpanded at tap time, so it matches the stored state even if
                // setExpanded changed it since binding.
                if (isExpanded()){
                    collapseView();
                }else {
                    expandView();
                }
            }
        });
    }

    public void bind(StudyModule moduleOutLine, int type) {
        tvFirstTitle.setText(moduleOutLine.getName());
        if (type == 1 || type == 5 || type == 7){
            tvExerciseNumText.setText("已做考题：");
        }else if (type == 2 || type == 8 || type == 9) {
            tvExerciseNumText.setText("已学考点：");
        }
        // String.format uses the default locale for the digits; 4 and 12 give "4/12".
        tvExerciseNum.setText(String.format("%d/%d", moduleOutLine.getExerciseCount(),moduleOutLine.getItemCount()));
        // A zero total is checked first, then zero done, and both use text_p_price_tv. The equal
        // and partial branches both use text_kaodian, so 12/12 and 4/12 share a colour.
        if (moduleOutLine.getItemCount() == 0){
            setColor(R.color.text_p_price_tv);
        }else if (moduleOutLine.getExerciseCount() == 0){
            setColor(R.color.text_p_price_tv);
        }else if (moduleOutLine.getExerciseCount() == moduleOutLine.getItemCount()){
            setColor(R.color.text_kaodian);
        }else {
            setColor(R.color.text_kaodian);
            float fenzi = moduleOutLine.getItemCount();
            float fenmu = moduleOutLine.getExerciseCount();
            NumberFormat  format = NumberFormat.getInstance();
            format.setMaximumFractionDigits(1);
        }
    }

    private void setColor(@ColorRes int resId) {
        tvExerciseNum.setTextColor(itemView.getContext().getResources().getColor(resId));
    }

    @Override
    @SuppressLint("NewApi")
    public void setExpanded(boolean expanded) {
        // super runs first so the stored expanded state is updated; the arrow then jumps straight
        // to its angle without animation, which suits rebinding a recycled row.
        super.setExpanded(expanded);

        if (HONEYCOMB_AND_ABOVE) {
            if (expanded) {
                mArrowExpandImageView.setRotation(ROTATED_POSITION);
            } else {
                mArrowExpandImageView.setRotation(INITIAL_POSITION);
            }
        }
    }

    @Override
    public void onExpansionToggled(boolean expanded) {
        super.onExpansionToggled(expanded);

        if (HONEYCOMB_AND_ABOVE) {
            // The animation runs from 180° to 0° over 200 ms about the icon's centre for either
            // value of expanded. setFillAfter keeps its final frame drawn after it ends.
            RotateAnimation rotateAnimation = new RotateAnimation(ROTATED_POSITION,
                    INITIAL_POSITION,
                    RotateAnimation.RELATIVE_TO_SELF, PIVOT_VALUE,
                    RotateAnimation.RELATIVE_TO_SELF, PIVOT_VALUE);

            rotateAnimation.setDuration(DEFAULT_ROTATE_DURATION_MS);
            rotateAnimation.setFillAfter(true);
            mArrowExpandImageView.startAnimation(rotateAnimation);
        }
    }


    /**
     * Returning true makes a tap anywhere on the row toggle expansion through the parent class, in
     * addition to the arrow's own listener.
     */
    @Override
    public boolean shouldItemViewClickToggleExpansion() {
        return true;
    }

    @Override
    @Instrumented
    public void onClick(View v) {
        VdsAgent.onClick(this, v);
        // Only BlurLayout views log their hover status here; super.onClick runs for every view.
        if (v  instanceof BlurLayout){
            BlurLayout.HOVER_STATUS hoverStatus = ((BlurLayout) v).getHoverStatus();
            Log.i(TAG,"hoverStatus："+hoverStatus);

        }


        super.onClick(v);
    }
}
