/*
 * Describes the POST call to /room/notice/update; its Request has each field of the create Request
 * plus the noticeId to change, and its Response has no fields.
 */
package com.jaltabex.lxy.api.generate.all.api.webmuc.roomNotice

import androidx.annotation.Keep
import com.jaltabex.lxy.permission.HTTP_METHOD

class ApiRoomNoticeUpdate {

  companion object {
    val PATH = "/room/notice/update"
    val METHOD: HTTP_METHOD = HTTP_METHOD.POST
  }

  class Request {
    @Keep
    var confirm = 0

    @Keep
    var mediaType = 0

    @Keep
    var noticeId = 0L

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

  class Response

}
