/*
 * Describes the POST call to /room/notice/confirm: a Request naming a notice by noticeId and rid,
 * and a Response with no fields.
 */
package com.jaltabex.lxy.api.generate.all.api.webmuc.roomNotice

import androidx.annotation.Keep
import com.jaltabex.lxy.permission.HTTP_METHOD

class ApiRoomNoticeConfirm {

  companion object {
    val PATH = "/room/notice/confirm"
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
