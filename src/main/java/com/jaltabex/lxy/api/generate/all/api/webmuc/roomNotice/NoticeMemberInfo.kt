/*
 * Holds one member entry inside NoticeDetail.membersList, with id, avatarUrl, nickname and
 * groupNickname, printed by toString as the class name plus its JSON.
 */
package com.jaltabex.lxy.api.generate.all.api.webmuc.roomNotice

import androidx.annotation.Keep
import com.jaltabex.tk.kernel.jvm.Json

open class NoticeMemberInfo {
  @Keep
  var id = ""

  @Keep
  var avatarUrl = ""

  @Keep
  var nickname = ""

  @Keep
  var groupNickname = ""

  override fun toString(): String {
    return NoticeMemberInfo::class.simpleName + ": " + Json.stringifyOrNull(this)
  }
}
