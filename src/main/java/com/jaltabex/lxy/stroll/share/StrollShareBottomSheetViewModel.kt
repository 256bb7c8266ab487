/*
 * Runs the share-sheet actions for one post: copying a link, disliking, reporting, deleting, and
 * sharing externally, to moments or to a chat. Each action reads the post set by setPostInfo and
 * returns silently if none is set. Otherwise it sets isLoading, runs one gateway request inside
 * ioGet wrapped in runCatching, and clears isLoading before handling either outcome. Results go to
 * the Fragment as events on a buffered Channel, so setPostInfo must be called before any action.
 */
package com.jaltabex.lxy.stroll.share

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.jaltabex.lxy.api.generate.all.api.stroll.stroll.ApiStrollPostDelete
import com.jaltabex.lxy.api.generate.all.api.stroll.stroll.ApiStrollPostFeedback
import com.jaltabex.lxy.api.generate.all.api.stroll.stroll.ApiStrollPostShare
import com.jaltabex.lxy.api.stroll.apiStrollPostDelete
import com.jaltabex.lxy.api.stroll.apiStrollPostFeedback
import com.jaltabex.lxy.api.stroll.apiStrollPostShare
import com.jaltabex.lxy.core.appManager
import com.jaltabex.lxy.eventbus.EventBusHelper
import com.jaltabex.lxy.sp.SPUtil
import com.jaltabex.lxy.stroll.event.StrollPostDeleteEvent
import com.jaltabex.lxy.stroll.model.PostItem
import com.jaltabex.tk.kernel.core.appShared
import com.jaltabex.tk.kernel.core.ioGet
import com.jaltabex.tk.kernel.jvm.CodesException
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.receiveAsFlow
import kotlinx.coroutines.launch
import org.json.JSONObject
import unnamed.IntentUtils

/**
 * StrollShareBottomSheet 的 ViewModel。
 *
 * 职责：
 * 1. 管理分享、复制链接、减少此类推荐、举报、删除等接口请求
 * 2. 接口完成后通过 Channel 发出 [ShareSheetEvent] 事件通知 Fragment 处理 UI
 * 3. 持有页面状态 [ShareSheetUiState]，Fragment 通过 StateFlow 订阅刷新按钮 loading 状态
 */
class StrollShareBottomSheetViewModel : ViewModel() {

    /**
     * Holds the current postItem, the isOwner flag and isLoading. All actions and getFeedSourceExt
     * read the post from here rather than taking it as a parameter.
     */
    private val _uiState = MutableStateFlow(ShareSheetUiState())
    val uiState: StateFlow<ShareSheetUiState> = _uiState.asStateFlow()

    /** 一次性 UI 事件通道（数据转发、Toast、Dismiss），用 Channel 保证不丢事件 */
    private val _events = Channel<ShareSheetEvent>(capacity = Channel.BUFFERED)
    /**
     * receiveAsFlow hands each event to only one collector. Events sent while nothing collects
     * wait in the buffer, and send suspends once the buffer is full.
     */
    val events: Flow<ShareSheetEvent> = _events.receiveAsFlow()

    /**
     * 复制文本到系统剪贴板，并写入复制记录到 SP。
     */
    private fun copyToClipboard(text: String) {
        // Uses the application context, so no Activity is referenced.
        val clipboard = appShared.application.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        clipboard.setPrimaryClip(ClipData.newPlainText("帖子链接", text))
        // Stores the copied text in SP under a key built by IntentUtils.appendUid, in the UTILS
        // scene.
        SPUtil.saveValue(
            SPUtil.SCENE.UTILS,
            IntentUtils.appendUid("key_lastest_copy_to_clip_board"),
            text
        )
    }

    /**
     * 构造 feedSourceExt 数据。
     * 从当前 postItem 中提取 postId（帖子 id）、postType（帖子类型）、authorId（帖子作者 id），
     * 拼接为 JSON 字符串返回。
     */
    private fun getFeedSourceExt(): String {
        // With no post set this returns an empty string, not an empty JSON object.
        val post = _uiState.value.postItem ?: return ""
        return JSONObject().apply {
            put("postId", post.id)
            put("postType", post.type)
            put("authorId", post.uid)
        }.toString()
    }

