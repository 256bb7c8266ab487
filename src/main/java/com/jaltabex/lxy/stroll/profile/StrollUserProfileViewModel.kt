/*
 * Drives a user profile screen. sendIntent routes each UI intent to a private handler. Handlers
 * call the shared profile repository and fold the results into one immutable state flow, while
 * one-off effects such as toasts and navigation go out through a separate event flow. Follower,
 * post and like counts are adjusted locally rather than reloaded, and decrements are clamped at
 * zero. The follow, friend and power handlers return early until a profile has been loaded into
 * the state.
 */
package com.jaltabex.lxy.stroll.profile

import android.content.Context
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.jaltabex.lxy.contactrequest.StrollFriendRequestUidCache
import com.jaltabex.lxy.core.getAppManager
import com.jaltabex.lxy.eventbus.EventBusHelper
import com.jaltabex.lxy.pay.POWER_PAY_SOURCE
import com.jaltabex.lxy.stroll.event.StrollUserFollowChangedEvent
import com.jaltabex.lxy.stroll.profile.model.FriendStatus
import com.jaltabex.lxy.stroll.publish.model.StrollPublishResult
import com.jaltabex.lxy.uikit.R
import com.jaltabex.tk.kernel.core.getAppShared
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import kotlin.ranges.coerceAtLeast

/**
 * 用户主页 ViewModel
 */
class StrollUserProfileViewModel : ViewModel() {

    private val repository = StrollProfileRepository.INSTANCE
    
    // 状态
    private val _state = MutableStateFlow(StrollUserProfileState())
    /**
     * Exposed read-only, so only this ViewModel changes the state, and always through update with
     * copy on the current value.
     */
    val state: StateFlow<StrollUserProfileState> = _state.asStateFlow()
    
    // 事件
    private val _event = MutableSharedFlow<StrollUserProfileEvent>()
    /**
     * The shared flow has no replay or buffer, so an event emitted while nothing is collecting is
     * dropped, and emit suspends until every current collector has taken it.
     */
    val event: SharedFlow<StrollUserProfileEvent> = _event.asSharedFlow()
    
    /**
     * 发送意图
     */
    fun sendIntent(intent: StrollUserProfileIntent) {
        // The when covers every intent case listed here, and each case hands its payload to one
        // handler.
        when (intent) {
            is StrollUserProfileIntent.LoadProfile -> loadProfile(intent.userId, intent.isOwner)
            is StrollUserProfileIntent.ToggleFollow -> toggleFollow(intent.userId)
            is StrollUserProfileIntent.HandleFriendAction -> handleFriendAction(intent.userId, intent.currentStatus)
            is StrollUserProfileIntent.CheckFriendApplyPower -> checkFriendApplyPower(intent.userId)
            is StrollUserProfileIntent.UpdateAvatarPreviewResult -> updateAvatarPreviewResult(intent.avatarUrl)
            is StrollUserProfileIntent.EditProfile -> handleEditProfile()
            is StrollUserProfileIntent.PublishPost -> handlePublishPost()
            is StrollUserProfileIntent.NavigateBack -> handleNavigateBack()
            is StrollUserProfileIntent.InsertNewPost -> incrementPublishedPostsCount(intent.result)
        }
    }
    
    /**
     * 加载用户资料
     */
    private fun loadProfile(userId: String, isOwner: Boolean) {
        viewModelScope.launch {
            // The copy uses positional arguments, so reordering the state's constructor parameters
            // would silently shift these values. The fourth position holds the profile and the
            // fifth holds the error text, and both are cleared here while loading.
            _state.update { it.copy(true, true, isOwner, null, null, false) }
            
            // The repository returns a Result, so exactly one of the two branches below runs and
            // sets the profile or the error message.
            repository.getProfile(userId)
                .onSuccess { profileInfo ->
                    _state.update { 
                        it.copy(false, false, isOwner, profileInfo, null, false)
                    }
                }
                .onFailure { error ->
                    _state.update { 
                        // A failure with a null message still shows the fallback text, so the
                        // error slot is never null after a failure.
                        it.copy(false, false, isOwner, null, error.message ?: "加载失败", false)
                    }
                }
        }
    }
    
