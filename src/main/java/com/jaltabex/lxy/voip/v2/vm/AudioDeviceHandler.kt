package com.jaltabex.lxy.voip.v2.vm

import com.twilio.audioswitch.AudioDevice

/**
 * Updates the audio-device flow with the currently selected device and
 * remembers the last device that is not the speakerphone.
 */
internal fun SingleAudioBaseViewModel.handleAudioDevices(
    audioDevices: List<AudioDevice>,
    selectedAudioDevice: AudioDevice?,
) {
    _curAudioDevices.value = selectedAudioDevice
    // A null selection is not Speakerphone, so it also resets the remembered device to null.
    if (selectedAudioDevice !is AudioDevice.Speakerphone) {
        _lastNoSpeakerphoneDevice = selectedAudioDevice
    }
}
