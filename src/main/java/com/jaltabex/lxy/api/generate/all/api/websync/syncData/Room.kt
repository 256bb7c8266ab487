/*
 * Holds a room record as a flat set of mutable properties, each starting at zero, an empty string
 * or, for the four list fields, null, so a fresh instance can be read before anything is assigned.
 * The nested Tags and Tools classes describe list entries and follow the same pattern. Each
 * property carries androidx @Keep so code shrinkers keep it, and each toString prints the class's
 * simple name followed by whatever Json.stringifyOrNull returns for the object.
 */
package com.jaltabex.lxy.api.generate.all.api.websync.syncData

import androidx.annotation.Keep
import com.jaltabex.tk.kernel.jvm.Json

open class Room {
    @Keep
    var activate: Int = 0

    @Keep
    var addFriendSwitch: Int = 0

    @Keep
    var addType: Int = 0

    @Keep
    var category: Int = 0

    @Keep
    var createTimestamp: Long = 0L

    @Keep
    var diffuse: Int = 0

    @Keep
    var extType: Int = 0

    /**
     * Nullable and null by default, unlike the string fields, so readers must tell a missing list
     * apart from an empty one.
     */
    @Keep
    var gps: List<Double>? = null

    @Keep
    var hisMsgSwitch: Int = 0

    @Keep
    var id: Long = 0L

    @Keep
    var inviteCheckSwitch: Int = 0

    @Keep
    var inviteSwitch: Int = 0

    @Keep
    var memberLimit: Int = 0

    @Keep
    var memberSize: Int = 0

    @Keep
    var members: List<SyncRoomMember>? = null

    @Keep
    var nearby: Int = 0

    @Keep
    var owner: Long = 0L

    @Keep
    var roomType: Int = 0

    @Keep
    var showHisSwitch: Int = 0

    @Keep
    var status: Int = 0

    @Keep
    var type: Int = 0

    @Keep
    var updNamePermissionType: Int = 0

    @Keep
    var updateTimestamp: Long = 0L

    @Keep
    var version: Long = 0L

    @Keep
    var tags: List<Tags>? = null

    @Keep
    var cateName: String = ""

    @Keep
    var cover: String = ""

    @Keep
    var headImgUrl: String = ""

    @Keep
    var lastTimeName: String = ""

    @Keep
    var name: String = ""

    @Keep
    var otherDesc: String = ""

    @Keep
    var place: String = ""

    @Keep
    var rnumber: String = ""

    @Keep
    var welContent: String = ""

    @Keep
    var startId: String = ""

    @Keep
    var remarkName: String = ""

    /**
     * Nested rather than inner, so a Tags instance holds no reference to a Room and can be created
     * on its own.
     */
    open class Tags {
        @Keep
        var tagId : Long = 0L

        @Keep
        var tagName : String =""
        override fun toString(): String {
            return "${Tags::class.simpleName}: ${Json.stringifyOrNull(this)}"
        }
    }

    @Keep
    var tools: List<Tools>? = null
    open class Tools {
        @Keep
        var id: Long = 0L

        @Keep
        var isSystem: Int = 0

        @Keep
        var systemToolClass: Int = 0

        @Keep
        var toolName: String = ""

        @Keep
        var toolPage: String = ""

        @Keep
        var icon: String = ""
        override fun toString(): String {
            return "${Room.Tools::class.simpleName}: ${Json.stringifyOrNull(this)}"
        }
    }
    @Keep
    var coorType: String = ""
    @Keep
    var longitude: String = ""
    @Keep
    var latitude: String = ""
    @Keep
    var describe:String = ""
    @Keep
    var recmdSwitch: Int = 0
    @Keep
    var merchantType: Int = 0
    @Keep
    var merchantState: Int = 0
    @Keep
    var recomAuditStatus: Int = 0
    @Keep
    var accessSwitch: Int = 0
    @Keep
    var merchantId: String = ""
    @Keep
    var merchantBindTime:Long = 0L
    @Keep
    var placeName: String = ""
    @Keep
    var syncKey: String = ""

    /**
     * Uses Room::class rather than this::class, so an instance of a subclass still prints the
     * prefix Room.
     */
    override fun toString(): String {
        return "${Room::class.simpleName}: ${Json.stringifyOrNull(this)}"
    }
}
