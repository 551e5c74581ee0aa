/*
 * Binds Apply items as a two-level subject list. Parent rows fill the width on a subject_bg
 * colour. Child rows are indented by subject_item_left and get the shape_no_tongkao_bg background.
 * A child marked isAdd shows only add_view, and tapping it opens SubjectsManagerActivity for that
 * subject.
 */
package com.valrevio.kdtk.adapter

import android.content.Context
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout

import com.bumptech.glide.Glide
import com.valrevio.kdtk.R
import com.valrevio.kdtk.activity.SubjectsManagerActivity
import com.valrevio.kdtk.been.Apply
import com.zhy.adapter.recyclerview.CommonAdapter
import com.zhy.adapter.recyclerview.base.ViewHolder

class SubjectAdapter(mContext: Context, layoutId: Int, mList: MutableList<Apply>) : CommonAdapter<Apply>(mContext, layoutId, mList) {



    override fun convert(holder: ViewHolder?, t: Apply?, position: Int) {
        holder!!.setText(R.id.tv_subject_name, t!!.name)
        holder.setText(R.id.tv_subject_code, "科目代码：" + t.code)
        Glide.with(mContext).load(t.icon)
                .error(mContext.resources.getDrawable(R.drawable.zheng_zhi))
                .into(holder.getView<ImageView>(R.id.iv_subject))

        val view:View = holder.getView(R.id.item_view)
        val addView:View = holder.getView(R.id.add_view)
        // The cast needs item_view to sit in a RelativeLayout. setMargins edits these params in
        // place.
        val lp:RelativeLayout.LayoutParams = view.layoutParams as RelativeLayout.LayoutParams

        val bottom = mContext.resources.getDimensionPixelSize(R.dimen.padding_big)
        val left = mContext.resources.getDimensionPixelSize(R.dimen.subject_item_left)

        // Reset on every bind because rows are recycled; otherwise a row last used by an isAdd
        // child would stay hidden.
        view.visibility = View.VISIBLE
        addView.visibility = View.GONE


        if(!t.isParent){
            lp.setMargins(left,0,0,bottom)
            view.background = mContext.resources.getDrawable(R.drawable.shape_no_tongkao_bg)
            if(t.isAdd){
                view.visibility = View.GONE
                addView.visibility = View.VISIBLE
            }
        }else{
            lp.setMargins(0,0,0,bottom)
            view.setBackgroundColor(mContext.resources.getColor(R.color.subject_bg))
        }


        // Passes 2, the row position and the subject's code, name and id. The listener is set even
        // when add_view is hidden.
        addView.setOnClickListener {
            SubjectsManagerActivity.start(mContext,2,position,t.code,t.name,t.id)
        }
    }
}
