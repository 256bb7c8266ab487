/*
 * Declares the messaging-service manager: starting the service, with or without resetting keys,
 * refreshing the server key, storing a key and iv, and building packet listeners.
 */
package com.jaltabex.lxy.im

import android.util.Pair

import com.jaltabex.lxy.core.IManager

import unnamed.MessageCallback

interface IImManager : IManager {
    val secretKeys: Pair<ByteArray, ByteArray>?
    fun initMessagingService(reason: String?)
    fun initMessagingService(needResetSk: Boolean, reason: String?)
    fun refreshServerKey()
    fun setSecretKeys(key: String?, iv: String?)
    fun createPacketListener(): MessageCallback
}