    /**
     * 切换关注状态
     */
    private fun toggleFollow(userId: String) {
        // If no profile is loaded, the method returns before any request, and the UI gets no
        // toast.
        val currentFollowState = _state.value.profileInfo?.isFollowing ?: return
        
        viewModelScope.launch {
            repository.toggleFollow(userId, currentFollowState)
                .onSuccess { newFollowState ->
                    // 更新本地状态
                    val event = StrollUserFollowChangedEvent(userId, newFollowState)
                    // The state is updated locally before the bus post. If the same event later
                    // comes back through the bus, handleFollowChangedEvent finds isFollowing
                    // already equal to it and leaves the follower count alone, so it is not
                    // counted twice.
                    handleFollowChangedEvent(event)
                    EventBusHelper.getInstance().post(event)
                    
                    val message = if (newFollowState) "关注成功" else "已取消关注"
                    _event.emit(StrollUserProfileEvent.ShowToast(message))
                }
                .onFailure { error ->
                    _event.emit(StrollUserProfileEvent.ShowToast("操作失败: ${error.message}"))
                }
        }
    }

    /**
     * 同步其他页面的关注变化，并调整粉丝数
     */
    fun handleFollowChangedEvent(event: StrollUserFollowChangedEvent) {
        _state.update { currentState ->
            val profileInfo = currentState.profileInfo ?: return@update currentState
            // Events for another user, or ones that match the current follow state, are ignored.
            // This keeps repeated events from shifting the count.
            if (profileInfo.userId != event.userId || profileInfo.isFollowing == event.isFollowed) {
                return@update currentState
            }

            // For example, if followersCount is 10 and isFollowing is false, an isFollowed event
            // sets it to 11. A later unfollow brings it back to 10, and a count of 0 stays at 0.
            val offset = if (event.isFollowed) 1 else -1
            currentState.copy(
                profileInfo = profileInfo.copy(
                    isFollowing = event.isFollowed,
                    followersCount = (profileInfo.followersCount + offset).coerceAtLeast(0)
                )
            )
        }
    }
    
    /**
     * 处理添加好友按钮点击
     */
    private fun handleFriendAction(userId: String, currentStatus: FriendStatus) {
        val profileInfo = _state.value.profileInfo ?: return

        viewModelScope.launch {
            // This gate runs before any status handling, so even a PENDING or ACCEPTED status only
            // gets the toast when applications are closed and the user is not already a friend.
            if (profileInfo.allowFriendApply == 0 && !getAppManager().contact.isFriend(userId)) {
                _event.emit(StrollUserProfileEvent.ShowToast("帖子主暂未开放他人通过逛逛添加其为好友的权限"))
                return@launch
            }

            when (currentStatus) {
                // The result has three outcomes. Success with isAddSuccess makes the user a friend
                // at once, success alone means the request is pending, and anything else shows the
                // server message, or a fallback when that message is empty.
                FriendStatus.NONE, FriendStatus.REJECTED -> {
                    // 未申请或被拒绝 -> 可以再次申请
                    repository.addFriend(
                        userId,
                        profileInfo.nickname,
                        profileInfo.avatar
                    ).onSuccess { result ->
                        if (result.isSuccess && result.isAddSuccess) {
                            // The request cache is kept in step with the state: it is cleared here
                            // on an immediate friendship and marked pending below.
                            StrollFriendRequestUidCache.remove(userId)
                            // The update starts from the current state, not the profileInfo
                            // captured before the request, so changes made while the request ran
                            // are kept.
                            _state.update { currentState ->
                                currentState.copy(
                                    profileInfo = currentState.profileInfo?.copy(
                                        isFriend = true,
                                        friendStatus = FriendStatus.ACCEPTED
                                    )
                                )
                            }
                            _event.emit(StrollUserProfileEvent.ShowToast("添加好友成功"))
                        } else if (result.isSuccess) {
                            StrollFriendRequestUidCache.markPending(userId)
                            _state.update { currentState ->
                                currentState.copy(
                                    profileInfo = currentState.profileInfo?.copy(friendStatus = FriendStatus.PENDING)
                                )
                            }
                            _event.emit(StrollUserProfileEvent.ShowToast("好友申请已发送，等待对方确认"))
                        } else {
                            _event.emit(
                                StrollUserProfileEvent.ShowToast(
                                    result.errMsg.ifEmpty { "添加好友失败" }
                                )
                            )
                        }
                    }.onFailure { error ->
                        _event.emit(StrollUserProfileEvent.ShowToast("操作失败: ${error.message}"))
                    }
                }

                FriendStatus.PENDING -> {
                    _event.emit(StrollUserProfileEvent.ShowToast("好友申请已发送，等待对方确认"))
                }

                FriendStatus.ACCEPTED -> {
                    // 已是好友 -> 跳转聊天页面
                    _event.emit(StrollUserProfileEvent.NavigateToChat(userId))
                }
            }
        }
    }

