/*
 * Lets the user take a story photo with a tap or record a video with a long press using CameraX,
 * then opens StoryPublishActivity with the saved file path. onCreate asks for camera permission,
 * and startCamera then requests the camera provider. When the provider is ready, preview binds the
 * Preview, ImageCapture and VideoCapture use cases to this activity's lifecycle. The record
 * button's callbacks read the shared hasStartPreview flag, and they work only while it is set. The
 * chosen camera is stored under key_story_camera_select, where 1 means front. A RESULT_OK from the
 * publish screen closes this screen as well.
 */
package com.jaltabex.lxy.story.publish

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.graphics.Outline
import android.graphics.Rect
import android.os.Bundle
import android.view.View
import android.view.ViewOutlineProvider
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.camera.core.CameraSelector
import androidx.camera.core.ImageCapture
import androidx.camera.core.ImageCaptureException
import androidx.camera.core.Preview
import androidx.camera.lifecycle.ProcessCameraProvider
import androidx.camera.video.FileOutputOptions
import androidx.camera.video.Quality
import androidx.camera.video.QualitySelector
import androidx.camera.video.Recorder
import androidx.camera.video.Recording
import androidx.camera.video.VideoCapture
import androidx.camera.video.VideoRecordEvent
import androidx.core.content.ContextCompat
import androidx.core.content.PermissionChecker

import com.google.common.util.concurrent.ListenableFuture
import com.jaltabex.lxy.core.getAppManager
import com.jaltabex.lxy.monitor.EventId
import com.jaltabex.lxy.monitor.EventReportType
import com.jaltabex.lxy.permission2.PermissionCallback
import com.jaltabex.lxy.permission2.PermissionRequest
import com.jaltabex.lxy.permission2.PermissionType
import com.jaltabex.lxy.permission2.PermissionUsage
import com.jaltabex.lxy.sp.SPUtil
import com.jaltabex.lxy.story.data.StoryPublishFromType
import com.jaltabex.lxy.uikit.activity.FrameworkBaseActivity

import java.io.File
import java.text.SimpleDateFormat
import java.util.Locale
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors

import unnamed.ActivityStoryRecordBinding
import unnamed.DebugLog

class StoryRecordActivity : FrameworkBaseActivity() {
    private val TAG = StoryRecordActivity::class.java.simpleName

    /**
     * Timestamps go down to milliseconds, so captures made within the same second still get
     * distinct file names.
     */
    private val FILENAME_FORMAT = "yyyy-MM-dd-HH-mm-ss-SSS"
    /**
     * Stays null until preview binds the use cases, and takePhoto quietly does nothing while it is
     * null.
     */
    private var imageCapture: ImageCapture? = null

    private var videoCapture: VideoCapture<Recorder>? = null
    /**
     * Non-null only while a video session is running; stopRecord, videoRecord and the finalize
     * error path clear it.
     */
    private var recording: Recording? = null

    private lateinit var cameraExecutor: ExecutorService

