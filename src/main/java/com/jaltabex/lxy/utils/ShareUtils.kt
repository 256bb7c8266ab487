/*
 * Sends text or images to chosen apps through ACTION_SEND or ACTION_SEND_MULTIPLE intents, each
 * wrapped in a system chooser. The public entry points pair fixed package and activity constants
 * into a ShareApp and pass it to private helpers. Those helpers first confirm through
 * PackageManager that the package exists, and show a toast instead of launching when it does not.
 * Bitmaps are written as PNG to one fixed file in the external cache and exposed through
 * FileProvider, so every save overwrites the last. Toast state is kept on the object and shared
 * across calls, so a toast that follows quickly replaces the previous one.
 */
package com.jaltabex.lxy.utils

import android.app.Activity
import android.content.ClipData
import android.content.Context
import android.content.Intent
import android.content.pm.ActivityInfo
import android.content.pm.PackageManager
import android.content.pm.ResolveInfo
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.net.Uri
import android.widget.Toast
import androidx.core.content.FileProvider
import com.jaltabex.lxy.R
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import unnamed.ToastHelper

object ShareUtils {
    private const val WECHAT_PACKAGE_NAME = "com.tencent.mm"
    private const val WECHAT_SHARE_SELECT_FRIENDS_LIST = "com.tencent.mm.ui.tools.ShareImgUI" // 分享给好友页面
    private const val WECHAT_SHARE_FRIEND_CIRCLE = "com.tencent.mm.ui.tools.ShareToTimeLineUI" // 朋友圈页面
    private const val QQ_PACKAGE_NAME = "com.tencent.mobileqq"
    private const val QQ_SHARE_SELECT_FRIENDS_LIST = "com.tencent.mobileqq.activity.JumpActivity" // QQ分享列表

    /**
     * The cache subdirectory and file name are shared by both saveThumbnailImage overloads;
     * FileProvider.getUriForFile throws IllegalArgumentException unless the provider's configured
     * paths cover this location.
     */
    private val imageCacheDir = "images"
    private val imageFile = "cache_share_image.png"

    /**
     * appName only feeds the toast text, while packageName and shareUIClassName go to setClassName
     * to address one exact activity.
     */
    data class ShareApp(
        val appName: String,
        val packageName: String,
        val shareUIClassName: String,
    )
    /**
     * getApplicationInfo throws NameNotFoundException for an unknown package, and any throwable
     * here maps to false; MATCH_UNINSTALLED_PACKAGES also matches packages removed with their data
     * kept.
     */
    private fun checkAppInstalled(context: Context, pkgName: String): Boolean {
         try {
            context.packageManager.getApplicationInfo(pkgName,
                PackageManager.MATCH_UNINSTALLED_PACKAGES)
        } catch (e: Throwable) {
            return false
        }
        return true
    }

    /**
     * Returns null on any failure, and callers then leave clipData and the grant flag unset.
     */
    private fun getClipDataThumbnail(context: Context): ClipData? {
        return try {
            // The authority is built from the app's own package name plus a suffix and must equal
            // a provider authority declared for the app.
            val imageUri = saveThumbnailImage(context, context.packageName + ".webplatform.file.provider")
            ClipData.newUri(context.contentResolver, null, imageUri)
        } catch (e: Throwable) {
            e.printStackTrace()
            null
        }
    }

