package com.jaltabex.lxy.stroll.profile.edit

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.jaltabex.lxy.api.generate.all.api.stroll.stroll.ApiStrollAuthorProfileUpdate
import com.jaltabex.lxy.api.generate.all.api.webuic.user.ApiUserUpdate
import com.jaltabex.lxy.api.stroll.apiStrollAuthorProfileUpdate
import com.jaltabex.lxy.api.user.UserUpdate
import com.jaltabex.lxy.core.appManager
import com.jaltabex.tk.kernel.core.ioGet
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.update

/**
 * Each update runs on Dispatchers.IO and reports its outcome as a toast event.
 */
class StrollEditProfileViewModel : ViewModel() {

    private fun updateBirthday(birthday: String) {
        viewModelScope.launch {
            withContext(Dispatchers.IO) {
                runCatching {
                    // Slashes become dashes, so "1990/05/01" is both sent and stored as
                    // "1990-05-01".
                    val dateText = birthday.replace("/", "-")
                    val gateway = appManager.network.gateway
                    val userUpdate = UserUpdate()
                    userUpdate.model.birthday = dateText
                    ioGet { gateway.request(userUpdate, ApiUserUpdate.Response::class) }

                    appManager.sync.syncOnMainProcess(true)

                    // Reached only if the request and the sync did not throw. Any exception skips
                    // the state change and shows the failure toast with its message.
                    _state.update { current ->
                        current.copy(
                            birthday = dateText
                        )
                    }
                    emitEvent(StrollEditProfileEvent.ShowToast("生日更新成功"))
                }.onFailure { error ->
                    emitEvent(StrollEditProfileEvent.ShowToast("生日更新失败: ${error.message}"))
                }
            }
        }
    }

    private fun updateNickname(nickname: String) {
        viewModelScope.launch {
            withContext(Dispatchers.IO) {
                runCatching {
                    val gateway = appManager.network.gateway
                    val api = apiStrollAuthorProfileUpdate(nickname)
                    ioGet { gateway.request(api, ApiStrollAuthorProfileUpdate.Response::class) }

                    // isNicknameChanged is set only after the request returns without throwing.
                    _state.update { current ->
                        current.copy(
                            nickname = nickname,
                            isNicknameChanged = true
                        )
                    }
                    emitEvent(StrollEditProfileEvent.ShowToast("昵称更新成功"))
                }.onFailure { error ->
                    emitEvent(StrollEditProfileEvent.ShowToast("昵称更新失败: ${error.message}"))
                }
            }
        }
    }

    private fun updateRegion(country: String, province: String, city: String) {
        viewModelScope.launch {
            withContext(Dispatchers.IO) {
                // No request is made here; only the local state changes, so the success toast is
                // always emitted.
                _state.update { current ->
                    val regionText = buildRegionText(country, province, city)
                    current.copy(
                        region = regionText,
                        country = country,
                        province = province,
                        city = city
                    )
                }
                emitEvent(StrollEditProfileEvent.ShowToast("地区更新成功"))
            }
        }
    }
}
