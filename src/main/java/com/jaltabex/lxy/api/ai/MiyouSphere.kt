/*
 * Builds HttpApi descriptors for three album endpoints. Each function fills a generated Request
 * model with the AI user's id and, where needed, the album id. It pairs that model with a default
 * AsParameters and points an AsRequest at the endpoint's PATH and METHOD. Nothing is sent here;
 * the returned HttpApi carries the model and the routing for whatever executes it.
 */
package com.jaltabex.lxy.api.ai

import com.jaltabex.lxy.api.generate.all.api.miyouSphere.miyouAlbum.ApiMiyouAlbumBuy
import com.jaltabex.lxy.api.generate.all.api.miyouSphere.miyouAlbum.ApiMiyouAlbumDetail
import com.jaltabex.lxy.api.generate.all.api.miyouSphere.miyouAlbum.ApiMiyouAlbumList
import com.jaltabex.lxy.permission.HttpApi
import com.jaltabex.lxy.network.apisix.AsParameters
import com.jaltabex.lxy.network.apisix.AsRequest
import com.jaltabex.tk.kernel.jvm.Codes

/**
 * Unlike the detail and list builders, the first type argument is the whole Response rather than
 * Response.Data.
 */
fun apiMiyouAlbumBuy(
    aiUid: String,
    albumId: String,
): HttpApi<ApiMiyouAlbumBuy.Response, ApiMiyouAlbumBuy.Request, AsParameters, AsRequest> {
    return HttpApi(
        ApiMiyouAlbumBuy.Request().apply {
            aid = aiUid
            // Inside apply, a bare albumId would resolve to the function parameter, so this. is
            // needed to reach the model's property.
            this.albumId = albumId
        },
        AsParameters(),
        AsRequest().apply {
            path = ApiMiyouAlbumBuy.PATH
            method = ApiMiyouAlbumBuy.METHOD
        }
    )
}

/**
 * 专辑详情接口
 * @param aiUid AI 用户 UID
 * @param albumId 专辑 ID
 */
fun apiMiyouAlbumDetail(
    aiUid: String,
    albumId: String
): HttpApi<ApiMiyouAlbumDetail.Response.Data, ApiMiyouAlbumDetail.Request, AsParameters, AsRequest> {
    return HttpApi(
        ApiMiyouAlbumDetail.Request().apply {
            aid = aiUid
            this.albumId = albumId
        },
        AsParameters(),
        AsRequest().apply {
            path = ApiMiyouAlbumDetail.PATH
            method = ApiMiyouAlbumDetail.METHOD
            // Only this builder registers a code translation, mapping a result code of -4 to
            // Codes.PACKAGE_INVALID.
            codeMapping.putAll(mapOf(
                -4 to Codes.PACKAGE_INVALID,
            ))
        }
    )
}

/**
 * 专辑列表接口
 * @param aiUid AI 用户 UID
 */
fun apiMiyouAlbumList(
    aiUid: String,
): HttpApi<ApiMiyouAlbumList.Response.Data, ApiMiyouAlbumList.Request, AsParameters, AsRequest> {
    return HttpApi(
        ApiMiyouAlbumList.Request().apply {
            this.aid = aiUid
        },
        AsParameters(),
        AsRequest().apply {
            path = ApiMiyouAlbumList.PATH
            method = ApiMiyouAlbumList.METHOD
        }
    )
}
