/*
 * Models a POST to an upload path. Request bundles a list of ContactDetail entries with two
 * numeric flags and several string identifiers. Response has no fields.
 */
package com.jaltabex.lxy.api.generate.all.api.contact.contact

import androidx.annotation.Keep
import com.jaltabex.lxy.permission.HTTP_METHOD

class ApiContactUpload {
    companion object {
        val PATH: String = "/ncontact/upload.json"
        val METHOD: HTTP_METHOD = HTTP_METHOD.POST
    }

    class Response {
    }

    class Request {
        @Keep
        var contacts: List<ContactDetail>? = null

        /**
         * diffFlag and sourceType start at 0, and each string field starts empty rather than null.
         */
        @Keep
        var diffFlag = 0

        @Keep
        var sourceType = 0

        @Keep
        var sdid = ""

        @Keep
        var td = ""

        @Keep
        var ta = ""

        @Keep
        var md5Phone = ""

        @Keep
        var imei = ""
    }
}
