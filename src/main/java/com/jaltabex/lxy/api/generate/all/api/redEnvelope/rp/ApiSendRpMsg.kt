/*
 * Describes POST /tbox/rp/msg/send: the Request bundles an activityId with a nullable list of
 * ContactList entries, each a phone and a nickname; Response declares no fields.
 */
package com.jaltabex.lxy.api.generate.all.api.redEnvelope.rp

import androidx.annotation.Keep
import com.jaltabex.lxy.permission.HTTP_METHOD
import com.jaltabex.tk.kernel.jvm.Json

class ApiSendRpMsg {

    companion object {
        val PATH = "/tbox/rp/msg/send"
        val METHOD = HTTP_METHOD.POST
    }

    class Request {
        @Keep
        var contactList: List<ContactList>? = null
        @Keep
        var activityId: Int = 0

        open class ContactList {
            /**
             * The prefix comes from ContactList::class, so an instance of a subclass still prints
             * as ContactList.
             */
            override fun toString(): String = "${ContactList::class.simpleName}: ${Json.stringifyOrNull(this)}"
            @Keep
            var phone: String = ""
            @Keep
            var nickname: String = ""
        }

    }

    class Response {
    }

}
