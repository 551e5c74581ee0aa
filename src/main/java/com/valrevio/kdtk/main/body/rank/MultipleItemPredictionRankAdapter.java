/*
 * Binds prediction-score rank entries to the three layouts that the other rank adapters also use.
 * The caller builds the list from MultipleItem entries whose getItemType returns 21, 22 or 23, and
 * each type-22 entry must be a PredictionListRankModel, because convert casts it.
 */
package com.valrevio.kdtk.main.body.rank;

import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.valrevio.kdtk.R;
import com.valrevio.kdtk._backbone.customview.ratioimageview.GlideRoundTransform;
import com.valrevio.kdtk.main.body.course.mainfragment.allcourse.MultipleItem;
import com.valrevio.kdtk.main.model.PredictionListRankModel;

import java.util.List;

/**
 * 预测分排行榜：21 我的名次，22 榜上一人（第二名起），23 只有第一名时的空行
 */
public class MultipleItemPredictionRankAdapter extends BaseMultiItemQuickAdapter<MultipleItem, BaseViewHolder> {

    public MultipleItemPredictionRankAdapter(List<MultipleItem> data) {
        super(data);
        addItemType(21, R.layout.item_rank_list_count);
        addItemType(22, R.layout.item_rank_list_row);
        addItemType(23, R.layout.item_rank_list_none);
    }

    @Override
    protected void convert(BaseViewHolder helper, MultipleItem item) {
        switch (item.getItemType()) {
            case 21:
                // The item's text is shown after the label as it is, so the caller supplies the
                // rank already formatted.
                helper.setText(R.id.tv_rank_count, "我的排名：" + item.getText());
                break;
            case 22:
                // A type-22 entry of any other MultipleItem class throws ClassCastException here.
                PredictionListRankModel record = (PredictionListRankModel) item;
                helper.setText(R.id.tv_rank_num, String.valueOf(record.getRank()));
                helper.setText(R.id.tv_rank_name, record.getNickName());
                // avgRightRate is in tenths of a percent: 873 shows "87.3%" and 5 shows "0.5%".
                helper.setText(R.id.tv_rank_rate, record.getAvgRightRate() / 10 + "." + record.getAvgRightRate() % 10 + "%");
                int totalTime = record.getTotalTime();
                // Under 60 seconds it shows seconds. Otherwise it shows whole minutes and drops
                // the remainder, so 125 shows "2min".
                helper.setText(R.id.tv_rank_time, totalTime < 60 ? totalTime + "s" : totalTime / 60 + "min");
                helper.setText(R.id.tv_rank_score, record.getScore() + "");
                // If the avatar fails to load, img_myhead_list is shown instead.
                Glide.with(mContext).load(record.getAvatar()).error(R.drawable.img_myhead_list)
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
