package com.jaltabex.lxy.storage.orm.entitas.room.app

/**
 * Single schema version shared by Dbo's annotation and META.version.
 */
const val META_VERSION = 223410448
