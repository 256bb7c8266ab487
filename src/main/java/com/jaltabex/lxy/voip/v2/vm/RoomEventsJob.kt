/*
 * Collects the room's event flow into a RoomEventCollector bound to the model, suspending until it
 * ends.
 */
package com.jaltabex.lxy.voip.v2.vm

import io.livekit.android.room.Room

internal class RoomEventsJob(private val room: Room, private val model: SingleAudioBaseViewModel) {
    suspend fun run() {
        room.events.events.collect(RoomEventCollector(model))
    }
}
