/*
 * Describes a POST endpoint by path and method; Request and Response carry no fields.
 */
package com.jaltabex.lxy.api.generate.all.api.weblbs.tickle

import com.jaltabex.lxy.permission.HTTP_METHOD

class ApiActiveRecClose {
    companion object {
        val PATH = "/weblbs/active/rec/close.json"
        val METHOD = HTTP_METHOD.POST
    }

    class Request

    class Response
}
