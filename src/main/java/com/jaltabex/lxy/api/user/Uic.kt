/*
 * Builds HttpApi descriptors for user-account endpoints. The login factory fills its request with
 * identifiers read from appManager.deviceInfo, DeviceFingerprint and APP_CONFIG at the moment it
 * is called. It also uses CK crypto and a code mapping. The other factories set only path, method
 * and a 5000L timeout, except the avatar upload, which sends FILE content with a longer timeout.
 */
package com.jaltabex.lxy.api.user

import com.jaltabex.lxy.api.generate.all.api.webmuc.realName.ApiRealNameAuth
import com.jaltabex.lxy.api.generate.all.api.webmuc.realName.ApiRealNameCancel
import com.jaltabex.lxy.api.generate.all.api.webuic.check.ApiUserAuthLogin
import com.jaltabex.lxy.api.generate.all.api.webuic.check.LoginResult
import com.jaltabex.lxy.api.generate.all.api.webuic.user.ApiHeadImgUpload
import com.jaltabex.lxy.api.generate.all.api.webuic.user.ApiUserProfile
import com.jaltabex.lxy.api.generate.all.api.webuic.userInfo.ApiUserInfoAiRec
import com.jaltabex.lxy.core.appManager
import com.jaltabex.lxy.permission.CONTENT_TYPE
import com.jaltabex.lxy.permission.HTTP_REQUEST_CRYPTO_TYPE
import com.jaltabex.lxy.permission.HttpApi
import com.jaltabex.lxy.network.apisix.AsParameters
import com.jaltabex.lxy.network.apisix.AsRequest
import com.jaltabex.tk.kernel.jvm.APP_CONFIG
import com.jaltabex.tk.kernel.jvm.Codes
import unnamed.DeviceFingerprint

/**
 * Every device field is read when this function runs. An HttpApi built before deviceInfo is filled
 * in keeps the old values, so build a new one for each login.
 */
fun UicAuthLogin(): HttpApi<LoginResult, ApiUserAuthLogin.Request, AsParameters, AsRequest> = HttpApi(ApiUserAuthLogin.Request().apply {
    // autoLogin and sourceWay are fixed strings. dfp and versionCode are turned into strings with
    // toString before assignment.
    autoLogin   = "0"
    dfp         = DeviceFingerprint.getId().toString()
    appList     = appManager.deviceInfo.packageInfo
    channelId   = appManager.deviceInfo.channelId
    deviceId    = appManager.deviceInfo.deviceId
    did         = appManager.deviceInfo.did
    platform    = appManager.deviceInfo.os
    versionCode = APP_CONFIG.VERCODE.toString()
    imei        = appManager.deviceInfo.imei
    mac         = appManager.deviceInfo.macAdr
    dhid        = appManager.deviceInfo.wifiDhid
    sdid        = appManager.deviceInfo.szlmId
    oaid        = appManager.deviceInfo.oaid
    androidId   = appManager.deviceInfo.androidId
    sourceWay   = "kouxin"
}, AsParameters(), AsRequest().apply {
    path        = ApiUserAuthLogin.PATH
    cryptoType  = HTTP_REQUEST_CRYPTO_TYPE.CK
    timeout     = 5000L
    // 1700 maps to USER_ALREADY_UNREGISTER and 43 to USER_ISRISK, so callers can branch on each.
    // Codes 999 and 950 both collapse into WRONG_ARGUMENTS and cannot be told apart afterwards.
    codeMapping += mapOf(
        1700 to Codes.USER_ALREADY_UNREGISTER,
        43   to Codes.USER_ISRISK,
        999 to Codes.WRONG_ARGUMENTS,
        950 to Codes.WRONG_ARGUMENTS
    )
})

fun apiRealNameAuth(): HttpApi<ApiRealNameAuth.Response, ApiRealNameAuth.Request, AsParameters, AsRequest> = HttpApi(ApiRealNameAuth.Request(), AsParameters(), AsRequest().apply {
    path        = ApiRealNameAuth.PATH
    method      = ApiRealNameAuth.METHOD
    timeout     = 5000L
})

fun apiRealNameCancel(): HttpApi<ApiRealNameCancel.Response, ApiRealNameCancel.Request, AsParameters, AsRequest> = HttpApi(ApiRealNameCancel.Request(), AsParameters(), AsRequest().apply {
    path        = ApiRealNameCancel.PATH
    method      = ApiRealNameCancel.METHOD
    timeout     = 5000L
})

fun apiUserInfoAiRec(): HttpApi<ApiUserInfoAiRec.Response.Data, ApiUserInfoAiRec.Request, AsParameters, AsRequest> = HttpApi(ApiUserInfoAiRec.Request(), AsParameters(), AsRequest().apply {
    path        = ApiUserInfoAiRec.PATH
    method      = ApiUserInfoAiRec.METHOD
    timeout     = 5000L
})

fun apiUserProfile(): HttpApi<ApiUserProfile.Response.Data, ApiUserProfile.Request, AsParameters, AsRequest> = HttpApi(ApiUserProfile.Request(), AsParameters(), AsRequest().apply {
    path        = ApiUserProfile.PATH
    method      = ApiUserProfile.METHOD
    timeout     = 5000L
})

/**
 * The type parameter becomes bizType and defaults to 0, so updateUserAvatar() and
 * updateUserAvatar(0) build identical requests.
 */
fun updateUserAvatar(type: Int = 0): HttpApi<ApiHeadImgUpload.Response.Data, ApiHeadImgUpload.Request, AsParameters, AsRequest> = HttpApi(ApiHeadImgUpload.Request().apply {
    bizType = type
}, AsParameters(), AsRequest().apply {
    path                = ApiHeadImgUpload.PATH
    contentType         = CONTENT_TYPE.FILE
    // At 10000L, this is double the 5000L used by every other call in this file, giving the file
    // upload more time.
    timeout             = 10000L
})
