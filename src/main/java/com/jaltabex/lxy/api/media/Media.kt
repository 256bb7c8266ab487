/*
 * Builds HttpApi descriptors for media work: speech-to-text, an upload pre-check, whole-file and
 * part uploads, combining parts, and the Qiniu token and access-URL lookups. Every function
 * returns a new HttpApi with a freshly built request object, empty AsParameters and an AsRequest
 * configured in apply, so nothing is shared between calls. The five storage calls point at
 * NETWORK_CONFIG.STORAGE_HOST with crypto set to NONE. The two Qiniu calls set only method and
 * path. No code here orders the check, part and combine calls; callers must sequence them.
 */
package com.jaltabex.lxy.api.media

import com.jaltabex.lxy.api.generate.all.api.media.media.ApiMediaCheck
import com.jaltabex.lxy.api.generate.all.api.media.media.ApiMediaCombine
import com.jaltabex.lxy.api.generate.all.api.media.media.Payload
import com.jaltabex.lxy.api.generate.all.api.media.media.ApiMediaPart
import com.jaltabex.lxy.api.generate.all.api.media.media.ApiMediaSingle
import com.jaltabex.lxy.api.generate.all.api.media.speech.ApiAudio2txt
import com.jaltabex.lxy.api.generate.all.api.webmuc.qiniu.ApiRoomQiniuAccessUrl
import com.jaltabex.lxy.api.generate.all.api.webmuc.qiniu.ApiRoomQiniuToken
import com.jaltabex.lxy.permission.CONTENT_TYPE
import com.jaltabex.lxy.permission.HTTP_REQUEST_CRYPTO_TYPE
import com.jaltabex.lxy.permission.HttpApi
import com.jaltabex.lxy.permission.NETWORK_CONFIG
import com.jaltabex.lxy.network.apisix.AsParameters
import com.jaltabex.lxy.network.apisix.AsRequest

/*
* 提交语音
* */

fun apiAudio2txt(): HttpApi<ApiAudio2txt.Response.Data, ApiAudio2txt.Request, AsParameters, AsRequest>{
    val request = ApiAudio2txt.Request()
    return HttpApi(
        request,
        AsParameters(),
        AsRequest().apply {
            // Uses the storage host instead of AsRequest's default address, and sends a FILE
            // content type with no request crypto.
            httpAddress = NETWORK_CONFIG.STORAGE_HOST
            method = ApiAudio2txt.METHOD
            path = ApiAudio2txt.PATH
            contentType = CONTENT_TYPE.FILE
            cryptoType = HTTP_REQUEST_CRYPTO_TYPE.NONE
            // This is the only explicit timeout in the file; every other function here keeps
            // whatever AsRequest defaults to.
            timeout = 10000
        }
    )
}

/*
 * 上传前检查文件是否已在服务器（秒传）
 */
fun apiMediaCheck(): HttpApi<Payload, ApiMediaCheck.Request, AsParameters, AsRequest> =
    HttpApi(
        ApiMediaCheck.Request(),
        AsParameters(),
        AsRequest().apply {
            // The response type is Payload itself rather than a generated Response.Data wrapper.
            // Unlike the upload calls, content type is not set to FILE here.
            httpAddress = NETWORK_CONFIG.STORAGE_HOST
            method = ApiMediaCheck.METHOD
            path = ApiMediaCheck.PATH
            cryptoType = HTTP_REQUEST_CRYPTO_TYPE.NONE
        }
    )

/*
 * 上传文件（整个文件一次上传）
 */
fun apiMediaSingle(): HttpApi<ApiMediaSingle.Response.Data, ApiMediaSingle.Request, AsParameters, AsRequest> =
    HttpApi(
        ApiMediaSingle.Request(),
        AsParameters(),
        AsRequest().apply {
            // A file body to the storage host, like apiAudio2txt.
            httpAddress = NETWORK_CONFIG.STORAGE_HOST
            method = ApiMediaSingle.METHOD
            path = ApiMediaSingle.PATH
            contentType = CONTENT_TYPE.FILE
            cryptoType = HTTP_REQUEST_CRYPTO_TYPE.NONE
        }
    )

/*
 * 上传一个分片
 */
fun apiMediaPart(): HttpApi<ApiMediaPart.Response.Data, ApiMediaPart.Request, AsParameters, AsRequest> =
    HttpApi(
        ApiMediaPart.Request(),
        AsParameters(),
        AsRequest().apply {
            // Uses the same host, content type and crypto as apiMediaSingle. Each call builds a
            // new request object, so every part needs its own HttpApi.
            httpAddress = NETWORK_CONFIG.STORAGE_HOST
            method = ApiMediaPart.METHOD
            path = ApiMediaPart.PATH
            contentType = CONTENT_TYPE.FILE
            cryptoType = HTTP_REQUEST_CRYPTO_TYPE.NONE
        }
    )

/*
 * 分片上传完后合成文件
 */
fun apiMediaCombine(): HttpApi<ApiMediaCombine.Response.Data, ApiMediaCombine.Request, AsParameters, AsRequest> =
    HttpApi(
        ApiMediaCombine.Request(),
        AsParameters(),
        AsRequest().apply {
            // As in apiMediaCheck, no FILE content type is set here.
            httpAddress = NETWORK_CONFIG.STORAGE_HOST
            method = ApiMediaCombine.METHOD
            path = ApiMediaCombine.PATH
            cryptoType = HTTP_REQUEST_CRYPTO_TYPE.NONE
        }
    )

/*
 * 七牛上传凭证
 */
fun apiRoomQiniuToken(): HttpApi<ApiRoomQiniuToken.Response.Data, ApiRoomQiniuToken.Request, AsParameters, AsRequest> =
    HttpApi(
        ApiRoomQiniuToken.Request(),
        AsParameters(),
        AsRequest().apply {
            // No httpAddress or cryptoType is set, so both Qiniu lookups use AsRequest's defaults
            // rather than the storage host.
            method = ApiRoomQiniuToken.METHOD
            path = ApiRoomQiniuToken.PATH
        }
    )

/*
 * 七牛文件的访问地址
 */
fun apiRoomQiniuAccessUrl(): HttpApi<ApiRoomQiniuAccessUrl.Response.Data, ApiRoomQiniuAccessUrl.Request, AsParameters, AsRequest> =
    HttpApi(
        ApiRoomQiniuAccessUrl.Request(),
        AsParameters(),
        AsRequest().apply {
            method = ApiRoomQiniuAccessUrl.METHOD
            path = ApiRoomQiniuAccessUrl.PATH
        }
    )
