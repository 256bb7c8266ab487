/*
 * Suffix Room appends to generated database implementation names, for example Dbo_Impl.
 */
package com.jaltabex.lxy.storage.room

val ROOM_DB_IMPL_SUFFIX = "_Impl"
