/*
 * Stacks story cards like a deck in ViewPager2. Pages at or before the current one stay unscaled
 * and in place. Pages up to offscreenPageLimit ahead are narrowed and pulled up behind it, and
 * pages farther ahead are reset. translationZ drops as position grows, so nearer cards draw on
 * top.
 */
package com.jaltabex.lxy.story.list

import android.view.View

import androidx.viewpager2.widget.ViewPager2

import com.jaltabex.tk.kernel.core.appShared
import com.jaltabex.tk.kernel.core.getApplicationContext

import unnamed.DisplayUtils

/**
 * 故事列表的动画效果
 */
class StoryCardPager2Transformer(private val offscreenPageLimit: Int) : ViewPager2.PageTransformer {
    companion object {
        private val TRANSLATION_Y = DisplayUtils.dp2px(getApplicationContext(appShared), 13.5f)
        private const val ALPHA_FACTOR = 0.2f
        private const val SCALE_FACTOR = 0.113f

        private const val DEFAULT_ALPHA = 1f
        private const val DEFAULT_SCALE = 1f
        private const val DEFAULT_TRANSLATION_Y = 0f
    }

    override fun transformPage(page: View, position: Float) {
        val scale = (DEFAULT_SCALE - SCALE_FACTOR * position)
        when {
            position <= 0f -> {
                page.run {
                    translationY = DEFAULT_TRANSLATION_Y
                    scaleX = DEFAULT_SCALE
                    scaleY = DEFAULT_SCALE
                }
            }

            position <= offscreenPageLimit -> {
                page.run {
                    scaleX = scale
                    scaleY = DEFAULT_SCALE
                    // Moves the page up by its height minus TRANSLATION_Y for each step ahead. For
                    // example, at position 1 the card sits 13.5dp below the current card's top,
                    // with scaleX 1 - 0.113 = 0.887 and scaleY unchanged.
                    translationY = -height * position + (TRANSLATION_Y * position)
                }
            }

            else -> {
                page.run {
                    translationY = DEFAULT_TRANSLATION_Y
                    scaleX = DEFAULT_SCALE
                    scaleY = DEFAULT_SCALE
                }
            }
        }
        page.translationZ = -position
    }
}
