/*
 * Describes one recommended room with its location, distance, category and tags, and whether the
 * user has joined it. Every value defaults to zero or an empty string except tagList, which stays
 * null when absent.
 */
package com.jaltabex.lxy.api.generate.all.api.webmuc.room

import androidx.annotation.Keep
import com.jaltabex.tk.kernel.jvm.Json

/**
 * web
 */
class MucRecommendResult {

    @Keep
    var id: Long = 0L

    @Keep
    var name: String = ""

    @Keep
    var headImgUrl: String = ""

    @Keep
    var describe: String = ""

    /**
     * Unlike the other fields this is nullable, so readers must handle null as well as an empty
     * list.
     */
    @Keep
    var tagList: List<TagList>? = null

    @Keep
    var roomType: Int = 0

    @Keep
    var owner: Long = 0L

    /**
     * Coordinates are stored as strings, so any numeric use needs parsing first.
     */
    @Keep
    var longitude: String = ""

    @Keep
    var latitude: String = ""

    @Keep
    var displayDistance: String = ""

    @Keep
    var place: String = ""

    @Keep
    var cover: String = ""

    @Keep
    var rnumber: String = ""

    @Keep
    var memberNum: Int = 0

    @Keep
    var createTimestamp: Long = 0L

    @Keep
    var addType: Int = 0

    @Keep
    var cateName: String = ""

    //0未加入，1是已加入
    @Keep
    var hasJoined: Int = 0

    override fun toString(): String {
        return "${MucRecommendResult::class.simpleName}: ${Json.stringifyOrNull(this)}"
    }

}
