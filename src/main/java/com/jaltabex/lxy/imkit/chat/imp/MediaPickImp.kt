/*
 * Builds Intents for the in-app camera, media picker, crop and photo-view screens and launches
 * them from an Activity, a Fragment or an ActivityResultLauncher; it also hands video compression
 * to VideoProcessor and observer registration to LocalMediaLoader's shared observable. Results
 * return through the caller's onActivityResult or launcher callback, keyed by the request code the
 * caller passes in. The class keeps no state beyond owner, so calls are independent. The overloads
 * that take a nullable host do nothing when the host is null or the fragment has no activity.
 */
package com.jaltabex.lxy.imkit.chat.imp

import android.app.Activity
import android.content.Intent
import android.provider.MediaStore
import android.widget.Toast
import androidx.activity.result.ActivityResultLauncher
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.FileProvider
import androidx.fragment.app.Fragment
import com.jaltabex.lxy.core.Global
import com.jaltabex.lxy.core.IAppManager
import com.jaltabex.lxy.gallery.MediaBrowser
import com.jaltabex.lxy.gallery.browser.model.BrowserMediaItem
import com.jaltabex.lxy.gallery.browser.model.IMediaItemHolder
import com.jaltabex.lxy.gallery.browser.model.MediaType
import com.jaltabex.lxy.gallery.browser.overlay.SimpleMediaVideoOverlayFragment
import com.jaltabex.lxy.mediakit.photoview.PhotoViewActivity
import com.jaltabex.lxy.mediakit.pick.MediaPickActivity
import com.jaltabex.lxy.mediakit.video.VideoProcessor
import com.jaltabex.lxy.mediapick.IMediaPick
import com.jaltabex.lxy.mediapick.MediaItem
import com.jaltabex.lxy.mediapick.VideoCompressListener
import com.jaltabex.lxy.uikit.R
import com.jaltabex.media.camera.CameraActivity
import com.jaltabex.media.crop.CropActivity
import com.jaltabex.tk.kernel.core.appShared
import com.jaltabex.tk.kernel.core.applicationContext
import java.io.File
import java.util.Observer
import unnamed.LocalMediaLoader
import unnamed.CustomToast
import unnamed.MediaCache
import unnamed.VideoCompressParams

/**
 * Every picker overload writes the same extra keys ("extra_key_max_num", "select_mode_key",
 * "from"), so renaming a key in one method means renaming it in all of them.
 */
class MediaPickImp(override val owner: IAppManager) : IMediaPick {


    /**
     * No setup is needed here, because every dependency is reached through static accessors when
     * each call runs.
     */
    override fun onCreate() {
    }

    /**
     * The request code is used twice: once as the result code and once as EXTRA_REQUEST_CODE, so
     * the camera screen receives the same value.
     */
    override fun startCameraActivity(activity: Activity?, mode: Int, requestCode: Int) {
        if (null != activity) {
            Intent(activity, CameraActivity::class.java).apply {
                putExtra("EXTRA_RECORD_MODE", mode)
                putExtra("EXTRA_REQUEST_CODE", requestCode)
            }.also {
                activity.startActivityForResult(it, requestCode)
                // This call must come right after startActivityForResult so that the custom
                // animations apply to the transition that call just started.
                activity.overridePendingTransition(R.anim.activity_translate_in, R.anim.scale_exit_out)
            }
        }
    }

    /**
     * Select mode 0 marks a plain selection of up to maxNum items, unlike the crop variants, which
     * pass 1.
     */
    override fun startMediaPickActivity(activity: Activity?, maxNum: Int, mode: Int, requestCode: Int, from: String) {
        if (null != activity) {
            Intent(activity, MediaPickActivity::class.java).apply {
                putExtra("extra_key_max_num", maxNum)
                putExtra("extra_key_mode", mode)
                putExtra("select_mode_key", 0)
                putExtra("from", from)
            }.also {
                activity.startActivityForResult(it, requestCode)
            }
        }
    }

    /**
     * This writes the same extras as the Fragment overload of startMediaPickActivityForCropImage:
     * one item, select mode 1, crop_ratio 1.44f and from "from_moment".
     */
    override fun startMediaPickActivityForCropImage(activity: Activity?, requestCode: Int) {
        if (null != activity) {
            Intent(activity, MediaPickActivity::class.java).apply {
                putExtra("extra_key_max_num", 1)
                putExtra("select_mode_key", 1)
                putExtra("crop_ratio", 1.44f)
                putExtra("from", "from_moment")
            }.also {
                activity.startActivityForResult(it, requestCode)
            }
        }
    }

