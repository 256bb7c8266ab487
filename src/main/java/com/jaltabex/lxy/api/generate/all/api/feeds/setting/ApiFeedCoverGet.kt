/*
 * Pairs the shapes for fetching a cover over POST at /feed/cover/get. Request takes only a uid,
 * and Response wraps a nullable Cover.
 */
package com.jaltabex.lxy.api.generate.all.api.feeds.setting

import androidx.annotation.Keep
import com.jaltabex.lxy.permission.HTTP_METHOD

class ApiFeedCoverGet {
    class Request {
        @Keep
        var uid: String = ""
    }

    class Response  {
        @Keep
        var data: Cover ?= null
    }

    companion object {
        val PATH = "/feed/cover/get"
        val METHOD = HTTP_METHOD.POST
    }
}
