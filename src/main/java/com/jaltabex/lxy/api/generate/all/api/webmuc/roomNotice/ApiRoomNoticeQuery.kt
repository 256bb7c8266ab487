/*
 * Describes the POST call to /room/notice/query, sending rid with pageNo, pageSize and seq; its
 * Response holds a list of the same NoticeDetail type the get call returns.
 */
package com.jaltabex.lxy.api.generate.all.api.webmuc.roomNotice

import androidx.annotation.Keep
import com.jaltabex.lxy.permission.HTTP_METHOD

class ApiRoomNoticeQuery {

  companion object {
    val PATH = "/room/notice/query"
    val METHOD: HTTP_METHOD = HTTP_METHOD.POST
  }

  class Request {
    @Keep
    var pageNo = 0

    @Keep
    var pageSize = 0

    @Keep
    var seq = 0L

    @Keep
    var rid = ""
  }

  class Response {
    @Keep
    var data: List<NoticeDetail>? = null

  }

}
