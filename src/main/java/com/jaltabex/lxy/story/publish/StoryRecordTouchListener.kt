package com.jaltabex.lxy.story.publish

import android.view.View
import com.jaltabex.lxy.core.appManager
import com.jaltabex.lxy.monitor.EventId
import com.jaltabex.lxy.monitor.EventReportType
import com.jaltabex.lxy.permission2.PermissionCallback
import com.jaltabex.lxy.permission2.PermissionRequest
import com.jaltabex.lxy.permission2.PermissionType
import com.jaltabex.lxy.permission2.PermissionUsage
import com.jaltabex.lxy.story.databinding.FragmentStoryRecordBinding

/**
 * The capture button's listener on the record screen: a long press records a video (with the
 * countdown shown), a tap takes a photo, each once the preview has started and storage may be
 * written.
 */
internal class StoryRecordTouchListener(
    private val storyCaptureFragment: StoryRecordFragment,
    private val fragmentStoryRecordBinding: FragmentStoryRecordBinding
) : StoryRecordButton.TouchEventListener {

    override fun onLongPressStart() {
        if (!storyCaptureFragment.hasStartPreview) return
        if (appManager.permission.hasSelfPermissions(android.Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            storyCaptureFragment.videoRecord()
            fragmentStoryRecordBinding.videoCountdown.visibility = View.VISIBLE
            // 监控事件上报：录制视频
            appManager.monitor.event.onEvent(EventId.KX_STORY_CAPTURE_VIDEO, EventReportType.CLICK)
        } else {
            PermissionRequest(storyCaptureFragment)
                .permission(PermissionType.WRITE_SDCARD, PermissionUsage.MEDIA_SAVE)
                .request(object : PermissionCallback() {
                    override fun onGranted() {
                    }
                })
        }
    }

    // Release and countdown end both stop recording; stopRecord does nothing when no recording
    // is active.
    override fun onLongPressEnd(time: Long) {
        storyCaptureFragment.stopRecord()
        fragmentStoryRecordBinding.videoCountdown.visibility = View.GONE
    }

    override fun onCountDown(countdown: Int) {
        fragmentStoryRecordBinding.videoCountdownText.text = countdown.toString()
    }

    override fun onCountDownFinished(time: Long) {
        storyCaptureFragment.stopRecord()
        fragmentStoryRecordBinding.videoCountdown.visibility = View.GONE
    }

    override fun onClickEvent() {
        if (!storyCaptureFragment.hasStartPreview) return
        PermissionRequest(storyCaptureFragment)
            .permission(PermissionType.WRITE_SDCARD, PermissionUsage.MEDIA_SAVE)
            .request(object : PermissionCallback() {
                override fun onGranted() {
                    storyCaptureFragment.takePhoto()
                    // 监控事件上报：拍照
                    appManager.monitor.event.onEvent(EventId.KX_STORY_CAPTURE_PHOTO, EventReportType.CLICK)
                }
            })
    }
}
