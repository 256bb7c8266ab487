/*
 * Sends a user update carrying only the new signature through the app gateway inside ioGet, then
 * asks for a main-process sync, stores the signature in the view-model state and emits a success
 * toast; any other failure emits a failure toast with the error message.
 */
package com.jaltabex.lxy.stroll.profile.edit

import com.jaltabex.lxy.api.generate.all.api.webuic.user.ApiUserUpdate
import com.jaltabex.lxy.api.user.UserUpdate
import com.jaltabex.lxy.core.appManager
import com.jaltabex.tk.kernel.core.ioGet
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.flow.update

internal suspend fun StrollEditProfileViewModel.updateSignatureBody(signature: String) {
    runCatching {
        val gateway = appManager.network.gateway
        val api = UserUpdate().apply { model.signature = signature }
        ioGet { gateway.request(api, ApiUserUpdate.Response::class) }
        appManager.sync.syncOnMainProcess(true)
        // The state changes only after the request and sync succeed, so a failed update leaves the
        // old signature in state.
        _state.update { it.copy(signature = signature) }
        emitEvent(StrollEditProfileEvent.ShowToast("签名更新成功"))
    }.onFailure {
        // Cancellation is rethrown so the coroutine still cancels instead of showing a failure
        // toast.
        if (it is CancellationException) throw it
        emitEvent(StrollEditProfileEvent.ShowToast("签名更新失败: ${it.message}"))
    }
}
