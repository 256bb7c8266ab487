/*
 * Models a POST whose Request sends index and md5Phone, which default to 0 and empty. Its Response
 * wraps an optional MobileContacts.
 */
package com.jaltabex.lxy.api.generate.all.api.contact.contact

import androidx.annotation.Keep
import com.jaltabex.lxy.permission.HTTP_METHOD

class ApiMobileContacts {
    companion object {
        val PATH: String = "/contact/mobile/contacts.json"
        val METHOD: HTTP_METHOD = HTTP_METHOD.POST
    }

    class Response {
        @Keep
        var data: MobileContacts? = null
    }

    class Request {
        @Keep
        var index = 0

        @Keep
        var md5Phone = ""
    }
}
