/*
 * Describes the DHID config sync call by reusing ApiDHIDConfigSync.PATH, with an empty Request and
 * a Response whose DHIDConfigDataV2 defaults to null.
 */
package com.jaltabex.lxy.api.manual.appconfig

import androidx.annotation.Keep
import com.jaltabex.lxy.api.generate.all.api.appcfg.appcfg.ApiDHIDConfigSync
import com.jaltabex.lxy.config.DHIDConfigDataV2

class DHIDConfig {
    companion object {
        val PATH = ApiDHIDConfigSync.PATH
    }

    class Request {}

    class Response() {
        @Keep
        var data: DHIDConfigDataV2? = null
    }
}
