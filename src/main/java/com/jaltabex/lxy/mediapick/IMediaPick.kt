/*
 * Declares the media picking contract on top of IManager: opening camera, picker, preview, video
 * crop, image crop and simple preview screens, plus video compression and media observer
 * registration. Screens are started from an Activity or Fragment with a request code, or through
 * an ActivityResultLauncher. Callers pass the int mode and select-mode constants from the
 * companion object. Compression results are reported through VideoCompressListener.
 */
package com.jaltabex.lxy.mediapick

import android.app.Activity
import android.content.Intent

import androidx.activity.result.ActivityResultLauncher
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment

import com.jaltabex.lxy.core.IManager

import java.util.Observer

import unnamed.VideoCompressParams

interface IMediaPick : IManager {
    fun startCameraActivity(activity: Activity?, mode: Int, requestCode: Int)
    fun startCameraActivity(fragment: Fragment?, mode: Int, requestCode: Int)

    fun startMediaPickActivity(fragment: Fragment?, maxNum: Int, mode: Int,requestCode: Int,from: String)
    fun startMediaPickActivity(activity: Activity?, maxNum: Int, mode: Int,requestCode: Int,from: String)
    /**
     * The launcher variant takes a separate selectMode. Here mode chooses the media kind and
     * selectMode chooses single or multiple selection.
     */
    fun startMediaPickActivity (maxNum: Int, mode: Int,selectMode: Int,from: String,launcher:ActivityResultLauncher<Intent>)
    fun startImageCapture(imagePath:String,launcher:ActivityResultLauncher<Intent>)

    fun startMediaPreviewActivity(fragment: Fragment?, requestCode: Int, mediaItem: MediaItem?,index:Int)
    fun startVideoCropActivity(activity: Activity?, mediaItem: MediaItem?, requestCode: Int)

    fun startVideoCropActivity(fragment: Fragment?, mediaItem: MediaItem?, requestCode: Int)

    // crop
    fun startMediaPickActivityForCropImage(fragment: Fragment?, requestCode: Int)
    fun startMediaPickActivityForCropImage(activity: Activity?, requestCode: Int)

    fun addMediaObserver(observer: Observer)
    fun removeMediaObserver(observer: Observer)
    fun updateMedia(observer: Observer)
    fun getMediaPickCropIntent(activity: Activity):Intent

    fun compressVideo(videoPath: String,forceCompress: Boolean,highQuality: Boolean,listener: VideoCompressListener)

    /**
     * Unlike compressVideo, both the params and the listener are nullable here, so implementations
     * must accept null for each.
     */
    fun compressVideoInSingleThread(args: VideoCompressParams?, listener: VideoCompressListener?, needlog:Boolean)

    fun startSimpleMediaPreview(activity: AppCompatActivity,url: String,mimeType:String)


    /**
     * Values overlap across groups: MODE_IMAGE_ONLY, MODE_PRELOAD and SELECT_MODE_SINGLE are all
     * 0x1. A number only has meaning next to the parameter it is passed to.
     */
    companion object {
        const val MODE_IMAGE = 0x2 // 仅支持图片
        const val MODE_VIDEO = 0x4 // 仅支持视频
        const val MODE_IMAGE_ONLY = 0x1

        // Select modes cover 0x0 to 0x4, with SELECT_MODE_ADD_EXPRESSION below filling 0x2.
        const val SELECT_MODE_MULTIPLE = 0x0 // 多选视频或图片
        const val SELECT_MODE_SINGLE = 0x1 // 单选视频或图片模式
        const val SELECT_MODE_SINGLE_VIDEO = 0x3 // 单选视频
        const val SELECT_MODE_SINGLE_WITHOUT_CROP = 0x4 // 单选视频或图片，不带裁剪功能

        const val MODE_VIDEO_AND_IMAGE = 0x0
        const val MODE_PRELOAD = 0x1


        const val MIME_TYPE_IMAGE = 0
        const val MIME_TYPE_VIDEO = 0x1


        const val KEY_SELECT_PICTURE = "select_picture"
        const val SELECT_MODE_ADD_EXPRESSION = 0x2

        // String keys for Intent extras; readers and writers must use these exact, case-sensitive
        // strings.
        const val EXTRA_MEDIA_ITEM = "extra_media_item"
        const val MEDIA_PICK_PHOTO_FILE_KEY = "media_pick_photo_key"
        const val EXTRA_RECORD_ITEM = "EXTRA_RECORD_ITEM"
        const val EXTRA_CROP_ITEM = "EXTRA_CROP_ITEM"
    }
}
