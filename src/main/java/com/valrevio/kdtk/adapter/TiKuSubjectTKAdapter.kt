/*
 * Binds Apply items in one uniform style: name, "科目代码：" plus code, "N人正在学习" from clickCount, a
 * left bar drawable, and a Glide icon that falls back to zheng_zhi.
 */
package com.valrevio.kdtk.adapter

import android.content.Context
import android.widget.ImageView

import com.bumptech.glide.Glide
import com.valrevio.kdtk.R
import com.valrevio.kdtk.been.Apply
import com.zhy.adapter.recyclerview.CommonAdapter
import com.zhy.adapter.recyclerview.base.ViewHolder

class TiKuSubjectTKAdapter(mContext: Context, layoutId: Int, mList: MutableList<Apply>) : CommonAdapter<Any>(mContext, layoutId, mList) {



    override fun convert(holder: ViewHolder?, t: Any?, position: Int) {

        // Rows holding anything other than an Apply are not bound.
        if(t is Apply){
            holder!!.setText(R.id.tv_subject_name, t.name)
            holder.setBackgroundRes(R.id.v_left, R.drawable.h_subject_tongkao_left_shape)
            holder.setText(R.id.tv_subject_code,"科目代码：${t.code}")
            holder.setText(R.id.tv_subject_num,"${t.clickCount}人正在学习")
            Glide.with(mContext).load(t.icon)
                    .error(R.drawable.zheng_zhi)
                    .into(holder.getView<ImageView>(R.id.iv_subject))
        }

    }
}