    /**
     * 将 ApiStrollPostShare 响应中的分享数据映射为 [StrollExternalShareData]。
     */
    private fun ApiStrollPostShare.Response.Data.toExternalShareData() = StrollExternalShareData(
        title = title,
        intro = intro,
        thumbnail = thumnail,
        link = link,
        copiedText = url,
    )

    // ==================== 接口方法 ====================

    /**
     * 复制链接：调用 apiStrollPostShare(3)，
     * 用返回的 copiedText 覆写剪贴板（剪贴板内容为 copiedText，与接口返回一致），
     * 同时写入复制记录，发出事件通知 Fragment Toast + Dismiss
     */
    fun copyLink() {
        // The post is captured before launch, so calling setPostInfo during the request does not
        // change which post is copied or reported in the dismiss event.
        val post = _uiState.value.postItem ?: return
        viewModelScope.launch {
            // Runs on viewModelScope's main dispatcher, so the Fragment can show loading before
            // the request starts.
            _uiState.value = _uiState.value.copy(isLoading = true)
            // Any exception from the request becomes a failure result here, including
            // non-CodesException errors, which get the fixed fallback text instead of their own
            // message.
            runCatching {
                ioGet {
                    appManager.network.gateway.request(
                        apiStrollPostShare(post.id.toLong(), post.uid, 3),
                        ApiStrollPostShare.Response.Data::class,
                    )
                }
            }
                .also { _uiState.value = _uiState.value.copy(isLoading = false) }
                .onFailure { e ->
                    val msg = (e as? CodesException)?.message ?: "复制失败，请稍后重试"
                    // isLoading is already false here, because the also block runs before both
                    // onFailure and onSuccess.
                    _events.send(ShareSheetEvent.ShowToast(msg))
                }
                .onSuccess { response ->
                    val shareData = response.model?.toExternalShareData()
                    // copiedText comes from the response's url field, not link. A null model or an
                    // empty url leads to the failure toast without a dismiss, so the sheet stays
                    // open.
                    val copiedText = shareData?.copiedText.orEmpty()
                    if (copiedText.isNotEmpty()) {
                        // The clipboard receives the server-supplied text, not a link built from
                        // the local post.
                        copyToClipboard(copiedText)
                        _events.send(ShareSheetEvent.ShowToast("链接已复制"))
                        // Unlike the other actions, this dismiss carries the share data. The
                        // Fragment receives it with COPY_LINK.
                        _events.send(ShareSheetEvent.DismissSheet(ShareAction.COPY_LINK, shareData))
                    } else {
                        _events.send(ShareSheetEvent.ShowToast("复制失败，请稍后重试"))
                    }
                }
        }
    }

    /**
     * 减少此类推荐：调用 apiStrollPostFeedback(2)，
     * 完成后发出事件通知 Fragment Toast + Dismiss
     */
    fun dislikePost(listener: StrollShareBottomSheet.OnShareActionListener?) {
        // Same request shape as reportPost, but with feedback type 2 instead of 1.
        val post = _uiState.value.postItem ?: return
        viewModelScope.launch {
            _uiState.value = _uiState.value.copy(isLoading = true)
            runCatching {
                ioGet {
                    appManager.network.gateway.request(
                        apiStrollPostFeedback(post.id.toLong(), post.uid, 2),
                        ApiStrollPostFeedback.Response::class,
                    )
                }
            }
                .also { _uiState.value = _uiState.value.copy(isLoading = false) }
                .onFailure { e ->
                    val msg = (e as? CodesException)?.message ?: "操作失败，请稍后重试"
                    _events.send(ShareSheetEvent.ShowToast(msg))
                }
                .onSuccess {
                    // The listener is called before the toast and dismiss events are queued. A
                    // null listener is simply skipped.
                    listener?.onDislikeSuccess(post)
                    _events.send(ShareSheetEvent.ShowToast("已减少此类推荐"))
                    _events.send(ShareSheetEvent.DismissSheet(ShareAction.DISLIKE))
                }
        }
    }

