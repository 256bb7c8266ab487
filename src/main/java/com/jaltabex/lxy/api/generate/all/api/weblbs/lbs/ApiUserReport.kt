/*
 * Describes the POST report endpoint. Request carries reportUid, reportExid and bizType as strings
 * that default to empty, and Response has no fields.
 */
package com.jaltabex.lxy.api.generate.all.api.weblbs.lbs

import androidx.annotation.Keep
import com.jaltabex.lxy.permission.HTTP_METHOD

/** autogen, don't edit */
class ApiUserReport {
    companion object {
        val PATH = "/weblbs/report/add.json"
        val METHOD = HTTP_METHOD.POST
    }

    class Request {
        @Keep
        var reportUid: String = ""
        @Keep
        var reportExid: String = ""
        @Keep
        var bizType: String = ""
    }

    class Response {
    }
}
