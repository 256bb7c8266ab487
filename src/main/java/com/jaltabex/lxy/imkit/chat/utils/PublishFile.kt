/*
 * Sends the content behind a picked Uri as a file message in the given chat. On a background
 * thread it finds a display name, adds an extension from the MIME type when the name lacks one,
 * and checks the size against the configured upload limit. If the size is accepted, it shows a
 * progress bar on the main thread, copies the bytes into the app's storage directory on a second
 * background task, and passes a file message to the messaging service. One input stream is opened
 * in the first stage and closed either in the size-rejection branch or after the copy. Each stage
 * reports its own failure with a toast.
 */
package com.jaltabex.lxy.imkit.chat.utils

import android.annotation.SuppressLint
import android.content.Context
import android.net.Uri
import android.os.Build
import android.provider.MediaStore
import android.provider.OpenableColumns
import android.text.TextUtils
import android.webkit.MimeTypeMap
import android.widget.Toast
import com.jaltabex.lxy.chat.bean.ChatItem
import com.jaltabex.lxy.core.appManager
import com.jaltabex.lxy.database.vo.MessageVo
import com.jaltabex.lxy.im.IMessagingService
import com.jaltabex.lxy.mediakit.R
import com.jaltabex.lxy.uikit.activity.BaseActionBarActivity
import com.jaltabex.tk.kernel.core.backgroundThread
import com.jaltabex.tk.kernel.core.mainThread
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import unnamed.ChatItemIdResolver
import unnamed.ConversationIdFactory
import unnamed.CustomToast
import unnamed.FileNameExtractor

// Display name of the content, falling back to the file path's name on older releases; "" on any failure.
@SuppressLint("Range")
private fun Context.getFileName(uri: Uri): String = this.contentResolver.query(
    uri, null, null, null, null
)?.use { cursor -> cursor.runCatching {
    // The result of moveToFirst is ignored. On an empty cursor, the reads below throw, and the
    // runCatching blocks turn that into null, so the function returns "".
    this.moveToFirst()

    // This inner runCatching covers a missing DISPLAY_NAME column, where getColumnIndex gives -1
    // and getString throws. The result is null instead of ending the whole lookup, so the DATA
    // fallback can still run.
    var displayName = runCatching {
        this@runCatching.getString(this@runCatching.getColumnIndex(OpenableColumns.DISPLAY_NAME))
    }.getOrNull()

    if (displayName.isNullOrEmpty() && Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
        val path = FileNameExtractor.fromPath(
            this@runCatching.getString(
                this@runCatching.getColumnIndex(MediaStore.MediaColumns.DATA)
            )
        )
        displayName = path
    }

    this@runCatching.close()

    displayName
}.getOrNull() } ?: ""

/**
 * A name needs a dot that is neither its first nor its last character. For example, "a.pdf" gives
 * index 1 < 4, which is true, while ".bashrc" and "name." are false.
 */
private fun String.hasExtension(): Boolean {
    this.trim().length.takeIf { it == 0 }?.let { return false }
    val indexOfExt = this.lastIndexOf('.')
    return indexOfExt > 0 && indexOfExt < this.length - 1
}

fun publishFile(
    context: BaseActionBarActivity,
    chatItem: ChatItem,
    threadBizType: Int,
    messagingServiceInterface: IMessagingService,
    uri: Uri
) {
    // With no chat id, the function returns without any toast.
    if (TextUtils.isEmpty(chatItem.chatId)) {
        return
    }

    backgroundThread {
        this.runCatching {
            var fileName = context.getFileName(uri)

            // This throw reaches the outer onFailure, which shows the unsupported-file toast.
            if (fileName.isBlank()) throw IllegalArgumentException()

            // For example, "photo" with type image/jpeg becomes "photo.jpg". If there is no type
            // or no known mapping, the name is left as it is.
            if (!fileName.hasExtension()) {
                context.contentResolver.getType(uri)?.let { MimeTypeMap.getSingleton().getExtensionFromMimeType(it) }
                    ?.let { if (!TextUtils.isEmpty(it)) fileName += ".$it" }
            }

            val fileInputStream = context.contentResolver.openInputStream(uri)
            // The limit is compared with byte counts, and the toast shows it divided by 1024
            // twice, so 104857600 is shown as 100.
            val maxSize = appManager.sync.config.globalConfig.uploadFileMaxSize

            // A failed descriptor lookup gives null, so only available() is checked. A length of
            // -1 for unknown size never reaches the limit.
            val fileSize = runCatching { context.contentResolver.openAssetFileDescriptor(uri, "r")?.use { it.length } }.getOrNull()
            // A size equal to the limit is also rejected. A null stream makes !! throw into the
            // outer onFailure.
            if (fileInputStream!!.available() >= maxSize || (fileSize != null && fileSize >= maxSize)) {
                mainThread {
                    CustomToast.makeText(
                        context,
                        context.getString(R.string.file_select_reach_length_limit, maxSize / 1024 / 1024),
                        Toast.LENGTH_SHORT
                    ).show()
                }
                fileInputStream.close()
            } else {
                mainThread {
                    context.showSimpleProgressBar()

                    backgroundThread {
                        this.runCatching {
                            // Keep only the last path segment so the copy stays inside the storage directory
                            val file = File(appManager.fileDir.storageFilePath, File(fileName).name)

                            // A file already stored under this name is replaced by the new copy.
                            if (file.exists() && file.isFile) {
                                file.delete()
                            }

                            val fileOutputStream = FileOutputStream(file)
                            val bArr = ByteArray(1024)

                            try {
                                while (true) {
                                    val read = fileInputStream.read(bArr)
                                    if (read == -1) {
                                        break
                                    }
                                    fileOutputStream.write(bArr, 0, read)
                                }
                            } finally {
                                // Both streams are closed even when a read or write throws. The
                                // exception still reaches onFailure below.
                                fileInputStream.close()
                                fileOutputStream.close()
                            }

                            if (!file.exists()) throw IOException()

                            messagingServiceInterface.sendMessage(
                                MessageVo.buildFileMessage(
                                    ConversationIdFactory.create(),
                                    ChatItemIdResolver.resolve(chatItem),
                                    file.absolutePath,
                                    0
                                ).setThreadBizType(context, threadBizType)
                            )
                        }.onFailure { _ ->
                            mainThread {
                                // The progress bar is hidden on both the failure and success
                                // paths.
                                CustomToast.makeText(context, "无法打开文件", Toast.LENGTH_SHORT).show()
                                context.hideBaseProgressBar()
                            }
                        }.onSuccess { _ ->
                            mainThread {
                                context.hideBaseProgressBar()
                            }
                        }
                    }
                }
            }
        }.onFailure { _ ->
            mainThread {
                // Only failures raised before the progress bar is scheduled land here, so there is
                // no bar to hide.
                CustomToast.makeText(context, "不支持发送该文件", Toast.LENGTH_SHORT).show()
            }
        }
    }
}
