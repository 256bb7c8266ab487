/*
 * Copies a user's raw uid and JSON-serialized profile into a GLoginedUser row entity.
 */
@file:JvmName("AppUserStorageSliceManagerKt")

package com.jaltabex.lxy.user

import com.jaltabex.lxy.storage.orm.entitas.room.app.GLoginedUser
import com.jaltabex.tk.kernel.jvm.JsonWithLog

fun GLoginedUser.loadFrom(user: MyUserInfo) {
    uid = user.uid.raw
    info = JsonWithLog.stringify(user)
}
