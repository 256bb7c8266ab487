/*
 * Carries an add-friend outcome, a reverse flag and an optional contact-request record.
 */
package com.jaltabex.lxy.contacts.userdetail

import com.jaltabex.lxy.contactrequest.AddFriendResult
import com.jaltabex.lxy.database.vo.ContactRequestsVo

data class UserDetailAddFriendResult(val result: AddFriendResult, val isReverse: Boolean,val contactRequestsVO: ContactRequestsVo? = null)
