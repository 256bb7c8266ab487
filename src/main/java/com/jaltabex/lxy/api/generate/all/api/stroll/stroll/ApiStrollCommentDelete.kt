/*
 * Declares a POST to /stroll/comment/delete that sends commentId and postId, both Long and 0 by
 * default; Response declares no fields.
 */
package com.jaltabex.lxy.api.generate.all.api.stroll.stroll

import androidx.annotation.Keep
import com.jaltabex.lxy.permission.HTTP_METHOD

class ApiStrollCommentDelete{
    class Request{
        @Keep var commentId:Long=0
        @Keep var postId:Long=0
    }
    class Response
    companion object{
        val METHOD=HTTP_METHOD.POST
        val PATH="/stroll/comment/delete"
    }
}
