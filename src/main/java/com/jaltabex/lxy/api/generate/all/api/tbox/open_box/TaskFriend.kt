/*
 * Mutable data holder for one friend entry that also carries gender, a Long last active time and a
 * task status; toString prints the class name and its JSON form.
 */
package com.jaltabex.lxy.api.generate.all.api.tbox.open_box

import androidx.annotation.Keep

import com.jaltabex.tk.kernel.jvm.Json

open class TaskFriend {
    @Keep
    var gender: Int = 0

    @Keep
    var lastActiveTime: Long = 0

    @Keep
    var taskStatus: Int = 0

    @Keep
    var vipType: Int = 0

    @Keep
    var uid: String = ""

    @Keep
    var nickname: String = ""

    @Keep
    var signature: String = ""

    @Keep
    var avatar: String = ""

    override fun toString(): String {
        return TaskFriend::class.simpleName + ": " + Json.stringifyOrNull(this)
    }
}
