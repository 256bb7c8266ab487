/*
 * Defines the uservisit package's TAG constant, the string uservisit.
 */
package com.jaltabex.lxy.uservisit

const val TAG = "uservisit"
