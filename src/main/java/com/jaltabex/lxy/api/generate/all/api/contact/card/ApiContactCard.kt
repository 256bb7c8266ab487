/*
 * Describes a POST call to "/ncontact/contactcard.json", with a Request holding ouid and ackType
 * and a Response that has no fields.
 */
package com.jaltabex.lxy.api.generate.all.api.contact.card

import androidx.annotation.Keep
import com.jaltabex.lxy.permission.HTTP_METHOD

class ApiContactCard {

    class Request() {

        @Keep var ouid: Long = 0

        @Keep var ackType: Int = 0

    }

    class Response()

    companion object {
        val METHOD: HTTP_METHOD = HTTP_METHOD.POST

        val PATH: String = "/ncontact/contactcard.json"
    }
}
