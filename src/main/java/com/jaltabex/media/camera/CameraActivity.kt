package com.jaltabex.media.camera

import android.content.Intent
import android.media.MediaMetadataRetriever
import android.os.Bundle
import android.provider.MediaStore
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.content.FileProvider
import com.jaltabex.lxy.mediapick.IMediaPick
import com.jaltabex.lxy.mediapick.MediaItem
import com.jaltabex.lxy.uikit.activity.FrameworkBaseActivity
import java.io.File

/**
 * Takes a photo, or records a video when "EXTRA_RECORD_MODE" is IMediaPick.MODE_VIDEO, with the
 * system camera app, into the app's cache. Result (RESULT_OK): "EXTRA_RECORD_ITEM", the new file
 * as a MediaItem. Cancelled when the camera app returns nothing.
 */
class CameraActivity : FrameworkBaseActivity() {

    companion object {
        private const val FILE_PROVIDER_AUTHORITY = "com.valnora.mobile.webplatform.file.provider"
        private const val STATE_OUTPUT = "state_output"
    }

    private var output: File? = null
    private var isVideo = false

    private val captureLauncher = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) {
        val file = output
        if (it.resultCode == RESULT_OK && file != null && file.exists() && file.length() > 0) {
            setResult(RESULT_OK, Intent().putExtra(IMediaPick.EXTRA_RECORD_ITEM, toMediaItem(file)))
        } else {
            file?.delete()
            setResult(RESULT_CANCELED)
        }
        finish()
    }

    override fun getPageId(): Int = 704

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        isVideo = intent.getIntExtra("EXTRA_RECORD_MODE", 0) == IMediaPick.MODE_VIDEO
        savedInstanceState?.getString(STATE_OUTPUT)?.let {
            output = File(it)
            return
        }
        val dir = File(cacheDir, "camera").apply { mkdirs() }
        val file = File(dir, "capture_${System.currentTimeMillis()}" + if (isVideo) ".mp4" else ".jpg")
        output = file
        val launched = runCatching {
            val uri = FileProvider.getUriForFile(this, FILE_PROVIDER_AUTHORITY, file)
            val action = if (isVideo) MediaStore.ACTION_VIDEO_CAPTURE else MediaStore.ACTION_IMAGE_CAPTURE
            captureLauncher.launch(Intent(action).apply {
                putExtra(MediaStore.EXTRA_OUTPUT, uri)
                addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION or Intent.FLAG_GRANT_WRITE_URI_PERMISSION)
            })
        }.isSuccess
        if (!launched) {
            setResult(RESULT_CANCELED)
            finish()
        }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        output?.let { outState.putString(STATE_OUTPUT, it.absolutePath) }
    }

    private fun toMediaItem(file: File): MediaItem = MediaItem().apply {
        fileFullPath = file.absolutePath
        localPath = file.absolutePath
        mimeType = if (isVideo) IMediaPick.MIME_TYPE_VIDEO else IMediaPick.MIME_TYPE_IMAGE
        if (isVideo) {
            runCatching {
                val retriever = MediaMetadataRetriever()
                retriever.setDataSource(file.absolutePath)
                playLength = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION)?.toLong() ?: 0L
                width = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH)?.toInt() ?: 0
                height = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT)?.toInt() ?: 0
                retriever.release()
            }
        } else {
            val options = android.graphics.BitmapFactory.Options().apply { inJustDecodeBounds = true }
            android.graphics.BitmapFactory.decodeFile(file.absolutePath, options)
            width = options.outWidth
            height = options.outHeight
        }
    }
}
