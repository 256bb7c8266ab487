/*
 * Describes the POST /play/start call, which sends a playId and gets back an optional data block
 * with a play length in playSec and a conversationId.
 */
package com.jaltabex.lxy.api.generate.all.api.play.play

import androidx.annotation.Keep
import com.jaltabex.lxy.permission.HTTP_METHOD
import com.jaltabex.tk.kernel.jvm.Json

/** 开始游玩 */
class ApiPlayStart {

  companion object {
    val PATH = "/play/start"
    val METHOD = HTTP_METHOD.POST
  }

  class Request {
    @Keep var playId: String = ""
  }

  class Response {

    /**
     * This is null until set, so callers check it before reading playSec or conversationId.
     */
    @Keep var data: Data? = null

    open class Data {
      /** 可以游玩的时长 */
      @Keep var playSec: Int = 0
      @Keep var conversationId: String = ""

      override fun toString(): String {
        return "${Data::class.simpleName}: ${Json.stringifyOrNull(this)}"
      }
    }
  }
}
