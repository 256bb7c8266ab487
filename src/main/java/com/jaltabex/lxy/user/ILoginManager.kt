/*
 * Declares a login call that returns the signed-in profile, plus suspending and callback-based
 * logout.
 */
package com.jaltabex.lxy.user

import com.jaltabex.lxy.core.IManager

interface ILoginManager : IManager {
    /**
     * 登录
     */
    suspend fun login(loginRequest: LoginRequest): MyUserInfo

    /**
     * 注销登录（同步阻塞）
     */
    suspend fun logout(): Boolean?

    /**
     * 注销登录（异步无阻塞）
     */
    fun logoutAsync(runnable: Runnable)
}
