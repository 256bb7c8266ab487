/*
 * Turns each upstream map of remote participants into one list with the local participant first,
 * then the remote participants sorted by identity string.
 */
package com.jaltabex.lxy.voip.v2.vm

import io.livekit.android.room.Room
import io.livekit.android.room.participant.Participant
import io.livekit.android.room.participant.RemoteParticipant

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.collect

internal class ParticipantListFlow(
    private val flow: Flow<Map<Participant.Identity, RemoteParticipant>>,
    private val room: Room
) : Flow<List<Participant>> {
    override suspend fun collect(collector: FlowCollector<List<Participant>>) {
        // Each upstream map yields exactly one emitted list, so an empty map gives a list holding
        // only the local participant; for example, keys "b" and "a" give [local, a, b].
        flow.collect { map ->
            //按 identity 排序
            val list = map.keys
                .sortedBy { it.value }
                .mapNotNull { map[it] }
            val total = mutableListOf<Participant>(room.localParticipant).apply {
                addAll(list)
            }
            collector.emit(total)
        }
    }
}
