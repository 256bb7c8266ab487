package com.jaltabex.lxy.userkit

/**
 * Package tag; it does not clash with the user package's TAG.
 */
const val TAG = "uservisit"
