/*
 * Sends a new avatar URL to the author profile update endpoint on the IO dispatcher. Success is
 * reported only by returning normally, and any error becomes ProfileUpdateFailed.
 */
package com.jaltabex.lxy.stroll.profile.edit

import com.jaltabex.lxy.api.generate.all.api.stroll.stroll.ApiStrollAuthorProfileUpdate
import com.jaltabex.lxy.api.stroll.apiStrollAuthorProfileUpdate
import com.jaltabex.lxy.core.getAppManager
import com.jaltabex.tk.kernel.core.ioGet
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal class AppManagerStrollAvatarProfileUpdater : StrollAvatarProfileUpdater {

    @Throws(StrollAvatarUploadException.ProfileUpdateFailed::class)
    override suspend fun updateAvatar(avatarUrl: String) {
        try {
            withContext(Dispatchers.IO) {
                val gateway = getAppManager().network.gateway
                val api = apiStrollAuthorProfileUpdate(avatar = avatarUrl)
                ioGet {
                    // The typed Response is discarded; only whether the request throws matters
                    // here.
                    gateway.request(api, ApiStrollAuthorProfileUpdate.Response::class)
                }
            }
        } catch (t: Throwable) {
            // Cancellation while the request is running is wrapped here as well.
            throw StrollAvatarUploadException.ProfileUpdateFailed(t)
        }
    }
}
