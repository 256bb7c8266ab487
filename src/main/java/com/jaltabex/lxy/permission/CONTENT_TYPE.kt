/*
 * Body formats a request or response can use.
 */
package com.jaltabex.lxy.permission

enum class CONTENT_TYPE {
    JSON,
    FILE
}
