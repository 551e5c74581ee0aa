/*
 * Binds year strings to list rows and gives only the row whose position equals the stored index
 * the selected background; every other row gets the unselected one.
 */
package com.valrevio.kdtk.adapter

import android.content.Context
import android.widget.TextView

import com.valrevio.kdtk.R
import com.zhy.adapter.recyclerview.CommonAdapter
import com.zhy.adapter.recyclerview.base.ViewHolder

class TiKuYearAdapter(mContext: Context, layoutId: Int, mList: List<String>): CommonAdapter<String>(mContext, layoutId, mList){
    override fun convert(holder: ViewHolder?, s: String?, position: Int) {
        var textView = holder!!.getView<TextView>(R.id.tv_year)
        holder.setText(R.id.tv_year,s)
        // the selected year gets the highlighted background
        if (position == index){
            holder.setBackgroundRes(R.id.ll_year,R.drawable.item_year_shape)
        }else{
            holder.setBackgroundRes(R.id.ll_year,R.drawable.item_year_unselect_shape)
        }
    }

    /**
     * Position of the highlighted row; it starts at 0, so the first year is highlighted until
     * setIndex is called.
     */
    private var index:Int = 0
    /**
     * Only stores the value, so the highlight moves only when rows are bound again.
     */
    fun setIndex(index: Int){
        this.index = index
    }
}