    /**
     * Built on first access, which is setContentView in onCreate, so all listeners are attached
     * before the layout is shown.
     */
    private val binding by lazy {
        ActivityStoryRecordBinding.inflate(layoutInflater).apply {
            recordButton.setTouchEventListener(object : StoryRecordButton.TouchEventListener {
                override fun onLongPressStart() {
                    // The flag is set as soon as startCamera asks for the provider, which may be
                    // before binding has finished; in that window videoRecord returns because
                    // videoCapture is still null.
                    if (hasStartPreview) {
                        // Recording starts only if storage write permission is already held;
                        // otherwise a permission request is made and no recording starts.
                        if (getAppManager().permission.hasSelfPermissions(
                                android.Manifest.permission.WRITE_EXTERNAL_STORAGE
                            )
                        ) {
                            videoRecord()
                            llVideoCountdown.visibility = View.VISIBLE
                            // 监控事件上报：录制视频
                            getAppManager().monitor.event.onEvent(
                                EventId.KX_STORY_CAPTURE_VIDEO,
                                EventReportType.CLICK
                            )
                        } else {
                            PermissionRequest(this@StoryRecordActivity)
                                .permission(
                                    PermissionType.WRITE_SDCARD,
                                    PermissionUsage.MEDIA_SAVE
                                )
                                .request(object : PermissionCallback() {
                                    override fun onGranted() {

                                    }
                                })
                        }

                    }
                }

                // Releasing the button stops the session, which finalizes the file, and the
                // finalize event then opens the publish screen.
                override fun onLongPressEnd(time: Long) {
                    stopRecord()
                    llVideoCountdown.visibility = View.GONE
                }

                override fun onCountDown(countdown: Int) {
                    countdownText.text = countdown.toString()
                }

                // Reaching the end of the countdown ends the recording the same way as releasing
                // the button.
                override fun onCountDownFinished(time: Long) {
                    stopRecord()
                    llVideoCountdown.visibility = View.GONE
                }

                override fun onClickEvent() {
                    if (hasStartPreview) {
                        // The photo is taken only after WRITE_SDCARD is granted, and the click is
                        // reported once the capture has started, not after the file is saved.
                        PermissionRequest(this@StoryRecordActivity)
                            .permission(
                                PermissionType.WRITE_SDCARD,
                                PermissionUsage.MEDIA_SAVE
                            )
                            .request(object : PermissionCallback() {
                                override fun onGranted() {
                                    takePhoto()

                                    // 监控事件上报：拍照
                                    getAppManager().monitor.event.onEvent(
                                        EventId.KX_STORY_CAPTURE_PHOTO,
                                        EventReportType.CLICK
                                    )
                                }
                            })
                    }
                }

            })
            switchCameraButton.setOnClickListener {
                if (hasStartPreview) {
                    // preview(true) flips between the front and back cameras, saves the choice,
                    // and rebinds all use cases.
                    preview(true)
                }
            }

            closeButton.setOnClickListener { finish() }

        }
    }
    /**
     * Set by startCamera and cleared when binding fails; this stops startCamera from running twice
     * and guards the button actions.
     */
    var hasStartPreview = false
    private var cameraProviderFuture: ListenableFuture<ProcessCameraProvider>? = null
    /**
     * The stored value 1 selects the front camera, and any other value, including the default 0,
     * selects the back camera.
     */
    private var cameraSelector: CameraSelector =
        if (SPUtil.getInt(SPUtil.SCENE.STORY, "key_story_camera_select", 0) == 1) {
            CameraSelector.DEFAULT_FRONT_CAMERA
        } else {
            CameraSelector.DEFAULT_BACK_CAMERA
        }

    private var fromType: StoryPublishFromType? = null
    /**
     * fromType stays null when the extra is absent, and the show event then reports 0 as the
     * source.
     */
    private fun initIntent() {
        fromType =
            intent.getSerializableExtra(EXTRA_KEY_FROM_TYPE) as StoryPublishFromType?
    }

