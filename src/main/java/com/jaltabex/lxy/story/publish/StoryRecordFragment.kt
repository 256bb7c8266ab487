/*
 * Runs a CameraX capture screen for stories and hands each captured or album-picked file to
 * StoryPublishActivity. Permission requests lead to startCamera, which gets the camera provider
 * once; preview then binds the preview, still-image and video use cases to the view lifecycle for
 * the camera chosen by cameraSelector. takePhoto and videoRecord write timestamped files, and
 * their completion callbacks call jumpToNext. jumpToNext either launches publishing or, in
 * two-sided mode on the back camera, saves the first result in secondProcess, isVideoFirst and
 * filePathFirst and switches to the front camera so the next capture is sent with it. The publish
 * result is passed back to the host activity through publicLauncher.
 */
package com.jaltabex.lxy.story.publish

import android.Manifest
import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.activity.result.contract.ActivityResultContracts
import androidx.camera.core.AspectRatio
import androidx.camera.core.CameraControl
import androidx.camera.core.CameraSelector
import androidx.camera.core.ImageCapture
import androidx.camera.core.ImageCaptureException
import androidx.camera.core.MirrorMode
import androidx.camera.core.Preview
import androidx.camera.core.impl.UseCaseConfigFactory
import androidx.camera.lifecycle.ProcessCameraProvider
import androidx.camera.video.FileOutputOptions
import androidx.camera.video.Quality
import androidx.camera.video.QualitySelector
import androidx.camera.video.Recorder
import androidx.camera.video.Recording
import androidx.camera.video.VideoCapture
import androidx.camera.video.VideoRecordEvent
import androidx.camera.view.PreviewView
import androidx.core.content.ContextCompat
import androidx.core.content.PermissionChecker
import com.google.common.util.concurrent.ListenableFuture
import com.jaltabex.lxy.core.Global
import com.jaltabex.lxy.core.appManager
import com.jaltabex.lxy.monitor.EventId
import com.jaltabex.lxy.monitor.EventReportType
import com.jaltabex.lxy.permission2.PermissionCallback
import com.jaltabex.lxy.permission2.PermissionRequest
import com.jaltabex.lxy.permission2.PermissionType
import com.jaltabex.lxy.permission2.PermissionUsage
import com.jaltabex.lxy.permission.imp.PermissionDialogHelper
import com.jaltabex.lxy.story.R
import com.jaltabex.lxy.story.databinding.FragmentStoryRecordBinding
import com.jaltabex.lxy.story.publish.mediapick.SimpleMediaPickActivity
import com.jaltabex.lxy.uikit.fragment.BaseFragment
import java.io.File
import java.text.SimpleDateFormat
import java.util.Locale
import java.util.concurrent.Executors
import java.util.concurrent.ExecutorService
import unnamed.CustomToast
import unnamed.DisplayUtils2
import unnamed.Logger2

class StoryRecordFragment : BaseFragment() {

