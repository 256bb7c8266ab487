/*
 * Bulk one-key actions, reported by oneKeyClickEvent.
 */
package com.jaltabex.lxy.uservisit.list

import androidx.annotation.Keep

@Keep
enum class OneKeyActionType {
    OneKeyUnlock,
    OneKeyAddFriend,
    OneKeyLurk,
    Other
}
