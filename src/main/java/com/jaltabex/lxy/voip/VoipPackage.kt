/*
 * Package-wide log tag "voip", used by VoipService when logging exceptions.
 */
package com.jaltabex.lxy.voip

const val TAG = "voip"
