/*
 * Declares a POST to /stroll/author/unfollow carrying only an authorId, the same Request shape as
 * ApiStrollAuthorFollow; Response declares no fields.
 */
package com.jaltabex.lxy.api.generate.all.api.stroll.stroll

import androidx.annotation.Keep
import com.jaltabex.lxy.permission.HTTP_METHOD

class ApiStrollAuthorUnfollow{
    class Request{
        @Keep var authorId:String=""
    }
    class Response
    companion object{
        val METHOD=HTTP_METHOD.POST
        val PATH="/stroll/author/unfollow"
    }
}
