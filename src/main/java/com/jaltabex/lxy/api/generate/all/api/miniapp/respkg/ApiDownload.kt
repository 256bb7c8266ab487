/*
 * Describes a GET call to the package download path, sending nullable app and package ids;
 * Response declares no fields.
 */
package com.jaltabex.lxy.api.generate.all.api.miniapp.respkg

import androidx.annotation.Keep
import com.jaltabex.lxy.permission.HTTP_METHOD

class ApiDownload {
    class Request {
        @Keep
        var appId: Int? = null

        @Keep
        var pkgId: Int? = null
    }

    class Response

    companion object {
        val PATH = "/respkg/download"
        val METHOD = HTTP_METHOD.GET
    }
}
