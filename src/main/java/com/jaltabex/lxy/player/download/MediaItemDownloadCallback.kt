/*
 * Download event listener. Every method has an empty default body, so implementers override only
 * the events they need.
 */
package com.jaltabex.lxy.player.download

import java.io.File

interface MediaItemDownloadCallback {

    fun onDownloadStart() {}

    fun onProgressUpdate(progress: Int) {}

    fun onDownloadSuccess(file: File) {}

    fun onDownloadError(code: Int) {}
}
