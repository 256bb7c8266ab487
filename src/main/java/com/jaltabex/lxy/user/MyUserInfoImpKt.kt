/*
 * Copies a server LoginResult onto a MyUserInfo field by field, wrapping ids, key, avatars,
 * birthday and gender in their typed forms.
 */
package com.jaltabex.lxy.user

import com.jaltabex.lxy.api.generate.all.api.webuic.check.LoginResult

internal fun MyUserInfo.loadFrom(response: LoginResult) {
    uid = Uid(response.uidStr)
    exid = Exid(response.exid)
    countryCode = response.ic
    mobile = response.phone
    nickname = response.nickname
    nicknamePinyin = response.pyInitial
    nicknamePinyinAll = response.pyQuanPin
    // The server key and its iv are kept together in one ServerKey.
    serverKey = ServerKey(response.skey, response.iv)
    account = response.account
    signatureText = response.signature
    avatarIcon = ContactInfo.ToAvatar(response.headIconUrl)
    avatarOrigin = ContactInfo.ToAvatar(response.headImgUrl)
    birthday = UserInfo.ParseBirthDay(response.birthday)
    hobbyText = response.hobby
    gender = GENDER.FromSex(response.sex)
    email = response.email
    country = response.country
    province = response.province
    city = response.city
    privacyConfig = response.privacyConfig

    // The response's version becomes profileSyncVersion.
    profileSyncVersion = response.version
    newUser = response.newUser
    hintStyle = response.hintStyle
    kidsModeCfg = response.kidsModeCfg
    showUserStyle = response.showUserStyle
    pureShow = response.pureShow
    signUpGroup = response.signUpGroup
    // Setting sessionId and refreshKey here initialises these lateinit fields, so they can be read
    // once loadFrom has run.
    sessionId = response.sessionId
    refreshKey = response.refreshKey
}
