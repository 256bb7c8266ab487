/*
 * Extension functions that feed an EvaAnimViewV3 from a URL, a downloaded entity, a File or a
 * path, and tie its listener and pause/resume/stop to a lifecycle. A URL goes through
 * EvaDownloader, whose main-thread callback passes the cached file to playEvaEntity and then
 * playFile.
 */
package com.jaltabex.lxy.mediakit.eva

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import com.yy.yyeva.util.EvaVideoEntity
import com.yy.yyeva.view.EvaAnimViewV3
import java.io.File
import java.net.URL
import kotlin.concurrent.thread
import unnamed.Logger2

private const val TAG = "EvaAnimHelper"

fun EvaAnimViewV3.playURL(url: String, evaDownloader: EvaDownloader? = null) {

    // Without a given downloader each call builds a new one; the cache folder and per-URL locks
    // are still shared.
    val evaDownloader = evaDownloader ?: EvaDownloader(context)

    // URL(url) throws MalformedURLException on the caller's thread for a bad string, before any
    // download starts.
    evaDownloader.decodeFromURL(URL(url), object : EvaDownloader.ParseCompletion {

        override fun onComplete(videoItem: EvaVideoEntity) {
            this@playURL.playEvaEntity(videoItem)
        }

        override fun onError() {
            Logger2.error(TAG, "download error")
        }

    })

}

fun EvaAnimViewV3.playEvaEntity(videoInfo: EvaVideoEntity) {
    val file = videoInfo.mCacheDir
    Logger2.info(TAG, "play file address ${file.absolutePath}")
    this.playFile(file)
}

fun EvaAnimViewV3.playFile(evaFile: File) {
    // Runs off the caller's thread; a missing file is only logged and startPlay is not called.
    thread {
        if (!evaFile.exists()) {
            Logger2.error(TAG, "$evaFile 不存在")
            return@thread
        }
        this.startPlay(evaFile)
    }
}

fun EvaAnimViewV3.playFileByPath(evaFilePath: String) {
    val file = File(evaFilePath)
    this.playFile(file)
}

fun EvaAnimViewV3.playStatusObserver(listener: DefaultEvaAnimListener = DefaultEvaAnimListener()) {
    this.setAnimListener(listener)
}

/**
 * Adds a new observer on every call, so calling it twice for one view pauses and resumes it twice.
 */
fun EvaAnimViewV3.lifeObserver(lifecycle: Lifecycle) {
    lifecycle.addObserver(LifecycleEventObserver { _, event ->
        when (event) {
            Lifecycle.Event.ON_RESUME -> {
                this.resume()
            }

            Lifecycle.Event.ON_PAUSE -> {
                this.pause()
            }

            Lifecycle.Event.ON_DESTROY -> {
                this.stopPlay()
            }

            else -> Unit
        }
    })
}