    /**
     * Inflated on first access, which is onCreateView, so topicText must already be set. onAttach
     * runs before that and sets it. All click wiring happens here, once.
     */
    private val binding: FragmentStoryRecordBinding by lazy {
        FragmentStoryRecordBinding.inflate(layoutInflater).also {

            // A null or empty topic hides the label instead of showing an empty one.
            it.topic.visibility = if(topicText.isNullOrEmpty()) View.GONE else View.VISIBLE
            it.topic.text = topicText ?: ""
            // The touch listener gets this fragment and the binding; the capture methods below are
            // internal so that code outside this class can reach them.
            it.cameraRecordButton.setTouchEventListener(
                StoryRecordTouchListener(
                    storyCaptureFragment = this@StoryRecordFragment,
                    fragmentStoryRecordBinding = it
                )
            )
            it.swap.setOnClickListener {
                // Before startCamera has run, cameraProviderFuture is null and preview would bind
                // nothing but still flip cameraSelector, so switching is ignored until then.
                if (hasStartPreview) {
                    preview(true)
                }
            }
            it.blurBack.setOnClickListener {
                requireActivity().finish()
            }
            it.zoom.setOnClickListener {
                changeZoom()
            }
            it.voice.setOnClickListener {
                // Only requests RECORD_AUDIO. Visibility of this button and mute are refreshed by
                // checkVoiceButtonShow, which onResume calls again.
                PermissionRequest(this@StoryRecordFragment)
                    .permission(
                        PermissionType.RECORD_AUDIO,
                        PermissionUsage.STORY_RECORD_AUDIO
                    )
                    .request(StoryRecordRecordAudioCallback(this@StoryRecordFragment))
            }
            // The flag only matters in jumpToNext, which starts the two-sided flow when it is set
            // and the back camera is active.
            it.twoSide.setOnClickListener { _ ->
                twoSideEnable = !twoSideEnable
                it.twoSide.setImageResource(
                    if (twoSideEnable) {
                        R.drawable.ic_story_camera_two_side_on
                    } else {
                        R.drawable.ic_story_camera_two_side_off
                    }
                )
            }
            it.album.setOnClickListener {
                val intent = Intent(activity, SimpleMediaPickActivity::class.java)
                intent.putExtra("key_media_mode", 2)
                // The picked file arrives in selectMediaLauncher.
                selectMediaLauncher.launch(intent)
                appManager.monitor.event.onEvent(
                    EventId.KX_STORY_CAPTURE_ALBUM_CLICK,
                    EventReportType.CLICK,
                    null
                )
            }
        }
    }
    private val TAG = "StoryRecordActivity"
    private var topicText: String? = null
    private val FILENAME_FORMAT = "yyyy-MM-dd-HH-mm-ss-SSS"
    /**
     * Set by startCamera so the camera provider is requested only once; swap clicks also check it.
     */
    internal var hasStartPreview = false

    companion object {
        const val INTENT_KEY_MOMENT_STORY_PUBLISH = "intent_key_moment_story_publish"
        const val INTENT_KEY_STORY_TOPIC_TEXT = "intent_key_story_topic_text"
    }

    private var imageCapture: ImageCapture? = null

    private var videoCapture: VideoCapture<Recorder>? = null
    private var recording: Recording? = null
    private var cameraProviderFuture: ListenableFuture<ProcessCameraProvider>? = null
    /**
     * Starts on the back camera; preview(true) flips it between the two default selectors.
     */
    private var cameraSelector: CameraSelector = CameraSelector.DEFAULT_BACK_CAMERA

    private lateinit var cameraPreview: PreviewView

    /**
     * Only assigned while the back camera is bound, so zoom changes apply to the back camera
     * alone.
     */
    private var backCameraControl: CameraControl? = null
    private var zoomRatio: Float = 1.0f
    /**
     * Both bounds stay 1.0 until a back camera reports its zoom state, so until then changeZoom
     * can only settle on 1.0.
     */
    private var maxZoomRatio: Float = 1.0f
    private var minZoomRatio: Float = 1.0f

    /**
     * Two-sided capture state: secondProcess marks that the next capture is the second shot, and
     * filePathFirst and isVideoFirst hold the first one.
     */
    private var twoSideEnable = false
    private var isVideoFirst = false
    private var filePathFirst: String? = null
    private var secondProcess = false

    private lateinit var cameraExecutor: ExecutorService

    private var fromMomentPublish = false

    /**
     * True when audio permission is missing; videoRecord then records without sound and the
     * publish intent carries the flag for videos.
     */
    private var mute: Boolean = false

    private val outlineProvider  = StoryRecordOutlineProvider()


