/*
 * Binds one child row of the expandable module list. bindCommon shows the top and bottom edge
 * views by the child's place among count siblings, writes the name and a done/total counter, shows
 * the last-studied tag and picks the counter colour. It then installs a click listener that
 * forwards the child and its adapter positions, and the type passed to the constructor picks the
 * counter's caption.
 */
package com.valrevio.kdtk.main.body.question.viewholder;

import android.support.annotation.ColorRes;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.TextView;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.valrevio.kdtk.R;
import com.valrevio.kdtk.main.model.ChildrenModel;
import com.valrevio.kdtk.main.widget.expandable.ChildViewHolder;
import com.valrevio.kdtk.main.widget.expandable.ExpandableRecyclerAdapter;

public class ModuleNewChildViewHolder extends ChildViewHolder {

    private TextView tvFirstTitle;
    private TextView tvExerciseNumText;
    private TextView tvExerciseNum;
    private TextView tvLastXueXi;
    private View topView;
    private View bottomView;
    /**
     * Types 1, 5 and 7 get the 已做考题 caption and types 2, 8 and 9 get 已学考点; any other value leaves
     * whatever caption the layout already holds.
     */
    private int type_;

    public ModuleNewChildViewHolder(@NonNull View itemView, int type) {
        super(itemView);
        type_ = type;
        tvFirstTitle = (TextView) itemView.findViewById(R.id.tv_first_title);
        tvExerciseNumText = (TextView) itemView.findViewById(R.id.count_text);
        tvExerciseNum = (TextView) itemView.findViewById(R.id.text_count);
        tvLastXueXi = (TextView) itemView.findViewById(R.id.tv_last);
        topView = itemView.findViewById(R.id.top_view);
        bottomView = itemView.findViewById(R.id.bottom_view);
    }

    public void bindCommon(final ChildrenModel child, int count , final int childPosition, final ExpandableRecyclerAdapter.OnItemClickListener onItemClickListener) {
        // The first of several children shows only the top view, the last shows only the bottom
        // view and middle ones show neither; a lone child (position 0, count 1) shows both. Every
        // branch sets both views, which matters because holders are recycled.
        if (childPosition == 0){
            topView.setVisibility(View.VISIBLE);
            if (childPosition ==count -1) {
                bottomView.setVisibility(View.VISIBLE);
            }else {
                bottomView.setVisibility(View.GONE);
            }
        }else {
            if (childPosition ==count -1) {
                topView.setVisibility(View.GONE);
                bottomView.setVisibility(View.VISIBLE);
            }else {
                topView.setVisibility(View.GONE);
                bottomView.setVisibility(View.GONE);
            }
        }
        tvFirstTitle.setText(child.getName());
        if (type_ == 1 || type_ == 5 || type_ == 7){
            tvExerciseNumText.setText("已做考题：");
        }else if (type_ ==2 || type_ == 8 || type_ == 9) {
            tvExerciseNumText.setText("已学考点：");
        }

        // Concatenation gives text such as "3/10".
        tvExerciseNum.setText(child.getExerciseCount() + "/" + child.getItemCount());
        if (child.isLastWatch()) {
            tvLastXueXi.setVisibility(View.VISIBLE);
        } else {
            tvLastXueXi.setVisibility(View.GONE);
        }
        // A zero on either side, as in 0/10 or 5/0, uses text_p_price_tv; anything else, including
        // 10/10, uses text_kaodian.
        if (child.getExerciseCount() == 0 || child.getItemCount() == 0) {
            setColor(R.color.text_p_price_tv);
        } else {
            setColor(R.color.text_kaodian);
        }

        // Each bind replaces the previous listener, and the adapter positions are read at click
        // time rather than captured here, so they reflect later list changes.
        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View view) {
                VdsAgent.onClick(this, view);
                if (onItemClickListener != null) {
                    onItemClickListener.onItemClick(child, getParentAdapterPosition(), getChildAdapterPosition());
                }
            }
        });
    }

    private void setColor(@ColorRes int resId) {
        tvExerciseNum.setTextColor(itemView.getContext().getResources().getColor(resId));
    }


}
