/*
 * Backs a profile setup screen where the user picks a nickname and an avatar, and reports results
 * to the UI through LiveData. Preset avatar groups come either from a built-in list or from a
 * server list, both held in userAvatarGroup. randomPortraitList picks one group at random and
 * publishes up to nine of its avatars to recommendAvatarsList. The nickname, photo upload and
 * preset-avatar requests each run in viewModelScope and post Loading before they call the gateway.
 * On success they write the returned values into the current user's info and save it, then post a
 * completion state; a CodesException becomes an Error state.
 */
package com.jaltabex.lxy.userkit.login.vm

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.jaltabex.lxy.api.generate.all.api.webuic.user.ApiHeadImgUpload
import com.jaltabex.lxy.api.generate.all.api.webuic.user.ApiUserUpdate
import com.jaltabex.lxy.api.generate.all.api.webuic.userInfo.ApiUserAvatarDefault
import com.jaltabex.lxy.api.generate.all.api.webuic.userInfo.ApiUserDefalutIconSystem
import com.jaltabex.lxy.api.generate.all.api.webuic.userInfo.UserAvatar
import com.jaltabex.lxy.api.generate.all.api.webuic.userInfo.UserAvatarGroup
import com.jaltabex.lxy.api.user.UserAvatarDefaultList
import com.jaltabex.lxy.api.user.UserIconDefault
import com.jaltabex.lxy.api.user.UserUpdate
import com.jaltabex.lxy.api.user.updateUserAvatar
import com.jaltabex.lxy.core.getAppManager
import com.jaltabex.lxy.user.ContactInfo
import com.jaltabex.tk.kernel.core.ioGet
import com.jaltabex.tk.kernel.jvm.APP_CONFIG
import com.jaltabex.tk.kernel.jvm.CodesException
import java.io.File
import kotlinx.coroutines.launch

/**
 * Every LiveData here is written with postValue, so it may be called from any thread. If several
 * values are posted before the main thread runs, observers see only the latest one.
 */
class InitProfileVM : ViewModel() {

    /**
     * Which part of the screen to show. It is set only through show() and has no initial value, so
     * observers get nothing until the first call.
     */
    private val _showType = MutableLiveData<ShowType>()
    val showType: LiveData<ShowType> = _showType

    /**
     * Internal, so other code in the module can post to it. It starts as Idle, and the request
     * methods below move it through Loading, NickComplete, PortraitComplete or Error.
     */
    internal val _state = MutableLiveData<InitProfileState>(InitProfileState.Idle)

    /**
     * Stays null until initRecommendPortrait or requestDefaultPortraitList fills it. A non-empty
     * server result replaces the built-in groups.
     */
    private var userAvatarGroup: List<UserAvatarGroup>? = null

    val state: LiveData<InitProfileState> = _state

    /**
     * The avatars currently offered for picking. It can receive null when no group list is set or
     * the picked group has no avatars (see randomPortraitList).
     */
    private val _recommendAvatarsList = MutableLiveData<List<UserAvatar>>()
    val recommendAvatarsList: LiveData<List<UserAvatar>> = _recommendAvatarsList

    /**
     * 获取默认预设头像初始数据，仅初始化使用
     */
    fun initRecommendPortrait() {
        // isNullOrEmpty rather than a plain null check, so an empty list set earlier is also
        // replaced by the built-in groups. A non-empty server list already in place is kept.
        if (userAvatarGroup.isNullOrEmpty()) {
            userAvatarGroup = getDefaultAvatarGroups()
        }
        // Draws a fresh random group on every call, even when the groups were already set before.
        randomPortraitList()
    }

    /**
     * 随机取预设头像列表中的一组数据并取前9个头像
     */
    fun randomPortraitList() {
        // runCatching means a failure posts nothing at all. With an empty group list, get(0) on
        // the shuffled copy throws, and recommendAvatarsList keeps its previous value.
        kotlin.runCatching {
            // shuffled returns a new list, so the order of userAvatarGroup itself is untouched.
            // take(9) keeps at most nine: a built-in group of nine is shown whole, and a group of
            // twelve shows only its first nine. A null group list or null avatars yields null
            // here.
            val list = userAvatarGroup?.shuffled()?.get(0)?.avatars?.take(9)
            // A null list is posted as it is; nothing replaces it with an empty list.
            _recommendAvatarsList.postValue(list)
        }
    }

