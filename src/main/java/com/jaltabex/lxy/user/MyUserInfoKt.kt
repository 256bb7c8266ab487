/*
 * Derives profile flags: new-profile mode needs signUpGroup "B" and, for IUserManager, a logged-in
 * user; improvement is needed on a blank nickname or missing avatar.
 */
package com.jaltabex.lxy.user

private const val SIGN_UP_GROUP_NEW_PROFILE = "B"

val MyUserInfo.isNewProfileEnabled: Boolean get() {
    return this.signUpGroup == SIGN_UP_GROUP_NEW_PROFILE
}

val IUserManager.isNewProfileEnabled: Boolean get() {
    if (!logined) return false
    return current.info.isNewProfileEnabled
}

fun MyUserInfo.needImproveProfile(): Boolean {
    return nickname.isBlank() || avatarIcon == null || avatarOrigin == null
}
