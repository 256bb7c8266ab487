/*
 * Emits the call-later string resource id to the model's toast stream.
 */
package com.jaltabex.lxy.voip.v2.vm

import com.jaltabex.lxy.voip.v2.R

internal class CallLaterToastJob(private val model: SingleAudioBaseViewModel) {
    suspend fun run() {
        model._toast.emit(R.string.video_call_call_later)
    }
}
