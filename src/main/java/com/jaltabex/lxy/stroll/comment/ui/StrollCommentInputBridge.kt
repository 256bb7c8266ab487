/*
 * Manages the comment input dialog for one post: it opens the dialog for a reply target, keeps a
 * separate draft per target, runs the image picker, uploads the chosen images and then posts the
 * comment through the repository. Data flows from showInputDialog through the dialog callbacks to
 * executePostComment, then uploadImages, then repository.postComment, and ends in
 * applyPostSuccessUiState and onCommentPosted. currentTarget, currentSelectedImages, isSending and
 * currentUploader are shared by the dialog callbacks, the picker result and the send coroutine.
 * destroy must be called when the owner goes away, because the picker launcher is registered by
 * hand and is only unregistered there.
 */
package com.jaltabex.lxy.stroll.comment.ui

import android.content.Intent
import android.graphics.BitmapFactory
import android.widget.Toast
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import com.jaltabex.lxy.api.generate.all.api.stroll.stroll.StrollMediaItem
import com.jaltabex.lxy.core.getAppManager
import com.jaltabex.lxy.fileupload.dao.UploadResultVo
import com.jaltabex.lxy.mediapick.MediaItem
import com.jaltabex.lxy.permission2.PermissionCallback
import com.jaltabex.lxy.permission2.PermissionRequest
import com.jaltabex.lxy.permission2.PermissionType
import com.jaltabex.lxy.permission2.PermissionUsage
import com.jaltabex.lxy.stroll.comment.model.CommentItem
import com.jaltabex.lxy.stroll.comment.model.PostCommentRequest
import com.jaltabex.lxy.stroll.comment.repository.ICommentRepository
import com.jaltabex.lxy.stroll.comment.repository.RealCommentRepository
import com.jaltabex.lxy.uikit.activity.BaseActionBarActivity
import java.io.File
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.withContext
import unnamed.BitmapSaver
import unnamed.CustomToast
import unnamed.ImageUploader
import unnamed.StringEllipsizer

/**
 * 评论输入 Dialog 管理器
 * 负责：
 * - 管理 StrollMediaCommentDialog（创建/显示/销毁）
 * - 处理评论发送（调用 Repository）
 * - 处理图片选择器跳转
 */
