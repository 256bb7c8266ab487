/*
 * Fills the edit-profile state from the server's user profile. If that request throws for any
 * reason other than cancellation, it falls back to the locally cached self contact. If there is no
 * cached contact either, it only clears the loading flag and shows a toast. Every path that
 * completes sets isLoading to false. Both data paths build the region text with buildRegionText
 * from country, province and city.
 */
package com.jaltabex.lxy.stroll.profile.edit

import com.jaltabex.lxy.api.generate.all.api.webuic.user.ApiUserProfile
import com.jaltabex.lxy.api.user.apiUserProfile
import com.jaltabex.lxy.core.getAppManager
import com.jaltabex.tk.kernel.core.ioGet
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.flow.update

/**
 * 从服务器获取用户资料
 *
 */
internal suspend fun StrollEditProfileViewModel.loadProfile() {
    // 直接从服务器刷新获取最新资料
    try {
        val gateway = getAppManager().network.gateway
        val api = apiUserProfile()
        val profileResponse = ioGet {
            gateway.request(api, ApiUserProfile.Response.Data::class)
        }
        // Server values are copied unchanged. Tags keep only each entry's name, and a null
        // userTagList becomes an empty list.
        _state.update { currentState ->
            currentState.copy(
                isLoading = false,
                gender = profileResponse.model.sex,
                region = buildRegionText(
                    country = profileResponse.model.country,
                    province = profileResponse.model.province,
                    city = profileResponse.model.city
                ),
                country = profileResponse.model.country,
                province = profileResponse.model.province,
                city = profileResponse.model.city,
                birthday = profileResponse.model.birthday,
                signature = profileResponse.model.signature,
                tags = profileResponse.model.userTagList?.map { it.name } ?: emptyList()
            )
        }
    } catch (ex: CancellationException) {
        // Rethrown so cancellation neither falls back to the cache nor triggers the failure toast.
        throw ex
    } catch (ex: Throwable) {
        //fallback：本地缓存
        val contactInfo = getAppManager().contact.getSelfContactItemInfo()
        // Reached for any non-cancellation failure, such as a network error or a failing response
        // parse.
        if (contactInfo != null) {
            // buildRegionText receives the raw nullable cache values, while the stored country,
            // province, city, birthday and signature turn null into "". A null tag list becomes an
            // empty list.
            _state.update { currentState ->
                currentState.copy(
                    isLoading = false,
                    gender = contactInfo.gender,
                    region = buildRegionText(
                        country = contactInfo.country,
                        province = contactInfo.province,
                        city = contactInfo.city
                    ),
                    country = contactInfo.country ?: "",
                    province = contactInfo.province ?: "",
                    city = contactInfo.city ?: "",
                    birthday = contactInfo.birthday ?: "",
                    signature = contactInfo.signature ?: "",
                    tags = contactInfo.userTagList ?: emptyList()
                )
            }
        } else {
            // Copying error from the current state leaves it unchanged, so only the loading flag
            // changes.
            _state.update { currentState ->
                currentState.copy(
                    isLoading = false,
                    error = currentState.error
                )
            }
            // This toast appears only when both the server request and the local cache lookup have
            // failed.
            emitEvent(StrollEditProfileEvent.ShowToast("加载资料失败"))
        }
    }
}
