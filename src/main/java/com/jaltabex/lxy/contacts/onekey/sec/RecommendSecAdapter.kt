/*
 * Shows recommended users in a RecyclerView, each row wrapping a StrangerLittleUser with a
 * selection flag. When a new list arrives, DIFF_CALLBACK matches rows by uid. If only the flag
 * changed, it returns a bundle payload, and the three-argument onBindViewHolder then redraws just
 * the check icon instead of rebinding the whole row. Tapping the row asks the view model to open
 * the user's detail page, and tapping the avatar or check icon asks it to toggle selection. Two
 * TextView extensions hide a view when its text is empty: one keeps the view's space and one
 * collapses it.
 */
package com.jaltabex.lxy.contacts.onekey.sec

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatTextView
import androidx.compose.runtime.internal.StabilityInferred
import androidx.core.os.bundleOf
import androidx.core.view.isGone
import androidx.core.view.isInvisible
import androidx.core.view.isVisible
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.jaltabex.lxy.api.generate.all.api.strangerOnekey.strangerOnekey.StrangerLittleUser
import com.jaltabex.lxy.contacts.R
import com.jaltabex.lxy.contacts.databinding.ItemRecommendSecUserBinding
import com.jaltabex.lxy.user.GENDER
import com.jaltabex.tk.kernel.core.getAppShared
import com.jaltabex.tk.kernel.core.getApplicationContext
import unnamed.ImageLoader2

@StabilityInferred(parameters = 0)
class RecommendSecAdapter(
        private val viewModel: RecommendLittleSecViewModel
) : ListAdapter<SelectDataBinder<StrangerLittleUser>, RecommendSecAdapter.RecommendUserViewHolder>(DIFF_CALLBACK) {

    companion object {
        private const val ARG_SELECT_KEY = "ARG_SELECT"
        private val DIFF_CALLBACK = object : DiffUtil.ItemCallback<SelectDataBinder<StrangerLittleUser>>() {
            override fun areContentsTheSame(oldItem: SelectDataBinder<StrangerLittleUser>, newItem: SelectDataBinder<StrangerLittleUser>): Boolean {
                // Only uid and selection are compared, so two items with the same uid and the same
                // flag count as unchanged and the row is not rebound.
                return oldItem.isSelected == newItem.isSelected && oldItem.original.uid == newItem.original.uid
            }

            override fun areItemsTheSame(oldItem: SelectDataBinder<StrangerLittleUser>, newItem: SelectDataBinder<StrangerLittleUser>): Boolean {
                return oldItem.original.uid == newItem.original.uid
            }

            override fun getChangePayload(oldItem: SelectDataBinder<StrangerLittleUser>, newItem: SelectDataBinder<StrangerLittleUser>): Any? {
                // Only the selection changed: a payload lets the holder refresh just the check mark
                if (oldItem.isSelected != newItem.isSelected) {
                    return bundleOf(ARG_SELECT_KEY to newItem.isSelected)
                }
                // A null payload makes RecyclerView rebind with an empty payload list, which the
                // three-argument onBindViewHolder sends to a full bindUser.
                return null
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecommendUserViewHolder {
        return RecommendUserViewHolder(ItemRecommendSecUserBinding.inflate(LayoutInflater.from(parent.context), parent, false))
    }

    override fun onBindViewHolder(holder: RecommendUserViewHolder, position: Int) {
        holder.bindUser(getItem(position), viewModel)
    }

    override fun onBindViewHolder(holder: RecommendUserViewHolder, position: Int, payloads: MutableList<Any>) {
        if (payloads.isEmpty()) {
            // The base implementation calls the two-argument overload, so an empty payload list
            // means a full bindUser.
            super.onBindViewHolder(holder, position, payloads)
        } else {
            // Any non-empty payload refreshes only the check icon, and the state is read from the
            // current item rather than from the bundle.
            holder.updateSelect(getItem(position))
        }
    }

    @StabilityInferred(parameters = 0)
    class RecommendUserViewHolder(private val binding: ItemRecommendSecUserBinding) : RecyclerView.ViewHolder(binding.root) {

        fun bindUser(user: SelectDataBinder<StrangerLittleUser>, viewModel: RecommendLittleSecViewModel) {
            updateSelect(user)
            // The listeners pass user.original, which toggle keeps, so they still point at the
            // right user after payload updates that skip this method.
            binding.root.setOnClickListener {
                viewModel.jumpToUserDetail(binding.root.context, user.original)
            }

            // The avatar and the check icon both toggle selection, while a tap elsewhere on the
            // row opens the detail page.
            binding.avatar.setOnClickListener {
                viewModel.switchSelected(user.original)
            }

            binding.select.setOnClickListener {
                viewModel.switchSelected(user.original)
            }

            // Loads with the application context and shows the default portrait if the load fails.
            binding.avatar.run { ImageLoader2.with(getAppShared().getApplicationContext()).load(user.original.headIconUrl).error(com.jaltabex.lxy.glide.R.drawable.ic_default_portrait).into(this) }
            // Title and distance become invisible when empty, keeping their space, while the
            // signature below collapses.
            binding.title.setTextOrInVisible(user.original.nickname)
            binding.desc.setTextOrInVisible(user.original.distanceDesc)

            val sex = GENDER.FromSex(user.original.sex)
            when(sex) {
                // An unknown sex hides the icon instead of showing a placeholder.
                GENDER.UNKNOWN -> {binding.gender.isVisible = false}
                GENDER.MALE -> {
                    binding.gender.isVisible = true
                    binding.gender.setImageResource(com.jaltabex.lxy.uikit.R.drawable.ic_sex_male_trans)
                }
                GENDER.FEMALE -> {
                    binding.gender.isVisible = true
                    binding.gender.setImageResource(com.jaltabex.lxy.uikit.R.drawable.ic_sex_female_trans)
                }
            }

            // Each badge shows only when its flag is exactly 1, and any other value hides it.
            binding.vip.isVisible = user.original.vipFlag == 1
            binding.video.isVisible = user.original.storiesFlag == 1
            binding.image.isVisible = user.original.momentsFlag == 1
            binding.sign.setTextOrGone(user.original.signature)
        }

        fun updateSelect(user: SelectDataBinder<StrangerLittleUser>) {
            binding.select.setImageResource(
                    if(user.isSelected) R.drawable.ic_recommend_little_checked_on
                    else R.drawable.ic_recommend_little_checked_off
            )
        }
    }
}

fun AppCompatTextView.setTextOrGone(txt: String) {
    setText(txt)
    // Empty text hides the view and frees its layout space.
    isGone = txt.isEmpty()
}

fun AppCompatTextView.setTextOrInVisible(txt: String) {
    setText(txt)
    // Empty text hides the view but keeps its space, so neighbouring views stay in place.
    isInvisible = txt.isEmpty()
}
