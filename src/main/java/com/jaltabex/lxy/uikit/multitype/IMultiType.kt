/*
 * Lets an item report its view type and answer DiffUtil's identity, content and payload checks.
 */
package com.jaltabex.lxy.uikit.multitype

interface IMultiType<T : IMultiType<T>> {
    val itemType: Int
    fun areItemsTheSame(newItem: T): Boolean
    fun areContentsTheSame(newItem: T): Boolean
    fun getChangePayload(newItem: T): Any? {
        return null
    }
}
