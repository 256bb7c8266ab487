/*
 * Event carrying an action URL plus a bizAction defaulting to empty.
 */
package com.jaltabex.lxy.eventbus

import androidx.annotation.Keep

@Keep
class LinkCommandEvent(val actionUrl: String, val bizAction: String = "") : EventBusContract.BusEvent
