/*
 * Copies server profile fields into the app's UserInfo, wrapping raw values in app types such as
 * Uid, URLs, GENDER, USER_STATE and a parsed birthday. The full user-info response reuses that
 * copy and then sets riskLevel and exid, which only it carries.
 */
package com.jaltabex.lxy.api.user

import com.jaltabex.lxy.api.generate.all.api.webuic.user.ApiUserInfo
import com.jaltabex.lxy.api.generate.all.api.webuic.user.UserProp
import com.jaltabex.lxy.user.Exid
import com.jaltabex.lxy.user.GENDER
import com.jaltabex.lxy.user.USER_STATE
import com.jaltabex.lxy.user.Uid
import com.jaltabex.lxy.user.UserInfo
import com.jaltabex.tk.kernel.jvm.urlOf

fun UserInfo.loadFrom(prop: UserProp) {
    this.uid                = Uid(prop.uid.toString())
    this.nickname           = prop.nickname
    this.nicknamePinyin     = prop.pyInitial
    this.nicknamePinyinAll  = prop.pyQuanPin
    this.avatarIcon         = urlOf(prop.headIconUrl)
    this.avatarOrigin       = urlOf(prop.headImgUrl)
    this.signatureText      = prop.signature
    this.gender             = GENDER.FromSex(prop.sex)
    this.country            = prop.country
    this.province           = prop.province
    this.city               = prop.city
    this.email              = prop.email
    this.birthday           = UserInfo.ParseBirthDay(prop.birthday)
    this.hobbyText          = prop.hobby
    this.profileSyncVersion = prop.version
    this.state              = USER_STATE.From(prop.state)
}

fun UserInfo.loadFrom(data: ApiUserInfo.Response.Data) {
    // The cast is needed to select the UserProp overload. Without it, overload resolution would
    // pick this more specific function and recurse without end.
    this.loadFrom(data as UserProp)
    this.riskLevel          = data.riskLevel
    this.exid               = Exid(data.exid)
}
