/*
 * Creates the WebRTC Java audio device module for a peer connection and connects its callbacks to
 * the caller. createJavaAudioDevice builds four callback objects that log with the peer's rtcid.
 * It then picks one of two builder setups based on audio_param. The HD setup sends each captured
 * buffer through AudioAmplify. The default setup takes its hardware echo-cancel and noise-suppress
 * flags from NRS_RTCParameters and records them to Log4Rtc. The class keeps no state; the two
 * nested interfaces are how the caller supplies gain, media projection, the rtcid and a handler
 * for playout write failures.
 */
package com.media.nextrtcsdk.roomchat.webrtc.janus;

import android.media.projection.MediaProjection;
import android.util.Log;

import com.media.nextrtcsdk.common.AudioAmplify;
import com.media.nextrtcsdk.common.NRS_RTCParameters;
import com.media.nextrtcsdk.log4rtc.Log4Rtc;
import com.media.nextrtcsdk.log4rtc.Log4RtcComposeJson;
import com.media.nextrtcsdk.roomchat.qualitylevel.audio_param;

import java.nio.ByteBuffer;

import org.webrtc.audio.AudioDeviceModule;
import org.webrtc.audio.JavaAudioDeviceModule;

public class AudioDevice {
    private static final String TAG = "AudioDevice";

