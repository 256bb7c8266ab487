/*
 * Holds the request for a POST call that updates a room's location: a place text, a coordinate
 * type, and latitude and longitude.
 */
package com.jaltabex.lxy.api.generate.all.api.webmuc.room

import androidx.annotation.Keep
import com.jaltabex.lxy.permission.HTTP_METHOD

/**
 * 群组所在地修改封装
 */
class ApiRoomPlaceUpdate {
    class Request{
        @Keep
        var roomId:Long = 0
        @Keep
        var place:String = ""
        @Keep
        var coorType:String = ""
        /**
         * Latitude and longitude are Long, so neither can hold a fractional degree as is.
         */
        @Keep
        var latitude:Long = 0
        @Keep
        var longitude:Long = 0

    }
    class Response{

    }
    companion object{
        val PATH = "/room/place/update"
        val METHOD = HTTP_METHOD.POST
    }
}
