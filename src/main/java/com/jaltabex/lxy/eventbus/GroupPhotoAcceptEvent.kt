/*
 * Event-bus message carrying an invite id plus the acceptor's uid and image.
 */
package com.jaltabex.lxy.eventbus

import androidx.annotation.Keep

@Keep
class GroupPhotoAcceptEvent(
    val inviteId: String,
    val acceptorUid: String,
    val acceptorImage: String
) : EventBusHelper.EventMessage
