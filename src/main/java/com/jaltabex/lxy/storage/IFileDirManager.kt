/*
 * Declares where each kind of app file is kept, as path strings or File objects, along with calls
 * that set up the folders. Update APK paths depend on a version name, and sdcard paths are derived
 * from a type through getSdcardStoragePathExpression. Callers should read paths only after the
 * matching init call has prepared the folders.
 */
package com.jaltabex.lxy.storage

import com.jaltabex.lxy.core.IManager
import java.io.File

interface IFileDirManager : IManager {
    // 获得文件的落盘地址
    val storagePath: String

    val shareFilePath: String

    val uploadFilePath: String

    val storageCameraPath: String

    val storageEmojiPath: String

    val storageVideoPath: String

    val storageImagePath: String

    val audioFilePath: String

    val logFilePath: String

    val backupDBFilePath: String

    fun getSdcardStoragePathExpression(type: String): String

    fun mkdirSdcardStoragePath() // 生成sdcard storagePath目录

    val updateFilePath: String

    val tempCachePathForCamera: String

    val imageCropPath: String

    fun getUpdateApkPath(versionName: String): String

    fun getTempUpdateApkPath(versionName: String): String

    fun createGlideReserveDiskCacheDir(): File

    val internalCameraCacheDir: File

    val kouxinDCIMPath: String

    val kouxinDownLoadPath: String

    val openScreenFilePath: String

    val chatGiftFilePath: String

    fun initFileDir()

    fun initDownLoadFileDir()

    fun initMediaFileDir()

    val storageFilePath: String

}
