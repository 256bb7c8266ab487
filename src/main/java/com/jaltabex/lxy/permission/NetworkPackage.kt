/*
 * Holds the log tag that NetworkDns passes to Logger for OkHttp event lines.
 */
package com.jaltabex.lxy.permission

internal const val TAG = "network"
