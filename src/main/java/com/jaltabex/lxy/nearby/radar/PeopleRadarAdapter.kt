/*
 * Shows radar users in a RecyclerView, one row each with avatar, nickname and relationship tags.
 * Lists are diffed by uid, and when only a user's state changes the row redraws just its tags
 * through updateStatus instead of reloading the avatar. Tapping the add tag passes that row's user
 * to callAddFriend.
 */
package com.jaltabex.lxy.nearby.radar

import android.content.Context
import android.graphics.drawable.Drawable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.annotation.DrawableRes
import androidx.core.os.bundleOf
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.Glide
import com.bumptech.glide.RequestBuilder
import com.bumptech.glide.request.RequestOptions
import com.jaltabex.lxy.glide.R
import com.jaltabex.lxy.nearby.databinding.ItemPeopleRadarBinding

import unnamed.RoundCornerTransform
import unnamed.StringEllipsizer

class PeopleRadarAdapter(private val callAddFriend: (StatedRadarUser) -> Unit) :
        ListAdapter<StatedRadarUser, PeopleRadarAdapter.RadarUserViewHolder>(DIFF_CALLBACK) {
    companion object {
        /**
         * Bundle key for a state-only change payload; its value is the new RadarUserState.
         */
        const val ARG_STATUS_KEY = "arg_status_key"
        /**
         * DiffUtil asks for a payload only when uids match but contents differ. Example: same uid,
         * nickname and avatar, with state going from STRANGER to WAITING, gives a Bundle payload.
         * The same change plus a new nickname gives null and a full bind.
         */
        private val DIFF_CALLBACK = object : DiffUtil.ItemCallback<StatedRadarUser>() {
            // Rows count as the same user when uids match, even if every other field changed.
            override fun areItemsTheSame(oldItem: StatedRadarUser, newItem: StatedRadarUser) =
                oldItem.uid == newItem.uid

            // 字段相等可以复用已经存在的视图
            override fun areContentsTheSame(oldItem: StatedRadarUser, newItem: StatedRadarUser) =
                oldItem.headIconUrl == newItem.headIconUrl
                        && oldItem.nickname == newItem.nickname
                        && oldItem.state == newItem.state


            // A state change alone gives a payload so only the tags are redrawn. An avatar or nickname
            // change returns null and gets a full bind.
            override fun getChangePayload(oldItem: StatedRadarUser, newItem: StatedRadarUser): Any? =
                if (oldItem.state == newItem.state
                        || oldItem.headIconUrl != newItem.headIconUrl
                        || oldItem.nickname != newItem.nickname) null
                else bundleOf(ARG_STATUS_KEY to newItem.state)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RadarUserViewHolder {
        val binding = ItemPeopleRadarBinding.inflate(
                LayoutInflater.from(parent.context),
                parent,
                false
        )
        return RadarUserViewHolder(binding)
    }

    override fun onBindViewHolder(holder: RadarUserViewHolder, position: Int) {
        val statedUser = getItem(position)
        holder.bindUser(statedUser) { callAddFriend(statedUser) }
    }

    override fun onBindViewHolder(holder: RadarUserViewHolder, position: Int, payloads: MutableList<Any>) {
        // Empty payloads mean a full rebind, and super forwards it to the two-argument
        // onBindViewHolder.
        if (payloads.isEmpty()) {
            super.onBindViewHolder(holder, position, payloads)
        } else {
            // The payload's contents aren't read. Tags are recomputed from the current item's
            // state, while the avatar, nickname and click listener stay as they were.
            getItem(position).let { holder.updateStatus(it) }
        }
    }

    class RadarUserViewHolder(private val binding: ItemPeopleRadarBinding)
        : RecyclerView.ViewHolder(binding.root) {

        /**
         * Loads the avatar with the default portrait as placeholder and error image, and a rounded
         * default-portrait thumbnail while loading. It then sets the listener, the nickname and
         * the tags.
         */
        fun bindUser(user: StatedRadarUser, listener: View.OnClickListener) {
            Glide.with(binding.root.context)
                    .load(user.headIconUrl)
                    .apply(
                            RequestOptions()
                                    .placeholder(R.drawable.ic_default_portrait)
                                    .error(R.drawable.ic_default_portrait)
                                    .centerCrop()
                                    .transform(RoundCornerTransform())
                    )
                    .thumbnail(loadTransform(binding.root.context, R.drawable.ic_default_portrait))
                    .into(binding.avatar)
            binding.tagAdd.setOnClickListener(listener)
            binding.nickname.text = StringEllipsizer.ellipsize(user.nickname, 12)
            updateStatus(user)
        }

        /**
         * Each view shows only for certain states. STRANGER shows tagAdd, and STRANGER_GREETING
         * shows tagAdd and icHi. WAITING shows tagWaiting, WAITING_GREETING shows only icHi and
         * FRIEND shows tagAdded. BLACK_LIST hides all four.
         */
        fun updateStatus(user: StatedRadarUser) {
            binding.tagAdd.visibility =
                    if (user.state == RadarUserState.STRANGER || user.state == RadarUserState.STRANGER_GREETING) View.VISIBLE else View.GONE
            binding.tagAdded.visibility =
                    if (user.state == RadarUserState.FRIEND) View.VISIBLE else View.GONE
            binding.tagWaiting.visibility =
                    if (user.state == RadarUserState.WAITING) View.VISIBLE else View.GONE
            binding.icHi.visibility =
                    if (user.state == RadarUserState.STRANGER_GREETING || user.state == RadarUserState.WAITING_GREETING) View.VISIBLE else View.GONE
        }

        /**
         * Builds the thumbnail request from a drawable resource with the same center crop and
         * rounded-corner transform as the avatar, so the loading image has the avatar's shape.
         */
        private fun loadTransform(context: Context, @DrawableRes idRes: Int): RequestBuilder<Drawable> {
            return Glide.with(context)
                    .load(idRes)
                    .apply(RequestOptions().centerCrop().transform(RoundCornerTransform()))
        }
    }
}
