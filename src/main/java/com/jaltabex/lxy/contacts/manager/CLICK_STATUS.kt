/*
 * Declares the three click states: NEW, TODAY and PAST.
 */
package com.jaltabex.lxy.contacts.manager

enum class CLICK_STATUS {
    NEW,
    TODAY,
    PAST
}
