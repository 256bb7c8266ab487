/*
 * Describes the sync call. The companion gives the HTTP method and path, and Request carries the
 * client's sync keys. Response wraps a Data object holding the sections the server sends back:
 * alerts, messages, friend and room changes, settings and service lists. Each section is nullable,
 * so a section that is absent stays null. The continueFlag, count, list and pushVersion fields
 * appear both directly on Data and inside its nested SyncKeys.
 */
package com.jaltabex.lxy.api.generate.all.api.websync.syncData

import androidx.annotation.Keep
import com.jaltabex.lxy.api.generate.all.api.common.sync.SyncKey
import com.jaltabex.lxy.permission.HTTP_METHOD
import com.jaltabex.tk.kernel.jvm.Json

/*
 * ****************************************************************
 * ***此类为API工具自动生成，请勿修改！                          ***
 * ***如果需要修改，请直接修改对应的数据标注。                  ***
 * ****************************************************************
 */
class ApiDataSync {
    companion object {
        /**
         * The call is a POST to "/sync"; PATH holds only the path, with no host.
         */
        val METHOD = HTTP_METHOD.POST
        val PATH = "/sync"
    }

    class Response {
        @Keep
        var data: Data? = null

        open class Data {
            @Keep
            var alerts: List<Alert>? = null
            @Keep
            var configs: HashMap<String, Any>? = null
            @Keep
            var continueFlag = 0
            @Keep
            var count = 0
            @Keep
            var delFriend: List<DelFriend>? = null
            @Keep
            var delRooms: List<DelRoom>? = null
            @Keep
            var feed: FeedSetting? = null
            @Keep
            var incrConfigs: HashMap<String, Any>? = null
            @Keep
            var lbsNotify: LbsNotify? = null
            /**
             * This has the same element type as Request.syncKeys, so keys received here can be put
             * into a later Request without conversion.
             */
            @Keep
            var list: List<SyncKey>? = null
            @Keep
            var messages: List<Message>? = null
            @Keep
            var miniAppFav: List<MiniAppFav>? = null
            @Keep
            var miniApps: MiniApps? = null
            @Keep
            var modFriend: List<ModFriend>? = null
            @Keep
            var modRooms: List<ModRoom>? = null
            @Keep
            var profile: Profile? = null
            @Keep
            var pushVersion = 0
            @Keep
            var resetRooms: List<Room>? = null
            @Keep
            var seraccList: List<Seracc>? = null
            @Keep
            var serviceIds: ServiceIds? = null
            @Keep
            var serviceIds4User: ServiceIds4User? = null
            @Keep
            var syncKeys: SyncKeys? = null

            override fun toString(): String {
                // If Json.stringifyOrNull gives null, the template still produces text, ending in
                // "null" after the label.
                return "${Data::class.simpleName}: ${Json.stringifyOrNull(this)}"
            }

            /**
             * This repeats four fields of Data under one separate object, so setting a value on
             * one copy does not change the other.
             */
            open class SyncKeys {
                @Keep
                var continueFlag = 0
                @Keep
                var count = 0
                @Keep
                var list: List<SyncKey>? = null
                @Keep
                var pushVersion = 0

                override fun toString(): String {
                    return "${SyncKeys::class.simpleName}: ${Json.stringifyOrNull(this)}"
                }
            }
        }
    }

    /**
     * Unlike the response types, Request has no toString override, so printing it shows the
     * default object text.
     */
    class Request {
        @Keep
        var syncKeys: List<SyncKey>? = null
    }
}