    fun requestDefaultPortraitList() {
        // Launched in viewModelScope, so the request is cancelled when the ViewModel is cleared.
        viewModelScope.launch {
            // Any failure from the gateway or while reading the response is swallowed. No state is
            // posted, and the current groups stay in place.
            kotlin.runCatching {
                val gateway = getAppManager()
                    .network
                    .gateway
                val api = UserAvatarDefaultList()
                val result = ioGet {
                    gateway.request(api, ApiUserAvatarDefault.Response.Data::class)
                }
                // groups may be null; a null or empty result leaves userAvatarGroup and the shown
                // avatars unchanged.
                val list = result.model.groups
                // A non-empty server result replaces any group list already set, including the
                // built-in groups, and the shown avatars are refreshed. If this finishes first,
                // initRecommendPortrait keeps the server groups unless they are empty.
                if (!list.isNullOrEmpty()) {
                    userAvatarGroup = list
                    randomPortraitList()
                }
            }
        }
    }

    /**
     * Builds six groups of nine avatars each, as new objects on every call. Each thumbUrl is
     * baseUrl, then the id, then "_small.png"; for example, id g2-005 gives baseUrl followed by
     * g2-005_small.png.
     */
    private fun getDefaultAvatarGroups(): List<UserAvatarGroup> {
        // The host is chosen by APP_CONFIG.IS_DEVELOP. The path ends with a slash so ids can be
        // appended directly.
        val baseUrl = buildString {
            append("https://")
            if (APP_CONFIG.IS_DEVELOP) {
                append("cdn-qa.example")
            } else {
                append("cdn.example")
            }
            append("/avatar/u/c/preset/")
        }
        return listOf(
            UserAvatarGroup().apply {
                avatars = listOf(
                    UserAvatar().apply {
                        id = "g1-001"
                        thumbUrl = "${baseUrl}g1-001_small.png"
                    },
                    UserAvatar().apply {
                        id = "g1-002"
                        thumbUrl = "${baseUrl}g1-002_small.png"
                    },
                    UserAvatar().apply {
                        id = "g1-003"
                        thumbUrl = "${baseUrl}g1-003_small.png"
                    },
                    UserAvatar().apply {
                        id = "g1-004"
                        thumbUrl = "${baseUrl}g1-004_small.png"
                    },
                    UserAvatar().apply {
                        id = "g1-005"
                        thumbUrl = "${baseUrl}g1-005_small.png"
                    },
                    UserAvatar().apply {
                        id = "g1-006"
                        thumbUrl = "${baseUrl}g1-006_small.png"
                    },
                    UserAvatar().apply {
                        id = "g1-007"
                        thumbUrl = "${baseUrl}g1-007_small.png"
                    },
                    UserAvatar().apply {
                        id = "g1-008"
                        thumbUrl = "${baseUrl}g1-008_small.png"
                    },
                    UserAvatar().apply {
                        id = "g1-009"
                        thumbUrl = "${baseUrl}g1-009_small.png"
                    },
                )
            },
            UserAvatarGroup().apply {
                avatars = listOf(
                    UserAvatar().apply {
                        id = "g2-001"
                        thumbUrl = "${baseUrl}g2-001_small.png"
                    },
                    UserAvatar().apply {
                        id = "g2-002"
                        thumbUrl = "${baseUrl}g2-002_small.png"
                    },
                    UserAvatar().apply {
                        id = "g2-003"
                        thumbUrl = "${baseUrl}g2-003_small.png"
                    },
                    UserAvatar().apply {
                        id = "g2-004"
                        thumbUrl = "${baseUrl}g2-004_small.png"
                    },
                    UserAvatar().apply {
                        id = "g2-005"
                        thumbUrl = "${baseUrl}g2-005_small.png"
                    },
                    UserAvatar().apply {
                        id = "g2-006"
                        thumbUrl = "${baseUrl}g2-006_small.png"
                    },
                    UserAvatar().apply {
                        id = "g2-007"
                        thumbUrl = "${baseUrl}g2-007_small.png"
                    },
                    UserAvatar().apply {
                        id = "g2-008"
                        thumbUrl = "${baseUrl}g2-008_small.png"
                    },
                    UserAvatar().apply {
                        id = "g2-009"
                        thumbUrl = "${baseUrl}g2-009_small.png"
                    },
                )
            },
            UserAvatarGroup().apply {
                avatars = listOf(
                    UserAvatar().apply {
                        id = "g3-001"
                        thumbUrl = "${baseUrl}g3-001_small.png"
                    },
                    UserAvatar().apply {
                        id = "g3-002"
                        thumbUrl = "${baseUrl}g3-002_small.png"
                    },
                    UserAvatar().apply {
                        id = "g3-003"
                        thumbUrl = "${baseUrl}g3-003_small.png"
                    },
                    UserAvatar().apply {
                        id = "g3-004"
                        thumbUrl = "${baseUrl}g3-004_small.png"
                    },
                    UserAvatar().apply {
                        id = "g3-005"
                        thumbUrl = "${baseUrl}g3-005_small.png"
                    },
                    UserAvatar().apply {
                        id = "g3-006"
                        thumbUrl = "${baseUrl}g3-006_small.png"
                    },
                    UserAvatar().apply {
                        id = "g3-007"
                        thumbUrl = "${baseUrl}g3-007_small.png"
                    },
                    UserAvatar().apply {
                        id = "g3-008"
                        thumbUrl = "${baseUrl}g3-008_small.png"
                    },
                    UserAvatar().apply {
                        id = "g3-009"
                        thumbUrl = "${baseUrl}g3-009_small.png"
                    },
                )
            },
            UserAvatarGroup().apply {
                avatars = listOf(
                    UserAvatar().apply {
                        id = "g4-001"
                        thumbUrl = "${baseUrl}g4-001_small.png"
                    },
                    UserAvatar().apply {
                        id = "g4-002"
                        thumbUrl = "${baseUrl}g4-002_small.png"
                    },
                    UserAvatar().apply {
                        id = "g4-003"
                        thumbUrl = "${baseUrl}g4-003_small.png"
                    },
                    UserAvatar().apply {
                        id = "g4-004"
                        thumbUrl = "${baseUrl}g4-004_small.png"
                    },
                    UserAvatar().apply {
                        id = "g4-005"
                        thumbUrl = "${baseUrl}g4-005_small.png"
                    },
                    UserAvatar().apply {
                        id = "g4-006"
                        thumbUrl = "${baseUrl}g4-006_small.png"
                    },
                    UserAvatar().apply {
                        id = "g4-007"
                        thumbUrl = "${baseUrl}g4-007_small.png"
                    },
                    UserAvatar().apply {
                        id = "g4-008"
                        thumbUrl = "${baseUrl}g4-008_small.png"
                    },
                    UserAvatar().apply {
                        id = "g4-009"
                        thumbUrl = "${baseUrl}g4-009_small.png"
                    },
                )
            },
            UserAvatarGroup().apply {
                avatars = listOf(
                    UserAvatar().apply {
                        id = "g5-001"
                        thumbUrl = "${baseUrl}g5-001_small.png"
                    },
                    UserAvatar().apply {
                        id = "g5-002"
                        thumbUrl = "${baseUrl}g5-002_small.png"
                    },
                    UserAvatar().apply {
                        id = "g5-003"
                        thumbUrl = "${baseUrl}g5-003_small.png"
                    },
                    UserAvatar().apply {
                        id = "g5-004"
                        thumbUrl = "${baseUrl}g5-004_small.png"
                    },
                    UserAvatar().apply {
                        id = "g5-005"
                        thumbUrl = "${baseUrl}g5-005_small.png"
                    },
                    UserAvatar().apply {
                        id = "g5-006"
                        thumbUrl = "${baseUrl}g5-006_small.png"
                    },
                    UserAvatar().apply {
                        id = "g5-007"
                        thumbUrl = "${baseUrl}g5-007_small.png"
                    },
                    UserAvatar().apply {
                        id = "g5-008"
                        thumbUrl = "${baseUrl}g5-008_small.png"
                    },
                    UserAvatar().apply {
                        id = "g5-009"
                        thumbUrl = "${baseUrl}g5-009_small.png"
                    },
                )
            },
            UserAvatarGroup().apply {
                avatars = listOf(
                    UserAvatar().apply {
                        id = "g6-001"
                        thumbUrl = "${baseUrl}g6-001_small.png"
                    },
                    UserAvatar().apply {
                        id = "g6-002"
                        thumbUrl = "${baseUrl}g6-002_small.png"
                    },
                    UserAvatar().apply {
                        id = "g6-003"
                        thumbUrl = "${baseUrl}g6-003_small.png"
                    },
                    UserAvatar().apply {
                        id = "g6-004"
                        thumbUrl = "${baseUrl}g6-004_small.png"
                    },
                    UserAvatar().apply {
                        id = "g6-005"
                        thumbUrl = "${baseUrl}g6-005_small.png"
                    },
                    UserAvatar().apply {
                        id = "g6-006"
                        thumbUrl = "${baseUrl}g6-006_small.png"
                    },
                    UserAvatar().apply {
                        id = "g6-007"
                        thumbUrl = "${baseUrl}g6-007_small.png"
                    },
                    UserAvatar().apply {
                        id = "g6-008"
                        thumbUrl = "${baseUrl}g6-008_small.png"
                    },
                    UserAvatar().apply {
                        id = "g6-009"
                        thumbUrl = "${baseUrl}g6-009_small.png"
                    },
                )
            },
        )
    }

