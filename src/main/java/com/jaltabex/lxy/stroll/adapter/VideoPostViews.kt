/*
 * Gathers the views of two post video layouts into one value, so that shared code can bind either
 * layout through the same fields. Each factory copies the matching views from its generated
 * binding and records which layout it came from in isImmersiveLayout. The two factories differ in
 * just two places. The first is where actionButton comes from: followButton in the standard
 * binding, actionButton in the immersive one. The second is the value of that flag.
 */
package com.jaltabex.lxy.stroll.adapter

import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView

import androidx.appcompat.widget.AppCompatImageView

import com.airbnb.lottie.LottieAnimationView
import com.jaltabex.lxy.stroll.databinding.ItemStrollPostVideoBinding
import com.jaltabex.lxy.stroll.databinding.ItemStrollPostVideoImmersiveBinding
import com.jaltabex.lxy.stroll.widget.FollowButton
import com.jaltabex.lxy.uikit.widget.KxAvatarView

/**
 * Fields use the widget types common to both layouts, so both bindings must expose views of these
 * types under the names read below. Being a data class, equality compares the held view references
 * and the flag.
 */
internal data class VideoPostViews(
    val root: View,
    val userAvatar: KxAvatarView,
    val userName: TextView,
    val actionButton: FollowButton,
    val shareButton: ImageView,
    val itemVideoField: FrameLayout,
    val videoCover: AppCompatImageView,
    val videoContent: FrameLayout,
    val videoPlayBtn: AppCompatImageView,
    val markView: ImageView,
    val videoOverlayContainer: FrameLayout,
    val doubleLikeAnimation: LottieAnimationView,
    val likeButton: ImageView,
    val likeCount: TextView,
    val favorButton: ImageView,
    val favorCount: TextView,
    val commentButton: ImageView,
    val commentCount: TextView,
    val content: TextView,
    val isImmersiveLayout: Boolean
) {
    /**
     * The overloads are chosen by binding type, so callers write VideoPostViews.from(binding) for
     * either layout without branching.
     */
    companion object {
        /**
         * This is the standard layout, whose follow button is stored as actionButton. The flag is
         * false so later code can tell this layout apart from the immersive one.
         */
        fun from(binding: ItemStrollPostVideoBinding): VideoPostViews {
            return VideoPostViews(
                root = binding.root,
                userAvatar = binding.userAvatar,
                userName = binding.userName,
                actionButton = binding.followButton,
                shareButton = binding.shareButton,
                itemVideoField = binding.itemVideoField,
                videoCover = binding.videoCover,
                videoContent = binding.videoContent,
                videoPlayBtn = binding.videoPlayButton,
                markView = binding.markView,
                videoOverlayContainer = binding.videoOverlayContainer,
                doubleLikeAnimation = binding.doubleLikeAnimation,
                likeButton = binding.likeButton,
                likeCount = binding.likeCount,
                favorButton = binding.favorButton,
                favorCount = binding.favorCount,
                commentButton = binding.commentButton,
                commentCount = binding.commentCount,
                content = binding.content,
                isImmersiveLayout = false
            )
        }

        /**
         * This is the immersive layout, whose own actionButton fills the field directly. The flag
         * is true, and it is the only value that differs from a standard-layout instance built
         * from equivalent views.
         */
        fun from(binding: ItemStrollPostVideoImmersiveBinding): VideoPostViews {
            return VideoPostViews(
                root = binding.root,
                userAvatar = binding.userAvatar,
                userName = binding.userName,
                actionButton = binding.actionButton,
                shareButton = binding.shareButton,
                itemVideoField = binding.itemVideoField,
                videoCover = binding.videoCover,
                videoContent = binding.videoContent,
                videoPlayBtn = binding.videoPlayButton,
                markView = binding.markView,
                videoOverlayContainer = binding.videoOverlayContainer,
                doubleLikeAnimation = binding.doubleLikeAnimation,
                likeButton = binding.likeButton,
                likeCount = binding.likeCount,
                favorButton = binding.favorButton,
                favorCount = binding.favorCount,
                commentButton = binding.commentButton,
                commentCount = binding.commentCount,
                content = binding.content,
                isImmersiveLayout = true
            )
        }
    }
}
