/*
 * Log tag used by the router's Logger calls.
 */
package com.jaltabex.lxy.router

val TAG = "router"
