/*
 * Holds the login channel and auth code; login reads only authCode.
 */
package com.jaltabex.lxy.user

class LoginRequest {

    lateinit var channelId: LOGIN_CHANNEL_ID

    lateinit var authCode: String
}
