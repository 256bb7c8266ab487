/*
 * Flips a call's local microphone to the opposite of the view model's micEnabled flag, returning
 * silently when there is no room or local participant.
 */
package com.jaltabex.lxy.voip.v2.vm

import io.livekit.android.room.Room
import io.livekit.android.room.participant.LocalParticipant

suspend fun toggleMicrophoneState(call: SingleAudioBaseViewModel){
    val room:Room = call._room?: return
    val localParticipant: LocalParticipant = room.localParticipant?: return
    val desiredState = !call. micEnabled.value
    localParticipant.setMicrophoneEnabled(desiredState)
}
