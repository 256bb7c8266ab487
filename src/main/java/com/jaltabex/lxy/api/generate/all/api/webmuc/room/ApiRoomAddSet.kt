/*
 * Describes the call that sets a room's add mode. It shares the addMode path stem with
 * ApiRoomAddMode, and its Response has the same shape: an AddModeResult in data, null when nothing
 * fills it.
 */
package com.jaltabex.lxy.api.generate.all.api.webmuc.room

import androidx.annotation.Keep
import com.jaltabex.lxy.permission.HTTP_METHOD

/**
 * POST /webmuc/room/addMode/set
 */
class ApiRoomAddSet {
    companion object {
        val PATH = "/room/addMode/set"
        val METHOD = HTTP_METHOD.POST

    }

    /**
     * Every field starts at zero or empty text, so any field the caller leaves unset keeps that
     * default in the built request.
     */
    class Request {
        /**
         * room_id
         */
        @Keep
        var roomId = 0L

        /**
         * 新增的addtype数值
         */
        @Keep
        var addType = 0

        /**
         * 新增checktype数值
         */
        @Keep
        var checkType = 0

        /**
         * 新增memberinviteflag数值
         */
        @Keep
        var memberInviteFlag = 0

        /**
         * 新增adminverifyflag数值
         */
        @Keep
        var adminVerifyFlag = 0

        /**
         * 问题
         */
        @Keep
        var checkQuestion = ""

        /**
         * 答案
         */
        @Keep
        var checkAnswer = ""

    }

    class Response {
        @Keep
        var `data`: AddModeResult? = null
    }

}
