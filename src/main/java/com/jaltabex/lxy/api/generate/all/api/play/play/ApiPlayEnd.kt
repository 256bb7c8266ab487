/*
 * Describes the POST /play/end call, which sends a conversationId like the one the start and state
 * responses carry.
 */
package com.jaltabex.lxy.api.generate.all.api.play.play

import androidx.annotation.Keep
import com.jaltabex.lxy.permission.HTTP_METHOD

/** 结束游玩 */
class ApiPlayEnd {

  companion object {
    val PATH = "/play/end"
    val METHOD = HTTP_METHOD.POST
  }

  class Request {
    @Keep var conversationId: String = ""
  }

  class Response {
  }
}
