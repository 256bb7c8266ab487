/*
 * Builds preconfigured HttpApi objects for user endpoints: user info, logout, the sex-change
 * check, the new-user answer commit, and the tag list and tag update. Each function constructs a
 * fresh HttpApi from a default descriptor Request, an empty AsParameters and an AsRequest whose
 * path and method are copied from the generated descriptor. Every call therefore returns a new
 * instance, and callers fill in the request fields themselves. Only the logout builder sets a
 * crypto type, and only the answer commit builder sets a timeout.
 */
package com.jaltabex.lxy.api.user

import com.jaltabex.lxy.api.generate.all.api.kxai.newUserQa.ApiNewUserCommitAnswer
import com.jaltabex.lxy.api.generate.all.api.webuic.user.ApiUserInfo
import com.jaltabex.lxy.api.generate.all.api.webuic.user.ApiUserLogout
import com.jaltabex.lxy.api.generate.all.api.webuic.user.ApiUserSexUpdateCheck
import com.jaltabex.lxy.api.generate.all.api.webuic.userTag.ApiUserTagList
import com.jaltabex.lxy.api.generate.all.api.webuic.userTag.ApiUserTagUpdate
import com.jaltabex.lxy.permission.HTTP_REQUEST_CRYPTO_TYPE
import com.jaltabex.lxy.permission.HttpApi
import com.jaltabex.lxy.network.apisix.AsParameters
import com.jaltabex.lxy.network.apisix.AsRequest

fun GetUserInfo() = HttpApi<ApiUserInfo.Response.Data, ApiUserInfo.Request, AsParameters, AsRequest>(
        ApiUserInfo.Request(),
        AsParameters(),
        AsRequest().apply {
            this.path = ApiUserInfo.PATH
            this.method = ApiUserInfo.METHOD
        },
)

fun UserLogout() = HttpApi<ApiUserLogout.Response, ApiUserLogout.Request, AsParameters, AsRequest>(
        ApiUserLogout.Request(),
        AsParameters(),
        AsRequest().apply {
            this.path = ApiUserLogout.PATH
            // Logout is marked with HTTP_REQUEST_CRYPTO_TYPE.SK; the other builders in this file
            // leave cryptoType as AsRequest initialises it.
            this.cryptoType = HTTP_REQUEST_CRYPTO_TYPE.SK
            this.method = ApiUserLogout.METHOD
        },
)

fun UserSexUpdateCheck() = HttpApi<ApiUserSexUpdateCheck.Response.Data, ApiUserSexUpdateCheck.Request, AsParameters, AsRequest>(
        ApiUserSexUpdateCheck.Request(),
        AsParameters(),
        AsRequest().apply {
            this.path = ApiUserSexUpdateCheck.PATH
            this.method = ApiUserSexUpdateCheck.METHOD
        },
)

/**
 * 提交注册答案的Api
 */
fun apiNewUserCommitAnswer() = HttpApi<ApiNewUserCommitAnswer.Response.Data, ApiNewUserCommitAnswer.Request, AsParameters, AsRequest>(
        ApiNewUserCommitAnswer.Request(),
        AsParameters(),
        AsRequest().apply {
            // 10*1000L evaluates to 10000, and the Long suffix keeps the product a Long.
            this.timeout = 10*1000L
            this.path = ApiNewUserCommitAnswer.PATH
            this.method = ApiNewUserCommitAnswer.METHOD
        },
)

/**
 * The first type argument here is the descriptor's nested Response.Data, while the update builder
 * below uses the bare Response type.
 */
fun apiUserTagList() = HttpApi<ApiUserTagList.Response.Data, ApiUserTagList.Request, AsParameters, AsRequest>(
        ApiUserTagList.Request(),
        AsParameters(),
        AsRequest().apply {
            this.path = ApiUserTagList.PATH
            this.method = ApiUserTagList.METHOD
        },
)

fun apiUserTagUpdate() = HttpApi<ApiUserTagUpdate.Response, ApiUserTagUpdate.Request, AsParameters, AsRequest>(
        ApiUserTagUpdate.Request(),
        AsParameters(),
        AsRequest().apply {
            this.path = ApiUserTagUpdate.PATH
            this.method = ApiUserTagUpdate.METHOD
        },
)
