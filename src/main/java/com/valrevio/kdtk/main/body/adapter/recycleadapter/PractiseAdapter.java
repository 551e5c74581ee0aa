/*
 * Fills mock exam cards through BaseQuickAdapter, which calls convert once per item with a
 * recycled holder. Each card gets its name, duration, exam dates, score, participant count and a
 * horizontal avatar list, using the h_mokao_item layout and its view ids. The card background is
 * drawn at random on every convert rather than taken from the position.
 */
package com.valrevio.kdtk.main.body.adapter.recycleadapter;

import android.support.constraint.ConstraintLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.valrevio.kdtk.R;
import com.valrevio.kdtk._backbone.customview.ratioimageview.GlideRoundTransform;
import com.valrevio.kdtk.main.model.QuestionBankMoKao;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

final class PractiseAdapter extends BaseQuickAdapter<QuestionBankMoKao, BaseViewHolder> {
    public PractiseAdapter(List<QuestionBankMoKao> teachers) {
        super(R.layout.h_mokao_item, teachers);
    }

    @Override
    protected void convert(BaseViewHolder helper, QuestionBankMoKao item) {
        ConstraintLayout clItemView = helper.getView(R.id.item_view);
        RecyclerView headRecyclerView = helper.getView(R.id.head_recylerView);
        helper.setText(R.id.mokao_name, item.getName());
        // Math.random() * 3 lies in [0, 3), so the cast gives 0, 1 or 2 to index shapes. The pick
        // is redone on each convert, so a row's background can change when it is rebound.
        int number = (int) (Math.random() * 3);
        int[] shapes = new int[]{R.drawable.h_mokao_shape, R.drawable.h_mokao_shape_two, R.drawable.h_mokao_shape_three};
        clItemView.setBackground(mContext.getResources().getDrawable(shapes[number]));
        // Minutes become milliseconds before formatting, so 45 minutes is 2,700,000 ms and shows
        // 00小时45分钟.
        String mokaoTime = "考试总时长：" + getTimeFormat("HH小时mm分钟", item.getTotalDuration() * 60 * 1000);
        helper.setText(R.id.mokao_time, mokaoTime);
        // Both exam dates go through the GMT+08:00 formatter, while the duration above uses the
        // GMT+00:00 one.
        String time = "考试参与时间：" + getDateFormat("yyyy年MM月dd日", item.getGmtExamStart()) +
                "-" + getDateFormat("yyyy年MM月dd日", item.getGmtExamEnd());
        helper.setText(R.id.time, time);
        String score = "考试总分：" + String.valueOf(item.getScore());
        helper.setText(R.id.sorce, score);
        String count = "等" + String.valueOf(item.getMemberCount()) + "人参与";
        helper.setText(R.id.count_tv, count);
        //内嵌的recyclerView
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(mContext);
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        headRecyclerView.setLayoutManager(linearLayoutManager);
        CommonAdapter<QuestionBankMoKao.SimulateMembersBean> mAdapter = new CommonAdapter<QuestionBankMoKao.SimulateMembersBean>(mContext, R.layout.h_mokao_head_item, item.getSimulateMembers()) {

            @Override
            protected void convert(ViewHolder viewHolder, QuestionBankMoKao.SimulateMembersBean simulateMembersBean, int position) {
                // Avatars are passed through GlideRoundTransform with 1000 and show me_avatar
                // while loading.
                Glide.with(mContext).load(simulateMembersBean.getHeadImg()).transform(new GlideRoundTransform(mContext,1000)).placeholder(R.drawable.me_avatar).into((ImageView) viewHolder.getView(R.id.head_img));
            }
        };
        headRecyclerView.setAdapter(mAdapter);
    }

    @Override
    public int getItemCount() {
        return super.getItemCount();
    }

    /**
     * The empty updateDrawState leaves the text paint untouched, so text using this span gets none
     * of ClickableSpan's default link colour or underline. Its click does nothing beyond the
     * VdsAgent call.
     */
    ClickableSpan clickableSpan = new ClickableSpan() {
        @Override
        public void updateDrawState(TextPaint ds) {

        }

        @Override
        @Instrumented
        public void onClick(View view) {
            VdsAgent.onClick(this, view);
        }
    };

    /**
     * Durations are formatted in GMT+00:00, so they read as plain spans.
     */
    private String getTimeFormat(String format, long time) {
        SimpleDateFormat formatter = new SimpleDateFormat(format, Locale.CHINA);
        formatter.setTimeZone(TimeZone.getTimeZone("GMT+00:00"));
        Date date = new Date(time);
        return formatter.format(date);
    }

    /**
     * Formats a timestamp as a calendar date in GMT+08:00, the zone the exam days are set in.
     */
    private String getDateFormat(String format, long time) {
        SimpleDateFormat formatter = new SimpleDateFormat(format, Locale.CHINA);
        formatter.setTimeZone(TimeZone.getTimeZone("GMT+08:00"));
        return formatter.format(new Date(time));
    }
}
