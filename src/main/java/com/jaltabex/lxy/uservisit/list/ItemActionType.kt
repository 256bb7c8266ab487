/*
 * Per-row actions on a visit list, reported by itemActionClickEvent.
 */
package com.jaltabex.lxy.uservisit.list

import androidx.annotation.Keep

@Keep
enum class ItemActionType {
    WhoVisit,
    AddFriend,
    Chat,
    Lurk,
    UnLurk,
    Other
}
