package com.jaltabex.lxy.contacts.gift

/**
 * Top-level constant, readable across the package without a ViewModel instance.
 */
const val ERROR_CODE_POWER_NOT_ENOUGH = 1003