    // Builds a JavaAudioDeviceModule; HD audio uses stereo at 48 kHz without hardware AEC/NS.
    public static AudioDeviceModule createJavaAudioDevice(GetAudioFeatureInterface getAudioFeatureInterface
            , final AudioDevice.PeerErrCallback peerErrCallback, audio_param audio_param){
        // peerErrCallback must be non-null, because every callback below calls its getRtcid. A
        // null would only fail later, inside the audio module's callbacks.
        Log.w(TAG,"External OpenSLES ADM not implemented yet.");

        // Set audio record error callbacks.
        JavaAudioDeviceModule.AudioRecordErrorCallback audioRecordErrorCallback = new JavaAudioDeviceModule.AudioRecordErrorCallback() {
            @Override
            public void onWebRtcAudioRecordInitError(String errorMessage) {
                Log.e(TAG, "onWebRtcAudioRecordInitError: " + errorMessage + " " +peerErrCallback.getRtcid());
                reportError(errorMessage);
            }

            @Override
            public void onWebRtcAudioRecordStartError(
                    JavaAudioDeviceModule.AudioRecordStartErrorCode errorCode, String errorMessage) {
                Log.e(TAG, "onWebRtcAudioRecordStartError: " + errorCode + ". " + errorMessage+ " " + peerErrCallback.getRtcid());
                reportError(errorMessage);
            }

            @Override
            public void onWebRtcAudioRecordError(String errorMessage) {
                Log.e(TAG, "onWebRtcAudioRecordError: " + errorMessage+ " " +peerErrCallback.getRtcid());
                reportError(errorMessage);
            }
        };

        // Playout errors follow the same log-then-reportError pattern as the record errors, with
        // one extra case in onWebRtcAudioTrackError.
        JavaAudioDeviceModule.AudioTrackErrorCallback audioTrackErrorCallback = new JavaAudioDeviceModule.AudioTrackErrorCallback() {
            @Override
            public void onWebRtcAudioTrackInitError(String errorMessage) {
                Log.e(TAG, "onWebRtcAudioTrackInitError: " + errorMessage+ " " +peerErrCallback.getRtcid());
                reportError(errorMessage);
            }

            @Override
            public void onWebRtcAudioTrackStartError(
                    JavaAudioDeviceModule.AudioTrackStartErrorCode errorCode, String errorMessage) {
                Log.e(TAG, "onWebRtcAudioTrackStartError: " + errorCode + ". " + errorMessage+ " " +peerErrCallback.getRtcid());
                reportError(errorMessage);
            }

            @Override
            public void onWebRtcAudioTrackError(String errorMessage) {
                Log.e(TAG, "onWebRtcAudioTrackError: " + errorMessage+ " " + peerErrCallback.getRtcid());
                reportError(errorMessage);
                // Only an exact match of this message calls onAudioTrackWriteErr; any other
                // wording is just logged and reported.
                if(errorMessage.equals("AudioTrack.write zero: 0")){
                    peerErrCallback.onAudioTrackWriteErr();
                }

            }
        };

        // Set audio record state callbacks.
        JavaAudioDeviceModule.AudioRecordStateCallback audioRecordStateCallback = new JavaAudioDeviceModule.AudioRecordStateCallback() {
            @Override
            public void onWebRtcAudioRecordStart() {


                Log.i(TAG, "Audio recording starts "+peerErrCallback.getRtcid());
            }

            @Override
            public void onWebRtcAudioRecordStop() {


                Log.i(TAG, "Audio recording stops "+peerErrCallback.getRtcid());
            }
        };

        // Set audio track state callbacks.
        JavaAudioDeviceModule.AudioTrackStateCallback audioTrackStateCallback = new JavaAudioDeviceModule.AudioTrackStateCallback() {
            @Override
            public void onWebRtcAudioTrackStart() {


                Log.i(TAG, "Audio playout starts "+peerErrCallback.getRtcid());
            }

            @Override
            public void onWebRtcAudioTrackStop() {


                Log.i(TAG, "Audio playout stops "+peerErrCallback.getRtcid());
            }
        };

        // Only the HD branch installs this interface; the other branch passes null, so neither the
        // amplification nor the media projection is used there.
        // The WebRTC build in the pom has no record hook of its own; its AudioBufferCallback sees each
        // captured buffer (the media projection is not asked for there).
        JavaAudioDeviceModule.AudioBufferCallback audioRecordCustomDefinitionInterface =
                new JavaAudioDeviceModule.AudioBufferCallback() {
            // Runs for every captured buffer in the HD setup, which needs getAudioFeatureInterface
            // to be non-null. The buffer and the feature interface go to AudioAmplify.amplifyOnDB,
            // and captureTimeNs is returned unchanged so the frame keeps its original capture
            // timestamp.
            @Override
            public long onBuffer(ByteBuffer byteBuffer, int audioFormat, int channelCount, int sampleRate, int bytesRead, long captureTimeNs) {
                AudioAmplify.amplifyOnDB(byteBuffer, getAudioFeatureInterface);
                return captureTimeNs;
            }

            public MediaProjection getMediaProjection() {
                return getAudioFeatureInterface.getMediaProjection();
            }
        };

        // A null audio_param, or any support_hdaudio value other than 1 (such as 0 or 2), takes
        // the default branch.
        if (audio_param != null && audio_param.support_hdaudio == 1) {
            // HD audio always uses the software AEC and NS.
            boolean useHWAEC = false;
            boolean useHWNS = false;
            // Input and output are both stereo at 48000 Hz, and no samples-ready listener is
            // installed.
            return JavaAudioDeviceModule.builder(RtcCommon.getAppContext())
                    .setAudioBufferCallback(audioRecordCustomDefinitionInterface)
                    .setSamplesReadyCallback(null)
                    .setUseStereoInput(true)
                    .setUseStereoOutput(true)
                    .setSampleRate(48000)
                    .setUseHardwareAcousticEchoCanceler(useHWAEC)
                    .setUseHardwareNoiseSuppressor(useHWNS)
                    .setAudioRecordErrorCallback(audioRecordErrorCallback)
                    .setAudioTrackErrorCallback(audioTrackErrorCallback)
                    .setAudioRecordStateCallback(audioRecordStateCallback)
                    .setAudioTrackStateCallback(audioTrackStateCallback)
                    .setUseLowLatency(true)
                    .createAudioDeviceModule();
        }else {
            // Enable HW AEC and NS with some devices where it works better than WebRTC's
            // implementation.
            boolean useHWAEC = NRS_RTCParameters.useHWAEC();
            boolean useHWNS = NRS_RTCParameters.useHWNS();

            // Both records carry the global rtcid from NRS_RTCParameters, not the per-peer value
            // from peerErrCallback, together with the AEC and NS flags chosen above.
            Log4Rtc.getInstance().feedSingleLogData("cli_debug", 890003, "call", Log4RtcComposeJson.composeCompatibilityAEC(Long.toString(NRS_RTCParameters.getRtcid()), useHWAEC), false);
            Log4Rtc.getInstance().feedSingleLogData("cli_debug", 890004, "call", Log4RtcComposeJson.composeCompatibilityNS(Long.toString(NRS_RTCParameters.getRtcid()), useHWNS), false);

            // Sample rate and stereo are not set here, so this branch gets the builder's own
            // defaults, and no buffer callback is installed.
            return JavaAudioDeviceModule.builder(RtcCommon.getAppContext())
                    .setAudioBufferCallback(null)
                    .setSamplesReadyCallback(null)
                    .setUseHardwareAcousticEchoCanceler(useHWAEC)
                    .setUseHardwareNoiseSuppressor(useHWNS)
                    .setAudioRecordErrorCallback(audioRecordErrorCallback)
                    .setAudioTrackErrorCallback(audioTrackErrorCallback)
                    .setAudioRecordStateCallback(audioRecordStateCallback)
                    .setAudioTrackStateCallback(audioTrackStateCallback)
                    .setUseLowLatency(true)
                    .createAudioDeviceModule();
        }
    }

    private static void reportError(String errorMessage) {

    }


    /**
     * The whole object is handed to AudioAmplify.amplifyOnDB. getAmplify is not called in this
     * file, and getMediaProjection is reached only through the buffer callback's own method.
     */
    public interface GetAudioFeatureInterface{
        public float getAmplify();
        public MediaProjection getMediaProjection();
    }

    /**
     * getRtcid is read for every log line in the callbacks; onAudioTrackWriteErr runs only for the
     * exact zero-write playout error.
     */
    public interface PeerErrCallback{
        public String getRtcid();
        public void onAudioTrackWriteErr();
    }

}
