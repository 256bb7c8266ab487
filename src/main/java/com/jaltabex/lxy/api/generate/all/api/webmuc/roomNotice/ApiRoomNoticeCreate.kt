/*
 * Describes the POST call to /room/notice/create, whose Request carries the notice's int flags,
 * rid, content and media fields, and whose Response may hold a Data with the new noticeId.
 */
package com.jaltabex.lxy.api.generate.all.api.webmuc.roomNotice

import androidx.annotation.Keep
import com.jaltabex.lxy.permission.HTTP_METHOD
import com.jaltabex.tk.kernel.jvm.Json

class ApiRoomNoticeCreate {

  companion object {
    val PATH = "/room/notice/create"
    val METHOD: HTTP_METHOD = HTTP_METHOD.POST
  }

  class Request {
    @Keep
    var confirm = 0

    @Keep
    var mediaType = 0

    @Keep
    var toTop = 0

    @Keep
    var topChatWindow = 0

    @Keep
    var rid = ""

    @Keep
    var content = ""

    @Keep
    var mediaUrl = ""
  }

  class Response {
    @Keep
    var data: Data? = null

    open class Data {
      @Keep
      var noticeId = 0L

      /**
       * Prints the class name followed by the JSON form of this object from Json.stringifyOrNull;
       * if that yields null, the text ends in the word null.
       */
      override fun toString(): String {
        return Data::class.simpleName + ": " + Json.stringifyOrNull(this)
      }
    }
  }

}