class StrollCommentInputBridge(
    private val activity: FragmentActivity,
    private val postId: String,
    private val postUid: String,
    private val repository: ICommentRepository = RealCommentRepository(),
    private val onCommentPosted: (CommentItem) -> Unit
) {
    /**
     * At most one dialog is referenced at a time; each showInputDialog call replaces it, and the
     * dismiss listener clears it only when the same instance is dismissed.
     */
    private var inputDialog: StrollMediaCommentDialog? = null
    private val draftStore = StrollCommentDraftStore()
    /**
     * The all-null target is a top-level comment, so buildInputHint gives the plain new-message
     * hint.
     */
    private var currentTarget = StrollCommentReplyTarget(null, null, null, null)
    /**
     * Mirrors the images shown in the dialog; openMediaPicker uses it to count remaining slots,
     * and the picker result merges new picks into it.
     */
    private var currentSelectedImages: List<MediaItem> = emptyList()
    /**
     * Set before the send coroutine starts and cleared after upload and post finish; while it is
     * set, both new sends and new dialogs are ignored.
     */
    private var isSending = false
    private var isDestroyed = false

    /**
     * Kept so destroy can cancel an upload in flight; every upload callback and the cancellation
     * handler reset it to null.
     */
    private var currentUploader: ImageUploader? = null

    /**
     * Registering with the registry directly has no lifecycle owner, so it needs the manual
     * unregister in destroy; the key adds postId and hashCode so several bridges in one activity
     * get distinct keys.
     */
    private val mediaPickerLauncher: ActivityResultLauncher<Intent> =
        activity.activityResultRegistry.register(
            "stroll_comment_media_picker_${postId}_${hashCode()}",
            ActivityResultContracts.StartActivityForResult()
        ) { result ->
            inputDialog?.restoreInputFocusAfterExternalActivity()
            // The focus restore above runs for every result, including cancelled picks, before any
            // early return.
            if (result.resultCode != android.app.Activity.RESULT_OK) {
                return@register
            }
            val data = result.data ?: return@register
            val selectImages = data.getParcelableArrayListExtra<MediaItem>("select_picture") ?: return@register
            if (selectImages.isEmpty()) {
                return@register
            }
            // Edited images replace fileFullPath before merging, so uploadImages sends the edited
            // file.
            updateEditedImagePaths(selectImages)
            // New picks are appended to the current selection and stored under the current
            // target's draft with its existing text.
            val mergedImages = StrollCommentMediaStripItems.append(currentSelectedImages, selectImages)
            currentSelectedImages = mergedImages
            val draft = draftStore.open(currentTarget)
            draftStore.save(draft.content, mergedImages)
            inputDialog?.updateSelectedImages(mergedImages)
        }

    /**
     * 显示评论输入 Dialog
     * @param replyToCommentId 被回复的评论 ID
     * @param rootCommentId 根评论 ID
     * @param replyToUid 被回复用户的 userId
     * @param replyToName 被回复用户的昵称
     */
    fun showInputDialog(
        replyToCommentId: String? = null,
        rootCommentId: String? = null,
        replyToUid: String? = null,
        replyToName: String? = null,
        isShowEmoji: Boolean = false
    ) {
        // Showing is refused while a send is running, after destroy, or once the activity is
        // finishing.
        if (isSending) return
        if (isDestroyed) return
        if (activity.isFinishing || activity.isDestroyed) return
        val replyTarget = StrollCommentReplyTarget(
            replyToCommentId = replyToCommentId,
            rootCommentId = rootCommentId,
            replyToUid = replyToUid,
            replyToName = replyToName
        )
        // Set before the dialog exists, so draft saves and picker results from this dialog go to
        // this target.
        currentTarget = replyTarget
        val inputHint = buildInputHint(replyTarget)
        val draft = draftStore.open(replyTarget)
        currentSelectedImages = draft.selectedImages

        // Dismissing the old dialog does not clear the new reference, because the dismiss listener
        // compares instances.
        inputDialog?.dismiss()

        // 创建新的输入框
        inputDialog = StrollMediaCommentDialog(activity, isShowEmoji).apply {
            setCallback(object : StrollMediaCommentDialog.Callback {
                override fun onSendClick(content: String, selectedImages: List<MediaItem>) {
                    executePostComment(
                        content = content,
                        selectedImages = selectedImages
                    )
                }

                override fun onAddImageClick() {
                    // This preparation is undone by cancelImagePickerLaunchPreparation on every
                    // path in openMediaPicker that does not launch the picker.
                    inputDialog?.prepareForImagePickerLaunch()
                    openMediaPicker()
                }

                override fun onDraftChanged(content: String, selectedImages: List<MediaItem>) {
                    currentSelectedImages = selectedImages
                    draftStore.save(content, selectedImages)
                }
            })
            setOnDismissListener {
                if (inputDialog === this@apply) {
                    inputDialog = null
                }
            }
            show()
        }
        // The draft text, the hint and the images are applied after show, onto the newly shown
        // dialog.
        inputDialog?.updateDraft(draft.content, inputHint, draft.selectedImages)
    }

    /**
     * 销毁
     */
    fun destroy() {
        // Repeated calls do nothing; the first call cancels the upload, closes the dialog, clears
        // drafts and unregisters the launcher.
        if (isDestroyed) return
        isDestroyed = true
        currentUploader?.cancel()
        currentUploader = null
        inputDialog?.dismiss()
        inputDialog = null
        draftStore.clear()
        currentSelectedImages = emptyList()
        mediaPickerLauncher.unregister()
    }

    private fun openMediaPicker() {
        // The selection is capped at 9 images: with 7 already chosen the picker allows 2 more, and
        // with 9 it is not opened.
        val remainingCount = 9 - currentSelectedImages.size
        if (remainingCount <= 0) {
            inputDialog?.cancelImagePickerLaunchPreparation()
            return
        }

        PermissionRequest(activity)
            .permission(PermissionType.WRITE_SDCARD, PermissionUsage.CHAT_SEND_IMAGE)
            .request(object : PermissionCallback() {
                override fun onGranted() {
                    // The permission result can come after destroy or after the activity starts
                    // finishing, so the state is checked again before launching.
                    if (!canLaunchMediaPicker()) {
                        inputDialog?.cancelImagePickerLaunchPreparation()
                        return
                    }
                    getAppManager().mediaPick.startMediaPickActivity(
                        remainingCount,
                        1,
                        0,
                        "from_moment",
                        mediaPickerLauncher
                    )
                }

                override fun onDeny(
                    grantedList: List<String>,
                    deniedList: List<String>,
                    showDenyDialog: Boolean
                ) {
                    inputDialog?.cancelImagePickerLaunchPreparation()
                }
            })
    }

    private fun canLaunchMediaPicker(): Boolean {
        if (isDestroyed) return false
        if (activity.isFinishing || activity.isDestroyed) return false
        // The activity must be at least CREATED for the picker to launch.
        return activity.lifecycle.currentState.isAtLeast(Lifecycle.State.CREATED)
    }

    private fun updateEditedImagePaths(items: List<MediaItem>) {
        items.forEach { item ->
            if (!item.editedImagePath.isNullOrEmpty()) {
                // Changes the picked items in place.
                item.fileFullPath = item.editedImagePath
            }
        }
    }

    private fun buildCommentRequest(
        content: String,
        target: StrollCommentReplyTarget,
        mediaList: List<StrollMediaItem>
    ): PostCommentRequest {
        return PostCommentRequest(
            targetId = postId,
            targetUid = postUid,
            content = content,
            rootCommentId = target.rootCommentId,
            replyToCommentId = target.replyToCommentId,
            replyToUid = target.replyToUid,
            mediaList = mediaList
        )
    }

    private fun applyPostSuccessUiState(target: StrollCommentReplyTarget) {
        // Clears every stored draft and resets the dialog to the built success state; the hint
        // still uses the target the comment was sent to.
        val uiState = StrollCommentPostSuccessUiState.build()
        draftStore.clear()
        currentSelectedImages = uiState.selectedImages
        inputDialog?.updateDraft(
            content = uiState.content,
            hint = buildInputHint(target),
            images = uiState.selectedImages
        )
        if (uiState.shouldDismissDialog) {
            inputDialog?.dismiss()
        }
    }

    private fun buildInputHint(target: StrollCommentReplyTarget): String {
        // "Alice" gives "回复 Alice :", longer names are shortened by ellipsize with a limit of 16,
        // and a null name gives "输入新消息".
        return target.replyToName
            ?.let { "回复 ${StringEllipsizer.ellipsize(it, 16)} :" }
            ?: "输入新消息"
    }

    private fun executePostComment(
        content: String,
        selectedImages: List<MediaItem>
    ) {
        // A send with blank text and no images is dropped silently.
        if (isSending) return
        if (content.isBlank() && selectedImages.isEmpty()) return

        isSending = true
        // The target is captured at send time, so the request and the success hint match what the
        // user was replying to when they tapped send.
        val requestTarget = currentTarget

        activity.lifecycleScope.launch {
            showSending()
            // Missing files, upload failures and repository exceptions all end up in onFailure.
            val result = runCatching {
                val mediaList = uploadImages(selectedImages)
                val request = buildCommentRequest(
                    content = content,
                    target = requestTarget,
                    mediaList = mediaList
                )
                repository.postComment(request)
            }

            // Progress is hidden and sending is reset before the result is handled, so both
            // success and failure allow a new send.
            hideSending()
            isSending = false

            result.fold(
                onSuccess = { newComment ->
                    if (newComment != null) {
                        applyPostSuccessUiState(requestTarget)
                        StrollCommentPostSuccessToastTextResolver.resolve(requestTarget)
                            ?.let { showSuccess(it) }
                        // The caller is notified only after the dialog state has been reset.
                        onCommentPosted(newComment)
                    } else {
                        showError("发送失败")
                    }
                },
                onFailure = { e ->
                    e.printStackTrace()
                    showError(
                        StrollCommentPostErrorMessageResolver.resolve(
                            error = e,
                            fallbackMessage = "发送失败"
                        )
                    )
                }
            )
        }
    }

    private suspend fun uploadImages(selectedImages: List<MediaItem>): List<StrollMediaItem> {
        if (selectedImages.isEmpty()) return emptyList()

        val paths = selectedImages.map { item ->
            val filePath = if (item.fileFullPath.isNotEmpty()) item.fileFullPath else item.localPath
            if (!File(filePath).exists()) throw IllegalStateException("文件不存在")
            filePath
        }
        // Dimensions are read in the same order as the paths, because onSuccess pairs each upload
        // result with its meta by index.
        val uploadMetaList = paths.map { path ->
            buildImageUploadMeta(path)
        }

        return suspendCancellableCoroutine { continuation ->
            val uploader = ImageUploader(
                paths,
                object : ImageUploader.UploadCallback {
                    override fun onProgress(progress: Int, totalSize: Int) = Unit

                    override fun onItemSuccess(result: UploadResultVo) = Unit

                    override fun onSuccess(list: ArrayList<UploadResultVo>) {
                        currentUploader = null
                        // The result list is assumed to match the paths one to one; more results
                        // than paths would index past uploadMetaList.
                        continuation.resume(
                            list.mapIndexed { index, uploadResult ->
                                val uploadMeta = uploadMetaList[index]
                                StrollMediaItem().apply {
                                    this.mediaType = 1
                                    this.imageUrl = uploadResult.url
                                    this.width = uploadMeta.width
                                    this.height = uploadMeta.height
                                    this.videoDuration = 0L
                                }
                            }
                        )
                    }

                    override fun onFailed(e: Exception) {
                        currentUploader = null
                        continuation.resumeWithException(e)
                    }
                },
                true,
                0
            )
            uploader.setUploadType(6)
            currentUploader = uploader
            // Cancelling the send coroutine, for example when lifecycleScope ends, also cancels
            // the uploader.
            continuation.invokeOnCancellation {
                uploader.cancel()
                currentUploader = null
            }
            uploader.start()
        }
    }

    private fun buildImageUploadMeta(filePath: String): ImageUploadMeta {
        val widthHeight = getImageWidthHeight(filePath)
        // 图片旋转后宽高互换
        val needSwap = BitmapSaver.shouldSwapWidthHeight(filePath)
        val width = if (needSwap) widthHeight[1] else widthHeight[0]
        val height = if (needSwap) widthHeight[0] else widthHeight[1]
        return ImageUploadMeta(width = width, height = height)
    }

    private fun getImageWidthHeight(path: String): IntArray {
        val options = BitmapFactory.Options().apply {
            inJustDecodeBounds = true
        }
        // With inJustDecodeBounds set, only the size is decoded and no bitmap is allocated; a file
        // that cannot be decoded leaves both values at -1.
        BitmapFactory.decodeFile(path, options)
        return intArrayOf(options.outWidth, options.outHeight)
    }

    /**
     * Width and height for one image after any rotation swap.
     */
    data class ImageUploadMeta(
        val width: Int,
        val height: Int
    )

    private suspend fun showSending() {
        /**
         * Progress views are touched on the main thread whichever dispatcher the caller is on.
         */
        withContext(Dispatchers.Main) {
            (activity as? BaseActionBarActivity)?.showBaseProgressBar()
        }
    }

    private suspend fun hideSending() {
        withContext(Dispatchers.Main) {
            (activity as? BaseActionBarActivity)?.hideBaseProgressBar()
        }
    }

    private suspend fun showError(message: String) {
        withContext(Dispatchers.Main) {
            CustomToast.makeBottomCharSequence(
                activity,
                message,
                Toast.LENGTH_SHORT
            ).show()
        }
    }

    /**
     * Uses the same bottom toast as showError; only the message source differs.
     */
    private suspend fun showSuccess(message: String) {
        withContext(Dispatchers.Main) {
            CustomToast.makeBottomCharSequence(
                activity,
                message,
                Toast.LENGTH_SHORT
            ).show()
        }
    }
}
