/*
 * Models a category whose secondCate list holds child categories of the same type, so one object
 * can carry a two-level tree. toString prints its name and JSON.
 */
package com.jaltabex.lxy.api.generate.all.api.webmuc.room

import androidx.annotation.Keep
import com.jaltabex.tk.kernel.jvm.Json

open class CateListResult {
    override fun toString(): String {
        return "${CateListResult::class.simpleName}: ${Json.stringifyOrNull(this)}"
    }

    @Keep
    var cateName: String = ""//一级分类名称

    @Keep
    var remark: String = ""//描述

    @Keep
    var cateIcon: String = ""//一级分类图标

    @Keep
    var createTime: Long = 0

    @Keep
    var delStatus: Int = 0//是否删除1已删除 0正常

    @Keep
    var id: Long = 0

    @Keep
    var orderNo: Int = 0

    @Keep
    var parentId: Long = 0

    /**
     * Nullable and of the same type as its parent, so code that walks down the tree must handle
     * null at each level.
     */
    @Keep
    var secondCate: List<CateListResult>? = null//二级分类

    @Keep
    var updateTime: Long = 0
}
