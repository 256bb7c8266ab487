/*
 * Declares the POST call at /stroll/author/profile. It sends an authorId and returns an optional
 * Data holding addCostPower, isFollowing and an optional StrollAuthor.
 */
package com.jaltabex.lxy.api.generate.all.api.stroll.stroll

import androidx.annotation.Keep
import com.jaltabex.lxy.permission.HTTP_METHOD
import com.jaltabex.tk.kernel.jvm.Json

class ApiStrollAuthorProfile{
    class Request{
        @Keep var authorId:String=""
    }
    class Response{
        @Keep var data: Data?=null
        open class Data{
            @Keep var addCostPower:Int=0
            /**
             * Kept as an Int rather than a Boolean, so callers compare it as a number.
             */
            @Keep var isFollowing:Int=0
            @Keep var author: StrollAuthor?=null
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
        val PATH="/stroll/author/profile"
    }
}
