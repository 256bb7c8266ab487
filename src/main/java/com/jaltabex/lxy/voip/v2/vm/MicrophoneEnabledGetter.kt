package com.jaltabex.lxy.voip.v2.vm

import io.livekit.android.room.participant.LocalParticipant

/** Bound property reference to the local participant's microphone state. */
internal fun microphoneEnabledGetter(localParticipant: LocalParticipant) =
    localParticipant::isMicrophoneEnabled
