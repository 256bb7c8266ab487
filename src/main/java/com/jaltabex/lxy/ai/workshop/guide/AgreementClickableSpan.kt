package com.jaltabex.lxy.ai.workshop.guide

import android.text.TextPaint
import android.text.style.ClickableSpan

/**
 * 默认会显示下滑线，这里默认不显示；你也可以按照需求去重写 updateDrawState 来达到效果
 * You can draw your own design by rewrite updateDrawState
 */
internal abstract class AgreementClickableSpan : ClickableSpan() {
    /**
     * Only sets the color and skips the super call, so links are drawn without the default
     * underline.
     */
    override fun updateDrawState(ds: TextPaint) {
        ds.color = ds.linkColor
    }
}
