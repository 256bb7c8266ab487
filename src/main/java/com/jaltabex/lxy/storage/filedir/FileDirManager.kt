/*
 * Works out and creates the app's directory layout: a private root and a storage root under the
 * app's external files area, with a fallback to internal storage, plus public DCIM and Downloads
 * folders, a cache folder for image loading and unique file paths for camera and crop output. Most
 * paths are lazy strings built once, on first read, from the two roots, so whether external
 * storage was mounted at that first read fixes every path derived from it for the life of the
 * instance. Reading a path does not create its directory, except for the update, crop, camera-temp
 * and expression paths; initFileDir, initDownLoadFileDir and initMediaFileDir create the rest.
 */
package com.jaltabex.lxy.storage.filedir

import android.Manifest.permission
import android.annotation.SuppressLint
import android.os.Build
import android.os.Environment
import android.text.TextUtils
import android.util.Log
import com.jaltabex.lxy.core.Global
import com.jaltabex.lxy.core.IAppManager
import com.jaltabex.lxy.storage.IFileDirManager
import com.jaltabex.tk.kernel.core.getAppShared
import com.jaltabex.tk.kernel.jvm.CurrentTime
import java.io.File
import java.io.IOException

class FileDirManager(override val owner: IAppManager) : IFileDirManager {
    /**
     * Subdirectory names handed to getExternalAppDirPath for the two roots.
     */
    private val PRIVATE_NAME = "private"
    private val STORAGE_NAME = "storage"
    private val ROOT_NAME = "kouxin"
    //sdcard/app/packagename/name
    private val rootFilePath: String by lazy {
        // Parent of audio, log, share, chat_gift, open_screen, upload, backup_db and expression_*
        // paths; it is resolved only once, when one of them is first read.
        getExternalAppDirPath(PRIVATE_NAME)
    }
    //sdcard/app/packagename/name/audio
    override val audioFilePath: String by lazy {
        rootFilePath + File.separator + "audio"
    }
    //sdcard/app/packagename/name/log
    override val logFilePath: String by lazy {
        rootFilePath + File.separator + "log"
    }
    //sdcard/app/packagename/name/share
    override val shareFilePath: String by lazy {
        rootFilePath + File.separator + "share"
    }
    //sdcard/app/packagename/name/chat_gift
    override val chatGiftFilePath: String by lazy {
        rootFilePath + File.separator + "chat_gift"
    }
    //sdcard/app/packagename/name/open_screen
    override val openScreenFilePath: String by lazy {
        rootFilePath + File.separator + "open_screen"
    }
    //sdcard/app/packagename/name/upload
    override val uploadFilePath: String by lazy {
        rootFilePath + File.separator + "upload"
    }
    //sdcard/app/packagename/name/backup_db
    override val backupDBFilePath: String by lazy {
        // Unlike its siblings, this path ends with a separator, so a caller can append a bare file
        // name: appending "x.db" gives rootFilePath/backup_db/x.db.
        rootFilePath + File.separator + "backup_db/"
    }

    override fun onCreate() {

    }

