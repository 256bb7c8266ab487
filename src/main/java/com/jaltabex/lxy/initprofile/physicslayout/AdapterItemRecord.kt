/*
 * Pairs one adapter item's id with its view type as a value.
 */
package com.jaltabex.lxy.initprofile.physicslayout

internal data class AdapterItemRecord(val itemId: Long, val viewType: Int)
