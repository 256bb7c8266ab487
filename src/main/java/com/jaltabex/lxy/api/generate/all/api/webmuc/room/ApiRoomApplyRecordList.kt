/*
 * Describes the paged listing of a room's join application records. The Request gives the page
 * number, the page size, the roomId and a versionFlag, and the Response data holds a list of
 * MucApplyRecordResult, which is null when absent.
 */
package com.jaltabex.lxy.api.generate.all.api.webmuc.room

import androidx.annotation.Keep
import com.jaltabex.lxy.permission.HTTP_METHOD

/**
 * POST /webmuc/room/applyRecord/list
 */
class ApiRoomApplyRecordList {
    companion object {
        val PATH = "/room/applyRecord/list"
        val METHOD = HTTP_METHOD.POST

    }

    /**
     * pageNo and pageSize both start at 0, so the caller must set them.
     */
    class Request {
        /**
         * 第几页
         */
        @Keep
        var pageNo = 0

        /**
         * 每页数量
         */
        @Keep
        var pageSize = 0

        /**
         * room_id
         */
        @Keep
        var roomId = 0L

        /**
         * 版本号
         */
        @Keep
        var versionFlag = 0

    }

    class Response {
        @Keep
        var `data`: List<MucApplyRecordResult>? = null
    }

}
