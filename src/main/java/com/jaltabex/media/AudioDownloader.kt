package com.jaltabex.media

import android.content.ContentValues
import android.text.TextUtils
import com.jaltabex.lxy.core.Global
import unnamed.ChatUriBuilder
import unnamed.MediaMessageTable
import java.io.File
import java.io.FileOutputStream
import java.net.HttpURLConnection
import java.net.URL
import java.util.Collections
import java.util.concurrent.Executors

/**
 * Downloads the voice file of a received audio message. The message row (tb_messages, or
 * tb_temp_messages when the message is not a normal one) keeps the remote url in data1 and the
 * local path in data2, where the chat screens (AudioTextHelper) read it; a message whose data2 is
 * already a local file is not downloaded again. One download per message at a time.
 */
class AudioDownloader private constructor() {

    private val executor = Executors.newFixedThreadPool(2)
    private val running = Collections.synchronizedSet(HashSet<String>())

    fun downloadAudioFileByMessageId(mid: String?, contactRelate: String?, isNormal: Boolean) {
        if (mid.isNullOrEmpty() || !running.add(mid)) return
        val app = Global.appShared.application
        val uri = if (contactRelate != null) {
            ChatUriBuilder.buildUri(MediaMessageTable::class.java, contactRelate)
        } else {
            ChatUriBuilder.forTable(MediaMessageTable::class.java, if (isNormal) 0 else 1)
        }
        executor.execute {
            try {
                var url: String? = null
                var path: String? = null
                app.contentResolver.query(uri, arrayOf("data1", "data2"), "packet_id=?", arrayOf(mid), null)?.use { c ->
                    if (c.moveToFirst()) {
                        url = c.getString(0)
                        path = c.getString(1)
                    }
                }
                if (!path.isNullOrEmpty() && File(path!!).let { it.isFile && it.length() > 0 }) return@execute
                val remote = url
                if (TextUtils.isEmpty(remote) || !remote!!.startsWith("http")) return@execute
                val dir = File(app.filesDir, "chat_audio")
                if (!dir.exists() && !dir.mkdirs()) return@execute
                val target = File(dir, mid + extensionOf(remote))
                val part = File(dir, target.name + ".part")
                val conn = URL(remote).openConnection() as HttpURLConnection
                conn.connectTimeout = 15000
                conn.readTimeout = 30000
                try {
                    conn.inputStream.use { input -> FileOutputStream(part).use { out -> input.copyTo(out) } }
                } finally {
                    conn.disconnect()
                }
                if (!part.renameTo(target)) return@execute
                val values = ContentValues()
                values.put("data2", target.absolutePath)
                app.contentResolver.update(uri, values, "packet_id=?", arrayOf(mid))
            } catch (e: Exception) {
                e.printStackTrace()
            } finally {
                running.remove(mid)
            }
        }
    }

    private fun extensionOf(url: String): String {
        val path = url.substringBefore('?').substringAfterLast('/')
        val dot = path.lastIndexOf('.')
        return if (dot >= 0 && path.length - dot <= 6) path.substring(dot) else ".amr"
    }

    companion object {
        @Volatile
        private var instance: AudioDownloader? = null

        @JvmStatic
        fun getInstance(): AudioDownloader =
            instance ?: synchronized(this) { instance ?: AudioDownloader().also { instance = it } }
    }
}
