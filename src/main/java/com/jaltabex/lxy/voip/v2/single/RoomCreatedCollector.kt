/*
 * Starts the activity's room-bound collection on a true value. A false value is ignored, so
 * nothing is undone.
 */
package com.jaltabex.lxy.voip.v2.single

import kotlinx.coroutines.flow.FlowCollector

internal class RoomCreatedCollector(private val activity: SingleAudioCallActivity) : FlowCollector<Boolean>{
    override suspend fun emit(value: Boolean) {
        if (value) activity.registerAfterRoomCreated()
    }
}
