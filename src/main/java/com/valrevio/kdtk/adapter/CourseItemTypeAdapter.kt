/*
 * Binds each CourseMiddle to a list row: a circle-cropped icon loaded by Glide, the title, and a
 * label shown only when a tag exists.
 */
package com.valrevio.kdtk.adapter

import android.content.Context
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import com.bumptech.glide.Glide
import com.valrevio.kdtk.R
import com.valrevio.kdtk.been.CourseMiddle
import com.zhy.adapter.recyclerview.CommonAdapter
import com.zhy.adapter.recyclerview.base.ViewHolder

import jp.wasabeef.glide.transformations.CropCircleTransformation

class CourseItemTypeAdapter(mContext: Context, layoutId: Int, mList: MutableList<CourseMiddle>) : CommonAdapter<CourseMiddle>(mContext, layoutId, mList) {

    override fun convert(holder: ViewHolder?, t: CourseMiddle?, position: Int) {
        // ic_course_type is shown when the image fails to load, including when t or its image is
        // null.
        Glide.with(mContext)
                .load(t?.image)
                .bitmapTransform(CropCircleTransformation(mContext))
                .error(R.drawable.ic_course_type)
                .into(holder?.getView<ImageView>(R.id.iv_type))
        val tvLabel: TextView = holder!!.getView(R.id.tv_label)
        holder.setText(R.id.tv_name, t?.title)
        val tag = t?.tag
        // Both branches set visibility, so a recycled row never keeps the label state of an
        // earlier item.
        if (tag == null || tag.isEmpty()) {
            tvLabel.visibility = View.GONE
        } else {
            tvLabel.text = t?.tag
            tvLabel.visibility = View.VISIBLE
        }

    }
}
