/*
 * Describes a POST call that sends only an id; Response declares no fields to read.
 */
package com.jaltabex.lxy.api.generate.all.api.kxai.customAgent

import androidx.annotation.Keep

import com.jaltabex.lxy.permission.HTTP_METHOD

class ApiCustomAgentDelete {

    companion object {
        val PATH = "/agent/customize/delete"
        val METHOD = HTTP_METHOD.POST
    }

    class Response

    class Request() {
        @Keep
        var id = ""
    }
}
