/*
 * Describes the JSON reply that carries room settings so Gson can map it by reflection: an outer
 * envelope holds code, status and msg beside one nested Data payload. Data splits into separate
 * sections for audio capture, ICE servers, publish defaults, room behaviour and video capture.
 * Every property is nullable, so a missing key or a JSON null gives null and callers must check
 * each level. @Keep stops shrinking from renaming the classes, and @SerializedName pins each JSON
 * key.
 */
package com.jaltabex.lxy.voip.v2.option

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

/**
 * Gson fills code, status and msg independently of data, so an envelope can arrive with data null
 * while the other fields are set.
 */
@Keep
data class RoomOptionConfig(
    @SerializedName("code")val code: Int?,
    @SerializedName("data")val data: Data?,
    @SerializedName("msg")val msg: String?,
    @SerializedName("status")val status: Int?
) {
    /**
     * Each section is its own nullable object, so an absent "ice" block leaves ice null while the
     * other sections still parse.
     */
    @Keep
    data class Data(
        @SerializedName("audioCaptureDefaults")val audioCaptureDefaults: AudioCaptureDefaults?,
        @SerializedName("ice")val ice: Ice?,
        @SerializedName("publishDefaults")val publishDefaults: PublishDefaults?,
        @SerializedName("roomOption")val roomOption: RoomOption?,
        @SerializedName("url")val url: String?,
        @SerializedName("version")val version: Long?,
        @SerializedName("videoCaptureOptions")val videoCaptureOptions: VideoCaptureOptions?
    ) {
        /**
         * The Int fields accept only whole JSON numbers; a fractional value such as 1.5 makes Gson
         * fail the whole parse instead of truncating it.
         */
        @Keep
        data class AudioCaptureDefaults(
            @SerializedName("autoGainControl")val autoGainControl: Boolean?,
            @SerializedName("channelCount")val channelCount: Int?,
            @SerializedName("echoCancellation")val echoCancellation: Boolean?,
            @SerializedName("latency")val latency: Int?,
            @SerializedName("noiseSuppression")val noiseSuppression: Boolean?,
            @SerializedName("highPassFilter")val highPassFilter: Boolean?,
            @SerializedName("sampleRate")val sampleRate: Int?,
            @SerializedName("sampleSize")val sampleSize: Int?
        )

        /**
         * Typed as Any?, so Gson builds generic values: an object becomes a Map, an array becomes
         * a List, and a number becomes a Double, meaning a port sent as 3478 reads back as 3478.0.
         */
        @Keep
        data class Ice(
            @SerializedName("stun")val stun: Any?,
            @SerializedName("turn")val turn: Any?
        )

        /**
         * Presets and codecs stay raw strings with no checking here, and an empty JSON array for a
         * layer list yields an empty list rather than null.
         */
        @Keep
        data class PublishDefaults(
            @SerializedName("audioPreset")val audioPreset: String?,
            @SerializedName("backupCodec")val backupCodec: String?,
            @SerializedName("degradationPreference")val degradationPreference: String?,
            @SerializedName("dtx")val dtx: Boolean?,
            @SerializedName("forceStereo")val forceStereo: Boolean?,
            @SerializedName("red")val red: Boolean?,
            @SerializedName("scalabilityMode")val scalabilityMode: String?,
            @SerializedName("screenShareEncoding")val screenShareEncoding: String?,
            @SerializedName("screenShareHightFps")val screenShareHightFps: String?,
            @SerializedName("screenShareSimulcastLayers")val screenShareSimulcastLayers: List<String>?,
            @SerializedName("simulcast")val simulcast: Boolean?,
            @SerializedName("stopMicTrackOnMute")val stopMicTrackOnMute: Boolean?,
            @SerializedName("videoCodec")val videoCodec: String?,
            @SerializedName("videoEncoding")val videoEncoding: String?,
            @SerializedName("videoSimulcastLayers")val videoSimulcastLayers: List<String>?
        )

        /**
         * Gson matches key case exactly, so the capitalized keys such as "DepartureTimeout" must
         * arrive capitalized; a reply sending "departureTimeout" would leave that property null.
         */
        @Keep
        data class RoomOption(
            @SerializedName("adaptiveStream")val adaptiveStream: Boolean?,
            @SerializedName("DepartureTimeout")val departureTimeout: Int?,
            @SerializedName("disconnectOnPageLeave")val disconnectOnPageLeave: Boolean?,
            @SerializedName("dynacast")val dynacast: Boolean?,
            @SerializedName("e2ee")val e2ee: Boolean?,
            @SerializedName("EmptyTimeout")val emptyTimeout: Int?,
            @SerializedName("expSignalLatency")val expSignalLatency: Int?,
            @SerializedName("MaxParticipants")val maxParticipants: Int?,
            @SerializedName("MaxPlayoutDelay")val maxPlayoutDelay: Int?,
            @SerializedName("maxRetries")val maxRetries: Int?,
            @SerializedName("MinPlayoutDelay")val minPlayoutDelay: Int?,
            @SerializedName("peerConnectionTimeout")val peerConnectionTimeout: Long?,
            @SerializedName("reconnectElapsedMs")val reconnectElapsedMs: Long?,
            @SerializedName("reconnectRetryCount")val reconnectRetryCount: Int?,
            @SerializedName("stopLocalTrackOnUnpublish")val stopLocalTrackOnUnpublish: Boolean?,
            @SerializedName("webAudioMix")val webAudioMix: Boolean?,
            @SerializedName("websocketTimeout")val websocketTimeout: Int?
        )

        /**
         * Size and rate are plain Ints, while aspectRatio and both presets are kept as the raw
         * strings the reply sends.
         */
        @Keep
        data class VideoCaptureOptions(
            @SerializedName("aspectRatio")val aspectRatio: String?,
            @SerializedName("frameRate")val frameRate: Int?,
            @SerializedName("height")val height: Int?,
            @SerializedName("ScreenSharePreset")val screenSharePreset: String?,
            @SerializedName("videoPreset")val videoPreset: String?,
            @SerializedName("width")val width: Int?
        )
    }
}
