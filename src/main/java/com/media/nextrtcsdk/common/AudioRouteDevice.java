/*
 * Names the audio output routes passed to device switching.
 */
package com.media.nextrtcsdk.common;

public enum AudioRouteDevice {
    speaker,
    speakerphone,
    headset,
    earpiece,
    bluetooth,
    bluetoothheadset
}
