/*
 * Callback that receives the index of the clicked menu item.
 */
package com.jaltabex.lxy.uikit.widget

/**
 * 自定义View. 菜单Item点击事件监听
 */
fun interface OnCustomMenuItemClickListener {
    fun onMenuItemClick(index: Int)
}
