/*
 * Holds one app entry; string fields have defaults, but categoryId, id, clickCount, isParent and
 * isAdd must always be passed.
 */
package com.valrevio.kdtk.been

data class Apply(var abbrName: String = "", var categoryId: Int,
        // 应用code
        var code: String = "", var icon: String = "", var subtitle: String = "",
        // 应用id
        var id: Int,
        // 点击数
        var clickCount: Int,
        // 应用标题
        var name: String = "",
        // 是否有父应用
        var isParent: Boolean,
        var isAdd: Boolean)
