/*
 * Describes the POST /play/list call, which sends an aid and gets back an optional data block
 * holding a Play list.
 */
package com.jaltabex.lxy.api.generate.all.api.play.play

import androidx.annotation.Keep
import com.jaltabex.lxy.permission.HTTP_METHOD
import com.jaltabex.tk.kernel.jvm.Json

// region PlayToy/list 游玩中心 游玩列表

/** 游玩中心，响应 PlayToy 列表 */
class ApiPlayList {

  companion object {
    val PATH = "/play/list"
    val METHOD = HTTP_METHOD.POST
  }

  class Request {
    @Keep var aid: String = ""
  }

  class Response {

    @Keep var data: Data? = null

    open class Data {
      /**
       * Both data and list start as null, so callers check each level before reading entries.
       */
      @Keep var list: List<Play>? = null

      override fun toString(): String {
        return "${Data::class.simpleName}: ${Json.stringifyOrNull(this)}"
      }
    }
  }
}