    /**
     * 举报：调用 apiStrollPostFeedback(1)，完成后发出事件
     */
    fun reportPost() {
        // Takes no listener, so on success only the toast and dismiss events are sent.
        val post = _uiState.value.postItem ?: return
        viewModelScope.launch {
            _uiState.value = _uiState.value.copy(isLoading = true)
            runCatching {
                ioGet {
                    appManager.network.gateway.request(
                        apiStrollPostFeedback(post.id.toLong(), post.uid, 1),
                        ApiStrollPostFeedback.Response::class,
                    )
                }
            }
                .also { _uiState.value = _uiState.value.copy(isLoading = false) }
                .onFailure { e ->
                    val msg = (e as? CodesException)?.message ?: "举报失败，请稍后重试"
                    _events.send(ShareSheetEvent.ShowToast(msg))
                }
                .onSuccess {
                    _events.send(ShareSheetEvent.ShowToast("举报成功"))
                    _events.send(ShareSheetEvent.DismissSheet(ShareAction.REPORT))
                }
        }
    }

    /**
     * 删除：调用 apiStrollPostDelete，成功后回调 listener + 发出 EventBus 事件 + Toast + Dismiss
     */
    fun confirmDeletePost(listener: StrollShareBottomSheet.OnShareActionListener?) {
        // Delete sends only the post id. It does not send the uid, unlike the share and feedback
        // calls.
        val post = _uiState.value.postItem ?: return
        viewModelScope.launch {
            _uiState.value = _uiState.value.copy(isLoading = true)
            runCatching {
                ioGet {
                    appManager.network.gateway.request(
                        apiStrollPostDelete(post.id.toLong()),
                        ApiStrollPostDelete.Response::class,
                    )
                }
            }
                .also { _uiState.value = _uiState.value.copy(isLoading = false) }
                .onFailure { e ->
                    val msg = (e as? CodesException)?.message ?: "删除失败，请稍后重试"
                    _events.send(ShareSheetEvent.ShowToast(msg))
                    // Unlike the other actions, delete dismisses the sheet on failure too, so the
                    // sheet closes whatever the outcome.
                    _events.send(ShareSheetEvent.DismissSheet(ShareAction.DELETE))
                }
                .onSuccess {
                    listener?.onDeleteSuccess(post)
                    // Broadcasts the deleted id through EventBus so that subscribers outside this
                    // sheet can react, in addition to the direct listener callback.
                    EventBusHelper.getInstance().post(StrollPostDeleteEvent(post.id))
                    _events.send(ShareSheetEvent.ShowToast("删除成功"))
                    _events.send(ShareSheetEvent.DismissSheet(ShareAction.DELETE))
                }
        }
    }

    // ==================== 设置数据 ====================

    /**
     * 设置帖子数据和权限信息
     */
    fun setPostInfo(postItem: PostItem, isOwner: Boolean) {
        // Replaces only the post and the owner flag. An in-flight isLoading value is kept.
        _uiState.value = _uiState.value.copy(postItem = postItem, isOwner = isOwner)
    }

    /**
     * 发出事件：Fragment 收到后弹出删除确认弹窗。
     */
    fun requestDeleteConfirm() {
        // trySend does not suspend, so this can be called outside a coroutine. If the buffer is
        // full, the event is dropped and the result is ignored.
        _events.trySend(ShareSheetEvent.RequestDeleteConfirm)
    }

    // ==================== 外部平台分享 ====================

