/*
 * Describes a POST call to "/contact/card/pull.json" that sends one md5Phone string and receives a
 * PullContactCard.
 */
package com.jaltabex.lxy.api.generate.all.api.contact.card

import androidx.annotation.Keep
import com.jaltabex.lxy.permission.HTTP_METHOD

class ApiContactCardPull {
    class Request() {
        @Keep var md5Phone: String = ""
    }
    class Response() {
        /**
         * Stays null unless the response data sets it.
         */
        @Keep var data: PullContactCard? = null
    }
    companion object {
        val METHOD: HTTP_METHOD = HTTP_METHOD.POST

        val PATH: String = "/contact/card/pull.json"
    }
}
