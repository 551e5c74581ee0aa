/*
 * Binds chapter-practice rank entries to the shared rank layouts. Type 21 carries the participant
 * count as text, and each type-22 entry must be a BrushRecordModel, because convert casts it.
 */
package com.valrevio.kdtk.main.body.rank;

import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.valrevio.kdtk.R;
import com.valrevio.kdtk._backbone.customview.ratioimageview.GlideRoundTransform;
import com.valrevio.kdtk.main.body.course.mainfragment.allcourse.MultipleItem;
import com.valrevio.kdtk.main.model.BrushRecordModel;

import java.util.List;

/**
 * 章节练习排行榜：21 参与人数，22 一个人的最好成绩（第二名起），23 只有第一名时的空行
 */
public class MultipleItemRankAdapter extends BaseMultiItemQuickAdapter<MultipleItem, BaseViewHolder> {

    public MultipleItemRankAdapter(List<MultipleItem> data) {
        super(data);
        addItemType(21, R.layout.item_rank_list_count);
        addItemType(22, R.layout.item_rank_list_row);
        addItemType(23, R.layout.item_rank_list_none);
    }

    @Override
    protected void convert(BaseViewHolder helper, MultipleItem item) {
        switch (item.getItemType()) {
            case 21:
                helper.setText(R.id.tv_rank_count, "共" + item.getText() + "人参与");
                break;
            case 22:
                // A type-22 entry of any other MultipleItem class throws ClassCastException here.
                BrushRecordModel record = (BrushRecordModel) item;
                helper.setText(R.id.tv_rank_num, String.valueOf(record.getRank()));
                helper.setText(R.id.tv_rank_name, record.getNickName());
                // rightRate is in tenths of a percent: 873 shows "87.3%" and 5 shows "0.5%".
                helper.setText(R.id.tv_rank_rate, record.getRightRate() / 10 + "." + record.getRightRate() % 10 + "%");
                int costTime = record.getCostTime();
                // Same split as the paper adapter but with spaces around the units: 125 shows "2
                // 分钟 5 秒".
                helper.setText(R.id.tv_rank_time, costTime < 60 ? costTime + " 秒" : costTime / 60 + " 分钟 " + costTime % 60 + " 秒");
                // Only this adapter adds a " 分" unit after the score.
                helper.setText(R.id.tv_rank_score, record.getScore() + " 分");
                Glide.with(mContext).load(record.getHeadImg()).error(R.drawable.img_myhead_list)
                        .transform(new GlideRoundTransform(mContext, 2000)).into((ImageView) helper.getView(R.id.img_rank_head));
                break;
            case 23:
                helper.setText(R.id.tv_rank_none, "暂无其他人上榜");
                break;
            default:
                break;
        }
    }
}
