/*
 * Pairs the quit endpoint's PATH with POST; its Request and Response define no properties to send
 * or read.
 */
package com.jaltabex.lxy.api.generate.all.api.contact.d2

import com.jaltabex.lxy.permission.HTTP_METHOD

/**
 * CONTACT.D2.QUIT
 *
 * d2退出
 */
class ApiContactD2Quit {
    companion object {
        val PATH = "/contact/d2/quit.json"
        val METHOD = HTTP_METHOD.POST
    }

    class Request {

    }

    class Response {

    }
}