    /**
     * Only RESULT_OK is acted on: the host activity gets OK with the publish type "story" and any
     * extras from the publish screen, then it finishes. Any other result leaves the user on the
     * camera.
     */
    private val publicLauncher = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) {
        if (it.resultCode == Activity.RESULT_OK) {
            activity?.setResult(Activity.RESULT_OK, Intent().apply {
                putExtra("extra_publish_biz_type", "story")
                it.data?.extras?.let {
                    putExtras(it)
                }
            })
            activity?.finish()
        }
    }

    private val selectMediaLauncher =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) {
            // Needs both OK and data, and an empty path is dropped. The video flag is nullable, so
            // it is compared with true.
            if (it.resultCode == Activity.RESULT_OK && it.data != null) {
                val filePath = it.data?.getStringExtra("key_select_file_path")
                val isVideo = it.data?.getBooleanExtra("key_is_video", false)
                if (!filePath.isNullOrEmpty()) {
                    // isRecord is false because the file came from the album, not from this
                    // camera.
                    jumpToNext(filePath, isVideo == true, false)
                }
            }
        }

    /**
     * Steps through the zoom cycle until a value within the camera's range is found. Example with
     * min = max = 1.0 and zoomRatio 1.0: the steps go 2.0, 3.0 and 0.5, all out of range, then
     * 1.0, which is in range and gets applied. The recursion stops at the first value in range.
     */
    private fun changeZoom() {
        nextZoom()
        if (!(minZoomRatio <= zoomRatio && zoomRatio <= maxZoomRatio)) {
            changeZoom()
            return
        }
        // With no back camera control (front camera, or not bound yet) the icon still changes but
        // no zoom is sent.
        backCameraControl?.setZoomRatio(zoomRatio)
    }

    /**
     * Requests video-record permissions. The camera can still start when only some are denied, as
     * long as CAMERA is among the granted ones.
     */
    internal fun checkPermission() {
        PermissionRequest(this)
            .permission(
                PermissionType.VIDEO_RECORD,
                PermissionUsage.STORY_RECORD
            )
            .request(
                object : PermissionCallback() {
                    override fun onDeny(
                        grantedList: List<String>,
                        deniedList: List<String>,
                        showDenyDialog: Boolean
                    ) {
                        // Partial grant: the camera starts, and the voice button is left for
                        // onResume to refresh.
                        if (grantedList.contains(
                                Manifest.permission.CAMERA
                            )
                        ) {
                            startCamera()
                        } else {
                            // Without CAMERA nothing can be shown, so the deny dialog is shown
                            // with the deny callback bound to this fragment.
                            PermissionDialogHelper.showPermissionDenyDialog(
                                this@StoryRecordFragment.requireActivity(),
                                PermissionUsage.MEDIA_PICK_CAMERA,
                                PermissionType.CAMERA,
                                StoryRecordDenyCallback(this@StoryRecordFragment)
                            )
                        }
                    }

                    override fun onGranted() {
                        startCamera()
                        checkVoiceButtonShow()
                    }
                }
            )
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Arguments are read here so topicText and fromMomentPublish exist before the lazy binding
        // and the publish intents use them.
        arguments?.let {
            topicText = it.getString(INTENT_KEY_STORY_TOPIC_TEXT)
            fromMomentPublish = it.getBoolean(INTENT_KEY_MOMENT_STORY_PUBLISH)
        }
    }

    /**
     * The voice button is shown only while audio permission is missing, as a way to grant it; once
     * granted it hides and recording keeps sound.
     */
    internal fun checkVoiceButtonShow() {
        val hasPermission = appManager.permission.hasSelfPermissions(*PermissionType.RECORD_AUDIO.permissionList)
        binding.voice.visibility = if (hasPermission) View.GONE else View.VISIBLE
        mute = !hasPermission // 用於視頻拍攝
    }

    /**
     * Does nothing if the activity is gone or finishing, which protects callbacks that arrive
     * late.
     */
    private fun jumpToNext(filePath: String?, isVideo: Boolean, isRecord: Boolean) {
        activity?.let {
            if (it.isFinishing) {
                return
            }
            // Second shot of a two-sided capture: the saved first file becomes the main path and
            // this file becomes the second image. The mute flag follows the first capture's type,
            // and secondProcess is cleared so later captures publish normally.
            if (secondProcess) {
                val intent = Intent(
                    requireContext(),
                    StoryPublishActivity::class.java
                )
                intent.putExtra("key_is_video", isVideoFirst)
                intent.putExtra("key_file_path", filePathFirst)
                intent.putExtra("key_second_image_path", filePath)
                intent.putExtra("key_topic_text", topicText)
                intent.putExtra("key_is_record", isRecord)
                intent.putExtra("key_moment_publish", fromMomentPublish)
                if (isVideoFirst) {
                    intent.putExtra("key_is_mute", mute)
                }
                publicLauncher.launch(intent)
                secondProcess = false
            } else {
                // The first capture on the back camera with two-sided mode on is kept rather than
                // published. The button is limited to photos, voice and swap are hidden, and the
                // camera flips to front for the second shot.
                if (twoSideEnable && cameraSelector == CameraSelector.DEFAULT_BACK_CAMERA) {
                    // 啟動雙面拍
                    secondProcess = true
                    isVideoFirst = isVideo
                    filePathFirst = filePath
                    binding.cameraRecordButton.setOnlyTakePicture(true)
                    binding.voice.visibility = View.INVISIBLE
                    binding.swap.visibility = View.INVISIBLE
                    preview(true)
                } else {
                    val intent =
                        Intent(
                            requireContext(),
                            StoryPublishActivity::class.java
                        )
                    intent.putExtra("key_is_video", isVideo)
                    intent.putExtra("key_file_path", filePath)
                    intent.putExtra("key_topic_text", topicText)
                    intent.putExtra("key_is_record", isRecord)
                    intent.putExtra("key_moment_publish", fromMomentPublish)
                    if (isVideo) {
                        intent.putExtra("key_is_mute", mute)
                    }
                    publicLauncher.launch(intent)
                }
            }
        }
    }

    /**
     * Cycle is 1.0 → 2.0 → 3.0 → 0.5 → 1.0, with the matching icon. Any value outside the cycle
     * falls back to 1.0.
     */
    private fun nextZoom() {
        if (zoomRatio == 1.0f) {
            zoomRatio = 2.0f
            binding.zoom.setImageResource(R.drawable.ic_story_camera_zoom_two)
        } else if (zoomRatio == 2.0f) {
            zoomRatio = 3.0f
            binding.zoom.setImageResource(R.drawable.ic_story_camera_zoom_three)
        } else if (zoomRatio == 3.0f) {
            zoomRatio = 0.5f
            binding.zoom.setImageResource(R.drawable.ic_story_camera_zoom_half)
        } else {
            zoomRatio = 1.0f
            binding.zoom.setImageResource(R.drawable.ic_story_camera_zoom_one)
        }
    }

    /**
     * The suppression covers the restricted UseCaseConfigFactory.CaptureType used in the video
     * builder.
     */
    @SuppressLint("RestrictedApi")
    private fun preview(reset: Boolean) {
        try {
            // reset = true switches between front and back; reset = false rebinds the current
            // camera, as on first start.
            if (reset) {
                cameraSelector =
                    if (cameraSelector == CameraSelector.DEFAULT_FRONT_CAMERA) CameraSelector.DEFAULT_BACK_CAMERA else CameraSelector.DEFAULT_FRONT_CAMERA
            }
            // Zoom and two-sided controls only make sense on the back camera; the line after this
            // block then hides the two-sided button in every case.
            if (cameraSelector == CameraSelector.DEFAULT_BACK_CAMERA) {
                binding.twoSide.visibility = View.VISIBLE
                binding.zoom.visibility = View.VISIBLE
            } else {
                binding.twoSide.visibility = View.INVISIBLE
                binding.zoom.visibility = View.INVISIBLE
            }
            // 雙面拍按鈕一律隱藏
            binding.twoSide.visibility = View.GONE
            // get() returns at once when called from the listener in startCamera, since the future
            // has completed by then. If the future is null, nothing is bound.
            val cameraProvider: ProcessCameraProvider? = cameraProviderFuture?.get()

            val preview = Preview.Builder()
                .setTargetAspectRatio(AspectRatio.RATIO_16_9)
                .build()
            preview.setSurfaceProvider(cameraPreview.surfaceProvider)

            imageCapture = ImageCapture.Builder()
                .setTargetAspectRatio(AspectRatio.RATIO_16_9)
                .build()

            val recorder = Recorder.Builder()
                .setQualitySelector(QualitySelector.from(Quality.HD))
                .setAspectRatio(AspectRatio.RATIO_16_9)
                .setTargetVideoEncodingBitRate(3686400)
                .build()
            // Mirroring only on the front camera keeps recorded video consistent with the mirrored
            // preview, while back-camera video stays unmirrored.
            videoCapture = VideoCapture.Builder(recorder)
                .setCaptureType(UseCaseConfigFactory.CaptureType.VIDEO_CAPTURE)
                .setMirrorMode(MirrorMode.MIRROR_MODE_ON_FRONT_ONLY)
                .build()

            // Unbind use cases before rebinding
            cameraProvider?.unbindAll()

            // Bind use cases to camera
            val camera = cameraProvider?.bindToLifecycle(
                viewLifecycleOwner, cameraSelector, preview, imageCapture, videoCapture
            )
            // The current zoomRatio is reapplied after each bind, so going back to the back camera
            // keeps the chosen zoom. A missing zoom state leaves the bounds at 1.0.
            if (camera != null && cameraSelector == CameraSelector.DEFAULT_BACK_CAMERA) {
                backCameraControl = camera.cameraControl
                camera.cameraControl.setZoomRatio(zoomRatio)
                maxZoomRatio = camera.cameraInfo.zoomState.value?.maxZoomRatio ?: 1.0f
                minZoomRatio = camera.cameraInfo.zoomState.value?.minZoomRatio ?: 1.0f
            }

        } catch (exc: Exception) {
            // Binding failures are only logged; the preview stays blank and imageCapture and
            // videoCapture keep their new unbound instances.
            Logger2.e(TAG, "Use case binding failed", exc)
        }
    }

    /**
     * Undoes the two-sided UI changes from jumpToNext and flips the camera back.
     */
    private fun resetPreview() {
        filePathFirst = null
        isVideoFirst = false
        binding.voice.visibility = View.VISIBLE
        binding.swap.visibility = View.VISIBLE
        binding.cameraRecordButton.setOnlyTakePicture(false)
        preview(true)
    }

    /**
     * Returns true only on the first call made with camera permission. Later calls, made after a
     * two-sided pair was sent (secondProcess cleared but filePathFirst still set), restore the
     * normal capture screen instead.
     */
    private fun startCamera(): Boolean {
        if (!hasStartPreview && appManager.permission.hasSelfPermissions(*PermissionType.CAMERA.permissionList)) {
            cameraProviderFuture = ProcessCameraProvider.getInstance(requireContext())

            // Add a listener to the cameraProviderFuture. The first argument is a Runnable
            // containing the code that will run. The second argument is a thread pool Executor
            // that runs the code.
            cameraProviderFuture?.addListener({
                preview(reset = false)
            }, ContextCompat.getMainExecutor(requireContext()))
            // Set right away, before the provider is ready, so repeated permission callbacks do
            // not request it again.
            hasStartPreview = true
            return true
        } else if (!secondProcess && !TextUtils.isEmpty(filePathFirst)) {
            resetPreview()
        }
        return false
    }

    internal fun stopRecord() {
        // Stopping finalizes the file asynchronously; the Finalize event in videoRecord then calls
        // jumpToNext.
        recording?.stop()
        recording = null
    }

    internal fun takePhoto() {
        // Does nothing until preview has built imageCapture.
        imageCapture?.let { imageCapture ->

            val name = SimpleDateFormat(FILENAME_FORMAT, Locale.US).format(System.currentTimeMillis())
            val photoFile = File(appManager.fileDir.storageImagePath, "$name.jpg")

            val metadata = ImageCapture.Metadata().apply {
                // Front-camera photos are saved flipped so they match the mirrored preview the
                // user saw.
                isReversedHorizontal = cameraSelector == CameraSelector.DEFAULT_FRONT_CAMERA
            }

            val outputOptions = ImageCapture.OutputFileOptions.Builder(photoFile)
                .setMetadata(metadata)
                .build()
            imageCapture.takePicture(
                outputOptions, ContextCompat.getMainExecutor(requireContext()),
                object : ImageCapture.OnImageSavedCallback {
                    override fun onError(exc: ImageCaptureException) {
                        Logger2.e(
                            TAG,
                            "Photo capture failed: ${exc.message}",
                            exc
                        )
                    }

                    override fun onImageSaved(output: ImageCapture.OutputFileResults) {
                        val msg = "Photo capture succeeded: ${output.savedUri}"
                        Logger2.i(TAG, msg)
                        // The saved URI is a file URI for the output file, so its path is passed
                        // on; isRecord is true for camera captures.
                        jumpToNext(output.savedUri?.path, false, true)
                    }
                }
            )
        }
    }

    /**
     * Acts as a toggle: a call while recording stops it, and the Finalize event then publishes the
     * file.
     */
    internal fun videoRecord() {
        val videoCapture = this.videoCapture ?: return

        if (recording != null) {
            recording?.stop()
            recording = null
            return
        }

        val name = SimpleDateFormat(FILENAME_FORMAT, Locale.US).format(System.currentTimeMillis())
        val file = File(appManager.fileDir.storageVideoPath, "$name.mp4")
        val outputOptions = FileOutputOptions.Builder(file).build()
        val pendingRecording = videoCapture.output
            .prepareRecording(requireActivity(), outputOptions)
        // Audio is enabled only if the user did not end up muted and RECORD_AUDIO is granted right
        // now.
        if (!mute) {
            if (PermissionChecker.checkSelfPermission(requireContext(), Manifest.permission.RECORD_AUDIO) == PermissionChecker.PERMISSION_GRANTED) {
                pendingRecording.withAudioEnabled()
            }
        }

        // Events arrive on the main thread; only Finalize is handled. On error the recording is
        // closed and cleared so the next call starts a new one.
        recording = pendingRecording.start(ContextCompat.getMainExecutor(requireContext()),
            { recordEvent ->
                if (recordEvent is VideoRecordEvent.Finalize) {
                    if (!recordEvent.hasError()) {
                        val msg = "Video capture succeeded: ${recordEvent.outputResults.outputUri}"
                        Logger2.d(TAG, msg)
                        jumpToNext(recordEvent.outputResults.outputUri.path, true, true)
                    } else {
                        recording?.close()
                        recording = null
                        Logger2.i(TAG, "Video capture ends with error: ${recordEvent.error}")
                    }
                }
            })
    }


    /**
     * The first access to binding happens here, so all listener wiring runs at this point.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return binding.root
    }

    override fun onDestroy() {
        try {
            // The provider is unbound on teardown, and any failure to get it, such as a future
            // that failed or never started, is ignored.
            cameraProviderFuture?.get()?.unbindAll()
        } catch (ignore: Throwable) {
        }
        cameraExecutor.shutdown()
        super.onDestroy()
    }

    /**
     * Rechecks audio permission on return, for example after the user granted it in system
     * settings.
     */
    override fun onResume() {
        super.onResume()
        checkVoiceButtonShow()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        cameraPreview = view.findViewById(R.id.camera_front_texture_view)

        // Sizes the preview at 16:9 from the screen width to match the 16:9 use cases; for
        // example, width 1080 gives height (1080 × 16/9) = 1920. A non-positive width keeps the
        // layout size.
        val screenWidth = DisplayUtils2.screenWidth()
        if(screenWidth>0){
            cameraPreview.layoutParams  = cameraPreview.layoutParams.apply {
                width = screenWidth
                height = (screenWidth * (16/9f)).toInt()
            }
        }
        // The outline provider with clipToOutline clips the camera area to its outline shape.
        binding.cameraLayout.outlineProvider = outlineProvider
        binding.cameraLayout.clipToOutline = true

        cameraExecutor = Executors.newSingleThreadExecutor()
        checkPermission()
        // If a voice call is active, the user is told to try later and the screen closes; the
        // permission request above has already been made by then.
        if (appManager.voip.isWorking()) {
            CustomToast.makeBottomCharSequence(Global.appShared.application, "通话中，请稍后再试", Toast.LENGTH_SHORT).show()
            activity?.finish()
        }
    }

}
