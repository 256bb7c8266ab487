package com.jaltabex.lxy.sync.config

import android.os.Build
import org.json.JSONObject

/**
 * Devices with camera/GL problems, from the "videoBlackList" object of the synced configs:
 * "sharedContext" and "resetCameraView" list device models (Build.MODEL, case-insensitive).
 */
class VideoBlackListConfig(json: JSONObject?) : IVideoBlackListConfig {
    private val noSharedContext: Set<String> = models(json, "sharedContext")
    private val resetCameraView: Set<String> = models(json, "resetCameraView")

    override fun supportSharedContext(): Boolean = !noSharedContext.contains(Build.MODEL.lowercase())

    override fun needResetCameraView(): Boolean = resetCameraView.contains(Build.MODEL.lowercase())

    companion object {
        const val KEY = "videoBlackList"

        private fun models(json: JSONObject?, key: String): Set<String> {
            val a = json?.optJSONArray(key) ?: return emptySet()
            return (0 until a.length()).map { a.optString(it).lowercase() }.toSet()
        }
    }
}
