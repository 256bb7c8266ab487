/*
 * Describes the POST /tbox/fission/index call, which sends a request with no fields and gets back
 * optional data: the activity start and end times, the amount, the invite count and status, the
 * invite history, and the task list.
 */
package com.jaltabex.lxy.api.generate.all.api.redEnvelope.fission

import androidx.annotation.Keep
import com.jaltabex.lxy.permission.HTTP_METHOD
import com.jaltabex.tk.kernel.jvm.Json

/** PlayToy 获取裂变红包，直接响应信息主页 */
class ApiFissionIndex {

  companion object {
    val PATH = "/tbox/fission/index"
    val METHOD = HTTP_METHOD.POST
  }

  class Request {
  }

  class Response {

    @Keep var data: Data? = null

    /**
     * Times are Long and counts are Int. Both lists stay null until set, so callers check them
     * before use.
     */
    open class Data {

      /** 活动结束时间 */
      @Keep var actEndTs: Long = 0
      /** 活动开始时间 */
      @Keep var actStartTs: Long = 0
      /** 红包数额 */
      @Keep var amount: Int = 0
      /** 用户邀请历史记录 */
      @Keep var inviteHistory: List<FissionInviteHistory>? = null
      /** 邀请新人成功的人数 */
      @Keep var inviteSuccNum: Int = 0
      /** 邀请状态 */
      @Keep var status: Int = 0
      /** 任务下的具体任务内容 */
      @Keep var tasks: List<FissionTask>? = null

      override fun toString(): String {
        return "${Data::class.simpleName}: ${Json.stringifyOrNull(this)}"
      }
    }
  }
}
