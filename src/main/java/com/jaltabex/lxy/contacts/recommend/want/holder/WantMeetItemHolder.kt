/*
 * Shows a recommended user row. The holder fills avatar, name, gender icon, description and tags.
 * It hands the AI recommendation line to the TextView extension bindAiDesc, which loads that
 * line's icon through ImageLoader2 into the view's start drawable and sets the text. Rows are
 * recycled, so every bind first resets what the previous user left behind: a pending icon load,
 * compound drawables and tag views.
 */
package com.jaltabex.lxy.contacts.recommend.want.holder

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.drawable.Drawable
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.widget.AppCompatTextView
import com.bumptech.glide.Glide
import com.bumptech.glide.Priority
import com.bumptech.glide.request.target.CustomViewTarget
import com.bumptech.glide.request.transition.Transition
import com.jaltabex.lxy.api.generate.all.api.contact.d2.AiRecText
import com.jaltabex.lxy.contacts.R
import com.jaltabex.lxy.contacts.recommend.want.bean.WantToMeetItem
import com.jaltabex.lxy.uikit.viewholder.BaseViewHolder
import com.jaltabex.lxy.uikit.widget.FrameAvatarView
import com.jaltabex.lxy.uikit.widget.getDp
import unnamed.DisplayUtils2
import unnamed.ImageLoader2

@SuppressLint("SetTextI18n")
fun TextView.bindAiDesc(desc: AiRecText) {
    // The icon is requested at 14dp with immediate priority. Placeholder and error share one
    // default drawable, so the start slot is filled while loading and after a failure.
    ImageLoader2.with(this).asDrawable()
        .load(desc.imgUrl)
        .priority(Priority.IMMEDIATE)
        .override(getDp(14))
        .placeholder(R.drawable.bg_want_meet_item_default_span)
        .error(R.drawable.bg_want_meet_item_default_span)
        .into(object : CustomViewTarget<TextView, Drawable>(this) {
            // A null error drawable leaves the current start drawable as it is.
            override fun onLoadFailed(errorDrawable: Drawable?) {
                if (errorDrawable == null) return
                setCompoundDrawablesRelativeWithIntrinsicBounds(errorDrawable, null, null, null)
            }

            // Clearing the request removes all four compound drawables, not only the start one.
            override fun onResourceCleared(placeholder: Drawable?) {
                setCompoundDrawables(null, null, null, null)
            }

            // With no placeholder, the start drawable keeps whatever it held before loading began.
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
    // The text is set at once, without waiting for the icon. A name of Ann with text Hi gives @Ann
    // Hi, with two spaces between the parts.
    text = "@${desc.name}  ${desc.text}"
}

/**
 * A recommended user in the want-meet list: avatar with its border, nickname and gender, the AI
 * recommendation line (or the recommendation text when there is none) and up to two tags. A tap
 * anywhere on the row goes to the click callback with the row's current position.
 */
class WantMeetItemHolder(
    private val context: Context,
    itemView: View
) : BaseViewHolder<WantToMeetItem>(itemView) {

    private var mClickCallback: ((WantToMeetItem, Int) -> Unit)? = null

    private val inflater: LayoutInflater = LayoutInflater.from(context)
    private val avatar by lazy { itemView.findViewById<FrameAvatarView>(R.id.fav_item_want_meet) }
    private val name by lazy { itemView.findViewById<AppCompatTextView>(R.id.name) }
    private val genderView by lazy { itemView.findViewById<ImageView>(R.id.iv_gender) }
    private val desc by lazy { itemView.findViewById<AppCompatTextView>(R.id.tv_desc_item_want_meet) }
    private val tagsView by lazy { itemView.findViewById<LinearLayout>(R.id.tag_list) }

    fun bindOnClickCallback(callback: (WantToMeetItem, Int) -> Unit) {
        mClickCallback = callback
    }

    override fun onBindData(data: WantToMeetItem, position: Int) {
        // A null user returns at once, so no view, tag or click listener is updated for this bind.
        val user = data.user ?: return
        avatar.loadAvatarBorderUrl(user.headIconUrl, user.avatarUrl)
        name.text = user.nickname ?: ""
        // A sex value of 0 shows the male icon and 1 the female icon; any other value hides the
        // icon.
        when (user.sex) {
            0 -> {
                genderView.setImageResource(com.jaltabex.lxy.uikit.R.drawable.ic_sex_male_trans)
                genderView.visibility = View.VISIBLE
            }
            1 -> {
                genderView.setImageResource(com.jaltabex.lxy.uikit.R.drawable.ic_sex_female_trans)
                genderView.visibility = View.VISIBLE
            }
            else -> genderView.visibility = View.GONE
        }
        val aiRecText = user.aiRecText
        // The AI line is used only when it exists and has text. An AI entry with null or empty
        // text falls back to user.text.
        if (aiRecText != null && !aiRecText.text.isNullOrEmpty()) {
            desc.bindAiDesc(aiRecText)
            desc.visibility = View.VISIBLE
        } else {
            // A recycled row may still hold the AI icon of another user, or a pending load for it.
            Glide.with(desc).clear(desc)
            // Glide's clear does not remove drawables already set on the view, so they are dropped
            // here as well.
            desc.setCompoundDrawables(null, null, null, null)
            desc.text = user.text ?: ""
            // The description is hidden when the fallback text is null or empty.
            desc.visibility = if (user.text.isNullOrEmpty()) View.GONE else View.VISIBLE
        }
        // Recycled holders still hold the previous user's tags, so they are cleared first. At
        // most two are shown: the first purple, the second red.
        tagsView.removeAllViews()
        user.tags.take(2).forEachIndexed { index, tag ->
            val tagView = inflater.inflate(
                if (index == 0) R.layout.layout_recommend_item_tag_group_purple else R.layout.layout_recommend_item_tag_group_red,
                null,
                false
            ) as TextView
            // Each tag is a pair, and only its second part is shown.
            tagView.text = tag.second
            tagsView.addView(tagView, LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT
            ).apply {
                setMargins(0, 0, DisplayUtils2.dp(context, 4), 0)
            })
        }
        itemView.setOnClickListener {
            // bindingAdapterPosition is read at tap time, so it follows moves made after binding,
            // unlike the position argument.
            mClickCallback?.invoke(data, bindingAdapterPosition)
        }
    }
}
