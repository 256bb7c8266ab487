/*
 * Holds the picker page's state: the mode, the LiveData the screen observes, and the entity
 * currently shown. It also has helpers for the "all" folder label, rejecting videos with extreme
 * aspect ratios, and formatting durations. The activity sets mediaMode first and then replaces
 * currentEntity on every load.
 */
package com.jaltabex.lxy.story.publish.mediapick

import android.media.MediaMetadataRetriever
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.jaltabex.lxy.mediapick.Entity
import unnamed.LocalMediaLoader

class SimpleMediaPickVM : ViewModel() {

    var mediaMode = 0

    var liveDataIsFolderSelectOpen = MutableLiveData<Boolean>(false)
    var liveDataSelectFolderPosition = MutableLiveData<Int>(0)
    var liveDataTitle = MutableLiveData<String>("")
    val liveDataDiff = MutableLiveData<Int>(0)
    /**
     * The initializer runs while mediaMode is still 0, so it always takes the mixed entity. It
     * throws if the loader has no value yet.
     */
    var currentEntity: Entity =
        when (mediaMode) {
            // 图片
            1 -> LocalMediaLoader.getInstance().mediaEntityLiveData.value!!.imageEntity
            // 视频
            2 -> LocalMediaLoader.getInstance().mediaEntityLiveData.value!!.videoEntity
            else -> LocalMediaLoader.getInstance().mediaEntityLiveData.value!!.mediaEntity
        }

    /**
     * Gives the label used for the first folder and the default title, based on mediaMode.
     */
    fun allFolderName(): String {
        return when (mediaMode) {
            // 图片
            SimpleMediaPickActivity.MODE_IMAGE_ONLY -> "所有图片"
            // 视频
            SimpleMediaPickActivity.MODE_VIDEO_ONLY -> "所有视频"
            else -> "图片和视频"
        }
    }

    // 判断视频宽高比是否超出支持范围
    fun isInvalidVideoRatio(filePath: String): Boolean {
        val retriever = MediaMetadataRetriever()
        try {
            retriever.apply {
                setDataSource(filePath)
                val width = extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH)?.toFloat() ?: 0.0F
                val height = extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT)?.toFloat() ?: 0.0F
                // Missing or zero dimensions skip the check, and any exception is swallowed, so in
                // both cases the video counts as valid.
                if (width > 0 && height > 0) {
                    // The ratio is height over width. For example, 1920x1080 gives 0.5625, which
                    // is kept, while 3000x900 gives 0.3, which is rejected.
                    val ratio = height / width

                    // 最小宽高比 - 最大宽度约3比1
                    if (ratio < 0.33) {
                        return true
                    }

                    // 最大宽高比，最大高度3比1
                    if (ratio > 3) {
                        return true
                    }
                }
            }
        } catch (e: Throwable) {
        } finally {
            try {
                retriever.release()
            } catch (e: Throwable) {
            }
        }
        return false
    }


    /**
     * Drops leftover milliseconds and pads each part to two digits. For example, 65000 gives
     * "01:05" without hours, and 3725000 gives "01:02:05".
     */
    fun ms2HMS(ms: Int): String {
        var totalSeconds = ms / 1000
        val hours = totalSeconds / 3600
        val remainingSeconds = totalSeconds % 3600
        val minutes = remainingSeconds / 60
        val seconds = remainingSeconds % 60

        var timeStr = hours.toString()
        if (hours < 10) {
            timeStr = "0$timeStr"
        }
        var minuteStr = minutes.toString()
        if (minutes < 10) {
            minuteStr = "0$minuteStr"
        }
        var secondStr = seconds.toString()
        if (seconds < 10) {
            secondStr = "0$secondStr"
        }
        if (hours == 0) {
            timeStr = "$minuteStr:$secondStr"
        } else {
            timeStr = "$timeStr:$minuteStr:$secondStr"
        }
        return timeStr
    }
}