    @Throws(IOException::class)
    private fun saveThumbnailImage(context: Context, authority: String): Uri {
        // If the resource cannot be decoded, decodeResource returns null and compress then throws,
        // which getClipDataThumbnail catches.
        val bitmap = BitmapFactory.decodeResource(context.resources, R.drawable.ic_launcher)
        val cacheFilePath = File(context.externalCacheDir, imageCacheDir)
        cacheFilePath.mkdirs()
        // use closes the stream even when compress throws; the quality value of 100 has no effect
        // on lossless PNG.
        FileOutputStream("$cacheFilePath/$imageFile").use { fos ->
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, fos)
        }
        // The path is rebuilt from the same two names, so the Uri points at the file just written.
        val cacheFileUri = FileProvider.getUriForFile(context, authority, File(File(context.externalCacheDir, imageCacheDir), imageFile))
        return cacheFileUri
    }

    /**
     * The intent is implicit and carries no target; a null title lets the chooser use its default
     * heading.
     */
    fun share(activity: Activity, shareText: String, title: String? = null) {
        val intent = Intent(Intent.ACTION_SEND).apply {
            type = "text/plain"
            putExtra(Intent.EXTRA_TEXT, shareText)
        }
        activity.startActivity(Intent.createChooser(intent, title))
    }

    /**
     * The caller's Uri goes in EXTRA_STREAM, while the ClipData carries the launcher-icon copy
     * made by getClipDataThumbnail.
     */
    private fun shareBitmapToSpecifiedAppUI(context: Context, imageUri: Uri, app: ShareApp) {
        if (!checkAppInstalled(context, app.packageName)) {
            try {
                showToast(context, "${app.appName}未安装")
            } catch (e: Throwable) {
                // ignore
            }
            return
        }
        val intent = Intent(Intent.ACTION_SEND)
        intent.putExtra(Intent.EXTRA_STREAM, imageUri)
        intent.type = "image/*"
        intent.setClassName(app.packageName, app.shareUIClassName)
        val thumbnailClipData = getClipDataThumbnail(context)
        if (null != thumbnailClipData) {
            intent.clipData = thumbnailClipData
            // Assigning flags replaces any flags already set instead of adding to them.
            intent.flags = Intent.FLAG_GRANT_READ_URI_PERMISSION
        }
        context.startActivity(Intent.createChooser(intent, "分享图片"))
    }

    /**
     * Saves the bitmap to the shared cache file first; a failure while saving or launching shows
     * the same toast as a missing app.
     */
    private fun shareBitmapToSpecifiedAppUI(context: Context, bitmap: Bitmap, app: ShareApp) {
        if (!checkAppInstalled(context, app.packageName)) {
            try {
                showToast(context, "${app.appName}未安装")
            } catch (e: Throwable) {
                // ignore
            }
            return
        }
        try {
            val intent = Intent(Intent.ACTION_SEND)
            intent.type = "image/*"
            intent.setClassName(app.packageName, app.shareUIClassName)
            val imageUri =
                saveThumbnailImage(context, bitmap, "com.valnora.mobile.webplatform.file.provider")
            // createChooser copies read-grant flags from the target intent to the chooser and
            // turns EXTRA_STREAM into ClipData, so the receiver can open the Uri.
            intent.flags = Intent.FLAG_GRANT_READ_URI_PERMISSION
            intent.putExtra(Intent.EXTRA_STREAM, imageUri)
            context.startActivity(Intent.createChooser(intent, "分享图片"))
        } catch (e: Throwable) {
            try {
                showToast( context, "${app.appName}未安装")
            } catch (e: Throwable) {
                // ignore
            }
        }
    }

    /**
     * ACTION_SEND_MULTIPLE expects EXTRA_STREAM as a list of Uris, which is why the parameter is
     * an ArrayList.
     */
    private fun shareImagesToSpecifiedAppUI(context: Context, imageUris: ArrayList<Uri>, app: ShareApp) {
        if (!checkAppInstalled(context, app.packageName)) {
            try {
                showToast(context, "${app.appName}未安装")
            } catch (e: Throwable) {
                // ignore
            }
            return
        }
        val intent = Intent(Intent.ACTION_SEND_MULTIPLE)
        intent.putExtra(Intent.EXTRA_STREAM, imageUris)
        intent.type = "image/*"
        intent.setClassName(app.packageName, app.shareUIClassName)
        val thumbnailClipData = getClipDataThumbnail(context)
        if (null != thumbnailClipData) {
            intent.clipData = thumbnailClipData
            intent.flags = Intent.FLAG_GRANT_READ_URI_PERMISSION
        }
        context.startActivity(Intent.createChooser(intent, "分享图片"))
    }

    /**
     * Launch failures are only printed, unlike the bitmap path, which shows a toast.
     */
    private fun shareTextToSpecifiedAppUI(context: Context, shareText: String, app: ShareApp) {
        if (!checkAppInstalled(context, app.packageName)) {
            try {
                showToast(context, "${app.appName}未安装")
            } catch (e: Throwable) {
                // ignore
            }
            return
        }
        try {
            val intent = Intent(Intent.ACTION_SEND)
            intent.putExtra(Intent.EXTRA_TEXT, shareText)
            intent.type = "text/plain"
            intent.setClassName(app.packageName, app.shareUIClassName)

            context.startActivity(Intent.createChooser(intent, "分享"))
        } catch (e: Throwable) {
            e.printStackTrace()
        }
    }

    /**
     * The object holds this mutable state for the life of the process without synchronization, and
     * Toast.makeText needs a thread with a Looper.
     */
    private var lastToast: Toast? = null
    private var lastToastTimestamp = 0L
    /**
     * For example, toasts at 1000 ms and 1300 ms are 300 ms apart, under 500, so the first is
     * cancelled; at 1000 ms and 1600 ms both are shown.
     */
    private const val TOAST_GAP_MS = 500L
    private fun showToast(context: Context, message: String) {
        // The application context is used because lastToast outlives any single Activity on this
        // object.
        val appContext = context.applicationContext
        val toast = Toast.makeText(appContext, message, Toast.LENGTH_SHORT)
        ToastHelper.style(toast)
        val now = System.currentTimeMillis()
        if (now - lastToastTimestamp < TOAST_GAP_MS) {
            lastToast?.cancel()
        }
        lastToastTimestamp = now
        lastToast = toast
        toast.show()
    }

    /**
     * Collects "package ,, activity" strings for handlers of plain-text sends whose package is
     * QQ_PACKAGE_NAME, WECHAT_PACKAGE_NAME or one fixed literal; the list stays local to the
     * method.
     */
    fun filterAppShareUI(context: Context) {
        val intent = Intent(Intent.ACTION_SEND)
        intent.type = "text/plain" // 设置分享的内容类型，文本类型
        // 查询可接收该分享Action的Activity
        val activities: List<ResolveInfo> = context.packageManager.queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY)
        if (activities.isEmpty()) return
        val actionInfoList = ArrayList<String>()
        // 遍历结果，收集分享入口的包名和Activity名
        for (info in activities) {
            val activityInfo: ActivityInfo = info.activityInfo
            val packageName = activityInfo.packageName
            when (packageName) {
                QQ_PACKAGE_NAME -> {
                    actionInfoList.add("${activityInfo.packageName} ,, ${activityInfo.name}")
                }
                WECHAT_PACKAGE_NAME -> {
                    actionInfoList.add("${activityInfo.packageName} ,, ${activityInfo.name}")
                }
                "com.sina.weibo" -> {
                    actionInfoList.add("${activityInfo.packageName} ,, ${activityInfo.name}")
                }
            }
        }

        if(actionInfoList.isEmpty()) return
    }

    // 分享给微信好友
    fun shareBitmapToWechatFriend(activity: Context, bitmap: Bitmap) {
        // Routes to the Bitmap overload, which saves the image before sending it.
        shareBitmapToSpecifiedAppUI(activity, bitmap, ShareApp("微信", WECHAT_PACKAGE_NAME, WECHAT_SHARE_SELECT_FRIENDS_LIST))
    }

    // 分享给微信朋友圈
    fun shareBitmapToWechatCircle(context: Context, bitmap: Bitmap) {
        shareBitmapToSpecifiedAppUI(context, bitmap, ShareApp("微信", WECHAT_PACKAGE_NAME, WECHAT_SHARE_FRIEND_CIRCLE))
    }

   // 保存分享图片的缩略图
    @Throws(IOException::class)
    fun saveThumbnailImage(context: Context, bm: Bitmap, authority: String): Uri {
        // Writes to the same path as the launcher-icon copy, so whichever write runs last decides
        // what every Uri for that file reads.
        val confDir = File(context.externalCacheDir, imageCacheDir)
        confDir.mkdirs()
        val conf = confDir.toString() + "/" + imageFile
        FileOutputStream(conf).use { fos ->
            bm.compress(Bitmap.CompressFormat.PNG, 100, fos)
        }
        val thumbUri = FileProvider.getUriForFile(context, authority, File(File(context.externalCacheDir, imageCacheDir), imageFile))
        return thumbUri
    }

    fun shareBitmapToWechatCircle(context: Context, imageUri: Uri) {
        // The Uri overload leaves the caller's Uri unchanged and adds the icon thumbnail as
        // ClipData.
        shareBitmapToSpecifiedAppUI(context, imageUri, ShareApp("微信", WECHAT_PACKAGE_NAME, WECHAT_SHARE_FRIEND_CIRCLE))
    }

    fun shareBitmapToWechatFriend(activity: Context, imageUri: Uri) {
        shareBitmapToSpecifiedAppUI(activity, imageUri, ShareApp("微信", WECHAT_PACKAGE_NAME, WECHAT_SHARE_SELECT_FRIENDS_LIST))
    }

    fun shareImagesToWechatFriend(activity: Context, imageUris: ArrayList<Uri>) {
        // Several images go out in one ACTION_SEND_MULTIPLE intent to the
        // WECHAT_SHARE_SELECT_FRIENDS_LIST activity.
        shareImagesToSpecifiedAppUI(activity, imageUris, ShareApp("微信", WECHAT_PACKAGE_NAME, WECHAT_SHARE_SELECT_FRIENDS_LIST))
    }

    fun shareToWechatFriend(activity: Activity, shareText: String) {
        // Text is sent to the same friend-list activity that the image overloads use.
        shareTextToSpecifiedAppUI(activity, shareText, ShareApp("微信", WECHAT_PACKAGE_NAME, WECHAT_SHARE_SELECT_FRIENDS_LIST))
    }

    fun shareToQQFriend(activity: Activity, shareText: String) {
        // Targets QQ_SHARE_SELECT_FRIENDS_LIST under QQ_PACKAGE_NAME; as with every helper, a
        // missing package shows a toast instead of opening the chooser.
        shareTextToSpecifiedAppUI(activity, shareText, ShareApp("QQ", QQ_PACKAGE_NAME, QQ_SHARE_SELECT_FRIENDS_LIST))
    }
}
