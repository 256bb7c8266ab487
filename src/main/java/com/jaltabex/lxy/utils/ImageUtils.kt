/*
 * Writes a bitmap to disk as a JPEG and returns the file's path or file Uri, or null on failure.
 * The folder is either the app's storage image path or the public media path. For the public
 * folder, the write permission is checked and the media directory is set up before anything is
 * written. Both methods compress at quality 80 and always close the stream. Once the write begins,
 * the bitmap is recycled, so callers must not reuse it.
 */
package com.jaltabex.lxy.utils

import android.Manifest
import android.graphics.Bitmap
import android.net.Uri
import com.jaltabex.lxy.core.getAppManager
import unnamed.FileCopier
import unnamed.MediaScanner
import java.io.File
import java.io.FileOutputStream
import java.io.IOException

public object ImageUtils {
    /**
     * 应用缓存的图片保存完整路径
     * @param bitmap 要保存的图片
     * @param dirType 应用缓存的图片文件的文件夹
     * @return 图片保存成功返回的路径
     * */
    fun saveImage(bitmap: Bitmap, dirType: FileDirType = FileDirType.storagePath): String? {
        if (dirType == FileDirType.dcimPath) {
            // Without the permission this returns null before the try block, so nothing is written
            // and the bitmap is not recycled.
            if (!getAppManager().permission.hasSelfPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                return null
            }

            getAppManager().fileDir.initMediaFileDir()
        }
        // The name is the current time in milliseconds, e.g. 1700000000000.jpg, so two saves in
        // the same millisecond reuse one name.
        val targetFile = File((if (dirType == FileDirType.storagePath) getAppManager().fileDir.storageImagePath else getAppManager().fileDir.kouxinDCIMPath),
            "${System.currentTimeMillis()}.jpg")
        var outputStream: FileOutputStream? = null
        try {
            outputStream = FileOutputStream(targetFile)
            // A false result from compress returns null, but the finally block still closes the
            // stream and recycles the bitmap.
            if (!bitmap.compress(Bitmap.CompressFormat.JPEG, 80, outputStream)) return null
            outputStream.flush()
        } catch (e: IOException) {
            e.printStackTrace()
            return null
        } finally {
            FileCopier.closeQuietly(outputStream)
            bitmap.recycle()
        }

        val saveFilePath = targetFile.absolutePath
        if (dirType == FileDirType.dcimPath) {
            // Only public-folder files are passed to MediaScanner.
            MediaScanner.scanFile(saveFilePath)
        }
        return saveFilePath
    }

    /**
     * 应用缓存的图片保存完整路径的Uri
     * @param bitmap 要保存的图片
     * @param dirType 应用缓存的图片文件的文件夹
     * @return 图片保存成功返回的Uri
     * */
    fun saveImageUri(bitmap: Bitmap, dirType: FileDirType = FileDirType.storagePath): Uri? {
        if (dirType == FileDirType.dcimPath) {
            if (!getAppManager().permission.hasSelfPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                return null
            }

            getAppManager().fileDir.initMediaFileDir()
        }
        val targetFile = File((if (dirType == FileDirType.storagePath) getAppManager().fileDir.storageImagePath else getAppManager().fileDir.kouxinDCIMPath),
            "${System.currentTimeMillis()}.jpg")
        var outputStream: FileOutputStream? = null
        try {
            outputStream = FileOutputStream(targetFile)
            if (!bitmap.compress(Bitmap.CompressFormat.JPEG, 80, outputStream)) return null
            outputStream.flush()
        } catch (e: IOException) {
            e.printStackTrace()
            return null
        } finally {
            FileCopier.closeQuietly(outputStream)
            bitmap.recycle()
        }
        // Unlike saveImage, this never passes the file to MediaScanner, even for the public
        // folder.
        return Uri.fromFile(targetFile)
    }
}
