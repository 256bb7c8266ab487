package com.jaltabex.lxy.chat

/**
 * Codes run from 0 to 8 with no gaps; two constants with the same value could not be told apart as
 * plain Ints.
 */
object MessageClearType {
    const val TYPE_CLEAR_THREAD_SINGLE = 0 //clear all single threads
    const val TYPE_CLEAR_THREAD_GROUP = 1 //clear all group threads
    const val TYPE_CLEAR_THREAD_HOC = 2 //clear all HOC threads
    const val TYPE_CLEAR_THREAD_POT = 3 //clear all involved pot group threads
    const val TYPE_CLEAR_MSGTAB_CONTACTREQUEST = 4 //clear all contactrequest message in recentlist
    const val TYPE_CLEAR_MOMENT_NEW_POST = 5 //clear all new post in moments
    const val TYPE_CLEAR_MOMENT_UNREAD = 6 // clear unread in moment.
    const val TYPE_CLEAR_NEARBY = 7 //clear nearby number.
    const val TYPE_CLEAR_MATCH = 8
}
