package com.jaltabex.lxy.player.download

import android.content.Context
import android.os.Handler
import android.os.Looper
import androidx.annotation.OptIn
import androidx.media3.common.C
import androidx.media3.common.util.UnstableApi
import androidx.media3.datasource.DataSpec
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import java.io.File
import java.io.FileOutputStream

/**
 * Saves a media item as it is (no re-encoding) through the delegate's data source, so cached
 * media is not fetched again. Callbacks arrive on the main thread; errors use the
 * [MediaTransformerDownloader] codes.
 */
@OptIn(UnstableApi::class)
object DataSourceDownloader {

    private val ioScope = CoroutineScope(SupervisorJob() + Dispatchers.IO)

    fun saveToFile(context: Context, delegate: MediaItemDownloadDelegate, targetFile: File) {
        val callback = delegate.downloadCallback
        val main = Handler(Looper.getMainLooper())
        ioScope.launch {
            val uri = delegate.downloadMediaItem?.localConfiguration?.uri
            if (uri == null) {
                main.post { callback?.onDownloadError(MediaTransformerDownloader.ERROR_CODE_MEDIA_NOT_FOUND) }
                return@launch
            }
            main.post { callback?.onDownloadStart() }
            val temp = File(targetFile.absolutePath + ".tmp")
            val dataSource = delegate.getDataSourceFactory(context).createDataSource()
            try {
                val length = dataSource.open(DataSpec(uri))
                targetFile.parentFile?.mkdirs()
                var written = 0L
                var lastProgress = -1
                FileOutputStream(temp).use { out ->
                    val buffer = ByteArray(64 * 1024)
                    while (true) {
                        val read = dataSource.read(buffer, 0, buffer.size)
                        if (read == C.RESULT_END_OF_INPUT) break
                        out.write(buffer, 0, read)
                        written += read
                        if (length != C.LENGTH_UNSET.toLong() && length > 0) {
                            val progress = (written * 100 / length).toInt()
                            if (progress != lastProgress) {
                                lastProgress = progress
                                main.post { callback?.onProgressUpdate(progress) }
                            }
                        }
                    }
                }
                if (targetFile.exists()) targetFile.delete()
                if (!temp.renameTo(targetFile)) throw java.io.IOException("cannot move $temp")
                main.post { callback?.onDownloadSuccess(targetFile) }
            } catch (e: Exception) {
                temp.delete()
                main.post { callback?.onDownloadError(MediaTransformerDownloader.ERROR_CODE_TRANSFORM) }
            } finally {
                runCatching { dataSource.close() }
            }
        }
    }
}
