/*
 * Holds the notify container height: 38 dp converted once to whole pixels.
 */
@file:JvmName("GiftPageFragmentKt")

package com.jaltabex.lxy.contacts.gift

import com.jaltabex.lxy.contacts.ext.dp

val NOTIFY_CONTAINER_HEIGHT = 38.dp
