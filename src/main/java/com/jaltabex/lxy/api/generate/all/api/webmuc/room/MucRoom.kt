/*
 * Holds one room's settings, location, membership and tags as a mutable object whose fields all
 * start at zero, an empty string or null, so any field left unset keeps that value. Members and
 * tags are nested lists of RoomMember and TagList objects. toString renders the whole object tree
 * through Json.stringifyOrNull after the class name. Each property carries @Keep, so code
 * shrinking keeps it and its name.
 */
package com.jaltabex.lxy.api.generate.all.api.webmuc.room

import androidx.annotation.Keep
import com.jaltabex.tk.kernel.jvm.Json

open class MucRoom {
    @Keep
    var version: Long = 0L

    @Keep
    var updNamePermissionType: Int = 0

    @Keep
    var diffuse: Int = 0

    @Keep
    var nearby: Int = 0

    @Keep
    var lastTimeName: String = ""

    @Keep
    var hisMsgSwitch: Int = 0

    @Keep
    var showHisSwitch: Int = 0

    @Keep
    var addFriendSwitch: Int = 0

    @Keep
    var recmdSwitch: Int = 0

    @Keep
    var recomAuditStatus: Int = 0

    @Keep
    var inviteCheckSwitch: Int = 0

    @Keep
    var headImgUrl: String = ""

    @Keep
    var accessSwitch: Int = 0

    @Keep
    var inviteSwitch: Int = 0

    /**
     * gps is a nullable list, so an absent value stays null, unlike the longitude and latitude
     * strings below, which default to empty text.
     */
    @Keep
    var gps: List<Double>? = null

    @Keep
    var name: String = ""

    @Keep
    var id: Long = 0L

    @Keep
    var category: Int = 0

    @Keep
    var syncKey: String = ""

    @Keep
    var owner: Long = 0L

    @Keep
    var cateName: String = ""

    @Keep
    var memberLimit: Int = 0

    @Keep
    var type: Int = 0

    @Keep
    var createTimestamp: Long = 0L

    @Keep
    var activate: Int = 0

    @Keep
    var extType: Int = 0

    @Keep
    var otherDesc: String = ""

    @Keep
    var cover: String = ""

    @Keep
    var place: String = ""

    @Keep
    var updateTimestamp: Long = 0L

    @Keep
    var memberSize: Int = 0

    @Keep
    var rnumber: String = ""

    @Keep
    var roomType: Int = 0

    @Keep
    var remarkName: String = ""

    @Keep
    var status: Int = 0

    @Keep
    var welContent: String = ""

    @Keep
    var coorType: String = ""

    @Keep
    var longitude: String = ""

    @Keep
    var latitude: String = ""

    @Keep
    var describe: String = ""

    @Keep
    var placeName: String = ""

    @Keep
    var addType: Int = 0

    /**
     * members and tags default to null rather than an empty list, so callers must handle null
     * before iterating.
     */
    @Keep
    var members: List<RoomMember>? = null

    @Keep
    var tags: List<TagList>? = null

    /**
     * If Json.stringifyOrNull returns null, Kotlin string concatenation appends the text null, so
     * the result is still "MucRoom: null".
     */
    override fun toString(): String {
        return MucRoom::class.simpleName + ": " + Json.stringifyOrNull(this)
    }
}