    /**
     * Uses postValue rather than setValue, so it may be called from any thread.
     */
    fun show(showType: ShowType) {
        _showType.postValue(showType)
    }

    /**
     * originalNick is the nickname the caller already has. A blank or unchanged entry finishes at
     * once with NickComplete and sends no request, so Loading is never posted in that case.
     */
    fun uploadNickname(nickname: String, originalNick: String) {
        viewModelScope.launch {
            if (nickname.isBlank() || nickname == originalNick) {
                _state.postValue(InitProfileState.NickComplete)
                return@launch
            }
            _state.postValue(InitProfileState.Loading)
            // Only CodesException is turned into an Error state; other exceptions are not caught
            // here.
            try {
                val gateway = getAppManager()
                    .network
                    .gateway
                val api = UserUpdate()
                api.model.nickname = nickname
                // The response body is not read. Reaching the next line without an exception
                // counts as success.
                ioGet {
                    gateway.request(api, ApiUserUpdate.Response::class)
                }
                // The local nickname changes only after the request returned without throwing, so
                // a failed update leaves the cached user info as it was. It is then saved through
                // user.save().
                getAppManager().user.current.info.nickname = nickname
                getAppManager().user.save()
                _state.postValue(InitProfileState.NickComplete)
            } catch (e: CodesException) {
                _state.postValue(InitProfileState.Error(e.code, e.message))
            }
        }
    }

