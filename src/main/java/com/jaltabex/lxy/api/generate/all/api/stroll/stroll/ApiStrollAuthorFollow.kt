/*
 * Describes a POST to /stroll/author/follow that sends only an authorId; Response declares no
 * fields, so nothing is read back.
 */
package com.jaltabex.lxy.api.generate.all.api.stroll.stroll

import androidx.annotation.Keep
import com.jaltabex.lxy.permission.HTTP_METHOD

class ApiStrollAuthorFollow{
    class Request{
        @Keep var authorId:String=""
    }
    class Response
    companion object{
        val METHOD=HTTP_METHOD.POST
        val PATH="/stroll/author/follow"
    }
}
