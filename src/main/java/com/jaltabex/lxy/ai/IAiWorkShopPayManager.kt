/*
 * Declares a manager contract with a single open() entry point.
 */
package com.jaltabex.lxy.ai

import com.jaltabex.lxy.core.IManager

interface IAiWorkShopPayManager : IManager {
    fun open()
}
