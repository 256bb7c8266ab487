/*
 * Holds roomId and roomRemark for a POST call to PATH. The response class is empty, so no data is
 * read back.
 */
package com.jaltabex.lxy.api.generate.all.api.webmuc.room

import androidx.annotation.Keep
import com.jaltabex.lxy.permission.HTTP_METHOD

/**
 * 群备注修改封装
 */
class ApiRoomRemarkUpdate {
    class Request{
        @Keep
        var roomId:Long  = 0
        @Keep
        var roomRemark:String = ""
    }
    class Response{

    }
    companion object{
        val PATH = "/room/remark/update"
        val METHOD = HTTP_METHOD.POST
    }
}
