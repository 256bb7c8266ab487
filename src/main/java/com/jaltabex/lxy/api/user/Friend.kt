/*
 * Builds HttpApi descriptors for the friend endpoints. Every call returns a new instance, so
 * callers can fill in the request without touching shared state. Each AsRequest takes its path and
 * method from the generated API class. It then merges a codeMapping that turns the server's
 * integer result codes into Codes constants, so callers branch on named outcomes instead of raw
 * numbers. Unlike the tip calls, these expose the whole Response type.
 */
package com.jaltabex.lxy.api.user

import com.jaltabex.lxy.api.generate.all.api.webfriend.friend.ApiFriendAdd
import com.jaltabex.lxy.api.generate.all.api.webfriend.friend.ApiFriendAgree
import com.jaltabex.lxy.api.generate.all.api.webfriend.friend.ApiFriendApply
import com.jaltabex.lxy.api.generate.all.api.webfriend.friend.ApiFriendMultiStApplySec
import com.jaltabex.lxy.api.generate.all.api.webfriend.friend.ApiFriendRevAdd
import com.jaltabex.lxy.api.generate.all.api.webfriend.friend.ApiFriendRevApply
import com.jaltabex.lxy.permission.HttpApi
import com.jaltabex.lxy.network.apisix.AsParameters
import com.jaltabex.lxy.network.apisix.AsRequest
import com.jaltabex.tk.kernel.jvm.Codes

/**
 * Here code 1 maps to FRIEND_NEED_APPLY, while FriendApply maps the same code to
 * FRIEND_WAITING_APPLY. The meaning of 1 depends on the endpoint, so one table cannot be shared
 * across these factories.
 */
fun FriendAdd(): HttpApi<ApiFriendAdd.Response, ApiFriendAdd.Request, AsParameters, AsRequest> = HttpApi(ApiFriendAdd.Request(), AsParameters(), AsRequest().apply {
    path    = ApiFriendAdd.PATH
    method  = ApiFriendAdd.METHOD
    // The += merges these entries into whatever codeMapping already holds, and an entry here
    // replaces any existing one with the same key. Both 1320 and 1321 resolve to
    // FRIEND_LIMIT_CONTACT, so a 1321 reply is handled exactly like a 1320 reply.
    codeMapping += mapOf(
        1                                to Codes.FRIEND_NEED_APPLY,
        7001                             to Codes.REQUEST_FREQUENTLY,
        1318                             to Codes.FRIEND_IN_BLACK_LIST,
        1320                             to Codes.FRIEND_LIMIT_CONTACT,
        1321                       	 to Codes.FRIEND_LIMIT_CONTACT,
        1330                             to Codes.FRIEND_CANCELLATION,
    )
})

/**
 * Agree has no entry for code 1. It adds 1306 as FRIEND_APPLY_EXPIRE and 1327 as
 * FRIEND_ACCEPT_DAILY_LIMIT, which no other factory in this file maps.
 */
fun FriendAgree(): HttpApi<ApiFriendAgree.Response, ApiFriendAgree.Request, AsParameters, AsRequest> = HttpApi(ApiFriendAgree.Request(), AsParameters(), AsRequest().apply {
    path    = ApiFriendAgree.PATH
    method  = ApiFriendAgree.METHOD
    codeMapping += mapOf(
        7001                             to Codes.REQUEST_FREQUENTLY,
        1306                             to Codes.FRIEND_APPLY_EXPIRE,
        1318                             to Codes.FRIEND_IN_BLACK_LIST,
        1320                             to Codes.FRIEND_LIMIT_CONTACT,
        1321                       	 to Codes.FRIEND_LIMIT_CONTACT,
        1327                             to Codes.FRIEND_ACCEPT_DAILY_LIMIT,
        1330                             to Codes.FRIEND_CANCELLATION,
    )
})

/**
 * This table is identical to FriendRevApply's, but the two are separate literals, so a change
 * meant for both must be made in both places.
 */
fun FriendApply(): HttpApi<ApiFriendApply.Response, ApiFriendApply.Request, AsParameters, AsRequest> = HttpApi(ApiFriendApply.Request(), AsParameters(), AsRequest().apply {
    path    = ApiFriendApply.PATH
    method  = ApiFriendApply.METHOD
    codeMapping += mapOf(
        1                                to Codes.FRIEND_WAITING_APPLY,
        7001                             to Codes.REQUEST_FREQUENTLY,
        1318                             to Codes.FRIEND_IN_BLACK_LIST,
        1320                             to Codes.FRIEND_LIMIT_CONTACT,
        1321                             to Codes.FRIEND_LIMIT_CONTACT,
        1330                             to Codes.FRIEND_CANCELLATION,
    )
})

/**
 * The only mapping here turns code 1 into Codes.OK, so a reply that the add and apply factories
 * report as a friend outcome counts as success for this call.
 */
fun FriendMultiStApplySec(): HttpApi<ApiFriendMultiStApplySec.Response, ApiFriendMultiStApplySec.Request, AsParameters, AsRequest> = HttpApi(ApiFriendMultiStApplySec.Request(), AsParameters(), AsRequest().apply {
    path    = ApiFriendMultiStApplySec.PATH
    method  = ApiFriendMultiStApplySec.METHOD
    codeMapping += mapOf(
        1 to Codes.OK
    )
})

/**
 * This mapping matches FriendAdd's entry for entry. It must be edited alongside it to stay the
 * same.
 */
fun FriendRevAdd(): HttpApi<ApiFriendRevAdd.Response, ApiFriendRevAdd.Request, AsParameters, AsRequest> = HttpApi(ApiFriendRevAdd.Request(), AsParameters(), AsRequest().apply {
    path    = ApiFriendRevAdd.PATH
    method  = ApiFriendRevAdd.METHOD
    codeMapping += mapOf(
        1                                to Codes.FRIEND_NEED_APPLY,
        7001                             to Codes.REQUEST_FREQUENTLY,
        1318                             to Codes.FRIEND_IN_BLACK_LIST,
        1320                             to Codes.FRIEND_LIMIT_CONTACT,
        1321                       	 to Codes.FRIEND_LIMIT_CONTACT,
        1330                             to Codes.FRIEND_CANCELLATION,
    )
})

fun FriendRevApply(): HttpApi<ApiFriendRevApply.Response, ApiFriendRevApply.Request, AsParameters, AsRequest> = HttpApi(ApiFriendRevApply.Request(), AsParameters(), AsRequest().apply {
    path    = ApiFriendRevApply.PATH
    method  = ApiFriendRevApply.METHOD
    codeMapping += mapOf(
        1                                to Codes.FRIEND_WAITING_APPLY,
        7001                             to Codes.REQUEST_FREQUENTLY,
        1318                             to Codes.FRIEND_IN_BLACK_LIST,
        1320                             to Codes.FRIEND_LIMIT_CONTACT,
        1321                             to Codes.FRIEND_LIMIT_CONTACT,
        1330                             to Codes.FRIEND_CANCELLATION,
    )
})
