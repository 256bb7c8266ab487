/*
 * Signs a user in and out through the app's network gateway. login sends the request's auth code
 * and turns the server's LoginResult into a MyUserInfo via loadFrom. logout and logoutAsync send a
 * logout request and either report or ignore the outcome.
 */
package com.jaltabex.lxy.user

import com.jaltabex.lxy.api.generate.all.api.webuic.check.LoginResult
import com.jaltabex.lxy.api.generate.all.api.webuic.user.ApiUserLogout
import com.jaltabex.lxy.api.user.UicAuthLogin
import com.jaltabex.lxy.api.user.UserLogout
import com.jaltabex.lxy.core.IAppManager
import com.jaltabex.lxy.core.appManager
import com.jaltabex.tk.kernel.core.ioGet
import com.jaltabex.tk.kernel.core.mainThread

class LoginManager(override val owner: IAppManager) : ILoginManager {
    override suspend fun login(loginRequest: LoginRequest): MyUserInfo {
        val gateway = appManager.network.gateway
        val api = UicAuthLogin()
        api.model.authKey = loginRequest.authCode
        // A failure from this request is not caught here, so it reaches the caller of login.
        val response = ioGet { gateway.request(api, LoginResult::class) }
        val info = MyUserInfo()
        info.loadFrom(response.model)
        return info
    }

    override suspend fun logout():Boolean {
        try {
            val gateway = appManager.network.gateway
            ioGet { gateway.request(UserLogout(), ApiUserLogout.Response::class) }
            return true
        }
        catch (e: Exception) {
            return false
        }
    }

    override fun logoutAsync(runnable: Runnable) {
        mainThread {
            // The Boolean result is ignored, and runnable runs only after logout returns, whether
            // or not it succeeded.
            logout()
            runnable.run()
        }
    }

    override fun onCreate() {
    }

}
