/*
 * Builds HttpApi objects for profile editing: photo wall config, default, delete, insert, list and
 * use, avatar suggestions by sex, default avatar lists and icons, and the user update call. Each
 * function returns a new HttpApi that pairs a descriptor Request with parameters and an AsRequest
 * carrying the descriptor's path. Two builders copy their arguments into the request, and the rest
 * hand back a default request for the caller to fill. UserUpdate differs most: it uses
 * EmptyParameters, SK crypto and a code mapping for two server codes.
 */
package com.jaltabex.lxy.api.user

import com.jaltabex.lxy.api.generate.all.api.webuic.user.ApiPhotoWallConfigList
import com.jaltabex.lxy.api.generate.all.api.webuic.user.ApiPhotoWallDefault
import com.jaltabex.lxy.api.generate.all.api.webuic.user.ApiPhotoWallDelete
import com.jaltabex.lxy.api.generate.all.api.webuic.user.ApiPhotoWallInsert
import com.jaltabex.lxy.api.generate.all.api.webuic.user.ApiPhotoWallList
import com.jaltabex.lxy.api.generate.all.api.webuic.user.ApiPhotoWallUse
import com.jaltabex.lxy.api.generate.all.api.webuic.user.ApiUserUpdate
import com.jaltabex.lxy.api.generate.all.api.webuic.user.PhotoWall
import com.jaltabex.lxy.api.generate.all.api.webuic.userInfo.ApiUserAvatarAiRec
import com.jaltabex.lxy.api.generate.all.api.webuic.userInfo.ApiUserAvatarDefault
import com.jaltabex.lxy.api.generate.all.api.webuic.userInfo.ApiUserDefalutIconSystem
import com.jaltabex.lxy.permission.EmptyParameters
import com.jaltabex.lxy.permission.HTTP_REQUEST_CRYPTO_TYPE
import com.jaltabex.lxy.permission.HttpApi
import com.jaltabex.lxy.network.apisix.AsParameters
import com.jaltabex.lxy.network.apisix.AsRequest
import com.jaltabex.tk.kernel.jvm.Codes

fun ApiPhotoWallConfigList() = HttpApi<ApiPhotoWallConfigList.Response.Data, ApiPhotoWallConfigList.Request, AsParameters, AsRequest>(
        ApiPhotoWallConfigList.Request(),
        AsParameters(),
        AsRequest().apply {
            this.path = ApiPhotoWallConfigList.PATH
            this.method = ApiPhotoWallConfigList.METHOD
        },
)

fun ApiPhotoWallDefault() = HttpApi<ApiPhotoWallDefault.Response, ApiPhotoWallDefault.Request, AsParameters, AsRequest>(
        ApiPhotoWallDefault.Request(),
        AsParameters(),
        AsRequest().apply {
            this.path = ApiPhotoWallDefault.PATH
            this.method = ApiPhotoWallDefault.METHOD
        },
)

fun ApiPhotoWallDelete() = HttpApi<ApiPhotoWallDelete.Response, ApiPhotoWallDelete.Request, AsParameters, AsRequest>(
        ApiPhotoWallDelete.Request(),
        AsParameters(),
        AsRequest().apply {
            this.path = ApiPhotoWallDelete.PATH
            this.method = ApiPhotoWallDelete.METHOD
        },
)

/**
 * The first type argument is the PhotoWall type itself, rather than a descriptor Response or
 * Response.Data as in the other photo wall builders.
 */
fun ApiPhotoWallInsert() = HttpApi<PhotoWall, ApiPhotoWallInsert.Request, AsParameters, AsRequest>(
        ApiPhotoWallInsert.Request(),
        AsParameters(),
        AsRequest().apply {
            this.path = ApiPhotoWallInsert.PATH
            this.method = ApiPhotoWallInsert.METHOD
            // 5 * 1000L gives 5000, half the value the new-user answer commit builder sets.
            this.timeout = 5 * 1000L
        },
)

fun ApiPhotoWallList() = HttpApi<ApiPhotoWallList.Response.Data, ApiPhotoWallList.Request, AsParameters, AsRequest>(
        ApiPhotoWallList.Request(),
        AsParameters(),
        AsRequest().apply {
            this.path = ApiPhotoWallList.PATH
            this.method = ApiPhotoWallList.METHOD
        },
)

fun ApiPhotoWallUse() = HttpApi<ApiPhotoWallUse.Response, ApiPhotoWallUse.Request, AsParameters, AsRequest>(
        ApiPhotoWallUse.Request(),
        AsParameters(),
        AsRequest().apply {
            this.path = ApiPhotoWallUse.PATH
            this.method = ApiPhotoWallUse.METHOD
        },
)

fun UserAvatarAiRec(sex: Int) = HttpApi<ApiUserAvatarAiRec.Response.Data, ApiUserAvatarAiRec.Request, AsParameters, AsRequest>(
        ApiUserAvatarAiRec.Request().apply { this.sex = sex },
        AsParameters(),
        AsRequest().apply {
            this.path = ApiUserAvatarAiRec.PATH
            this.method = ApiUserAvatarAiRec.METHOD
        },
)

fun UserAvatarDefaultList() = HttpApi<ApiUserAvatarDefault.Response.Data, ApiUserAvatarDefault.Request, AsParameters, AsRequest>(
        ApiUserAvatarDefault.Request(),
        AsParameters(),
        AsRequest().apply {
            this.path = ApiUserAvatarDefault.PATH
            this.method = ApiUserAvatarDefault.METHOD
        },
)

/**
 * Callers may omit defaultAvatarId; the default argument is then copied into the request the same
 * way an explicit id would be.
 */
fun UserIconDefault(defaultAvatarId: String = "") = HttpApi<ApiUserDefalutIconSystem.Response.Data, ApiUserDefalutIconSystem.Request, AsParameters, AsRequest>(
        ApiUserDefalutIconSystem.Request().apply { this.defaultAvatarId = defaultAvatarId },
        AsParameters(),
        AsRequest().apply {
            this.path = ApiUserDefalutIconSystem.PATH
            this.method = ApiUserDefalutIconSystem.METHOD
        },
)

/**
 * Unlike the other builders here, the third argument is EmptyParameters, and the AsRequest gets
 * only a path, a crypto type and a code mapping, with no method.
 */
fun UserUpdate() = HttpApi<ApiUserUpdate.Response, ApiUserUpdate.Request, EmptyParameters, AsRequest>(
        ApiUserUpdate.Request(),
        EmptyParameters(),
        AsRequest().apply {
            this.path = ApiUserUpdate.PATH
            this.cryptoType = HTTP_REQUEST_CRYPTO_TYPE.SK
            // putAll merges into the existing map: entries for other codes stay, and any earlier
            // entries for 1130 or 1132 are replaced.
            this.codeMapping.putAll(
                    mapOf(
                            1130 to Codes.VERIFY_FAILED,//用户信息校验失败
                            1132 to Codes.REJECT,//用户信息审核未通过
                    ))
        },
)
