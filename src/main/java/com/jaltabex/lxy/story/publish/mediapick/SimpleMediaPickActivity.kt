/*
 * Lets the user pick one local image or video and returns its path, plus whether it is a video, as
 * the activity result. The requested mode from the intent goes into the view model before the
 * loader's LiveData is observed. Each media load then chooses the matching entity, resets the
 * folder selection and title, and bumps a change counter for the Compose screen. Each resume asks
 * for storage permission, and granting it triggers the load that feeds that observer. A picked
 * item is checked, a video more strictly, then passed through a transform-support check before the
 * result is set.
 */
package com.jaltabex.lxy.story.publish.mediapick

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.widget.Toast
import androidx.activity.compose.setContent
import androidx.activity.viewModels
import androidx.appcompat.app.AppCompatActivity
import com.jaltabex.lxy.activitystack.IFActivityStackRecorder
import com.jaltabex.lxy.core.getAppManager
import com.jaltabex.lxy.monitor.EventId
import com.jaltabex.lxy.monitor.EventReportType
import com.jaltabex.lxy.permission2.PermissionCallback
import com.jaltabex.lxy.permission2.PermissionRequest
import com.jaltabex.lxy.permission2.PermissionType
import com.jaltabex.lxy.permission2.PermissionUsage
import com.jaltabex.lxy.player.transformer.MediaTransformer
import java.io.File
import unnamed.LocalMediaLoader
import unnamed.FileCopier
import unnamed.ToastHelper

class SimpleMediaPickActivity : AppCompatActivity(), IFActivityStackRecorder {

    private val vm: SimpleMediaPickVM by viewModels()

    // 初始化intent参数
    private fun initIntent() {
        // A missing extra gives 0, which is the mixed image-and-video mode.
        vm.mediaMode = intent.getIntExtra(KEY_MEDIA_MODE, 0)
    }

    // 初始化liveData
    private fun initLiveData() {
        // Runs on every load result for as long as this activity's lifecycle is active, so a
        // reload replaces the entity and resets the folder selection.
        LocalMediaLoader.getInstance().mediaEntityLiveData.observe(this) {
            vm.currentEntity =
                when (vm.mediaMode) {
                    // 图片
                    1 -> it.imageEntity
                    // 视频
                    2 -> it.videoEntity
                    else -> it.mediaEntity
                }

            // Each reload returns to folder 0 and restores its title, so an earlier folder choice
            // is not kept.
            vm.liveDataSelectFolderPosition.postValue(0)
            vm.liveDataTitle.postValue(vm.allFolderName())

            // Renames the first folder to the mode's "all" label; it throws if the entity's folder
            // list is null.
            vm.currentEntity.mMediaFolders!!.firstOrNull()?.folderName = vm.allFolderName()

            // The counter only signals a data change to the screen. Its starting value of 0 keeps
            // the non-null assertion from failing.
            vm.liveDataDiff.postValue(vm.liveDataDiff.value!! + 1)
        }
    }

    override fun onBackPressed() {
        // Back first closes an open folder list and only leaves the page when the list is already
        // closed.
        if (vm.liveDataIsFolderSelectOpen.value == true) {
            vm.liveDataIsFolderSelectOpen.postValue(false)
        } else {
            super.onBackPressed()
        }
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        initIntent()
        initLiveData()
        setContent {
            SimpleMediaPickScreen(vm, {
                finish()
            }, {
                // The reported type is 0 for a video and 1 for anything else, which is the reverse
                // of the mimeType value.
                getAppManager().monitor.event.onEvent(
                    EventId.KX_STORY_CAPTURE_ALBUM_UPLOAD_CLICK, EventReportType.CLICK,
                    mapOf(Pair("type", if (it.mimeType == 1) 0 else 1))
                )

                // Only mimeType 1, the type reported as a video in the result, gets the existence,
                // duration, thumbnail and ratio checks. Images go straight to the support check.
                if (it.mimeType == 1) {
                    if (!FileCopier.exists(it.fileFullPath)) {
                        ToastHelper.makeCenterString(this, "视频文件不存在", Toast.LENGTH_SHORT).show()
                        return@SimpleMediaPickScreen
                    }

                    val playLength = it.playLength
                    // playLength is compared in milliseconds, so videos under 1 second and over 30
                    // seconds are rejected. A 30000 ms clip is still accepted.
                    if (playLength < 1000) {
                        ToastHelper.makeCenterString(
                            this, "视频太短了，换个长一点的吧", Toast.LENGTH_SHORT
                        ).show()
                        return@SimpleMediaPickScreen
                    }

                    if (playLength > 30 * 1000) {
                        ToastHelper.makeCenterString(this, "请选择30秒以内的视频", Toast.LENGTH_SHORT)
                            .show()
                        return@SimpleMediaPickScreen
                    }

                    // A video without either thumbnail path is rejected; with one, the file is
                    // opened to read its width and height.
                    if (!it.localThumbPath.isNullOrEmpty() || !it.thumbnailPath.isNullOrEmpty()) {

                        if (vm.isInvalidVideoRatio(it.fileFullPath)) {
                            ToastHelper.makeCenterString(this, "暂不支持该分辨率的视频", Toast.LENGTH_SHORT)
                                .show()
                            return@SimpleMediaPickScreen
                        }

                    } else {
                        ToastHelper.makeCenterString(
                            this, "视频资源异常，换个别的吧", Toast.LENGTH_SHORT
                        ).show()
                        return@SimpleMediaPickScreen
                    }

                }

                // The result is only set in the asynchronous callback, and only if the transformer
                // reports the file as supported. Otherwise a toast is shown and the page stays
                // open.
                MediaTransformer.checkTransformSupport(
                    applicationContext,
                    File(it.fileFullPath)
                ) { isSupported ->
                    if (isSupported) {
                        val intent = Intent().apply {
                            putExtra(KEY_SELECT_FILE_PATH, it.fileFullPath)
                            putExtra(KEY_IS_VIDEO, it.mimeType == 1)
                        }
                        setResult(Activity.RESULT_OK, intent)
                        finish()
                    } else {
                        ToastHelper.makeCenterString(this, "文件格式不支持", Toast.LENGTH_SHORT).show()
                    }
                }
            }) { entity, p ->
                vm.liveDataSelectFolderPosition.postValue(p)
                vm.liveDataIsFolderSelectOpen.postValue(false)
                vm.liveDataTitle.postValue(entity.folderName)
            }
        }
    }

    override fun onResume() {
        super.onResume()
        // Permission is requested on every resume, so each grant reloads the media and resets the
        // selection through the observer above.
        PermissionRequest(this)
            .permission(
                PermissionType.WRITE_SDCARD,
                PermissionUsage.MEDIA_PICK_STORAGE
            )
            .request(object : PermissionCallback() {
                override fun onGranted() {
                    LocalMediaLoader.getInstance().loadMedia()
                }
            })
    }


    companion object {
        const val KEY_MEDIA_MODE = "key_media_mode"

        /**
         * 输出结果，文件路径
         */
        const val KEY_SELECT_FILE_PATH = "key_select_file_path"

        /**
         * 输出结果，文件类型是否为视频类型，true视频类型，否则为图片类型
         */
        const val KEY_IS_VIDEO = "key_is_video"

        /**
         * 图片和视频混合模式
         */
        const val MODE_VIDEO_AND_IMAGE = 0

        /**
         * 只显示图片
         */
        const val MODE_IMAGE_ONLY = 1

        /**
         * 只显示视频
         */
        const val MODE_VIDEO_ONLY = 2
    }

    override val pageId = 1710

}
