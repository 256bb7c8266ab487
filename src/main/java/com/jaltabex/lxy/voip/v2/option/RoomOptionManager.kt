/*
 * Loads LiveKit room settings from the server and turns them into RoomOptions. The settings JSON
 * and the fetch time are stored in shared preferences, and a copy is held in memory. init starts a
 * fetch on an IO coroutine, but only for a logged-in user, and only when nothing is held in memory
 * or the last fetch is more than two hours old. A fetch sends the stored version to the server. If
 * the fetch fails, the stored settings are used instead. getRoomOptions reads only the in-memory
 * copy, so it returns library defaults until a fetch has produced a result.
 */
package com.jaltabex.lxy.voip.v2.option

import android.os.SystemClock
import androidx.annotation.WorkerThread
import com.google.gson.Gson
import com.jaltabex.lxy.api.generate.all.api.kxrtc.lkrtc.ApiLiveKitRoomOption
import com.jaltabex.lxy.api.livekit.apiLiveKitRoomOption
import com.jaltabex.lxy.core.getAppManager
import com.jaltabex.lxy.sp.SPUtil
import com.jaltabex.tk.kernel.core.ioGet
import com.jaltabex.tk.kernel.jvm.Logger
import io.livekit.android.RoomOptions
import io.livekit.android.room.participant.AudioPresets
import io.livekit.android.room.participant.AudioTrackPublishDefaults
import io.livekit.android.room.track.LocalAudioTrackOptions
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

internal object RoomOptionManager {

    private val gson: Gson by lazy {
        Gson().newBuilder()
            .create()
    }

    /**
     * The interval is in milliseconds. needFetch compares it with a difference of two
     * SystemClock.elapsedRealtime values.
     */
    private const val FETCHING_INTERVAL = 7200000L//两个小时
    /**
     * This version is sent when no settings are stored or the stored settings have no version.
     */
    private const val DEFAULT_VERSION = 0L
    /**
     * Only init writes this field, with whatever fetchRoomOptionInfo returns, and getConfig reads
     * it.
     */
    private var sCache: RoomOptionConfig.Data? = null

    private fun getCachedRoomOptionInfo(): RoomOptionConfig.Data? {
        return try {
            val json = SPUtil.getString(SPUtil.SCENE.VOIP, "key_live_kit_room_option_json", "")
            return gson.fromJson(json, RoomOptionConfig.Data::class.java)
        } catch (e: Exception) {
            null
        }
    }

    private fun saveRoomOptionInfo(info: ApiLiveKitRoomOption.Response.Data): RoomOptionConfig.Data? {
        // Any parse failure is thrown to the caller, where fetchRoomOptionInfo catches it. If the
        // data part is null, the JSON already stored is left unchanged.
        val result = gson.fromJson(info.options, RoomOptionConfig::class.java).data
        if (result != null)
            SPUtil.saveValue(
                SPUtil.SCENE.VOIP,
                "key_live_kit_room_option_json",
                gson.toJson(result)
            )
        return result
    }

    private fun saveLastFetchTimestamp(timestamp: Long) {
        SPUtil.saveValue(
            SPUtil.SCENE.VOIP,
            "key_live_kit_room_option_last_fetch_timestamp",
            timestamp
        )
    }

    private fun getLastFetchTimestamp(): Long {
        return SPUtil.getLong(
            SPUtil.SCENE.VOIP,
            "key_live_kit_room_option_last_fetch_timestamp"
        )
    }

    private fun getCachedVersion(): Long {
        val cache = getCachedRoomOptionInfo()
        return cache?.version ?: DEFAULT_VERSION
    }

    /**
     * A worked example: with the last fetch saved at 1,000,000 and the clock now at 8,300,000, the
     * difference is 7,300,000, which is more than 7,200,000, so a fetch is needed.
     */
    private fun needFetch(): Boolean {
        return getAppManager().user.logined
                && (sCache == null || SystemClock.elapsedRealtime() - getLastFetchTimestamp() > FETCHING_INTERVAL)
    }

    @WorkerThread
    suspend fun fetchRoomOptionInfo(): RoomOptionConfig.Data? {
        Logger.info("voip-v2", "fetchRoomOptionInfo")
        // The stored version is read before the request and sent with it as a string.
        val version = getCachedVersion()
        return try {
            val gateway = getAppManager().network.gateway
            val apiLiveKitRoomOption = apiLiveKitRoomOption()
            apiLiveKitRoomOption.model.version = version.toString()
            return try {
                ioGet {
                    gateway.request(
                        apiLiveKitRoomOption,
                        ApiLiveKitRoomOption.Response.Data::class
                    )
                }.model
                    .run {
                        // The fetch time is saved once any response model comes back, even when
                        // its options hold no data.
                        saveLastFetchTimestamp(SystemClock.elapsedRealtime())
                        // If the response has no data part, the settings stored earlier are
                        // returned instead.
                        saveRoomOptionInfo(this) ?: getCachedRoomOptionInfo()
                    }
            } catch (e: Exception) {
                // A failed request or a bad response body falls back to the stored settings, which
                // may be null.
                getCachedRoomOptionInfo()
            }
        } catch (e: Exception) {
            // Failures while building the request also fall back to the stored settings.
            getCachedRoomOptionInfo()
        }
    }

    /**
     * Any missing field takes the default written beside it. An unknown audioPreset name sets the
     * bitrate from the music preset.
     */
    fun getRoomOptions(): RoomOptions {
        val config = getConfig()
        return if (config != null) {
            RoomOptions(
                adaptiveStream = config.roomOption?.adaptiveStream ?: true,
                dynacast = config.roomOption?.dynacast ?: true,
                audioTrackCaptureDefaults = LocalAudioTrackOptions(
                    noiseSuppression = config.audioCaptureDefaults?.noiseSuppression ?: true,
                    echoCancellation = config.audioCaptureDefaults?.echoCancellation ?: true,
                    autoGainControl = config.audioCaptureDefaults?.autoGainControl ?: true,
                    highPassFilter = config.audioCaptureDefaults?.highPassFilter ?: false
                ),
                audioTrackPublishDefaults = AudioTrackPublishDefaults(
                    dtx = config.publishDefaults?.dtx ?: true,
                    red = config.publishDefaults?.red ?: true,
                    audioBitrate = getAudioPreset(
                        config.publishDefaults?.audioPreset ?: "music"
                    ).maxBitrate
                )
            )
        } else {
            // With no in-memory settings, every option keeps its library default.
            RoomOptions()
        }
    }

    /**
     * Names are matched exactly. Any other string, such as "music", maps to MUSIC.
     */
    private fun getAudioPreset(preset: String): AudioPresets {
        return when (preset) {
            "musicHighQualityStereo" -> {
                AudioPresets.MUSIC_HIGH_QUALITY_STEREO
            }
            "musicHighQuality" -> {
                AudioPresets.MUSIC_HIGH_QUALITY
            }
            "musicStereo" -> {
                AudioPresets.MUSIC_STEREO
            }
            "speech" -> {
                AudioPresets.SPEECH
            }
            "telephone" -> {
                AudioPresets.TELEPHONE
            }
            else -> {
                AudioPresets.MUSIC
            }
        }
    }

    private fun getConfig(): RoomOptionConfig.Data? {
        return sCache
    }

    fun init() {
        // init returns right away. A getRoomOptions call made just after it still sees the old
        // in-memory settings.
        CoroutineScope(Dispatchers.IO).launch {
            if (needFetch()) {
                sCache = fetchRoomOptionInfo()
            }
        }
    }

}
