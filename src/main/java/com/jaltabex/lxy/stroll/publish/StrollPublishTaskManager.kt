/*
 * Runs a single-worker queue that publishes stroll posts: a draft is enqueued, started when no
 * task is active, has its images or its thumbnail and video uploaded through ImageUploader, and is
 * then sent to the publish API. All queue data lives in one StateFlow of
 * StrollPublishTaskQueueState, changed through update and mostly through
 * StrollPublishTaskQueueReducer. Success, failure and network notices go out on a replaying
 * SharedFlow. Upload callbacks chain the steps: thumbnail success starts the video upload, media
 * success calls publishToServer, and the end paths go through completeTask or failTask before
 * startNextTaskIfNeeded picks the next QUEUED task. The three uploader fields hold the running
 * step so deleteTask can cancel it.
 */
package com.jaltabex.lxy.stroll.publish

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.media.MediaMetadataRetriever
import android.util.Log
import com.jaltabex.lxy.api.generate.all.api.stroll.stroll.ApiStrollPostPublish
import com.jaltabex.lxy.api.generate.all.api.stroll.stroll.StrollMediaItem
import com.jaltabex.lxy.api.stroll.apiStrollPostPublish
import com.jaltabex.lxy.core.Global
import com.jaltabex.lxy.core.getAppManager
import com.jaltabex.lxy.fileupload.dao.UploadResultVo
import com.jaltabex.lxy.mediapick.VideoCompressListener
import com.jaltabex.tk.kernel.core.ioGet
import com.jaltabex.tk.kernel.jvm.CodesException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import unnamed.BitmapSaver
import unnamed.ImageUploader
import unnamed.ImageUploader.UploadCallback
import java.io.File
import java.io.FileOutputStream

object StrollPublishTaskManager {
    /**
     * Image dimensions recorded before upload, already swapped for rotation, and copied into each
     * StrollMediaItem after the upload.
     */
    data class ImageUploadMeta(
        val width: Int,
        val height: Int,
    )

