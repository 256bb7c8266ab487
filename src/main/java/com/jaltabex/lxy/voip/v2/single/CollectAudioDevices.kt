/*
 * Mirrors the current audio output device into the speaker toggle's state and text and into the
 * activity's volume-key stream.
 */
package com.jaltabex.lxy.voip.v2.single

import android.media.AudioManager

import com.twilio.audioswitch.AudioDevice

internal suspend fun collectAudioDevices(activity: SingleAudioCallActivity) {
    activity.viewModel.curAudioDevices.collect {
        // With no device, the toggle shows off but its enabled state is left as it was, and volume
        // keys control music.
        if (it == null) {
            activity.mBinding.handsFreeArea.isSelected = false
            activity.mBinding.handsFreeText.text = "扬声器已关"
            activity.volumeControlStream = AudioManager.STREAM_MUSIC
        } else {
            activity.mBinding.handsFreeArea.isEnabled = true
            // Only the speakerphone marks the toggle selected; any other device routes volume keys
            // to the voice-call stream.
            if (it is AudioDevice.Speakerphone) {
                activity.mBinding.handsFreeArea.isSelected = true
                activity.mBinding.handsFreeText.text = "扬声器已开"

                activity.volumeControlStream = AudioManager.STREAM_MUSIC
            } else {
                activity.mBinding.handsFreeArea.isSelected = false
                activity.mBinding.handsFreeText.text = "扬声器已关"

                activity.volumeControlStream = AudioManager.STREAM_VOICE_CALL
            }
        }
    }
}
