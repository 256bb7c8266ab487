/*
 * Hides the sticker effect view once the animated WebP finishes playing. At the end the callback
 * unregisters itself, so it handles a single end and the drawable no longer holds it or the
 * activity.
 */
package com.jaltabex.lxy.map

import android.graphics.drawable.Drawable
import android.view.View
import androidx.vectordrawable.graphics.drawable.Animatable2Compat
import com.bumptech.glide.integration.webp.decoder.WebpDrawable

class StickerBombAnimationCallback(
    private val webpDrawable: WebpDrawable,
    private val activity: MapFriendsActivity,
) : Animatable2Compat.AnimationCallback() {
    override fun onAnimationEnd(drawable: Drawable) {
        super.onAnimationEnd(drawable)
        webpDrawable.unregisterAnimationCallback(this)
        activity.ivStickerEffect.visibility = View.GONE
    }
}
