/*
 * Holds process-wide lazy singletons; phoneContactCache is built on the shared phoneNumber helper.
 */
@file:JvmName("PhoneContactManagerKt")

package com.jaltabex.lxy.contacts.manager

import unnamed.PhoneContactCache
import unnamed.PhoneNumberHelper

internal val phoneNumber by lazy {
    PhoneNumberHelper()
}

internal val phoneContactCache by lazy {
    PhoneContactCache(phoneNumber)
}
