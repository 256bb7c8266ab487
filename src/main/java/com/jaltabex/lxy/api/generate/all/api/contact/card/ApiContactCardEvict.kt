/*
 * Describes a POST call to "/contact/card/evict.json", with a Request holding two string ids, uid
 * and fuid, and an empty Response.
 */
package com.jaltabex.lxy.api.generate.all.api.contact.card

import androidx.annotation.Keep
import com.jaltabex.lxy.permission.HTTP_METHOD

class ApiContactCardEvict {

    class Request() {

        @Keep var uid: String = ""

        @Keep var fuid: String = ""

    }

    class Response()

    companion object {
        val METHOD: HTTP_METHOD = HTTP_METHOD.POST

        val PATH: String = "/contact/card/evict.json"
    }
}
