/*
 * Shows a list of users, each wrapped with a selection flag, in a RecyclerView, and lets the user
 * tick or untick each row. A full bind fills in the avatar, name, text, gender icon, up to three
 * tags and the checkbox. A tap on the checkbox hands the user to the view model's switchSelected.
 * DIFF_CALLBACK matches rows by uid. When only the flag changed, it sends a payload, so the
 * partial bind redraws just the checkbox. Two TextView helpers at the end hide a view whose text
 * is empty.
 */
package com.jaltabex.lxy.contacts.onekey.lowdeal

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView

import androidx.appcompat.widget.AppCompatTextView
import androidx.core.os.bundleOf
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView

import com.jaltabex.lxy.api.generate.all.api.contact.recommend.LowDealUser
import com.jaltabex.lxy.contacts.R
import com.jaltabex.lxy.contacts.databinding.ListItemLowDealRecommendBinding
import com.jaltabex.lxy.glide.R as GlideR
import com.jaltabex.lxy.uikit.R as UikitR
import com.jaltabex.lxy.user.GENDER
import com.jaltabex.tk.kernel.core.appShared
import com.jaltabex.tk.kernel.core.getApplicationContext

import unnamed.DisplayUtils2
import unnamed.ImageLoader2

class LowDealRecommendAdapter(private val viewModel: LowDealRecommendViewModel) :
    ListAdapter<SelectDataBinder<LowDealUser>, LowDealRecommendAdapter.RecommendUserViewHolder>(DIFF_CALLBACK) {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecommendUserViewHolder {
        val context = parent.context
        val binding =
            ListItemLowDealRecommendBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return RecommendUserViewHolder(context, binding)
    }

    override fun onBindViewHolder(holder: RecommendUserViewHolder, position: Int) {
        val getItem = getItem(position)
        holder.bindUser(getItem, viewModel)
    }

    /**
     * Payloads here come only from getChangePayload, so a non-empty list always means the
     * selection changed and only the checkbox is redrawn. An empty list goes to super, which falls
     * back to the full two-argument bind.
     */
    override fun onBindViewHolder(holder: RecommendUserViewHolder, position: Int, payloads: MutableList<Any>) {
        if (payloads.isEmpty()) {
            super.onBindViewHolder(holder, position, payloads)
        } else {
            val getItem = getItem(position)
            holder.updateSelect(getItem)
        }
    }

    class RecommendUserViewHolder(
        private val context: Context,
        private val binding: ListItemLowDealRecommendBinding
    ) : RecyclerView.ViewHolder(binding.root) {

        private val inflater = LayoutInflater.from(context)

        /**
         * The click listener captures this item's user, and each rebind replaces it, so a recycled
         * holder never toggles the previous row's user.
         */
        fun bindUser(user: SelectDataBinder<LowDealUser>, viewModel: LowDealRecommendViewModel) {
            updateSelect(user)
            binding.selectIcon.setOnClickListener {
                viewModel.switchSelected(user.original)
            }
            val originUser = user.original
            ImageLoader2.with(appShared.getApplicationContext())
                .load(originUser.headIconUrl)
                .error(GlideR.drawable.ic_default_portrait)
                .into(binding.avatarView)
            binding.nickNameText.setTextOrGone(originUser.nickname)
            binding.descText.setTextOrGone(originUser.text)
            // A sex that FromSex maps to UNKNOWN hides the icon. The other branches must set it
            // VISIBLE again, since the holder may have been hidden by an earlier row.
            when (GENDER.FromSex(originUser.sex)) {
                GENDER.UNKNOWN -> {
                    binding.genderIcon.visibility = View.GONE
                }
                GENDER.MALE -> {
                    binding.genderIcon.visibility = View.VISIBLE
                    binding.genderIcon.setImageResource(UikitR.drawable.ic_sex_male_trans)
                }
                GENDER.FEMALE -> {
                    binding.genderIcon.visibility = View.VISIBLE
                    binding.genderIcon.setImageResource(UikitR.drawable.ic_sex_female_trans)
                }
            }
            val tagList = binding.tagList
            // Holders are recycled, so the old tag views must be cleared first, or each bind would
            // append more tags to the previous user's.
            tagList.removeAllViews()
            // Null tags leave the row empty. Five tags show only the first three. "same_city" and
            // "online_freshman" get their own layouts, and any other key uses the profile layout.
            originUser.tags?.take(3)?.forEach { tag ->
                val tagView = when (tag.key) {
                    "same_city" -> inflater.inflate(R.layout.layout_recommend_item_tag_location, null, false)
                    "online_freshman" -> inflater.inflate(R.layout.layout_recommend_item_tag_online, null, false)
                    else -> inflater.inflate(R.layout.layout_recommend_item_tag_profile, null, false)
                } as TextView
                tagView.text = tag.name
                val layoutParams = LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT
                )
                // A 4dp right margin spaces the tags apart.
                layoutParams.setMargins(0, 0, DisplayUtils2.dp2px(context, 4), 0)
                tagList.addView(tagView, layoutParams)
            }
        }

        /**
         * Called by both the full bind and the payload bind, so both paths render the checkbox the
         * same way.
         */
        fun updateSelect(user: SelectDataBinder<LowDealUser>) {
            binding.selectIcon.setImageResource(
                if (user.isSelected)
                    UikitR.drawable.ic_checkbox_checked
                else
                    UikitR.drawable.ic_checkbox_unchecked
            )
        }
    }

    companion object {

        /**
         * The partial bind never reads this key. It only checks that a payload exists.
         */
        private const val ARG_SELECT_KEY = "ARG_SELECT"

        private val DIFF_CALLBACK = object : DiffUtil.ItemCallback<SelectDataBinder<LowDealUser>>() {

            override fun areItemsTheSame(
                oldItem: SelectDataBinder<LowDealUser>,
                newItem: SelectDataBinder<LowDealUser>
            ): Boolean {
                return oldItem.original.uid == newItem.original.uid
            }

            override fun areContentsTheSame(
                oldItem: SelectDataBinder<LowDealUser>,
                newItem: SelectDataBinder<LowDealUser>
            ): Boolean {
                // Only uid and the flag count as contents. A user whose nickname or tags change,
                // but whose uid and selection stay the same, is not rebound.
                return oldItem.isSelected == newItem.isSelected && oldItem.original.uid == newItem.original.uid
            }

            override fun getChangePayload(
                oldItem: SelectDataBinder<LowDealUser>,
                newItem: SelectDataBinder<LowDealUser>
            ): Any? {
                // Since areContentsTheSame fails only on a flag change for a matching uid, this
                // branch is taken whenever DiffUtil asks. For example, false to true yields a
                // Bundle holding true.
                return if (oldItem.isSelected != newItem.isSelected) {
                    bundleOf(ARG_SELECT_KEY to newItem.isSelected)
                } else {
                    null
                }
            }

        }

    }

}

/**
 * An empty string collapses the view so it takes no space.
 */
fun AppCompatTextView.setTextOrGone(txt: String) {
    text = txt
    visibility =
        if (txt.isEmpty())
            View.GONE
        else
            View.VISIBLE
}

/**
 * Unlike setTextOrGone, an empty string keeps the view's space in the layout.
 */
fun AppCompatTextView.setTextOrInVisible(txt: String) {
    text = txt
    visibility =
        if (txt.isEmpty())
            View.INVISIBLE
        else
            View.VISIBLE
}
