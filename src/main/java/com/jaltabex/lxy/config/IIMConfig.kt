/*
 * Declares the IM ping interval and the conversation duration, both as Long values.
 */
package com.jaltabex.lxy.config

interface IIMConfig {
    val intervalPing: Long
    val converstationDuration: Long
}
