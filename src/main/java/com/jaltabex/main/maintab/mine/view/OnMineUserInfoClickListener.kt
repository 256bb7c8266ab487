/*
 * Callbacks for the mine header, one per clickable area, each receiving the view that was clicked.
 */
package com.jaltabex.main.maintab.mine.view

import android.view.View

/**
 * 我的头部视图-点击监听
 */
interface OnMineUserInfoClickListener {

    fun onEditClick(v: View)
    fun onContactClick(v: View)
    fun onWSMClick(v: View)
    fun onPowerClick(v: View)
    fun onPraiseClick(v: View)
    fun onAvatarClick(v: View)

}
