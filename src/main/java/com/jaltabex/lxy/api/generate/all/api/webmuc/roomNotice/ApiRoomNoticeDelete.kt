/*
 * Describes the POST call to /room/notice/delete, sending noticeId and rid and expecting a
 * Response that has no fields.
 */
package com.jaltabex.lxy.api.generate.all.api.webmuc.roomNotice

import androidx.annotation.Keep
import com.jaltabex.lxy.permission.HTTP_METHOD

class ApiRoomNoticeDelete {

  companion object {
    val PATH = "/room/notice/delete"
    val METHOD: HTTP_METHOD = HTTP_METHOD.POST
  }

  class Request {
    @Keep
    var noticeId = 0L

    @Keep
    var rid = ""
  }

  class Response

}
