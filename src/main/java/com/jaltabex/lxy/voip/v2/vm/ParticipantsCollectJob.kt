/*
 * Feeds every participants list the model emits into a ParticipantsCollector, suspending until
 * that flow ends.
 */
package com.jaltabex.lxy.voip.v2.vm

internal class ParticipantsCollectJob(private val model: SingleAudioBaseViewModel) {
    suspend fun run() {
        model.participants.collect(ParticipantsCollector(model))
    }
}
