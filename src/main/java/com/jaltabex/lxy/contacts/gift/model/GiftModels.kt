/*
 * Type codes for tabs and tags, plus the panel names that decide how star-guard tags are read.
 */
package com.jaltabex.lxy.contacts.gift.model

const val TAB_TYPE_NONE = -9999
const val TAB_TYPE_ALL = 0
const val TAB_TYPE_NORMAL = 1
const val TAB_TYPE_STAR_GUARD = 2
const val TAB_TYPE_SPACE_TIME = 3
const val TAB_TYPE_SPECIAL_FRIEND = -1

const val PANEL_TYPE_INTIMACY = "intimacy"
const val PANEL_TYPE_SUBSCRIBE = "subscribe"
