/*
 * Registers a ViewPager2 callback that turns each page selection into a partial adapter update
 * with a PARAM_PAGE_SELECTED Bundle payload. The selection passes through a main-looper Handler
 * message and then a view post. The callback is returned so the caller can unregister it.
 */
@file:JvmName("StoryPagerAdapterKt")

package com.jaltabex.lxy.story.adapter

import android.os.Handler
import android.os.Looper

import androidx.core.os.bundleOf
import androidx.viewpager2.widget.ViewPager2

private const val MESSAGE_START_PLAY = 100001

const val PARAM_PAGE_SELECTED = "PARAM_PAGE_SELECTED"

fun ViewPager2.registerAutoPlayOnPageChangeCallback(): ViewPager2.OnPageChangeCallback {
    val callback = object : ViewPager2.OnPageChangeCallback() {

        private val mHandler = Handler(Looper.getMainLooper()) {
            if (it.what == MESSAGE_START_PLAY) {
                doOnSelected()
            }
            true
        }

        private fun doOnSelected() {
            post {
                // Reads currentItem when the post runs, not the position given to onPageSelected.
                adapter?.notifyItemChanged(currentItem, bundleOf(PARAM_PAGE_SELECTED to true))
            }
        }

        private fun startPlay() {
            // Removing first keeps at most one start message pending.
            mHandler.removeMessages(MESSAGE_START_PLAY)
            mHandler.sendEmptyMessage(MESSAGE_START_PLAY)
        }

        override fun onPageSelected(position: Int) {
            super.onPageSelected(position)
            startPlay()
        }
    }
    registerOnPageChangeCallback(callback)
    return callback
}
