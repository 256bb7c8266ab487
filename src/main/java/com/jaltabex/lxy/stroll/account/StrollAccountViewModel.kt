/*
 * Holds the state for the stroll account page: a nullable header and a friend-request switch as
 * read-only StateFlows, plus one-off navigation events on a SharedFlow. loadUserInfo fetches the
 * logged-in user's author profile and fills both states. It falls back to the local self contact
 * when the author is missing or anything throws. Click handlers only emit navigation events. The
 * switch handler sends the new value to the server and changes local state only after that request
 * returns without throwing.
 */
package com.jaltabex.lxy.stroll.account

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import com.jaltabex.lxy.api.generate.all.api.stroll.stroll.ApiStrollAuthorProfile
import com.jaltabex.lxy.api.generate.all.api.stroll.stroll.ApiStrollAuthorProfileUpdate
import com.jaltabex.lxy.api.stroll.apiStrollAuthorProfile
import com.jaltabex.lxy.api.stroll.apiStrollAuthorProfileUpdate
import com.jaltabex.lxy.core.getAppManager
import com.jaltabex.tk.kernel.core.ioGet
import org.json.JSONObject

import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch

class StrollAccountViewModel : ViewModel() {

    /**
     * Stays null until loadUserInfo finishes, so observers can treat null as not yet loaded.
     */
    private val _userInfo = MutableStateFlow<UserInfo?>(null)
    val userInfo: StateFlow<UserInfo?> = _userInfo.asStateFlow()

    /**
     * Starts true, so the switch reads on until a load or a successful update changes it.
     */
    private val _allowFriendFromPost = MutableStateFlow(true)
    val allowFriendFromPost: StateFlow<Boolean> = _allowFriendFromPost.asStateFlow()

    /**
     * With no replay or buffer, an event emitted while nothing collects is dropped.
     */
    private val _navigationEvent = MutableSharedFlow<NavigationEvent>()
    val navigationEvent: SharedFlow<NavigationEvent> = _navigationEvent.asSharedFlow()

    /** 用本地 LXY 个人资料作为头部默认值（API 未返回 author 或请求失败时） */
    private fun getDefaultUserInfo(): UserInfo {
        // If the contact is null, the header gets empty name and avatar, 0 followers and friend
        // applies allowed.
        val contact = getAppManager().contact.getSelfContactItemInfo()
        return UserInfo(
            contact?.getNameForNick() ?: "",
            contact?.getHeadIconURL() ?: "",
            0,
            true
        )
    }

    /** 加载用户信息（我的主页内头部昵称、头像等） */
    fun loadUserInfo() {
        viewModelScope.launch {
            try {
                val gateway = getAppManager().network.gateway
                val api = apiStrollAuthorProfile(getAppManager().user.uid)
                val response = ioGet {
                    gateway.request(api, ApiStrollAuthorProfile.Response.Data::class)
                }
                val author = response.model.author
                // Only allowFriendApply equal to 1 maps to true; 0 or any other value gives false.
                _userInfo.value = if (author != null) {
                    UserInfo(
                        author.nickname,
                        author.avatar,
                        author.followerCount,
                        author.allowFriendApply == 1
                    )
                } else {
                    getDefaultUserInfo()
                }
                // A missing author also sets the switch off here.
                _allowFriendFromPost.value = response.model.author?.allowFriendApply == 1
            } catch (_: Exception) {
                // Any exception replaces the header with the local profile and leaves the switch
                // at its previous value.
                _userInfo.value = getDefaultUserInfo()
            }
        }
    }

    /** 点击主页头部（跳转 LXY 用户资料） */
    fun onUserInfoClick() {
        viewModelScope.launch {
            _navigationEvent.emit(NavigationEvent.ToUserProfile)
        }
    }

    /** 点击实名认证入口 */
    fun onRealNameClick() {
        viewModelScope.launch {
            _navigationEvent.emit(NavigationEvent.ToRealName)
        }
    }

    /** 点击我发布的入口 */
    fun onPublishClick() {
        viewModelScope.launch {
            _navigationEvent.emit(NavigationEvent.ToPublish)
        }
    }

    /** 点击隐私设置入口 */
    fun onPrivacyClick() {
        viewModelScope.launch {
            _navigationEvent.emit(NavigationEvent.ToPrivacy)
        }
    }

    /** 切换非好友发帖加好友申请开关，同步到服务器成功后更新状态 */
    fun onAllowFriendFromPostChanged(isAllowed: Boolean) {
        viewModelScope.launch {
            try {
                val gateway = getAppManager().network.gateway
                // The flag goes as a JSON string value, so isAllowed false produces
                // {"allowFriendApply":"0"}.
                val api = apiStrollAuthorProfileUpdate(
            privacyConfig = JSONObject().put("allowFriendApply", if (isAllowed) "1" else "0").toString()
        )
                ioGet {
                    gateway.request(api, ApiStrollAuthorProfileUpdate.Response::class)
                }
                // Reached only when the request did not throw; on failure the flow keeps its old
                // value, so a switch that flipped in the UI must follow this state to revert.
                _allowFriendFromPost.value = isAllowed
            } catch (_: Exception) {
                // 更新失败时保持原状态
            }
        }
    }
}