    /**
     * Progress band for image posts. Uploads map into 10..85, leaving room for the preparing value
     * 1 and the publish-call value 95. Start must stay at or below end, or coerceIn in
     * calculateUploadProgress throws.
     */
    private const val IMAGE_UPLOAD_START_PROGRESS = 10
    private const val IMAGE_UPLOAD_END_PROGRESS = 85
    /**
     * SupervisorJob keeps one failed child (an event emit, a dismiss delay, a publish call) from
     * cancelling the others. Main.immediate runs a launched block at once when the caller is
     * already on the main thread.
     */
    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.Main.immediate)
    /**
     * Single source of truth for the queue. Every change goes through update, so concurrent
     * writers do not lose each other's edits.
     */
    private val _queueState = MutableStateFlow(StrollPublishTaskQueueState())
    private const val TAG = "StrollPublishTaskManager"

    val queueState: StateFlow<StrollPublishTaskQueueState> = _queueState.asStateFlow()

    /**
     * A replay of 16 lets a collector that subscribes after a publish ends still receive recent
     * events. The same replay can deliver a PublishSuccess again to a new collector, and
     * markPublishSuccessHandled gives callers a once-per-task check.
     */
    private val _events = MutableSharedFlow<StrollPublishTaskEvent>(replay = 16, extraBufferCapacity = 16)
    val events: SharedFlow<StrollPublishTaskEvent> = _events.asSharedFlow()
    /**
     * Task ids that have already produced a NetworkDisconnected event. Retry and delete remove an
     * id, so the notice fires at most once per attempt.
     */
    private val notifiedNetworkTaskIds = linkedSetOf<String>()
    /**
     * Ids passed to markPublishSuccessHandled; the shown code only adds to this set.
     */
    private val handledSuccessTaskIds = linkedSetOf<String>()
    /**
     * Ids with a pending delayed dismissal, used so the same task does not get a second timer.
     */
    private val scheduledSuccessDismissTaskIds = linkedSetOf<String>()
    /**
     * Uploader of the step that is running. Each callback nulls its own field when it finishes, so
     * cancelActiveUploader only touches live work.
     */
    private var imageUploader: ImageUploader? = null
    private var videoThumbnailUploader: ImageUploader? = null
    private var videoUploader: ImageUploader? = null

    /**
     * Reads the bounds from the file header. When BitmapSaver.isRotated reports true, the sides
     * are swapped: a 4000x3000 header becomes width 3000, height 4000.
     */
    private fun buildImageUploadMeta(filePath: String): ImageUploadMeta {
        val imageWidthHeight = getImageWidthHeight(filePath)
        val isRotated = BitmapSaver.isRotated(filePath)
        val finalWidth = if (isRotated) imageWidthHeight[1] else imageWidthHeight[0]
        val finalHeight = if (isRotated) imageWidthHeight[0] else imageWidthHeight[1]
        return ImageUploadMeta(width = finalWidth, height = finalHeight)
    }

    fun deleteLatestTask() {
        // Does nothing when there is no latest task or when its id no longer matches any task in
        // the list.
        val latestTaskId = queueState.value.latestTask?.taskId ?: return
        deleteTask(taskId = latestTaskId)
    }

    fun dismissSuccess(taskId: String) {
        // Removes the task only while it is still SUCCESS, so a task that was retried in the
        // meantime is left alone. The latest and active ids are dropped when they no longer point
        // at a remaining task.
        _queueState.update { state ->
            val tasks = state.tasks.filterNot {
                it.taskId == taskId && it.status == StrollPublishTaskStatus.SUCCESS
            }
            state.copy(
                tasks = tasks,
                latestTaskId = state.latestTaskId.takeIf { latestId -> tasks.any { it.taskId == latestId } },
                activeTaskId = state.activeTaskId?.takeIf {
                    tasks.isNotEmpty() && tasks.any { task -> task.taskId == it }
                }
            )
        }
    }

    fun enqueue(draft: StrollPublishDraft) {
        // The taskId comes from the draft and is the key that every later lookup and event uses.
        val task = StrollPublishTaskState(
            taskId = draft.taskId,
            draft = draft,
            status = StrollPublishTaskStatus.QUEUED,
            progress = 0,
            message = "等待发送",
        )
        // The reducer drops FAILED tasks, appends this one and makes it the latest.
        _queueState.update { current ->
            StrollPublishTaskQueueReducer.enqueue(current, task)
        }
        // Starts this task right away when nothing is running; otherwise it waits until the active
        // task completes, fails or is deleted.
        startNextTaskIfNeeded()
    }

    fun markPublishSuccessHandled(taskId: String): Boolean {
        // Returns true only on the first call for a task id. This lets a consumer of
        // PublishSuccess skip repeats coming from the replayed event flow.
        return handledSuccessTaskIds.add(taskId)
    }

    fun retryLatestTask() {
        val latestTask = queueState.value.latestTask ?: return
        // Only a failed latest task can be retried, because the reducer has already removed failed
        // tasks that were not the latest.
        if (latestTask.status != StrollPublishTaskStatus.FAILED) {
            return
        }
        // Forgetting the id lets a later network failure of this retry emit NetworkDisconnected
        // again.
        resetNetworkNotificationForRetry(
            latestTask.taskId,
            notifiedNetworkTaskIds
        )
        _queueState.update { state ->
            val nextTasks = state.tasks.map { task ->
                if (task.taskId != latestTask.taskId) {
                    task
                } else {
                    // Positional copy arguments follow the constructor order of
                    // StrollPublishTaskState, so reordering its properties would change what each
                    // value sets here.
                    task.copy(
                        task.taskId,
                        task.draft,
                        StrollPublishTaskStatus.QUEUED,
                        0,
                        StrollPublishPhase.PREPARING,
                        "等待发送",
                        null,
                    )
                }
            }
            // Clearing activeTaskId lets startNextTaskIfNeeded proceed. It then runs the first
            // QUEUED task in list order, which is this one unless an earlier task is still queued.
            state.copy(
                tasks = nextTasks,
                activeTaskId = null,
            )
        }
        startNextTaskIfNeeded()
    }

    fun scheduleSuccessDismiss(taskId: String) {
        // add returns false when a dismissal is already pending for this id, so repeated calls
        // start only one timer.
        if (!scheduledSuccessDismissTaskIds.add(taskId)) {
            return
        }
        scope.launch {
            // After one second the SUCCESS entry is removed. If the task's status changed
            // meanwhile, dismissSuccess leaves it in place.
            delay(1000)
            dismissSuccess(taskId)
            scheduledSuccessDismissTaskIds.remove(taskId)
        }
    }

    /**
     * Called only from deleteTask for the active task. It cancels any uploader that is set and
     * clears all three fields.
     */
    private fun cancelActiveUploader() {
        imageUploader?.cancel()
        videoThumbnailUploader?.cancel()
        videoUploader?.cancel()
        imageUploader = null
        videoThumbnailUploader = null
        videoUploader = null
    }

    private fun completeTask(taskId: String) {
        // A completed task that is no longer the latest is removed outright. The latest one stays
        // visible as SUCCESS at 100% until dismissSuccess or deleteTask removes it.
        _queueState.update { state ->
            val nextTasks = if (state.latestTaskId != taskId) {
                state.tasks.filterNot { it.taskId == taskId }
            } else {
                state.tasks.map { task ->
                    if (task.taskId != taskId) {
                        task
                    } else {
                        task.copy(
                            status = StrollPublishTaskStatus.SUCCESS,
                            progress = 100,
                            message = "发布成功",
                        )
                    }
                }
            }
            // Clearing activeTaskId lets the caller's following startNextTaskIfNeeded run the next
            // queued task.
            state.copy(
                tasks = nextTasks,
                activeTaskId = state.activeTaskId.takeIf { it != taskId }
            )
        }
    }

    /**
     * 删除任务；若为正在执行的任务则先取消上传，然后启动下一个任务
     */
    private fun deleteTask(taskId: String) {
        // Must be read before the update, because the update clears activeTaskId when this task is
        // removed.
        val wasActiveTask = queueState.value.activeTaskId == taskId
        if (wasActiveTask) {
            cancelActiveUploader()
        }
        _queueState.update { state ->
            val nextTasks = state.tasks.filterNot { it.taskId == taskId }
            // Removing from a set gives the same result each time, so update re-running this
            // lambda after a lost compare-and-set changes nothing.
            notifiedNetworkTaskIds.remove(taskId)
            state.copy(
                tasks = nextTasks,
                latestTaskId = state.latestTaskId.takeIf { latestId ->
                    nextTasks.any { it.taskId == latestId }
                },
                activeTaskId = state.activeTaskId.takeIf {
                    // The active id survives only if it still points at a remaining task, so
                    // deleting the running task frees the queue.
                    nextTasks.isNotEmpty() && nextTasks.any { task -> task.taskId == it }
                }
            )
        }
        startNextTaskIfNeeded()
    }

    private fun emitEvent(event: StrollPublishTaskEvent) {
        // Emitting from a coroutine lets non-suspending callbacks publish events. With 16 replay
        // and 16 extra slots, emit suspends only when a collector falls that far behind.
        scope.launch {
            _events.emit(event)
        }
    }

    private fun failTask(
        taskId: String,
        message: String,
        notifyNetwork: Boolean,
        toastMessage: String? = null,
    ) {
        // A task that was deleted before its callback arrives is ignored, so no status change or
        // event is produced for it.
        val hasTask = queueState.value.tasks.any { it.taskId == taskId }
        if (!hasTask) {
            return
        }
        if (notifyNetwork) {
            // Sets NETWORK_PROBLEM first. The reducer call below then replaces that status with
            // FAILED if this is the latest task, or removes the task otherwise.
            markNetworkProblem(taskId)
        }
        _queueState.update { state ->
            StrollPublishTaskQueueReducer.failTask(state, taskId, message)
        }
        // PublishFailed is emitted only when a non-blank message is supplied; here that message
        // comes from resolvePublishToastMessage.
        toastMessage?.takeIf { it.isNotBlank() }?.let { notice ->
            emitEvent(StrollPublishTaskEvent.PublishFailed(taskId, notice))
        }
        // add returns false if this task already reported a disconnect, so the event fires once
        // until a retry or delete resets the id.
        if (notifyNetwork && notifiedNetworkTaskIds.add(taskId)) {
            emitEvent(StrollPublishTaskEvent.NetworkDisconnected(taskId))
        }
        // The reducer has cleared activeTaskId for this task, so the next queued task can start.
        startNextTaskIfNeeded()
    }


    private fun getImageWidthHeight(path: String): IntArray {
        // wh[0] holds the width and wh[1] the height.
        val wh = IntArray(2)
        val options = BitmapFactory.Options()
        // Decodes only the header, so no pixel memory is allocated.
        options.inJustDecodeBounds = true
        BitmapFactory.decodeFile(path, options)
        wh[0] = options.outWidth
        wh[1] = options.outHeight
        return wh
    }

    private fun getVideoThumbnail(path: String): String? {
        // Any failure (a bad source, no frame, a write error) yields null, and publishVideo then
        // falls back to the draft's localThumbPath.
        return runCatching {
            val retriever = MediaMetadataRetriever()
            val frameAtTime = try {
                retriever.setDataSource(path)
                retriever.getFrameAtTime(0L)
            } finally {
                retriever.release()
            }
            // The name uses the current time in milliseconds inside the app storage directory; an
            // existing file with that name is deleted first.
            val thumbName = Global.appManager.fileDir.storagePath + File.separator +
                System.currentTimeMillis() + ".thumbnail"
            val thumbnailFile = File(thumbName)
            if (thumbnailFile.exists()) {
                thumbnailFile.delete()
            }
            // When no frame was decoded, let yields null, the file is never written and null is
            // returned.
            frameAtTime?.let { bitmap ->
                FileOutputStream(thumbnailFile).use { outputStream ->
                    bitmap.compress(Bitmap.CompressFormat.JPEG, 70, outputStream)
                    outputStream.flush()
                }
                thumbnailFile.absolutePath
            }
        }.getOrNull()
    }

    private fun isNetworkDiagnosticMessage(message: String): Boolean {
        // Text with an exception marker or a URL is treated as technical detail that should not be
        // shown to users; resolvePublishToastMessage relies on this check.
        return message.contains("Exception,") ||
            message.contains("http://") ||
            message.contains("https://")
    }

    private fun markNetworkProblem(taskId: String) {
        // Changes the status only; progress, phase and message stay as they were.
        _queueState.update { state ->
            state.copy(
                tasks = state.tasks.map { task ->
                    if (task.taskId != taskId) {
                        task
                    } else {
                        task.copy(status = StrollPublishTaskStatus.NETWORK_PROBLEM)
                    }
                }
            )
        }
    }

    private fun publishImages(task: StrollPublishTaskState) {
        val selectedList = ArrayList<String>()
        val uploadMetaList = ArrayList<ImageUploadMeta>()
        // Every file is checked before any upload starts. The first missing file fails the task
        // without the network notice and returns from publishImages, which works because forEach
        // is inline.
        task.draft.mediaList.forEach { mediaSnapshot ->
            val imgURL = mediaSnapshot.fileFullPath
            val f = File(imgURL)
            if (!f.exists()) {
                failTask(task.taskId, "文件不存在", false)
                return
            }
            selectedList.add(imgURL)
            // uploadMetaList is filled in the same order as selectedList, and onSuccess reads it
            // by index.
            uploadMetaList.add(buildImageUploadMeta(imgURL))
        }

        imageUploader = ImageUploader(selectedList, object : UploadCallback {
            // Counts the items finished so far; onProgress adds the current item's percent on top
            // of this count.
            private var finishedUploadCount = 0

            override fun onItemSuccess(vo: UploadResultVo) {
                finishedUploadCount += 1
                // Reports the item boundary as 0% of the next item. For example, 1 of 4 done gives
                // 10 + (1/4) * 75 = 28.
                updateTaskProgress(
                    taskId = task.taskId,
                    progress = StrollPublishProgressCalculator.calculateUploadProgress(
                        finishedUploadCount,
                        0,
                        selectedList.size,
                        IMAGE_UPLOAD_START_PROGRESS,
                        IMAGE_UPLOAD_END_PROGRESS
                    ),
                    phase = StrollPublishPhase.MEDIA_UPLOAD,
                    message = "正在上传中"
                )
            }

            override fun onSuccess(vos: ArrayList<UploadResultVo?>) {
                val list = ArrayList<StrollMediaItem>()
                // Entry i of vos is paired with uploadMetaList[i], so the uploader must return its
                // results in input order.
                vos.forEachIndexed { index, imgVo ->
                    val safeVo = imgVo as UploadResultVo
                    val uploadMeta = uploadMetaList[index]
                    val item = StrollMediaItem()
                    // mediaType 1 marks an image item; video items use 2.
                    item.mediaType = 1
                    item.imageUrl = safeVo.url
                    item.width = uploadMeta.width
                    item.height = uploadMeta.height
                    item.videoDuration = 0
                    list.add(item)
                }
                // Cleared before publishing, so a later delete does not cancel an uploader that
                // has already finished.
                imageUploader = null
                publishToServer(task, list)
            }

            override fun onProgress(percent: Int, byteCount: Int) {
                // Example: with 3 images, 1 finished and the current one at 50%, the fraction is
                // (1 + 0.5) / 3 = 0.5, giving 10 + 37 = 47.
                updateTaskProgress(
                    taskId = task.taskId,
                    progress = StrollPublishProgressCalculator.calculateUploadProgress(
                        finishedUploadCount,
                        percent,
                        selectedList.size,
                        IMAGE_UPLOAD_START_PROGRESS,
                        IMAGE_UPLOAD_END_PROGRESS
                    ),
                    phase = StrollPublishPhase.MEDIA_UPLOAD,
                    message = "正在上传中"
                )
            }

            override fun onFailed(ex: Exception) {
                Log.e(TAG, "上传图片失败: ${ex.message}")
                imageUploader = null
                // Passing true sets NETWORK_PROBLEM and may emit NetworkDisconnected.
                failTask(task.taskId, "当前网络不佳，帖子发送失败", true)
            }
        }, true, 0)
        imageUploader?.setConcurrency(6)
        imageUploader?.start()
    }

    private fun publishToServer(
        task: StrollPublishTaskState,
        mediaList: List<StrollMediaItem>,
    ) {
        scope.launch {
            // 95 lies inside the PUBLISH_API band 90..99 and is set directly rather than through
            // the calculator.
            updateTaskProgress(task.taskId, 95, StrollPublishPhase.PUBLISH_API, "正在上传中")
            runCatching {
                val body = apiStrollPostPublish(
                    if (mediaList.isEmpty()) 1 else mediaList.first().mediaType,
                    task.draft.content,
                    mediaList,
                    task.draft.aigc,
                    task.draft.location,
                )
                val gateway = getAppManager().network.gateway
                // The response model is the value passed to onSuccess. Any exception from
                // building, sending or reading the request goes to onFailure.
                ioGet { gateway.request(body, ApiStrollPostPublish.Response.Data::class) }.model
            }.onSuccess { data ->
                val post = data.post
                // A response without a post counts as a failure, with the network notice but no
                // toast.
                if (post != null) {
                    // Order matters here: completeTask clears activeTaskId before
                    // startNextTaskIfNeeded runs.
                    completeTask(task.taskId)
                    emitEvent(StrollPublishTaskEvent.PublishSuccess(task.taskId, task.draft, post))
                    startNextTaskIfNeeded()
                } else {
                    failTask(task.taskId, "当前网络不佳，帖子发送失败", true)
                }
            }.onFailure {
                Log.e(TAG, "发布失败: ${it.message}")
                failTask(
                    task.taskId,
                    "当前网络不佳，帖子发送失败",
                    true,
                    toastMessage = resolvePublishToastMessage(it)
                )
            }
        }
    }

    private fun publishVideo(task: StrollPublishTaskState) {
        // Video posts use only the first media item; runTask has already checked that the list is
        // not empty.
        val videoItem = task.draft.mediaList.first()
        // localPath is used when it is not blank; otherwise fileFullPath is used.
        val videoPath = videoItem.localPath?.takeIf { it.isNotBlank() } ?: videoItem.fileFullPath
        if (!File(videoPath).exists()) {
            failTask(task.taskId, "视频文件不存在", false)
            return
        }

        // A freshly extracted frame is preferred, and the thumbnail stored in the draft is the
        // fallback.
        val thumbnailPath = getVideoThumbnail(videoPath) ?: videoItem.localThumbPath
        if (thumbnailPath.isNullOrBlank() || !File(thumbnailPath).exists()) {
            failTask(task.taskId, "视频缩略图不存在", false)
            return
        }

        // The width and height sent with the video are those of the thumbnail image, read from its
        // header.
        val wh = getImageWidthHeight(thumbnailPath)
        val width = wh[0]
        val height = wh[1]

        videoThumbnailUploader = ImageUploader(
            arrayListOf(thumbnailPath),
            object : UploadCallback {
                // This is a single-file upload, so the per-item success callback adds nothing
                // beyond onSuccess.
                override fun onItemSuccess(vo: UploadResultVo) = Unit

                // Success leads straight into uploadVideoFile, and the thumbnail URL travels with
                // it into the final media item.
                override fun onSuccess(vos: ArrayList<UploadResultVo?>) {
                    val thumbVo = vos.firstOrNull()
                    if (thumbVo == null) {
                        videoThumbnailUploader = null
                        failTask(task.taskId, "当前网络不佳，帖子发送失败", true)
                        return
                    }
                    videoThumbnailUploader = null
                    uploadVideoFile(task, videoItem, videoPath, thumbVo, width, height)
                }

                override fun onFailed(ex: Exception) {
                    Log.e(TAG, "上传缩略图失败: ${ex.message}")
                    videoThumbnailUploader = null
                    failTask(task.taskId, "当前网络不佳，帖子发送失败", true)
                }

                override fun onProgress(percent: Int, byteCount: Int) {
                    // Thumbnail percent maps into 30..45; for example, 50% gives 37.
                    updateTaskProgress(
                        taskId = task.taskId,
                        progress = StrollPublishProgressCalculator.calculateVideoProgress(
                            StrollPublishPhase.THUMBNAIL_UPLOAD,
                            percent
                        ),
                        phase = StrollPublishPhase.THUMBNAIL_UPLOAD,
                        message = "正在上传中"
                    )
                }
            },
            true,
            0
        ).also {
            it.setConcurrency(6)
            videoThumbnailUploader = it
            it.start()
        }
    }

    private fun resolvePublishToastMessage(error: Throwable): String? {
        // Errors of any other type produce no toast.
        val codesException = error as? CodesException ?: return null
        // Prefers originalMessage unless it is blank or diagnostic. Otherwise it uses message
        // unless that is blank or equal to the code's notifyMessage. If both are rejected, the
        // result is null.
        return codesException.originalMessage
            ?.takeIf { it.isNotBlank() && !isNetworkDiagnosticMessage(it) }
            ?: codesException.message?.takeIf { it.isNotBlank() && it != codesException.code.notifyMessage }
    }

    private fun runTask(task: StrollPublishTaskState) {
        // An empty media list fails at once without the network notice and lets the next task
        // start.
        val firstMedia = task.draft.mediaList.firstOrNull()
        if (firstMedia == null) {
            failTask(task.taskId, "请添加图片/视频后发布", false)
            return
        }

        // Marks the task as started at 1% before the type-specific path reports its own progress.
        updateTaskProgress(task.taskId, 1, StrollPublishPhase.PREPARING, "正在上传中")
        // mimeType 1 selects the video path; any other value is treated as images.
        if (firstMedia.mimeType == 1) {
            publishVideo(task)
        } else {
            publishImages(task)
        }
    }

    private fun startNextTaskIfNeeded() {
        // Only one task runs at a time, and a set activeTaskId means a task still owns the queue.
        if (queueState.value.activeTaskId != null) {
            return
        }

        _queueState.update { state ->
            StrollPublishTaskQueueReducer.startNext(state)
        }

        // Re-reads the state after the update; a null id means no QUEUED task was found.
        val activeTaskId = queueState.value.activeTaskId ?: return
        // Confirms that the reducer marked this task RUNNING before any work starts on it.
        val task = queueState.value.tasks.firstOrNull {
            it.taskId == activeTaskId && it.status == StrollPublishTaskStatus.RUNNING
        } ?: return
        // runTask starts synchronously on the caller's thread, so each caller of this method
        // begins the next upload inline.
        runTask(task)
    }

    private fun updateTaskProgress(
        taskId: String,
        progress: Int,
        phase: StrollPublishPhase,
        message: String,
    ) {
        // An unknown task id leaves the list unchanged, and the status is left as it is.
        _queueState.update { state ->
            state.copy(
                tasks = state.tasks.map { task ->
                    if (task.taskId != taskId) {
                        task
                    } else {
                        task.copy(
                            progress = progress.coerceIn(0, 100),
                            phase = phase,
                            message = message,
                        )
                    }
                }
            )
        }
    }

    private fun uploadVideoFile(
        task: StrollPublishTaskState,
        videoItem: com.jaltabex.lxy.stroll.publish.StrollPublishMediaSnapshot,
        videoPath: String,
        thumbVo: UploadResultVo,
        width: Int,
        height: Int,
    ) {
        // Built with compression arguments and a VideoCompressListener, so both compression
        // progress and upload progress are reported into this task.
        videoUploader = ImageUploader(
            arrayListOf(videoPath),
            object : UploadCallback {
                override fun onItemSuccess(vo: UploadResultVo) = Unit

                override fun onSuccess(vos: ArrayList<UploadResultVo?>) {
                    val videoVo = vos.firstOrNull()
                    if (videoVo == null) {
                        videoUploader = null
                        failTask(task.taskId, "当前网络不佳，帖子发送失败", true)
                        return
                    }
                    val item = StrollMediaItem()
                    // mediaType 2 marks video, and imageUrl carries the thumbnail URL from the
                    // previous step.
                    item.mediaType = 2
                    item.imageUrl = thumbVo.url
                    item.videoUrl = videoVo.url
                    item.width = width
                    item.height = height
                    // The duration is copied from the draft snapshot as it is.
                    item.videoDuration = videoItem.playLength
                    videoUploader = null
                    publishToServer(task, listOf(item))
                }

                override fun onFailed(ex: Exception) {
                    Log.e(TAG, "上传视频失败: ${ex.message}")
                    videoUploader = null
                    failTask(task.taskId, "当前网络不佳，帖子发送失败", true)
                }

                override fun onProgress(percent: Int, byteCount: Int) {
                    // Upload percent maps into 45..90; for example, 50% gives 67.
                    updateTaskProgress(
                        taskId = task.taskId,
                        progress = StrollPublishProgressCalculator.calculateVideoProgress(
                            StrollPublishPhase.MEDIA_UPLOAD,
                            percent
                        ),
                        phase = StrollPublishPhase.MEDIA_UPLOAD,
                        message = "正在上传中"
                    )
                }
            },
            true,
            2,
            object : VideoCompressListener {
                override fun onCompressFinished(
                    isSuccess: Boolean,
                    error: Int,
                    desPath: String?,
                ) {
                    // Success only logs; the upload callbacks carry the task forward.
                    if (isSuccess) {
                        Log.i(TAG, "视频压缩成功: $desPath")
                    } else {
                        Log.e(TAG, "视频压缩失败: error=$error")
                        videoUploader = null
                        // A compression failure fails the task without the network notice.
                        failTask(task.taskId, "视频压缩失败", false)
                    }
                }

                override fun onCompressPercentChanged(percent: Int) {
                    // Compression percent maps into 5..30; for example, 40% gives 15.
                    updateTaskProgress(
                        taskId = task.taskId,
                        progress = StrollPublishProgressCalculator.calculateVideoProgress(
                            StrollPublishPhase.VIDEO_COMPRESS,
                            percent
                        ),
                        phase = StrollPublishPhase.VIDEO_COMPRESS,
                        message = "正在上传中"
                    )
                }
            }
        ).also {
            it.setConcurrency(6)
            videoUploader = it
            it.start()
        }
    }
}


/**
 * Retry calls this to drop the task from the notified set, so its next network failure is reported
 * again.
 */
fun resetNetworkNotificationForRetry(
    taskId: String,
    notifiedTaskIds: MutableSet<String>
) {
    notifiedTaskIds.remove(taskId)
}
