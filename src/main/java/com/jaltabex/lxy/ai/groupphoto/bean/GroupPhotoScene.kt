/*
 * Names each state a group photo invitation can reach, split by whether the user sent or received
 * it.
 */
package com.jaltabex.lxy.ai.groupphoto.bean

enum class GroupPhotoScene {
    // inviter
    inviter_pending,
    inviter_reject,
    inviter_generating,
    inviter_success,
    inviter_fail,

    // invitee
    invitee_pending,
    invitee_reject,
    invitee_generating,
    invitee_success,
    invitee_fail,

    ;
}
