/*
 * Binds list rows much like SubjectAdapter, but the adapter is typed Any and binds only Apply
 * items. Parent rows show the subject code and "N人正在学习" and fall back to ic_no_tk for the icon.
 * Child rows are indented, show the subtitle, hide the count and fall back to ic_cks. An isAdd
 * child shows add_view instead, and tapping it opens SubjectsManagerActivity.
 */
package com.valrevio.kdtk.adapter

import android.content.Context
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import com.bumptech.glide.Glide
import com.valrevio.kdtk.R
import com.valrevio.kdtk.activity.SubjectsManagerActivity
import com.valrevio.kdtk.been.Apply
import com.zhy.adapter.recyclerview.CommonAdapter
import com.zhy.adapter.recyclerview.base.ViewHolder

class TiKuSubjectNoTKAdapter(mContext: Context, layoutId: Int, mList: MutableList<Apply>) : CommonAdapter<Any>(mContext, layoutId, mList) {


    override fun convert(holder: ViewHolder?, t: Any?, position: Int) {

        // Any item that is not an Apply leaves the row exactly as it was last bound.
        if(t is Apply){
            holder!!.setText(R.id.tv_subject_name, t.name)

            val view:View = holder.getView(R.id.item_view)
            val addView:View = holder.getView(R.id.add_view)
            val lp:RelativeLayout.LayoutParams = view.layoutParams as RelativeLayout.LayoutParams

            val bottom = mContext.resources.getDimensionPixelSize(R.dimen.padding_big)
            val left = mContext.resources.getDimensionPixelSize(R.dimen.subject_item_left)

            view.visibility = View.VISIBLE
            addView.visibility = View.GONE

            // The if expression sets the row layout and yields the fallback drawable for Glide
            // below. For example, a parent with clickCount 35 reads "35人正在学习" and falls back to
            // ic_no_tk.
            val tittleImage = if(t.isParent){
                val tvNum = holder.getView<TextView>(R.id.tv_subject_num)
                lp.setMargins(0,0,0,bottom)
                view.setBackgroundColor(mContext.resources.getColor(R.color.subject_bg))
                holder.setText(R.id.tv_subject_code,"科目代码：${t.code}")
                tvNum.text = "${t.clickCount}人正在学习"
                tvNum.visibility = View.VISIBLE
                R.drawable.ic_no_tk

            }else{
                lp.setMargins(left,0,0,bottom)
                view.background = mContext.resources.getDrawable(R.drawable.shape_no_tongkao_bg)
                if(t.isAdd){
                    view.visibility = View.GONE
                    addView.visibility = View.VISIBLE
                }
                holder.setText(R.id.tv_subject_code,t.subtitle)
                // Hidden explicitly because a recycled parent row may have left the count visible.
                holder.getView<TextView>(R.id.tv_subject_num).visibility = View.GONE

                R.drawable.ic_cks
            }

            Glide.with(mContext).load(t.icon)
                    .error(tittleImage)
                    .into(holder.getView<ImageView>(R.id.iv_subject))

            addView.setOnClickListener {
                SubjectsManagerActivity.start(mContext,2,position,t.code,t.name,t.id)
            }

        }

    }
}