    /**
     * portraitUrl is used as a local file path: it is wrapped in a File and sent as headImg. A
     * blank path ends with PortraitComplete and no upload.
     */
    fun uploadPortrait(portraitUrl: String) {
        viewModelScope.launch {
            if (portraitUrl.isBlank()) {
                _state.postValue(InitProfileState.PortraitComplete)
                return@launch
            }
            _state.postValue(InitProfileState.Loading)
            try {
                val gateway = getAppManager()
                    .network
                    .gateway
                val api = updateUserAvatar()
                api.model.headImg = File(portraitUrl)
                val headImgUpload = ioGet {
                    gateway.request(api, ApiHeadImgUpload.Response.Data::class)
                }
                // The server returns two URLs. headIconUrl goes to avatarIcon and headImgUrl to
                // avatarOrigin, each passed through ContactInfo.ToAvatar.
                val info = getAppManager().user.current.info
                info.avatarIcon = ContactInfo.ToAvatar(headImgUpload.model.headIconUrl)
                info.avatarOrigin = ContactInfo.ToAvatar(headImgUpload.model.headImgUrl)
                // The user info is updated and saved before PortraitComplete is posted, so
                // observers reacting to that state find the new avatar values already set.
                getAppManager().user.save()
                _state.postValue(InitProfileState.PortraitComplete)
            } catch (e: CodesException) {
                _state.postValue(InitProfileState.Error(e.code, e.message))
            }
        }
    }

    /**
     * 请求服务端设置默认头像
     */
    fun genPortraitDefault(defaultAvatarId: String = "") {
        // Unlike uploadPortrait, there is no shortcut for an empty id. Loading is always posted,
        // and defaultAvatarId, empty by default, goes to UserIconDefault as given.
        viewModelScope.launch {
            _state.postValue(InitProfileState.Loading)
            try {
                val gateway = getAppManager()
                    .network
                    .gateway
                val api = UserIconDefault(defaultAvatarId)
                val headImgUpload = ioGet {
                    gateway.request(api, ApiUserDefalutIconSystem.Response.Data::class)
                }
                // The returned URLs are handled exactly as in uploadPortrait. Both paths leave
                // avatarIcon and avatarOrigin set the same way and end in PortraitComplete.
                val info = getAppManager().user.current.info
                info.avatarIcon = ContactInfo.ToAvatar(headImgUpload.model.headIconUrl)
                info.avatarOrigin = ContactInfo.ToAvatar(headImgUpload.model.headImgUrl)
                getAppManager().user.save()
                _state.postValue(InitProfileState.PortraitComplete)
            } catch (e: CodesException) {
                // The Error state carries the exception's code and message, the same as in the
                // nickname and upload requests.
                _state.postValue(InitProfileState.Error(e.code, e.message))
            }
        }
    }
}
