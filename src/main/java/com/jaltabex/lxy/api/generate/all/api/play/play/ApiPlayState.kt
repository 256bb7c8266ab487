/*
 * Describes the POST /play/state call for an aid, which gets back optional data with a play
 * duration, a show flag, a conversationId and a playId.
 */
package com.jaltabex.lxy.api.generate.all.api.play.play

import androidx.annotation.Keep
import com.jaltabex.lxy.permission.HTTP_METHOD
import com.jaltabex.tk.kernel.jvm.Json

/** 游玩状态 */
class ApiPlayState {

  companion object {
    val PATH = "/play/state"
    val METHOD = HTTP_METHOD.POST
  }

  class Request {
    @Keep var aid: String = ""
  }

  class Response {

    @Keep var data: Data? = null

    open class Data {
      /** 可以游玩的时长 */
      @Keep var playDuration: Int = 0
      @Keep var playShow: Boolean = false
      @Keep var conversationId: String = ""
      /**
       * This has the same name as the field that ApiPlayStart.Request sends.
       */
      @Keep var playId: String = ""

      override fun toString(): String {
        return "${Data::class.simpleName}: ${Json.stringifyOrNull(this)}"
      }
    }
  }
}
