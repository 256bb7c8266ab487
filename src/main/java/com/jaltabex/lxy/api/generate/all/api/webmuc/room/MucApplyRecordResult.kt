/*
 * Carries one review record of a room application: the applicant's fields, the submitted answer
 * with its question, a status code and the handling details. Every field starts at zero or empty,
 * so an unfilled record has applyStatus 0, outside the listed 1 to 3 codes.
 */
package com.jaltabex.lxy.api.generate.all.api.webmuc.room

import androidx.annotation.Keep
import com.jaltabex.tk.kernel.jvm.Json

/**
 * web
 */
class MucApplyRecordResult {

    //已审核人数
    @Keep
    var checkTotalNum:Int=0

    @Keep
    var id: Long = 0L

    @Keep
    var uid: Long = 0L

    @Keep
    var userName: String = ""

    @Keep
    var sex: Int = 0

    @Keep
    var headImgUrl: String = ""

    @Keep
    var createTime: Long = 0L

    //审核答案
    @Keep
    var userAnswer: String = ""

    //审核状态：1:待审核，2接受，3拒绝
    @Keep
    var applyStatus: Int = 0

    @Keep
    var opTime: Long = 0L

    @Keep
    var opNickName: String = ""

    @Keep
    var opReason: String = ""

    @Keep
    var checkQuestion: String = ""

    override fun toString(): String {
        return "${MucApplyRecordResult::class.simpleName}: ${Json.stringifyOrNull(this)}"
    }

}
