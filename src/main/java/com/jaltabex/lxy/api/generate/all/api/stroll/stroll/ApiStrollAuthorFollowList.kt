/*
 * Pairs a Request of authorId and nextVersion with a Response whose optional Data carries a
 * returned nextVersion and an optional authors list, all sent by POST to PATH. The returned
 * nextVersion has the same Long type as the request field, so it can be passed back.
 */
package com.jaltabex.lxy.api.generate.all.api.stroll.stroll

import androidx.annotation.Keep
import com.jaltabex.lxy.permission.HTTP_METHOD
import com.jaltabex.tk.kernel.jvm.Json

class ApiStrollAuthorFollowList{
    class Request{
        @Keep var nextVersion:Long=0
        @Keep var authorId:String=""
    }
    class Response{
        @Keep var data: Data?=null
        open class Data {
            @Keep var nextVersion:Long=0
            /**
             * Typed as StrollFans, the same element type the fans list uses.
             */
            @Keep var authors: List<StrollFans>?=null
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
        val PATH="/stroll/author/follow/list"
    }
}