    /**
     * The type is picked by MIME prefix. For example, "image/jpeg" opens as a photo, "video/mp4"
     * opens as a video, and "application/pdf" shows a toast and returns before any browser opens.
     * startsWith is case-sensitive, so "IMAGE/PNG" also ends at the toast.
     */
    override fun startSimpleMediaPreview(activity: AppCompatActivity, url: String, mimeType: String) {
        val type = if (mimeType.startsWith("image/")) {
            MediaType.MEDIA_TYPE_PHOTO
        } else if (mimeType.startsWith("video/")) {
            MediaType.MEDIA_TYPE_VIDEO
        } else {
            CustomToast.makeBottomCharSequence(activity, "文件格式不支持", Toast.LENGTH_SHORT).show()
            return
        }
        // This opens the browser on a single item, with SimpleMediaVideoOverlayFragment as the
        // overlay and MediaCache's data source factory supplying the media.
        MediaBrowser.with(activity).dataSourceFactory(
            MediaCache.getDataSourceFactory(activity.applicationContext)
        ).overlayClazz(
            SimpleMediaVideoOverlayFragment::class.java
        ).media(object : IMediaItemHolder {
            override fun toModel(): BrowserMediaItem {
                // The same url is passed for both string arguments, with 0 as the first argument.
                return BrowserMediaItem(0, type, url, url)
            }
        }).open()
    }

    /**
     * mediaItem is put into the intent as given, even when it is null.
     */
    override fun startVideoCropActivity(activity: Activity?, mediaItem: MediaItem?, requestCode: Int) {
        if (null != activity) {
            Intent(activity, CropActivity::class.java).apply {
                putExtra("extra_media_item", mediaItem)
            }.also {
                activity.startActivityForResult(it, requestCode)
            }
        }
    }

