/*
 * Describes a POST call to the verify path that sends a package id and version and receives a
 * PackageVerify in data.
 */
package com.jaltabex.lxy.api.generate.all.api.miniapp.respkg

import androidx.annotation.Keep
import com.jaltabex.lxy.permission.HTTP_METHOD

class ApiVerifyDetail {
    class Request {
        @Keep
        var pkgId = 0

        @Keep
        var version = 0

        /**
         * appId is a string here, while ApiDownload sends it as a nullable Int.
         */
        @Keep
        var appId = ""
    }

    class Response {
        @Keep
        var data: PackageVerify? = null
    }

    companion object {
        val PATH = "/respkg/verify.json"
        val METHOD = HTTP_METHOD.POST
    }
}
