/*
 * Declares the POST /feed/setting/post call. Its Request sends uid, public_ and random, which are
 * three of the fields Setting also carries, and Response has no fields.
 */
package com.jaltabex.lxy.api.generate.all.api.feeds.setting

import androidx.annotation.Keep
import com.jaltabex.lxy.permission.HTTP_METHOD

class ApiFeedsSettingUpdate {
    class Request {
        @Keep
        var uid: String = ""

        @Keep
        var public_: Int = 0

        @Keep
        var random: String = ""
    }

    class Response  {
    }

    companion object {
        val PATH = "/feed/setting/post"
        val METHOD = HTTP_METHOD.POST
    }
}
