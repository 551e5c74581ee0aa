/*
 * Holds one advertisement entry as immutable values; its AdvertisementCourse list is optional and
 * null when not supplied.
 */
package com.valrevio.kdtk.been

import com.valrevio.kdtk.main.model.AdvertisementCourse

data class TiKuMainAdvertis(
        val accessCount: Int,
        val id: Int,
        val image: String,
        val linkUrl: String,
        val title: String,
        val totalUseTime: Long,
        val type: Int,
        val adCourses: List<AdvertisementCourse>? = null
)
