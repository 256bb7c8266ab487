/*
 * Defines the request and response shapes for the POST call at PATH. It sends an authorId with a
 * nextVersion and gets back an optional Data holding a new nextVersion and an optional list of
 * StrollFans.
 */
package com.jaltabex.lxy.api.generate.all.api.stroll.stroll

import androidx.annotation.Keep
import com.jaltabex.lxy.permission.HTTP_METHOD
import com.jaltabex.tk.kernel.jvm.Json

class ApiStrollAuthorFansList{
    class Request{
        @Keep var nextVersion:Long=0
        @Keep var authorId:String=""
    }
    class Response{
        @Keep var data:Data?=null
        open class Data{
            @Keep var nextVersion:Long=0
            @Keep var fans: List<StrollFans>?=null
            /**
             * Renders the simple class name followed by whatever Json.stringifyOrNull returns for
             * this object.
             */
            override fun toString(): String {
                return "${Data::class.simpleName}: ${
                    Json.stringifyOrNull(
                        this
                    )
                }"
            }
        }
    }
    companion object{
        val METHOD=HTTP_METHOD.POST
        val PATH="/stroll/author/fans/list"
    }
}
