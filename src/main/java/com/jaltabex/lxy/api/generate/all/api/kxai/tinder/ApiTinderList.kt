/*
 * Describes a POST endpoint whose request has no fields and whose response wraps a nullable Data
 * holding a nullable list of Tinder entries, so readers must check both levels for null.
 */
package com.jaltabex.lxy.api.generate.all.api.kxai.tinder

import androidx.annotation.Keep
import com.jaltabex.lxy.permission.HTTP_METHOD
import com.jaltabex.tk.kernel.jvm.Json

class ApiTinderList {
    class Request {
    }

    class Response {

        @Keep
        var data : Data? = null
        /**
         * Data's toString puts the class name in front of its JSON text, the same way as Tinder.
         */
        open class Data{

            @Keep
            var list : List<Tinder>? = null
            override fun toString(): String {
                return "${Data::class.simpleName}: ${Json.stringifyOrNull(this)}"
            }

        }

    }

    companion object {
        val PATH = "/kxai/tinder/list"
        val METHOD = HTTP_METHOD.POST




    }
}
