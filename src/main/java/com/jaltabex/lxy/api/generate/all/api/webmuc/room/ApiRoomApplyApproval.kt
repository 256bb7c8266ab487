/*
 * Describes the call that decides on one join application record. The Request identifies the
 * record by id and carries the decision, a remark and a versionFlag. The Response returns a nested
 * Data with the resulting status, the time, the reason and the operator's nickname.
 */
package com.jaltabex.lxy.api.generate.all.api.webmuc.room

import androidx.annotation.Keep
import com.jaltabex.lxy.permission.HTTP_METHOD
import com.jaltabex.tk.kernel.jvm.Json

/**
 * POST /webmuc/room/applyRecord/approval
 */
class ApiRoomApplyApproval {
    companion object {
        val PATH = "/room/applyRecord/approval"
        val METHOD = HTTP_METHOD.POST

    }

    /**
     * approvalStatus starts at 0, which is outside the 1 to 3 range its comment lists, so callers
     * must set it before sending.
     */
    class Request {
        /**
         * 申请记录id
         */
        @Keep
        var id = 0L

        /**
         * 审批状态 1-同意 2-拒绝 3-忽略
         */
        @Keep
        var approvalStatus = 0

        /**
         * 审批意见
         */
        @Keep
        var remark = ""

        /**
         * 数据版本号
         */
        @Keep
        var versionFlag = 0

    }

    class Response {
        @Keep
        var `data`: Data? = null

        /**
         * 成员入群申请与审批
         */
        open class Data {
            /**
             * applyid
             */
            @Keep
            var agreedUid = 0L

            /**
             * accept
             */
            @Keep
            var applyStatus = 0

            /**
             * op_time
             */
            @Keep
            var opTime = 0L

            /**
             * op_reason
             */
            @Keep
            var opReason = ""

            /**
             * op_nick_name
             */
            @Keep
            var opNickName = ""

            /**
             * Renders the simple class name, a colon, then Json.stringifyOrNull of this object,
             * for example "Data: {...}". If that call yields null, the string template prints the
             * text null.
             */
            override fun toString(): String {
                return "${Data::class.simpleName}: ${Json.stringifyOrNull(this)}"
            }
        }
    }

}
