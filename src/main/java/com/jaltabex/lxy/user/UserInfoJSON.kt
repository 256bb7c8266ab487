/*
 * Copies a MyUserInfo's session keys and profile into this JSONObject under short keys such as ic
 * and pyInitial, returning the same object for chaining.
 */
package com.jaltabex.lxy.user

import org.json.JSONObject

/**
 * putOpt skips null values, so unset optional fields are left out instead of being written as
 * null.
 */
fun JSONObject.toJSONObject(myUserInfo: MyUserInfo): JSONObject {
    // uid and exid are lateinit, so this throws if either was never assigned.
    putOpt("uid", myUserInfo.uid.raw)
    putOpt("skey", myUserInfo.serverKey.key)
    putOpt("iv", myUserInfo.serverKey.iv)
    putOpt("sessionId", myUserInfo.sessionId)
    putOpt("refreshKey", myUserInfo.refreshKey)

    putOpt("account", myUserInfo.account)
    putOpt("nickname", myUserInfo.nickname)
    putOpt("pyInitial", myUserInfo.nicknamePinyin)
    putOpt("pyQuanPin", myUserInfo.nicknamePinyinAll)
    putOpt("headImgUrl", myUserInfo.avatarOrigin)
    putOpt("headIconUrl", myUserInfo.avatarIcon)
    putOpt("signature", myUserInfo.signatureText)
    putOpt("ic", myUserInfo.countryCode)
    putOpt("privacyConfig", myUserInfo.privacyConfig)

    putOpt("phone", myUserInfo.mobile)
    putOpt("sex", myUserInfo.gender.value)
    putOpt("country", myUserInfo.country)
    putOpt("province", myUserInfo.province)
    putOpt("city", myUserInfo.city)
    putOpt("birthday", myUserInfo.birthday)
    // age is derived at call time from birthday, giving 18 when no birthday is set.
    putOpt("age", myUserInfo.age)
    putOpt("hobby", myUserInfo.hobbyText)
    putOpt("email", myUserInfo.email)

    // syncKey, mode and guide are written as fixed values, not read from the user.
    putOpt("syncKey", "1")
    putOpt("version", myUserInfo.profileSyncVersion)
    putOpt("newUser", myUserInfo.newUser)
    putOpt("hintStyle", myUserInfo.hintStyle)
    putOpt("kidsModeCfg", myUserInfo.kidsModeCfg)
    putOpt("mode", "0")
    putOpt("showUserStyle", myUserInfo.showUserStyle)
    putOpt("exid", myUserInfo.exid.raw)
    putOpt("signUpGroup", myUserInfo.signUpGroup)

    putOpt("guide", 0)
    return this
}