    /**
     * 调用 apiStrollPostShare 获取链接信息，
     * 然后通过事件 [ShareSheetEvent.ShareExternal] 将数据转发给 Fragment。
     */
    fun requestExternalShareData(platform: StrollShareChannelBottomSheet.SharePlatform) {
        // Sends the same request as copyLink, with type 3, but the success check below looks at
        // link instead of url.
        val post = _uiState.value.postItem ?: return
        viewModelScope.launch {
            _uiState.value = _uiState.value.copy(isLoading = true)
            runCatching {
                ioGet {
                    appManager.network.gateway.request(
                        apiStrollPostShare(post.id.toLong(), post.uid, 3),
                        ApiStrollPostShare.Response.Data::class,
                    )
                }
            }
                .also { _uiState.value = _uiState.value.copy(isLoading = false) }
                .onFailure { e ->
                    val msg = (e as? CodesException)?.message ?: "分享失败，请稍后重试"
                    _events.send(ShareSheetEvent.ShowToast(msg))
                }
                .onSuccess { response ->
                    val shareData = response.model?.toExternalShareData()
                    // A null model or a blank link shows a toast and sends no ShareExternal event.
                    // No branch of this method dismisses the sheet.
                    if (shareData == null || shareData.link.isBlank()) {
                        _events.send(ShareSheetEvent.ShowToast("分享失败，请稍后重试"))
                        return@onSuccess
                    }
                    // The platform passed in is returned unchanged with the data, so the Fragment
                    // decides how to share to it.
                    _events.send(ShareSheetEvent.ShareExternal(platform, shareData))
                }
        }
    }
    // ==================== 分享到朋友圈 ====================


    /**
     * 分享到朋友圈：调用 apiStrollPostShare(2)，成功后发出 [ShareSheetEvent.ShareToMoments]。
     * 请求结束后复位 loading 状态。
     */
    fun shareToMoments() {
        // Here the post is read inside the coroutine. When it is null, return@launch ends the
        // coroutine before isLoading is set.
        viewModelScope.launch {
            val post = _uiState.value.postItem ?: return@launch
            _uiState.value = _uiState.value.copy(isLoading = true)
            runCatching {
                ioGet {
                    appManager.network.gateway.request(
                        apiStrollPostShare(post.id.toLong(), post.uid, 2),
                        ApiStrollPostShare.Response.Data::class,
                    )
                }
            }
                .also { _uiState.value = _uiState.value.copy(isLoading = false) }
                .onFailure { e ->
                    val msg = if (e is CodesException) e.message else "请求失败，请稍后重试"
                    // The exception's message is used directly for CodesException. Any other error
                    // shows the fixed text.
                    _events.send(ShareSheetEvent.ShowToast(msg))
                }
                .onSuccess {
                    // The response body is not used. The image comes from the first media item
                    // only, and a blank URL becomes null through takeIf, which triggers the
                    // no-image toast.
                    val imageUrl = post.mediaList?.firstOrNull()?.imageUrl?.takeIf { it.isNotBlank() }
                    if (imageUrl.isNullOrEmpty()) {
                        _events.send(ShareSheetEvent.ShowToast("暂无可分享的图片"))
                        return@onSuccess
                    }
                    // The author name comes from the local post's user. sourceExt is rebuilt from
                    // the current state as JSON containing postId, postType and authorId.
                    _events.send(
                        ShareSheetEvent.ShareToMoments(
                            imageUrl = imageUrl,
                            authorName = post.user.nickname,
                            sourceExt = getFeedSourceExt(),
                        )
                    )
                }
        }
    }

    /**
     * 分享到聊天：调用 apiStrollPostShare(1, to)，成功后发出 Toast + Dismiss
     */
    fun shareToChat(to: String) {
        // The target `to` is passed as the fourth argument along with type 1. The response body is
        // ignored on success.
        val post = _uiState.value.postItem ?: return
        viewModelScope.launch {
            _uiState.value = _uiState.value.copy(isLoading = true)
            runCatching {
                ioGet {
                    appManager.network.gateway.request(
                        apiStrollPostShare(post.id.toLong(), post.uid, 1, to),
                        ApiStrollPostShare.Response.Data::class,
                    )
                }
            }
                .also { _uiState.value = _uiState.value.copy(isLoading = false) }
                .onFailure { e ->
                    val msg = (e as? CodesException)?.message ?: "分享失败，请稍后重试"
                    _events.send(ShareSheetEvent.ShowToast(msg))
                }
                .onSuccess {
                    // A toast followed by a SHARE_CHAT dismiss, sent in that order so the toast is
                    // queued before the sheet closes.
                    _events.send(ShareSheetEvent.ShowToast("分享成功"))
                    _events.send(ShareSheetEvent.DismissSheet(ShareAction.SHARE_CHAT))
                }
        }
    }
}
