/*
 * Binds one discover cell's data to its row. The background corners depend on the row's position
 * and tag. A lock suppresses both red indicators. The right text shows a red-highlighted reward
 * expiry when one is present, and otherwise the plain end tip. An optional remote avatar and up to
 * four overlapping avatars are loaded into the row. Each bind resets every view it touches, so a
 * recycled row shows nothing left over from earlier data, and tapping the row hands the bound data
 * to the inherited listener.
 */
package com.jaltabex.main.maintab.discover.viewholder

import android.graphics.Color
import android.text.SpannableString
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout

import com.jaltabex.lxy.core.Global
import com.jaltabex.lxy.main.databinding.LayoutDiscoverCellItemBinding
import com.jaltabex.lxy.uikit.R
import com.jaltabex.lxy.uikit.widget.EffectiveShapeView
import com.jaltabex.main.maintab.discover.DiscoverCellData
import com.jaltabex.main.maintab.discover.DiscoverCellTag

import kotlin.math.min

import unnamed.DisplayUtils2
import unnamed.ImageLoader2

class DiscoverCellVH(private val binding: LayoutDiscoverCellItemBinding) : BaseDiscoverVH(binding.root) {

    companion object {

        fun createVH(parent: ViewGroup): DiscoverCellVH {
            val localBinding = LayoutDiscoverCellItemBinding.inflateWithParent(LayoutInflater.from(parent.context), parent, false)
            return DiscoverCellVH(localBinding)
        }
    }

    override fun onBindData(data: DiscoverCellData, position: Int) {
        // Bg
        if (position == 0) {
            // Position 0 always gets top corners. Among the other rows, only a Reward cell gets
            // bottom corners, so a Reward cell at position 0 still gets top corners.
            binding.root.setBackgroundResource(R.drawable.selector_settings_item_background_top_corner10)
        } else if (data.tag == DiscoverCellTag.Reward) {
            binding.root.setBackgroundResource(R.drawable.selector_settings_item_background_bottom_corner10)
        } else {
            binding.root.setBackgroundResource(R.drawable.selector_settings_item_background_none_corner)
        }
        // Icon
        binding.cellIcon.setImageResource(data.cellIconResId)
        binding.cellName.setText(data.cellName)
        // Lock
        binding.cellLock.visibility = if (data.lock) View.VISIBLE else View.GONE
        // RedBadge & RedDot
        binding.cellRedBadge.visibility = if (!data.lock && data.cellRedNum > 0) View.VISIBLE else View.GONE
        // The dot shows only when no count badge can show. A cell with cellRedNum 3 and cellRedDot
        // true shows just the badge "3", and a locked cell shows neither.
        binding.cellRedDot.visibility = if (!data.lock && data.cellRedDot && data.cellRedNum <= 0) View.VISIBLE else View.GONE
        // RedBadge
        val redStr = if (data.cellRedNum > 99) "99+" else data.cellRedNum.toString()
        // Tip
        val startTip = data.startTip
        val rewardTip = data.expireDesc
        val rewardTime = data.expireTime
        // Both the description and the time must be non-empty for the expiry text to replace
        // endTip.
        val endTip = if (!rewardTip.isNullOrEmpty() && !rewardTime.isNullOrEmpty()) {
            val startIndex = rewardTip.length
            SpannableString(rewardTip + rewardTime).apply {
                // The span covers exactly the appended time. For a description of length 5 and a
                // time of length 8, characters 5 to 12 turn red.
                setSpan(ForegroundColorSpan(Color.RED), startIndex, rewardTip.length + rewardTime.length, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
            }
        } else {
            data.endTip
        }
        // Counts above 99 show as 99+, so 150 displays 99+. The text is set even when the badge is
        // hidden.
        binding.cellRedBadge.text = redStr
        binding.cellLeftText.text = startTip
        binding.cellRightText.text = endTip
        // Red Avatar
        val tipIconUrl = data.tipIconUrl
        // A null or empty URL hides the container, so a reused row does not keep the previous
        // cell's avatar visible.
        if (!tipIconUrl.isNullOrEmpty()) {
            binding.cellRedAvatarContainer.visibility = View.VISIBLE
            ImageLoader2.with(binding.root.context).load(
                data.tipIconUrl
            ).into(binding.cellRedAvatar)
        } else {
            binding.cellRedAvatarContainer.visibility = View.GONE
        }

        binding.cellAvatarList.visibility = if (!data.iconList.isNullOrEmpty()) View.VISIBLE else View.GONE
        // View holders are reused, so avatars from the previous bind must be removed before new
        // ones are added.
        binding.cellAvatarList.removeAllViews()
        // At most four avatars are drawn, and a null list draws none.
        for (i in 0 until  min(data.iconList?.size ?: 0, 4)) {
            val avatar = EffectiveShapeView(itemView.context).apply {
                changeShapeType(1)
                // 设置边框颜色和宽度
                setBorderColor(Color.WHITE)
                setBorderWidth(DisplayUtils2.dpToPx(itemView.context, 1.5f))
                // 用Glide加载图片
                data.iconList?.getOrNull(i)?.let { iconUrl ->
                    ImageLoader2
                        .with(Global.appShared.application)
                        .asBitmap()
                        .load(iconUrl)
                        .error(com.jaltabex.lxy.glide.R.drawable.ic_default_portrait)
                        .into(this)
                }

            }
            val params = RelativeLayout.LayoutParams(
                DisplayUtils2.dpToPx(itemView.context,33),
                DisplayUtils2.dpToPx(itemView.context,33)
            )
            if (i > 0) {
                // Each avatar after the first is shifted 19.5 dp per index on a 33 dp width.
                // Neighbours therefore overlap by 13.5 dp, and index 3 starts at 58.5 dp.
                params.leftMargin = DisplayUtils2.dpToPx(itemView.context, i * 19.5f)
            }
            avatar.layoutParams = params
            binding.cellAvatarList.addView(avatar)
        }

        // The listener is read at tap time, so one set after binding still gets the click. A null
        // listener ignores it.
        binding.root.setOnClickListener {
            listener?.onItemClick(data)
        }
    }
}
