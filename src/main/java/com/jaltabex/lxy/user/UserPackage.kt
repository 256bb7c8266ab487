/*
 * Defines the user package's TAG constant, the string user.
 */
package com.jaltabex.lxy.user

const val TAG = "user"
