/*
 * Describes a POST call to the noauth_sync path that sends a nullable list of VerifyReq entries
 * and receives a PackageList in data.
 */
package com.jaltabex.lxy.api.generate.all.api.miniapp.respkg

import androidx.annotation.Keep
import com.jaltabex.lxy.permission.HTTP_METHOD

class ApiNoauthSync {
    class Request {
        @Keep
        var pkgs: List<VerifyReq?>? = null
    }

    class Response {
        @Keep
        var data: PackageList? = null
    }

    companion object {
        val PATH = "/respkg/noauth_sync.json"
        val METHOD = HTTP_METHOD.POST
    }
}