    //sdcard/app/packagename/name/update
    override val updateFilePath: String by lazy {
        // On API 30 and above, when the manufacturer string matches, update files go to the
        // internal cache directory. The local name shadows the rootFilePath property only inside
        // this block.
        val rootFilePath = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R
            && Build.MANUFACTURER.equals("vivo", ignoreCase = true)) {
            Global.appShared.application.cacheDir.absolutePath
        } else {
            rootFilePath
        }
        // This is the one lazy path that also creates its directory on first read, so APK paths
        // built from it have an existing parent.
        File(rootFilePath + File.separator + "update").apply {
            if (!exists()) {
                mkdirs()
            }
        }.apply { mkdirs() }.absolutePath
    }
    //sdcard/app/packagename/name/storage
    override val storagePath: String by lazy {
        getExternalAppDirPath(STORAGE_NAME)
    }
    //sdcard/app/packagename/name/storage/image
    override val storageImagePath: String by lazy {
        storagePath + File.separator + "image"
    }
    //sdcard/app/packagename/name/storage/file
    override  val storageFilePath: String by lazy {
        storagePath + File.separator + "file"
    }
    //sdcard/app/packagename/name/storage/camera
    override  val storageCameraPath: String by lazy {
        storagePath + File.separator + "camera"
    }
    //sdcard/app/packagename/name/storage/emoji
    override  val storageEmojiPath: String by lazy {
        storagePath + File.separator + "emoji"
    }
    //sdcard/app/packagename/name/storage/video
    override  val storageVideoPath: String by lazy {
        storagePath + File.separator + "video"
    }

    override  val kouxinDCIMPath: String by lazy {
        // Shared DCIM and Downloads folders with ROOT_NAME appended. Writing to them needs
        // WRITE_EXTERNAL_STORAGE, which initDownLoadFileDir and initMediaFileDir check before
        // creating them.
        Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM).toString() + File.separator + ROOT_NAME
    }

    override  val kouxinDownLoadPath: String by lazy {
        Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS).toString() + File.separator + ROOT_NAME
    }

    /**
     * Returns getExternalFilesDir(subPath) when storage is mounted, otherwise filesDir/subPath.
     * For example, with subPath "private" and storage unmounted, the result is filesDir +
     * "/private".
     */
    private fun getExternalAppDirPath(subPath: String): String {
        var status: String = ""
        try {
            // If reading the state throws, status stays empty and the internal fallback is used.
            status = Environment.getExternalStorageState()
        } catch (ignored: Throwable) {
        }
        var result: String = ""
        if (Environment.MEDIA_MOUNTED == status) {
            result = Global.appShared.application.getExternalFilesDir(subPath)?.absolutePath ?: ""
        }
        // Also covers a mounted card where getExternalFilesDir returns null.
        if (TextUtils.isEmpty(result)) {
            result = Global.appShared.application.filesDir.absolutePath + File.separator + subPath
        }
        return result
    }

    @SuppressLint("SdCardPath")
    private fun getImageLoaderCacheDirectory(preferExternal: Boolean): File {
        var appCacheDir: File? = null
        var externalStorageState: String = ""
        try {
            externalStorageState = Environment.getExternalStorageState()
        } catch (e: IncompatibleClassChangeError) {
        } catch (e: RuntimeException) {
        }
        if (preferExternal && Environment.MEDIA_MOUNTED == externalStorageState) {
            val externalCacheDir = File(storagePath)
            appCacheDir = File(File(externalCacheDir, "data"), "cache")
            // The .nomedia marker is written only when the directory did not exist before this
            // call. A failed mkdirs is only logged, and the external path is still returned.
            if (!appCacheDir.exists()) {
                if (!appCacheDir.mkdirs()) {
                    Log.w("ImageCacheDirectory", "Unable to create external cache directory")
                }
                try {
                    File(appCacheDir, ".nomedia").createNewFile()
                } catch (e: IOException) {
                    Log.i("ImageCacheDirectory", "Can't create \".nomedia\" file in application external cache directory")
                }
            }
        }
        if (appCacheDir == null) {
            appCacheDir = getAppShared().application.cacheDir
        }
        if (appCacheDir == null) {
            // Last fallback, a fixed internal path used when the cache directory is null.
            val cacheDirPath = "/data/data/" + getAppShared().application.packageName + "/cache/"
            Log.i("ImageCacheDirectory", "Can't define system cache directory! '%s' will be used.$cacheDirPath")
            appCacheDir = File(cacheDirPath)
        }
        return appCacheDir
    }

    private val GLIDE_INDIVIDUAL_DIR_NAME = "glide-images"

    /**
     * Returns the glide-images folder inside the image cache root, or the root itself when that
     * folder neither exists nor can be made. mkdir creates one level only, so the result depends
     * on the root existing.
     */
    override fun createGlideReserveDiskCacheDir(): File {
        val reserveCacheDir = getImageLoaderCacheDirectory(true)
        val individualCacheDir = File(reserveCacheDir, GLIDE_INDIVIDUAL_DIR_NAME)
        if (individualCacheDir.exists() || individualCacheDir.mkdir()) {
            return individualCacheDir
        }
        return reserveCacheDir
    }

    /**
     * Each read creates storagePath/crop if needed and returns a new .jpg name from the current
     * millisecond. Two reads in the same millisecond give the same path.
     */
    override val imageCropPath: String
        get() {
        val separator = File.separator
        val imagePath = File("$storagePath${separator}crop")
        if (!imagePath.exists()) {
            imagePath.mkdirs()
        }
        return imagePath.absolutePath + separator + CurrentTime.millis + ".jpg"
    }

    /**
     * Built fresh on each read and never created here.
     */
    override val internalCameraCacheDir: File
        get() = File(getAppShared().application.cacheDir, "camera")

    /**
     * For type "gif" this makes and returns rootFilePath/expression_gif.
     */
    override fun getSdcardStoragePathExpression(type: String): String {
        val rootFile = File(rootFilePath + File.separator + "expression_" + type)
        if (!rootFile.exists()) {
            rootFile.mkdirs()
        }
        return rootFile.absolutePath
    }

    override val tempCachePathForCamera: String
        get() {
        val sysCameraPath: File
        // External camera storage is used only when the card is mounted and write permission is
        // held; otherwise files go under the internal cache directory.
        sysCameraPath = if (Environment.MEDIA_MOUNTED == Environment.getExternalStorageState() && Global.appManager.permission.hasSelfPermissions(permission.WRITE_EXTERNAL_STORAGE)) {
            File(storageCameraPath)
        } else {
            getAppShared().application.cacheDir
        }

        if (!sysCameraPath.exists()) {
            sysCameraPath.mkdirs()
        }
        val separator = File.separator
        // Timestamped files are always placed in a sysCamera subfolder of whichever base was
        // chosen.
        val file = File("${sysCameraPath.absolutePath}${separator}sysCamera")
        if (!file.exists()) {
            file.mkdirs()
        }
        return file.absolutePath + separator + CurrentTime.millis + ".jpg"
    }

    /**
     * A download is written under the .temp name. With versionName "abc" the two paths are
     * updateFilePath/abc.apk.temp and updateFilePath/abc.apk.
     */
    override fun getTempUpdateApkPath(versionName: String): String {
        return updateFilePath + File.separator + "$versionName.apk.temp"
    }

    override fun getUpdateApkPath(versionName: String): String {
        return updateFilePath + File.separator + "$versionName.apk"
    }

    /**
     * Does nothing without write permission. A plain file sitting at the folder path is deleted
     * and replaced by a directory.
     */
    override fun initDownLoadFileDir() {
        if (Global.appManager.permission.hasSelfPermissions(permission.WRITE_EXTERNAL_STORAGE)) {
            val rootFile = File(kouxinDownLoadPath)
            if (!rootFile.exists()) {
                rootFile.mkdirs()
            } else if (rootFile.isFile) {
                rootFile.delete()
                rootFile.mkdirs()
            }
        }
    }

    /**
     * Resolves and creates every lazy directory under both roots. Reading rootFilePath and
     * storagePath here is what fixes their location.
     */
    override fun initFileDir() {
        val rootFile = File(rootFilePath)
        if (!rootFile.exists()) {
            // A plain file at the root path is replaced by a directory so the subfolders below can
            // be created.
            rootFile.mkdirs()
        } else if (rootFile.isFile) {
            rootFile.delete()
            rootFile.mkdirs()
        }

        val audioFile = File(audioFilePath)
        if (!audioFile.exists()) {
            audioFile.mkdirs()
        }

        val logFile = File(logFilePath)
        if (!logFile.exists()) {
            logFile.mkdirs()
        }

        val shareFile = File(shareFilePath)
        if (!shareFile.exists()) {
            shareFile.mkdirs()
        }

        val openScreen = File(openScreenFilePath)
        if (!openScreen.exists()) {
            openScreen.mkdirs()
        }

        val chatGiftFile = File(chatGiftFilePath)
        if (!chatGiftFile.exists()) {
            chatGiftFile.mkdirs()
        }

        val shareFile2 = File(shareFilePath)
        if (!shareFile2.exists()) {
            shareFile2.mkdirs()
        }

        val shareFile3 = File(shareFilePath)
        if (!shareFile3.exists()) {
            shareFile3.mkdirs()
        }

        val shareFile4 = File(shareFilePath)
        if (!shareFile4.exists()) {
            shareFile4.mkdirs()
        }

        val storageFile = File(storagePath)
        if (!storageFile.exists()) {
            storageFile.mkdirs()
        }

        val storageImageFile = File(storageImagePath)
        if (!storageImageFile.exists()) {
            storageImageFile.mkdirs()
        }

        val storageFileDir = File(storageFilePath)
        if (!storageFileDir.exists()) {
            storageFileDir.mkdirs()
        } else if (storageFileDir.isFile) {
            storageFileDir.delete()
            storageFileDir.mkdirs()
        }

        val storageCameraFile = File(storageCameraPath)
        if (!storageCameraFile.exists()) {
            storageCameraFile.mkdirs()
        }

        val storageEmojiFile = File(storageEmojiPath)
        if (!storageEmojiFile.exists()) {
            storageEmojiFile.mkdirs()
        }


        val storageVideo = File(storageVideoPath)
        if (!storageVideo.exists()) {
            storageVideo.mkdirs()
        }

        // Marks the video folder with .nomedia. If a directory already has that name, it is
        // deleted first; delete fails on a non-empty directory, and createNewFile then returns
        // false without an error.
        val noMedia = File(storageVideoPath, ".nomedia")
        try {
            if (!noMedia.exists()) {
                noMedia.createNewFile()
            } else if (noMedia.isDirectory) {
                noMedia.delete()
                noMedia.createNewFile()
            }
        } catch (e: IOException) {
            Log.i("FileDirManager", "Can't create \".nomedia\" file in video directory")
        }

        // Creating the public DCIM folder depends on permission, so it may be skipped without
        // failing this call.
        initMediaFileDir()
    }


    override fun initMediaFileDir() {
        if (Global.appManager.permission.hasSelfPermissions(permission.WRITE_EXTERNAL_STORAGE)) {
            val rootFile = File(kouxinDCIMPath)
            if (!rootFile.exists()) {
                rootFile.mkdirs()
            } else if (rootFile.isFile) {
                rootFile.delete()
                rootFile.mkdirs()
            }
        }
    }

    /**
     * sdcard/android.app/packagename/name/storage
     */
    override fun mkdirSdcardStoragePath() {
        // mkdir creates only the final segment, so this succeeds only when the parent of
        // storagePath already exists.
        val file: File = File(storagePath)
        if (!file.exists()) {
            file.mkdir()
        }
    }

}
