/*
 * Describes the POST endpoint /tbox/rp/fetch/namelist: Request carries an activityId, and Response
 * wraps an optional Data whose namelist holds the Namelist entries declared in Namelist.kt.
 */
package com.jaltabex.lxy.api.generate.all.api.redEnvelope.rp

import androidx.annotation.Keep
import com.jaltabex.lxy.permission.HTTP_METHOD
import com.jaltabex.tk.kernel.jvm.Json

class ApiFetchNamelist {

    companion object {
        val PATH = "/tbox/rp/fetch/namelist"
        val METHOD = HTTP_METHOD.POST
    }

    class Request {
        @Keep
        var activityId: Int = 0
    }

    class Response {
        @Keep
        var data: Data? = null

        open class Data {
            override fun toString(): String = "${Data::class.simpleName}: ${Json.stringifyOrNull(this)}"
            @Keep
            var namelist: List<Namelist>? = null
        }

    }

}
