package com.jaltabex.lxy.sync.config

import com.jaltabex.lxy.log.LogType
import org.json.JSONObject

/**
 * Log upload policy from the "logConfig" object of the synced configs. Per log type: "upload"
 * maps the type's code to CONFIG_*, "encrypt" and "gzip" list the codes to encrypt or gzip.
 * Crash and immediate logs go up at once unless configured otherwise; other types are kept for
 * offline upload.
 */
class LogConfig(json: JSONObject?) : ILogConfig {
    override val ttl: Long = json?.optLong("ttl", 7L * 24 * 3600) ?: 7L * 24 * 3600
    override val checkUploadIntervalSec: Int = json?.optInt("checkUploadIntervalSec", 600) ?: 600
    override val maxFileSize: Int = json?.optInt("maxFileSize", 2 * 1024 * 1024) ?: 2 * 1024 * 1024
    override val tmpFileRollingIntervalSec: Int = json?.optInt("tmpFileRollingIntervalSec", 300) ?: 300
    override val allowCellularUpload: Boolean = json?.optBoolean("allowCellularUpload", true) ?: true
    private val uploadPushLog: Boolean = json?.optBoolean("uploadPushLog", false) ?: false
    override val getMfTokenLogChannels: List<String> = json?.optJSONArray("mfTokenLogChannels")?.let { a ->
        (0 until a.length()).map { a.optString(it) }
    } ?: emptyList()

    private val upload: JSONObject? = json?.optJSONObject("upload")
    private val encryptTypes: Set<Int> = ints(json, "encrypt")
    private val gzipTypes: Set<Int> = ints(json, "gzip")

    override fun getUploadConfig(type: LogType?): Int {
        type ?: return ILogConfig.CONFIG_NOT_UPLOAD
        val key = type.value.toString()
        if (upload != null && upload.has(key)) {
            return upload.optInt(key, ILogConfig.CONFIG_OFFLINE_UPLOAD)
        }
        return when (type) {
            LogType.CRASH, LogType.USER_ACTION_IMMEDIATE -> ILogConfig.CONFIG_IMMEDIATE_UPLOAD
            else -> ILogConfig.CONFIG_OFFLINE_UPLOAD
        }
    }

    override fun needEncrypt(type: Int): Boolean = encryptTypes.contains(type)

    override fun needGzip(type: Int): Boolean = gzipTypes.contains(type)

    override fun needUploadPushLog(): Boolean = uploadPushLog

    companion object {
        const val KEY = "logConfig"

        private fun ints(json: JSONObject?, key: String): Set<Int> {
            val a = json?.optJSONArray(key) ?: return emptySet()
            return (0 until a.length()).map { a.optInt(it) }.toSet()
        }
    }
}
