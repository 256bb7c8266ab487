/*
 * Holds one candidate row; isSelected defaults to true, so every new item starts checked.
 */
package com.jaltabex.lxy.webplugin.tbox.bean

data class OneKeyAddFriendItem(
    var uid: String?, var nickname: String?, var headIconUrl: String?
    , var sourceType: Int
    , var subType: Int
    , var isAi: Boolean
    , var isSelected: Boolean = true)
