/*
 * Models a POST whose Request carries ghost, index and md5Phone, starting at 0, 0 and empty. Its
 * Response wraps a single optional PullContactV6.
 */
package com.jaltabex.lxy.api.generate.all.api.contact.contact

import androidx.annotation.Keep
import com.jaltabex.lxy.permission.HTTP_METHOD

class ApiContacts {
    companion object {
        val PATH: String = "/contact/contacts.json"
        val METHOD: HTTP_METHOD = HTTP_METHOD.POST
    }

    class Response {
        @Keep
        var data: PullContactV6? = null
    }

    class Request {
        @Keep
        var ghost = 0

        @Keep
        var index = 0

        @Keep
        var md5Phone = ""
    }
}
