/*
 * Declares a POST to /stroll/comment/feedback that sends an Int action with commentId, postId,
 * authorId and commentAuthorId; Response declares no fields.
 */
package com.jaltabex.lxy.api.generate.all.api.stroll.stroll

import androidx.annotation.Keep
import com.jaltabex.lxy.permission.HTTP_METHOD

class ApiStrollCommentFeedback{
    class Request{
        @Keep var action:Int=0
        @Keep var commentId:Long=0
        @Keep var postId:Long=0
        @Keep var authorId:String=""
        @Keep var commentAuthorId:String=""
    }
    class Response
    companion object{
        val METHOD=HTTP_METHOD.POST
        val PATH="/stroll/comment/feedback"
    }
}
