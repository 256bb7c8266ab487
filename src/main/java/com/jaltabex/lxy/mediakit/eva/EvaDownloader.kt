package com.jaltabex.lxy.mediakit.eva

import android.content.Context
import android.os.Handler
import android.os.Looper
import com.yy.yyeva.util.EvaVideoEntity
import java.io.BufferedInputStream
import java.io.File
import java.io.FileOutputStream
import java.net.HttpURLConnection
import java.net.URL
import java.security.MessageDigest
import java.util.concurrent.ConcurrentHashMap
import java.util.zip.ZipInputStream
import kotlin.concurrent.thread

/**
 * Internal visibility makes these flags shared across the whole module.
 */
internal var isUnzipping = false

internal var fileLock: Int = 0

/** One lock per URL for all downloaders, so a URL's cache files are written by one fetch at a time. */
private val urlLocks = ConcurrentHashMap<String, Any>()

/**
 * Fetches EVA animations: each URL is downloaded once into the app cache ("eva" folder, named by
 * the URL's MD5); a zip download is unpacked and its .mp4 used. Results arrive on the main thread.
 */
class EvaDownloader(context: Context) {

    interface ParseCompletion {
        fun onComplete(videoItem: EvaVideoEntity)
        fun onError()
    }

    private val cacheRoot = File(context.applicationContext.cacheDir, "eva")
    private val mainHandler = Handler(Looper.getMainLooper())

    fun decodeFromURL(url: URL, callback: ParseCompletion) {
        thread(name = "eva-download") {
            val file = runCatching { synchronized(urlLocks.getOrPut(url.toString()) { Any() }) { fetch(url) } }.getOrNull()
            mainHandler.post {
                if (file != null && file.exists()) callback.onComplete(EvaVideoEntity(file)) else callback.onError()
            }
        }
    }

    private fun md5(text: String): String =
        MessageDigest.getInstance("MD5").digest(text.toByteArray()).joinToString("") { "%02x".format(it) }

    /** The cached .mp4 of the URL, downloading (and unpacking) it first when needed. */
    private fun fetch(url: URL): File? {
        val key = md5(url.toString())
        cacheRoot.mkdirs()
        val video = File(cacheRoot, "$key.mp4")
        if (video.exists() && video.length() > 0) return video
        val download = File(cacheRoot, "$key.download")
        val connection = url.openConnection() as HttpURLConnection
        try {
            connection.connectTimeout = 15_000
            connection.readTimeout = 30_000
            if (connection.responseCode != HttpURLConnection.HTTP_OK) return null
            connection.inputStream.use { input -> FileOutputStream(download).use { input.copyTo(it) } }
        } finally {
            connection.disconnect()
        }
        if (isZip(download)) {
            synchronized(this) {
                isUnzipping = true
                try {
                    unzipVideo(download, video)
                } finally {
                    isUnzipping = false
                    fileLock++
                }
            }
            download.delete()
        } else if (!download.renameTo(video)) {
            download.delete()
            return null
        }
        return if (video.exists()) video else null
    }

    private fun isZip(file: File): Boolean = runCatching {
        file.inputStream().use { val b = ByteArray(2); it.read(b) == 2 && b[0] == 'P'.code.toByte() && b[1] == 'K'.code.toByte() }
    }.getOrDefault(false)

    /** Writes the first .mp4 entry of the zip to target. */
    private fun unzipVideo(zip: File, target: File) {
        ZipInputStream(BufferedInputStream(zip.inputStream())).use { input ->
            while (true) {
                val entry = input.nextEntry ?: break
                if (!entry.isDirectory && entry.name.endsWith(".mp4", ignoreCase = true) && !entry.name.contains("..")) {
                    val temp = File(target.absolutePath + ".tmp")
                    FileOutputStream(temp).use { input.copyTo(it) }
                    temp.renameTo(target)
                    return
                }
            }
        }
    }
}
