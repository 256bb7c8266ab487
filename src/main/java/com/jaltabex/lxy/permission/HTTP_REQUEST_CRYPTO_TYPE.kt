/*
 * How a request body is encrypted, if at all.
 */
package com.jaltabex.lxy.permission

enum class HTTP_REQUEST_CRYPTO_TYPE {
    NONE,
    CK,
    SK
}