    /**
     * 检查好友申请费用
     */
    private fun checkFriendApplyPower(userId: String) {
        val profileInfo = _state.value.profileInfo ?: return
        viewModelScope.launch {
            // The cost is read from the profile captured before the launch, so it reflects the
            // state at the moment of the click.
            repository.getCurrentPower()
                .onSuccess { currentPower ->
                    if (currentPower < profileInfo.addCostPower) {
                        // 能量豆不足，跳转充值
                        val need = profileInfo.addCostPower - currentPower
                        // For example, a cost of 50 with 30 power gives a shortfall of 20 for the
                        // recharge screen. A balance equal to the cost counts as enough.
                        _event.emit(StrollUserProfileEvent.NavigateToPowerRecharge(POWER_PAY_SOURCE.STROLL_PROFILE, need))
                    } else {
                        // 能量豆充足，显示二次确认
                        _event.emit(StrollUserProfileEvent.ShowFriendApplyConfirmDialog(userId, profileInfo.friendStatus, profileInfo.addCostPower))
                    }
                }
                .onFailure { error ->
                    val context: Context = getAppShared().application
                    // The error's own message is not shown; a generic string resource from the
                    // application context is used instead.
                    _event.emit(StrollUserProfileEvent.ShowToast(context.getString(R.string.default_response_error)))
                }
        }
    }

    /**
     * 更新头像预览结果
     */
    private fun updateAvatarPreviewResult(avatarUrl: String) {
        // The whole state transition for a new avatar is delegated to the reducer.
        _state.update { StrollAvatarPreviewResultReducer.reduce(it, avatarUrl) }
    }

    /**
     * 处理编辑资料
     */
    private fun handleEditProfile() {
        viewModelScope.launch {
            _event.emit(StrollUserProfileEvent.NavigateToEditProfile)
        }
    }
    
    /**
     * 处理发帖
     */
    private fun handlePublishPost() {
        viewModelScope.launch {
            _event.emit(StrollUserProfileEvent.NavigateToPublish)
        }
    }

    /**
     * This does nothing when no profile is loaded, and a count of 0 stays at 0.
     */
    fun handleProfilePostDeleted() {
        _state.update { currentState ->
            val profileInfo = currentState.profileInfo ?: return@update currentState
            currentState.copy(
                profileInfo = profileInfo.copy(
                    postsCount = (profileInfo.postsCount - 1).coerceAtLeast(0)
                )
            )
        }
    }

    /**
     * 发布成功后同步动态数。
     */
    private fun incrementPublishedPostsCount(result: StrollPublishResult) {
        // Every publish adds exactly one, whatever the result holds. This also clears loading and
        // the profile error, and a null profile stays null.
        _state.update { currentState ->
            currentState.copy(
                isLoading = false,
                profileInfo = currentState.profileInfo?.let { profileInfo ->
                    profileInfo.copy(
                        postsCount = profileInfo.postsCount + 1
                    )
                },
                profileError = null
            )
        }
    }

    fun adjustProfileLikesCount(delta: Int) {
        // A zero delta returns before update, so collectors see no state change.
        if (delta == 0) return
        // For example, 3 likes with a delta of -5 gives 0, not -2.
        _state.update { currentState ->
            val profileInfo = currentState.profileInfo ?: return@update currentState
            currentState.copy(
                profileInfo = profileInfo.copy(
                    likesCount = (profileInfo.likesCount + delta).coerceAtLeast(0)
                )
            )
        }
    }

    /**
     * 处理返回
     */
    private fun handleNavigateBack() {
        viewModelScope.launch {
            // Only an event is emitted here; popping the screen is left to whoever collects it.
            _event.emit(StrollUserProfileEvent.NavigateBack)
        }
    }
}
