/*
 * Resolver with a start step and a suspending detect step.
 */
package com.jaltabex.lxy.permission

interface IDNSResolver {
    fun start()
    suspend fun detect()
}
