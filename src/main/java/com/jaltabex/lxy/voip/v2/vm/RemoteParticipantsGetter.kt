package com.jaltabex.lxy.voip.v2.vm

import io.livekit.android.room.Room

/** Bound property reference to the room's remote participants map. */
internal fun remoteParticipantsGetter(room: Room) =
    room::remoteParticipants
