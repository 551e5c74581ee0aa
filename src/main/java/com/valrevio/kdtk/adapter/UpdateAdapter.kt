/*
 * Shows each string as a numbered row in gray text.
 */
package com.valrevio.kdtk.adapter

import android.content.Context

import com.valrevio.kdtk.R
import com.zhy.adapter.recyclerview.CommonAdapter
import com.zhy.adapter.recyclerview.base.ViewHolder

class UpdateAdapter(mContext: Context,layoutId:Int,mList:List<String>):CommonAdapter<String>(mContext,layoutId,mList){
    override fun convert(holder: ViewHolder?, s: String?, position: Int) {
        // Numbering starts at one, so position 0 with "Intro" shows "1.Intro".
        holder!!.setText(R.id.tv_book,"${position+1}.$s")
        // The color is set on every bind, so reused rows all show the same gray.
        holder.setTextColor(R.id.tv_book,mContext.resources.getColor(R.color.text_gray_6))
    }

}