    override fun startImageCapture(imagePath: String, launcher: ActivityResultLauncher<Intent>) {
        // runCatching swallows any exception thrown by getUriForFile or launch. One example is a
        // file outside the provider's configured paths. In that case nothing launches and the
        // launcher callback never fires.
        runCatching {
            val captureUri = FileProvider.getUriForFile(
                /*context=*/ appShared.applicationContext,
                /*authority=*/ "com.valnora.mobile.webplatform.file.provider",
                /*file=*/ File(imagePath)
            )
            // The read and write grants let the camera app open the content URI. EXTRA_OUTPUT
            // tells it to write the capture to imagePath.
            Intent(MediaStore.ACTION_IMAGE_CAPTURE).apply {
                addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
                addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION)
                putExtra(MediaStore.EXTRA_OUTPUT, captureUri)
            }.also {
                launcher.launch(it)
            }
        }
    }

    override fun startMediaPickActivity(
        maxNum: Int, mode: Int, selectMode: Int, from: String, launcher: ActivityResultLauncher<Intent>
    ) {
        // The application context is enough to build this intent, because the launcher starts it
        // from its own registered host.
        Intent(appShared.application, MediaPickActivity::class.java).apply {
            putExtra("extra_key_max_num", maxNum)
            putExtra("extra_key_mode", mode)
            putExtra("from", from)
            putExtra("select_mode_key", selectMode)
        }.also {
            launcher.launch(it)
        }
    }

    /**
     * The path is wrapped in VideoCompressParams, and the caller's forceCompress and highQuality
     * flags go to VideoProcessor unchanged.
     */
    override fun compressVideo(
        videoPath: String,
        forceCompress: Boolean,
        highQuality: Boolean,
        listener: VideoCompressListener
    ) {
        val applicationContext = Global.appShared.applicationContext
        VideoProcessor.compressVideoInSingleThread(
            applicationContext,
            VideoCompressParams(videoPath),
            forceCompress,
            highQuality,
            listener
        )
    }

    /**
     * All three observer methods use the one observable returned by
     * LocalMediaLoader.getObservable(). To unregister, pass the same Observer instance to
     * removeMediaObserver.
     */
    override fun updateMedia(observer: Observer) {
        LocalMediaLoader.getObservable().notifyObserver(observer)
    }

    override fun removeMediaObserver(observer: Observer) {
        LocalMediaLoader.getObservable().deleteObserver(observer)
    }

    override fun addMediaObserver(observer: Observer) {
        LocalMediaLoader.getObservable().addObserver(observer)
    }

    override fun compressVideoInSingleThread(
        videoCompressParams: VideoCompressParams?,
        listener: VideoCompressListener?,
        needlog: Boolean
    ) {
        // When the params are null nothing runs, and the listener is never called. Otherwise
        // compression runs with forceCompress and highQuality both false.
        videoCompressParams?.let {
            val applicationContext = Global.appShared.applicationContext
            VideoProcessor.compressVideoInSingleThread(
                applicationContext,
                it,
                false,
                false,
                listener
            )
        }
    }

    /**
     * This returns the intent without launching it, so the caller decides how to start it. It uses
     * from "from_js" and, unlike the crop-image variants, puts no crop_ratio.
     */
    override fun getMediaPickCropIntent(activity: Activity): Intent {
        return Intent(activity, MediaPickActivity::class.java).apply {
            putExtra("extra_key_max_num", 1)
            putExtra("select_mode_key", 1)
            putExtra("from", "from_js")
        }
    }

    /**
     * fragment.startActivityForResult sends the result to the fragment, not its activity. The
     * activity check skips fragments that are not attached.
     */
    override fun startCameraActivity(fragment: Fragment?, mode: Int, requestCode: Int) {
        if (null != fragment && null != fragment.activity) {
            Intent(fragment.activity, CameraActivity::class.java).apply {
                putExtra("EXTRA_RECORD_MODE", mode)
                putExtra("EXTRA_REQUEST_CODE", requestCode)
            }.also {
                fragment.startActivityForResult(it, requestCode)
                // The safe call is kept because fragment.activity is read again here.
                fragment.activity?.overridePendingTransition(R.anim.activity_translate_in, R.anim.scale_exit_out)
            }
        }
    }

    override fun startMediaPickActivityForCropImage(fragment: Fragment?, requestCode: Int) {
        if (null != fragment && null != fragment.activity) {
            Intent(fragment.activity, MediaPickActivity::class.java).apply {
                putExtra("extra_key_max_num", 1)
                putExtra("select_mode_key", 1)
                putExtra("crop_ratio", 1.44f)
                putExtra("from", "from_moment")
            }.also {
                fragment.startActivityForResult(it, requestCode)
            }
        }
    }

    override fun startMediaPickActivity(
        fragment: Fragment?, maxNum: Int, mode: Int, requestCode: Int, from: String
    ) {
        if (null != fragment && null != fragment.activity) {
            Intent(fragment.activity, MediaPickActivity::class.java).apply {
                putExtra("extra_key_max_num", maxNum)
                putExtra("extra_key_mode", mode)
                putExtra("select_mode_key", 0)
                putExtra("from", from)
            }.also {
                fragment.startActivityForResult(it, requestCode)
            }
        }
    }

    override fun startMediaPreviewActivity(
        fragment: Fragment?,
        requestCode: Int,
        mediaItem: MediaItem?,
        index: Int
    ) {
        // This also needs a non-null mediaItem. A mimeType other than 0 or 1 adds no bucket flag,
        // path or index, but still adds the extras that follow.
        if (null != fragment && null != fragment.activity && null != mediaItem) {
            Intent().apply {
                setClass(fragment.requireActivity(), PhotoViewActivity::class.java)
                // mimeType 1 is a video, 0 an image
                if (mediaItem.mimeType == 1) {
                    putExtra("need_load_bucket_video_list", true)
                    // Videos pass thumbnailPath as the first-item path, while images pass
                    // fileFullPath.
                    putExtra("firset_item_path", mediaItem.thumbnailPath)
                    putExtra("selectIndex", index)
                } else if (mediaItem.mimeType == 0) {
                    putExtra("need_load_bucket_image_list", true)
                    putExtra("firset_item_path", mediaItem.fileFullPath)
                    putExtra("selectIndex", index)
                }
                putExtra("first_item", mediaItem)
                putExtra("show_mode", 2)
                putExtra("sendOriginImage", false)
                putExtra("from", "from_moment")
                // The maximum of 9 is fixed here and does not come from the caller.
                putExtra("extra_key_max_num", 9)
            }.also {
                fragment.startActivityForResult(it, requestCode)
            }
        }
    }

    /**
     * This mirrors the Activity overload, but the result is delivered to the fragment.
     */
    override fun startVideoCropActivity(fragment: Fragment?, mediaItem: MediaItem?, requestCode: Int) {
        if (null != fragment && null != fragment.activity) {
            Intent(fragment.activity, CropActivity::class.java).apply {
                putExtra("extra_media_item", mediaItem)
            }.also {
                fragment.startActivityForResult(it, requestCode)
            }
        }
    }
}
