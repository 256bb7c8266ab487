/*
 * Describes the POST call to /room/notice/get: the Request picks one notice by noticeId and rid,
 * and the Response wraps a single NoticeDetail, null until set.
 */
package com.jaltabex.lxy.api.generate.all.api.webmuc.roomNotice

import androidx.annotation.Keep
import com.jaltabex.lxy.permission.HTTP_METHOD

class ApiRoomNoticeGet {

  companion object {
    val PATH = "/room/notice/get"
    val METHOD: HTTP_METHOD = HTTP_METHOD.POST
  }

  class Request {
    @Keep
    var noticeId = 0L

    @Keep
    var rid = ""
  }

  class Response {
    @Keep
    var data: NoticeDetail? = null
  }

}
