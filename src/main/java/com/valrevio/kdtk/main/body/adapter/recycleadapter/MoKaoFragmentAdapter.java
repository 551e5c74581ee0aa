/*
 * Shows a list of mock exams in a load-more recycler list, with one card per QuestionBankMoKao.
 * The caller supplies the list through setWrongQuestionContentArrayList and the click listener
 * through setListener. The listener is handed to each ViewHolder when the holder is created. On
 * each bind the holder fills the card's texts and picks one of three backgrounds from the row
 * position. It also builds a fresh horizontal avatar list inside the card, whose header opens the
 * participant list.
 */
package com.valrevio.kdtk.main.body.adapter.recycleadapter;

import android.content.Context;
import android.support.constraint.ConstraintLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.valrevio.kdtk.R;
import com.valrevio.kdtk._backbone.customview.recyclerview.ClickableViewHolder;
import com.valrevio.kdtk._backbone.customview.recyclerview.LoadMoreRecyclerAdapter;
import com.valrevio.kdtk._backbone.customview.recyclerview.OnRecyclerItemClickListener;
import com.valrevio.kdtk.activity.UserListActivity;
import com.valrevio.kdtk.main.model.QuestionBankMoKao;
import com.zhy.adapter.recyclerview.CommonAdapter;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

import jp.wasabeef.glide.transformations.CropCircleTransformation;

public class MoKaoFragmentAdapter extends LoadMoreRecyclerAdapter<MoKaoFragmentAdapter.ViewHolder> {
    private List<QuestionBankMoKao> moKaoContentArrayList=new ArrayList<>();
    private OnRecyclerItemClickListener listener;

    /**
     * Replaces the list reference outright rather than copying into it. The adapter is not
     * notified here, so rows show the new list once the caller notifies it.
     */
    public void setWrongQuestionContentArrayList(List<QuestionBankMoKao> wrongQuestionContentArrayList){
        this.moKaoContentArrayList=wrongQuestionContentArrayList;
    }
    public void setListener(OnRecyclerItemClickListener listener) {
        this.listener = listener;
    }


    @Override
    public int getPlainItemCount() {
        // Counts only the exam entries, so an empty list gives zero plain rows.
        return moKaoContentArrayList.size();
    }

    @Override
    public MoKaoFragmentAdapter.ViewHolder onCreatePlainViewHolder(ViewGroup parent, int viewType) {
        // The listener is read at creation time, so a holder made before setListener keeps
        // whatever listener was current then, possibly null.
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.h_mokao_item, parent, false), listener);
    }

    @Override
    public void onBindPlainViewHolder(ViewHolder holder, int position) {
            holder.bind(moKaoContentArrayList.get(position),position);
    }

    final static class ViewHolder extends ClickableViewHolder {

         TextView tvTitle;
         TextView tvMokaoTime;
         TextView tvTime;
         TextView tvScore;
         TextView tvCount;
         ConstraintLayout clItemView;
         View clHead;
         RecyclerView headRecyclerView;

        public ViewHolder(View itemView, OnRecyclerItemClickListener clickListener) {
            super(itemView, clickListener);
            clItemView=itemView.findViewById(R.id.item_view);
            tvTitle =  itemView.findViewById(R.id.mokao_name);
            tvMokaoTime = itemView.findViewById(R.id.mokao_time);
            tvTime = itemView.findViewById(R.id.time);
            tvScore = itemView.findViewById(R.id.sorce);
            tvCount = itemView.findViewById(R.id.count_tv);
            clHead = itemView.findViewById(R.id.include2);
            headRecyclerView = itemView.findViewById(R.id.head_recylerView);
            setOnItemViewClickListener();

        }

        void bind(QuestionBankMoKao questionBankMoKao,int position) {
            Context context = itemView.getContext();

            int rId;
            // Uses the one-based position and tests divisibility by 3 before 2. Position 0 gives 1
            // (shape), 1 gives 2 (shape_two), 2 gives 3 (shape_three), and 5 gives 6, which
            // matches 3 first and so gets shape_three.
            if ((position+1) % 3 == 0) {
                rId = R.drawable.h_mokao_shape_three;
            } else if ((position+1) % 2 == 0) {
                rId = R.drawable.h_mokao_shape_two;
            } else {
                rId = R.drawable.h_mokao_shape;
            }
            clItemView.setBackground(context.getResources().getDrawable(rId));
            tvTitle.setText(questionBankMoKao.getName());
            // The total duration is taken as minutes and turned into milliseconds, then formatted
            // in GMT+00:00 so it reads as a span. For example, 90 minutes gives 5,400,000 ms and
            // shows 01小时30分钟.
            String mokaoTime = "考试总时长：" + getTimeFormat("HH小时mm分钟", questionBankMoKao.getTotalDuration() * 60 * 1000,"GMT+00:00");
            tvMokaoTime.setText(mokaoTime);
            // Start and end are formatted as calendar dates in GMT+08:00, so a timestamp just
            // after midnight there shows that day on devices in any zone.
            String time = "考试参与时间：" + getTimeFormat("yyyy年MM月dd日", questionBankMoKao.getGmtExamStart(),"GMT+08:00") +
                    "-" + getTimeFormat("yyyy年MM月dd日", questionBankMoKao.getGmtExamEnd(),"GMT+08:00");
            tvTime.setText(time);
            String score = "考试总分：" + String.valueOf(questionBankMoKao.getScore());
            tvScore.setText(score);
            String count = "等" + String.valueOf(questionBankMoKao.getMemberCount()) + "人参与";
            tvCount.setText(count);
            //内嵌的recyclerView
            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context);
            linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
            headRecyclerView.setLayoutManager(linearLayoutManager);
            CommonAdapter<QuestionBankMoKao.SimulateMembersBean> mAdapter = new CommonAdapter<QuestionBankMoKao.SimulateMembersBean>(context, R.layout.h_mokao_head_item, questionBankMoKao.getSimulateMembers()) {

                @Override
                protected void convert(com.zhy.adapter.recyclerview.base.ViewHolder viewHolder, QuestionBankMoKao.SimulateMembersBean simulateMembersBean, int position) {
                    // Each avatar is loaded circle-cropped, and me_avatar shows until the image
                    // arrives.
                    Glide.with(context).load(simulateMembersBean.getHeadImg()).bitmapTransform(new CropCircleTransformation(context)).placeholder(R.drawable.me_avatar).into((ImageView) viewHolder.getView(R.id.head_img));
                }
            };
            headRecyclerView.setAdapter(mAdapter);
            // The header click opens UserListActivity with this exam's id and name. The click
            // listener is replaced on each bind, so it refers to the exam currently bound.
            clHead.setOnClickListener(new View.OnClickListener() {
                @Override
                @Instrumented
                public void onClick(View view) {
                    VdsAgent.onClick(this, view);
                    UserListActivity.start(context,questionBankMoKao.getId(),questionBankMoKao.getName(),1);
                }
            });

        }

        /**
         * A new SimpleDateFormat is made on each call with the Chinese locale and the given zone,
         * so calls share no formatter state.
         */
        String getTimeFormat(String format, long time,String timeZone) {
            SimpleDateFormat formatter = new SimpleDateFormat(format, Locale.CHINA);
            formatter.setTimeZone(TimeZone.getTimeZone(timeZone));
            Date date = new Date(time);
            return formatter.format(date);
        }

    }

}
