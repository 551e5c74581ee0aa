/*
 * Binds each advertisement into a row by loading its image with Glide into the iv_hot view.
 */
package com.valrevio.kdtk.adapter;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.valrevio.kdtk.R;
import com.valrevio.kdtk.been.TiKuMainAdvertis;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.util.List;

import jp.wasabeef.glide.transformations.RoundedCornersTransformation;

public class TuiJianAdapter extends CommonAdapter<TiKuMainAdvertis> {
    public TuiJianAdapter(Context context, int layoutId, List<TiKuMainAdvertis> datas) {
        super(context, layoutId, datas);
    }

    @Override
    protected void convert(ViewHolder holder,  TiKuMainAdvertis tiKuMainAdvertis, int position) {
        // Rounds all four corners with radius 8 and margin 0 before the image is placed in the
        // view.
        Glide.with(mContext)
                .load(tiKuMainAdvertis.getImage())
                .bitmapTransform(new RoundedCornersTransformation(mContext, 8, 0, RoundedCornersTransformation.CornerType.ALL))
                .into((ImageView) holder.getView(R.id.iv_hot));
    }
}
