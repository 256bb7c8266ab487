/*
 * Describes the POST endpoint that sends a single taskId string. Request defaults taskId to empty,
 * and Response declares no fields.
 */
package com.jaltabex.lxy.api.generate.all.api.crossYear.activity

import androidx.annotation.Keep
import com.jaltabex.lxy.permission.HTTP_METHOD

class ApiCyTaskComplete {
    companion object {
        val METHOD = HTTP_METHOD.POST
        val PATH = "/crossYear/task/complete"
    }

    class Request {
        @Keep
        var taskId: String = ""
    }

    class Response {
    }
}
