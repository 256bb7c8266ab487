/*
 * Asks the server whether the user's sex may still be changed, and sends the update only when that
 * check returns allowStatus 1. After a successful update it runs a main-process sync, writes the
 * new gender into the view model state and shows a confirmation toast. Both requests go through
 * the app gateway inside ioGet. Cancellation is rethrown, and any other error ends in a failure
 * toast.
 */
package com.jaltabex.lxy.stroll.profile.edit

import com.jaltabex.lxy.api.generate.all.api.webuic.user.ApiUserSexUpdateCheck
import com.jaltabex.lxy.api.generate.all.api.webuic.user.ApiUserUpdate
import com.jaltabex.lxy.api.user.UserSexUpdateCheck
import com.jaltabex.lxy.api.user.UserUpdate
import com.jaltabex.lxy.core.getAppManager
import com.jaltabex.tk.kernel.core.ioGet
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.flow.update

/**
 * 检查并修改性别
 *
 * @param gender 性别：0-男，1-女
 */
internal suspend fun StrollEditProfileViewModel.checkAndChangeGenderInBackground(
    gender: Int
) {
    try {
        val checkGateway = getAppManager().network.gateway
        val checkApi = UserSexUpdateCheck()
        val sexUpdateCheckResponse = ioGet {
            checkGateway.request(checkApi, ApiUserSexUpdateCheck.Response.Data::class)
        }
        // Any allowStatus other than 1, including unexpected codes, stops here before the update
        // request is sent.
        if (sexUpdateCheckResponse.model.allowStatus != 1) {
            emitEvent(StrollEditProfileEvent.ShowToast("性别仅可修改一次，如需修改请联系客服"))
            return
        }

        val updateGateway = getAppManager().network.gateway
        val updateApi = UserUpdate()
        // Only sex is set on the update model before it is sent.
        updateApi.model.sex = gender
        ioGet {
            updateGateway.request(updateApi, ApiUserUpdate.Response::class)
        }

        // These steps run only if the update request returned without throwing, so a failed update
        // leaves the displayed gender unchanged.
        getAppManager().sync.syncOnMainProcess(true)
        _state.update { currentState ->
            currentState.copy(
                gender = gender
            )
        }
        // The label follows the KDoc mapping: 0 gives 男, 1 gives 女, and any other value gives 未知.
        emitEvent(
            StrollEditProfileEvent.ShowToast(
                "性别已更新为${
                    when (gender) {
                        0 -> "男"
                        1 -> "女"
                        else -> "未知"
                    }
                }"
            )
        )
    } catch (ex: CancellationException) {
        // Rethrown so cancelling the coroutine is not reported to the user as a failed update.
        throw ex
    } catch (ex: Throwable) {
        // If the exception has no message, the string template prints "null" after the prefix.
        emitEvent(StrollEditProfileEvent.ShowToast("性别更新失败: ${ex.message}"))
    }
}
