/*
 * Delivers an AddFriendResult through its single method, onFinish.
 */
package com.jaltabex.lxy.contactrequest

interface AddFriendFinishCallBack {
    fun onFinish(result: AddFriendResult)
}
