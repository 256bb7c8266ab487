/*
 * Describes the open-screen config sync call with ApiScreenConfigSync.PATH, an empty Request and a
 * Response whose data defaults to null.
 */
package com.jaltabex.lxy.api.manual.appconfig

import androidx.annotation.Keep
import com.jaltabex.lxy.api.generate.all.api.appcfg.appcfg.ApiScreenConfigSync

class OpenScreenConfig {
    companion object {
        val PATH = ApiScreenConfigSync.PATH
    }

    class Request {}

    class Response() {
        @Keep
        var data: OpenScreenConfigData? = null
    }
}
