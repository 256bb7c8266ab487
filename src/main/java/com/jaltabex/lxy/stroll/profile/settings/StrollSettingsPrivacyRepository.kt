/*
 * Reads and writes the current user's allowFriendApply privacy flag through the app's network
 * gateway, running each request inside ioGet. Loading fetches the author profile for
 * appManager.user.uid. Updating sends the flag inside a JSON privacyConfig string.
 */
package com.jaltabex.lxy.stroll.profile.settings

import com.jaltabex.lxy.api.generate.all.api.stroll.stroll.ApiStrollAuthorProfile
import com.jaltabex.lxy.api.generate.all.api.stroll.stroll.ApiStrollAuthorProfileUpdate
import com.jaltabex.lxy.api.stroll.apiStrollAuthorProfile
import com.jaltabex.lxy.api.stroll.apiStrollAuthorProfileUpdate
import com.jaltabex.lxy.core.appManager
import com.jaltabex.tk.kernel.core.ioGet
import org.json.JSONObject

object StrollSettingsPrivacyRepository {

    suspend fun loadAllowFriendApplyChecked(): Boolean {
        val gateway = appManager.network.gateway
        val api = apiStrollAuthorProfile(appManager.user.uid)
        val authorProfile = ioGet {
            gateway.request(api, ApiStrollAuthorProfile.Response.Data::class)
        }.model.author

        // A missing author or any value other than 1 reads as false.
        return authorProfile?.allowFriendApply == 1
    }

    suspend fun updateAllowFriendApply(isChecked: Boolean) {
        val gateway = appManager.network.gateway
        // The flag goes out as a string, for example {"allowFriendApply":"0"} to turn it off. The
        // response body is ignored, so only a thrown error counts as failure.
        val api = apiStrollAuthorProfileUpdate(
            privacyConfig = JSONObject().put("allowFriendApply", if (isChecked) "1" else "0").toString()
        )
        ioGet {
            gateway.request(api, ApiStrollAuthorProfileUpdate.Response::class)
        }
    }
}
