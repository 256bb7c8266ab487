/*
 * Logs each local-participant event and, on a metadata change, parses the new metadata through the
 * model and stores it there; other events are ignored.
 */
package com.jaltabex.lxy.voip.v2.vm

import com.jaltabex.tk.kernel.jvm.Logger

import io.livekit.android.events.ParticipantEvent
import io.livekit.android.room.Room

import kotlinx.coroutines.flow.collect

/**
 * 本地参与者元数据变化时更新
 */
internal class LocalParticipantEventsJob(private val room: Room, private val model: SingleAudioBaseViewModel) {
    suspend fun run() {
        room.localParticipant.events.events.collect {
            Logger.debug("voip-v2", "localParticipant event: $it")
            when (it) {
                is ParticipantEvent.MetadataChanged -> {
                    // The metadata is read from the room's local participant, not from the event
                    // itself.
                    model.updateLocalMetadata(model.parserMeta(room.localParticipant.metadata))
                }
                else -> {}
            }
        }
    }
}
