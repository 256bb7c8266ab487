/*
 * Immutable value holding one card's drawable icon and its title and description texts.
 */
package com.jaltabex.lxy.trade.expose

import androidx.annotation.DrawableRes

data class CardItem(@DrawableRes val icon: Int, val title: String, val desc: String, val title2: String, val desc2: String, val desc3: String)
