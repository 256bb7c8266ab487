/*
 * Opening and closing contract for a database holder.
 */
package com.jaltabex.lxy.storage

interface IDbManager {

    fun open()
    fun close()
}
