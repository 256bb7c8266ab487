package com.jaltabex.lxy.api.generate.im.api.common.user

import androidx.annotation.Keep
import com.jaltabex.tk.kernel.jvm.Json

// 用户信息
@Suppress("PropertyName")
open class UserInfo {
  // 用户uid
  @Keep
  var uid: Long = 0L
  // 版本号
  @Keep
  var version: Long = 0L
  // 照片云id
  @Keep
  var ic: String = ""
  // 手机号
  @Keep
  var phone: String = ""
  // 账号
  @Keep
  var account: String = ""
  // 昵称
  @Keep
  var nickname: String = ""
  // 拼音(短)
  @Keep
  var pyInitial: String = ""
  // 拼音(全)
  @Keep
  var pyQuanPin: String = ""
  // 头像云url
  @Keep
  var headIconUrl: String = ""
  // 头像大图
  @Keep
  var headImgUrl: String = ""
  // 邮箱
  @Keep
  var email: String = ""
  // 签名
  @Keep
  var signature: String = ""
  // country 国家
  @Keep
  var country: String = ""
  // province 省
  @Keep
  var province: String = ""
  // city 市
  @Keep
  var city: String = ""
  // 性别
  @Keep
  var sex: Int = 0
  // 年龄
  @Keep
  var age: Int = 0
  // 隐私配置
  @Keep
  var privacyConfig: Int = 0
  // 同步mark
  @Keep
  var syncKey: String = ""
  // 生日
  @Keep
  var birthday: String = ""
  // 爱好
  @Keep
  var hobby: String = ""
  // exid
  @Keep
  var exid: String = ""

  /**
   * The label is fixed to UserInfo, so a subclass still prints as UserInfo. If stringifyOrNull
   * returns null, the concatenation ends in "null" and does not throw.
   */
  override fun toString(): String {
    return UserInfo::class.simpleName + ": " + Json.stringifyOrNull(this)
  }
}
