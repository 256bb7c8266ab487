/*
 * Declares the package-level TAG string constant for userkit.
 */
package com.jaltabex.lxy.userkit

const val TAG = "userkit"
