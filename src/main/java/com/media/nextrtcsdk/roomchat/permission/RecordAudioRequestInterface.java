/*
 * Audio-recording request callback that adds nothing beyond the base cancel and manual-setting
 * callbacks.
 */
package com.media.nextrtcsdk.roomchat.permission;

public interface RecordAudioRequestInterface extends RequestBaseInterface {
}
