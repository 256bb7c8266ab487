/*
 * Describes a POST call to the sync path, with the same request and response shapes as
 * ApiNoauthSync.
 */
package com.jaltabex.lxy.api.generate.all.api.miniapp.respkg

import androidx.annotation.Keep
import com.jaltabex.lxy.permission.HTTP_METHOD

class ApiSync {
    class Request {
        @Keep
        var pkgs: List<VerifyReq?>? = null
    }

    class Response {
        @Keep
        var data: PackageList? = null
    }

    companion object {
        val PATH = "/respkg/sync.json"
        val METHOD = HTTP_METHOD.POST
    }
}
