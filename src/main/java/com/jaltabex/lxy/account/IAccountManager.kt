/*
 * Declares the account queries and actions that the app's account manager exposes on top of the
 * IManager lifecycle.
 */
package com.jaltabex.lxy.account

import com.jaltabex.lxy.core.IManager

interface IAccountManager : IManager {

    val accountUid: String
    val accountExid: String
    val accountToken: String
    val accountSid: String?
    fun removeAccount()
    fun isSelf(uid: String?, exid: String?): Boolean
}
