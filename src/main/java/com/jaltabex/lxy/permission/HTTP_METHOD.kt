/*
 * HTTP verbs a request can use.
 */
package com.jaltabex.lxy.permission

enum class HTTP_METHOD {
    GET,
    POST
}
