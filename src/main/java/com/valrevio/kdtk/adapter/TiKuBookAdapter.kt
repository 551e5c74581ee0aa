/*
 * Shows each string of the list as the text of tv_book, one row per string.
 */
package com.valrevio.kdtk.adapter

import android.content.Context

import com.valrevio.kdtk.R
import com.zhy.adapter.recyclerview.CommonAdapter
import com.zhy.adapter.recyclerview.base.ViewHolder

class TiKuBookAdapter(mContext: Context, layoutId: Int, mList: MutableList<String>) : CommonAdapter<String>(mContext, layoutId, mList) {


    override fun convert(holder: ViewHolder?, s: String?, position: Int) {
        holder!!.setText(R.id.tv_book,s)



    }
}
