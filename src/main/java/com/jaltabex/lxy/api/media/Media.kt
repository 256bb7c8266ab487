package com.jaltabex.lxy.api.media

import com.jaltabex.lxy.api.generate.all.api.media.speech.ApiAudio2txt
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
            // Goes to the storage host instead of AsRequest's own address, with a file body and no
            // request crypto.
            httpAddress = NETWORK_CONFIG.STORAGE_HOST
            method = ApiAudio2txt.METHOD
            path = ApiAudio2txt.PATH
            contentType = CONTENT_TYPE.FILE
            cryptoType = HTTP_REQUEST_CRYPTO_TYPE.NONE
            // This is the only explicit timeout in these factories; the rest keep the value
            // AsRequest already holds.
            timeout = 10000
        }
    )
}
