/*
 * Holds one room notice as returned by the get and query calls, with its author, counts, int
 * flags, rid, text, media and an optional list of NoticeMemberInfo entries.
 */
package com.jaltabex.lxy.api.generate.all.api.webmuc.roomNotice

import androidx.annotation.Keep
import com.jaltabex.tk.kernel.jvm.Json

open class NoticeDetail {
  @Keep
  var confirm = 0

  @Keep
  var confirmCount = 0

  @Keep
  var mediaType = 0

  /**
   * Starts as null rather than an empty list, so code reading it must handle null.
   */
  @Keep
  var membersList: List<NoticeMemberInfo>? = null

  @Keep
  var noticeId = 0L

  @Keep
  var readCount = 0

  @Keep
  var releaseTime = 0L

  @Keep
  var roleType = 0

  @Keep
  var status = 0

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

  @Keep
  var authorId = ""

  @Keep
  var authorNickname = ""

  @Keep
  var avatarUrl = ""

  /**
   * Renders the class name and the JSON form of this object; if Json.stringifyOrNull yields null,
   * the text reads NoticeDetail: null.
   */
  override fun toString(): String {
    return NoticeDetail::class.simpleName + ": " + Json.stringifyOrNull(this)
  }
}
