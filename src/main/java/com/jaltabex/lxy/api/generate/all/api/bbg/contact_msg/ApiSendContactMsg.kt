/*
 * Describes the POST that sends contacts to the contact send endpoint. The Request carries a
 * nullable list of ContactList entries, each holding a phone and a nickname, and the Response
 * returns an optional Data with a countdown.
 */
package com.jaltabex.lxy.api.generate.all.api.bbg.contact_msg

import androidx.annotation.Keep
import com.jaltabex.lxy.permission.HTTP_METHOD
import com.jaltabex.tk.kernel.jvm.Json

class ApiSendContactMsg {

    companion object {

        val METHOD: HTTP_METHOD = HTTP_METHOD.POST

        val PATH: String = "/bbg/contact/send"

    }

    class Request {

        /**
         * Null by default, so a request built without assigning this field carries no list.
         */
        @Keep
        var contactList: List<ContactList>? = null

        open class ContactList {

            @Keep
            var phone: String = ""

            @Keep
            var nickname: String = ""

            override fun toString(): String = ContactList::class.simpleName + ": " + Json.stringifyOrNull(this)
        }
    }

    class Response {

        @Keep
        var data: Data? = null

        open class Data {

            @Keep
            var countdown: Long = 0

            override fun toString(): String = Data::class.simpleName + ": " + Json.stringifyOrNull(this)
        }
    }
}
