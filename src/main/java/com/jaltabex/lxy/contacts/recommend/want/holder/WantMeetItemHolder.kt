package com.jaltabex.lxy.contacts.recommend.want.holder

import android.annotation.SuppressLint
import android.graphics.drawable.Drawable
import android.widget.TextView
import com.bumptech.glide.Priority
import com.bumptech.glide.request.target.CustomViewTarget
import com.bumptech.glide.request.transition.Transition
import com.jaltabex.lxy.api.generate.all.api.contact.d2.AiRecText
import com.jaltabex.lxy.contacts.R
import com.jaltabex.lxy.uikit.widget.getDp
import unnamed.ImageLoader2

/**
 * The text is set right away, and the 14-size square icon fills the start drawable when it loads.
 * Until then the placeholder shows, and it shows again on error.
 */
@SuppressLint("SetTextI18n")
fun TextView.bindAiDesc(desc: AiRecText) {
    ImageLoader2.c(this).asDrawable()
        .load(desc.imgUrl)
        .priority(Priority.IMMEDIATE)
        .override(getDp(14))
        .placeholder(R.drawable.bg_want_meet_item_default_span)
        .error(R.drawable.bg_want_meet_item_default_span)
        .into(object : CustomViewTarget<TextView, Drawable>(this) {
            override fun onLoadFailed(errorDrawable: Drawable?) {
                // With a null drawable, the current start drawable stays in place.
                if (errorDrawable == null) return
                setCompoundDrawablesRelativeWithIntrinsicBounds(errorDrawable, null, null, null)
            }

            override fun onResourceCleared(placeholder: Drawable?) {
                // Clearing removes all four compound drawables, not only the start one.
                setCompoundDrawables(null, null, null, null)
            }

            override fun onResourceLoading(placeholder: Drawable?) {
                if (placeholder == null) return
                setCompoundDrawablesRelativeWithIntrinsicBounds(placeholder, null, null, null)
            }

            override fun onResourceReady(
                resource: Drawable,
                transition: Transition<in Drawable>?
            ) {
                setCompoundDrawablesRelativeWithIntrinsicBounds(resource, null, null, null)
            }
        })
    // Two spaces separate the parts. For example, name "A" and text "hi" give "@A  hi".
    text = "@${desc.name}  ${desc.text}"
}
