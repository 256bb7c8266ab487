/*
 * How a response body is decrypted; AUTO is the extra choice.
 */
package com.jaltabex.lxy.permission

enum class HTTP_RESPONSE_CRYPTO_TYPE {
    NONE,
    CK,
    SK,
    AUTO
}