    /**
     * Registered in a property initializer, so registration happens before the activity starts, as
     * the result API requires; any result other than RESULT_OK keeps this screen open for another
     * capture.
     */
    private val publicLauncher =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
            if (result.resultCode == Activity.RESULT_OK) {
                finish()
            }
        }

    /**
     * The publish screen reads key_is_video and key_file_path, and filePath can be null when the
     * saved Uri has no path.
     */
    private fun jumpToPublish(filePath: String?, isVideo: Boolean) {
        publicLauncher.launch(
            Intent(
                this@StoryRecordActivity,
                StoryPublishActivity::class.java
            ).apply {
                putExtra("key_is_video", isVideo)
                putExtra("key_file_path", filePath)
            })
    }

    /**
     * Each call builds new Preview, ImageCapture and VideoCapture instances, replacing the earlier
     * ones.
     */
    private fun preview(isSwitchCamera: Boolean) {
        // 摄像头切换
        if (isSwitchCamera) {
            // Toggles against the default selector constants and stores 1 for front and 0 for
            // back, the same mapping read at start-up.
            cameraSelector =
                if (cameraSelector == CameraSelector.DEFAULT_FRONT_CAMERA) CameraSelector.DEFAULT_BACK_CAMERA else CameraSelector.DEFAULT_FRONT_CAMERA

            SPUtil.saveValue(
                SPUtil.SCENE.STORY,
                "key_story_camera_select",
                if (cameraSelector == CameraSelector.DEFAULT_FRONT_CAMERA) 1 else 0
            )
        }


        // On the listener path the future has already completed, so get() returns the provider
        // without waiting.
        val cameraProvider = cameraProviderFuture?.get()

        // 预览
        val preview = Preview.Builder()
            .build()
        preview.setSurfaceProvider(binding.previewView.getSurfaceProvider())

        imageCapture = ImageCapture.Builder().build()

        // Records at HD quality with a target bit rate of 3,686,400 bits per second, about 3.7
        // Mbit/s.
        val recorder = Recorder.Builder()
            .setQualitySelector(QualitySelector.from(Quality.HD))
            .setTargetVideoEncodingBitRate(3_686_400)
            .build()
        videoCapture = VideoCapture.withOutput(recorder)

        // Unbinding first removes the use cases bound to the previous camera before a switch binds
        // new ones; if the provider is null, both calls are skipped.
        try {
            // Unbind use cases before rebinding
            cameraProvider?.unbindAll()

            // Bind use cases to camera
            cameraProvider?.bindToLifecycle(
                this, cameraSelector, preview, imageCapture, videoCapture
            )
        } catch (exc: Exception) {
            // A bind failure is logged and the capture fields are cleared, so the next onResume
            // starts the camera again.
            DebugLog.error(TAG, "Use case binding failed", exc)
            imageCapture = null
            videoCapture = null
            hasStartPreview = false
        }
        // Uses the preview view's size at the time of this call, with a 14dp radius; on a density
        // of 3.0, for example, that is 42px.
        val outline = Outline().apply {
            this.setRoundRect(
                Rect(
                    0,
                    0,
                    binding.previewView.width,
                    binding.previewView.height
                ), // 实际尺寸
                14 * resources.displayMetrics.density // 圆角半径 14dp，转换为像素
            )
        }

        // Always returns the outline computed above, so the rounded shape does not follow later
        // size changes.
        val outlineProvider: ViewOutlineProvider = object : ViewOutlineProvider() {
            override fun getOutline(view: View, target: Outline) {
                target.set(outline)
            }
        }
        outlineProvider.getOutline(binding.previewView, outline)
        binding.previewView.setOutlineProvider(outlineProvider)
        // Clips the camera preview to the rounded rectangle.
        binding.previewView.setClipToOutline(true)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(binding.getRoot())
        initIntent()
        // Created here so that the shutdown in onDestroy finds the lateinit property initialized.
        cameraExecutor = Executors.newSingleThreadExecutor()

        // 监控事件上报： 拍摄页面展示
        getAppManager().monitor.event.onEvent(
            EventId.KX_STORY_CAPTURE_SHOW,
            EventReportType.SHOW,
            hashMapOf("source" to (fromType?.toReportEventType() ?: 0) as Any?)
        )

        // startCamera runs once camera permission is granted; cancelling the denial dialog closes
        // the screen.
        PermissionRequest(this)
            .permission(PermissionType.CAMERA, PermissionUsage.MEDIA_PICK_CAMERA)
            .request(object : PermissionCallback() {
                override fun onGranted() {
                    startCamera()
                }

                override fun onDenyDialogCancel() {
                    super.onDenyDialogCancel()
                    finish()
                }
            })
    }

    /**
     * onResume calls this too, so the guards skip the work when the camera has already started or
     * the camera permission is not yet held.
     */
    private fun startCamera() {
        if (hasStartPreview) {
            return
        }

        if (!getAppManager().permission.hasSelfPermissions(*PermissionType.CAMERA.permissionList)) {
            return
        }

        cameraProviderFuture = ProcessCameraProvider.getInstance(this)

        // The listener runs on the main thread and calls preview(false), keeping the stored camera
        // choice.
        cameraProviderFuture?.addListener(
            {
                preview(false)
            }, ContextCompat.getMainExecutor(this)
        )
        // Set right after the listener is added, so a later onResume does not request the provider
        // again.
        hasStartPreview = true
    }

    fun stopRecord() {
        recording?.stop()
        recording = null
    }

    fun takePhoto() {
        // Saves a JPEG named by timestamp under storageImagePath, and opens the publish screen
        // only after the save succeeds.
        val imageCapture = imageCapture ?: return

        val timestamp = SimpleDateFormat(FILENAME_FORMAT, Locale.US).format(System.currentTimeMillis())

        val photoFile = File(
            getAppManager().fileDir.storageImagePath,
            timestamp + ".jpg"
        )
        val outputOptions = ImageCapture.OutputFileOptions.Builder(photoFile).build()

        imageCapture.takePicture(
            outputOptions, ContextCompat.getMainExecutor(this), object : ImageCapture.OnImageSavedCallback {
                override fun onError(exc: ImageCaptureException) {
                    DebugLog.error(TAG, "Photo capture failed: ${exc.message}", exc)
                }

                override fun onImageSaved(output: ImageCapture.OutputFileResults) {
                    DebugLog.info(TAG, "Photo capture succeeded: ${output.savedUri}")
                    jumpToPublish(output.savedUri?.path, false)
                }
            }
        )
    }

    /**
     * Acts as a toggle: if a session is already running, it is stopped and no new one starts.
     */
    fun videoRecord() {
        val videoCapture = videoCapture ?: return

        val curRecording = recording

        if (curRecording != null) {
            // Stop the current recording session.
            curRecording.stop()
            recording = null
            return
        }

        val timestamp = SimpleDateFormat(FILENAME_FORMAT, Locale.US).format(System.currentTimeMillis())

        val videoFile = File(
            getAppManager().fileDir.storageVideoPath,
            timestamp + ".mp4"
        )

        val outputOptions = FileOutputOptions.Builder(videoFile).build()
        // Audio is recorded only if RECORD_AUDIO is granted at this moment; otherwise the video
        // has no sound.
        recording = videoCapture.output
            .prepareRecording(this, outputOptions).apply {
                if (PermissionChecker.checkSelfPermission(
                        this@StoryRecordActivity,
                        Manifest.permission.RECORD_AUDIO
                    ) ==
                    PermissionChecker.PERMISSION_GRANTED
                ) {
                    withAudioEnabled()
                }
            }
            .start(ContextCompat.getMainExecutor(this)) {
                // Events arrive on the main thread, and only the Finalize event is handled.
                if (it is VideoRecordEvent.Finalize) {
                    // On success the video path goes to the publish screen; on error the recording
                    // is closed and cleared so a new one can start.
                    if (!it.hasError()) {
                        val msg = "Video capture succeeded: ${it.outputResults.outputUri}"
                        DebugLog.debug(TAG, msg)
                        jumpToPublish(it.outputResults.outputUri.path, true)
                    } else {
                        recording?.close()
                        recording = null
                        DebugLog.info(TAG, "Video capture ends with error: ${it.error}")
                    }
                }
            }.apply {
                // Leaves audio unmuted for this recording.
                mute(false)
            }
    }

    override fun onDestroy() {
        // cameraProviderFuture is null if the camera never started, and then nothing is unbound.
        cameraProviderFuture?.get()?.unbindAll()
        cameraExecutor.shutdown()
        super.onDestroy()
    }

    override fun onResume() {
        super.onResume()
        // The camera also starts here once permission is held, even if the permission was not
        // granted through the request in onCreate.
        startCamera()
    }

    companion object {
        /**
         * The extra must hold a serializable StoryPublishFromType.
         */
        const val EXTRA_KEY_FROM_TYPE = "extra_key_from_type"
    }
}
