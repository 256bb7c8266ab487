/*
 * Holds the path and POST method for one endpoint; its nested Request and Response classes declare
 * no properties.
 */
package com.jaltabex.lxy.api.generate.all.api.contact.d2

import com.jaltabex.lxy.permission.HTTP_METHOD

/**
 * CONTACT.D2.OPEN
 */
class ApiContactD2Open {
    companion object {
        val PATH = "/contact/d2/open.json"
        val METHOD = HTTP_METHOD.POST
    }

    class Request {

    }

    class Response {

    }
}
