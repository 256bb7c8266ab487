/*
 * Binds the chat row for a received card message. It inflates the row's binding and, on each bind,
 * fills the title, a circle-cropped avatar, nickname, gender icon, an age computed from a birthday
 * string, the city and a row of tag views laid out by a ConstraintLayout Flow. Tapping the card
 * reports a click event and opens a chat with the card's botUid. Rows are reused, so every bind
 * overwrites or clears each field, the tags and the click listener.
 */
package com.jaltabex.lxy.ai.agents.chat.multitype

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.LifecycleCoroutineScope
import com.bumptech.glide.load.MultiTransformation
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.load.resource.bitmap.CircleCrop
import com.jaltabex.lxy.ai.agents.R
import com.jaltabex.lxy.ai.agents.bean.AgentMessage.VHCardFinishMessageReceiver
import com.jaltabex.lxy.ai.agents.chat.holder.AgentsStableChatBindingViewHolder
import com.jaltabex.lxy.ai.agents.chat.holder.IAgentsChatterItemClickListener
import com.jaltabex.lxy.ai.agents.databinding.ListItemAgentChatVhCardFinishReceiverBinding
import com.jaltabex.lxy.contact.bean.ContactInfoItem
import com.jaltabex.lxy.core.Global
import com.jaltabex.lxy.core.getAppManager
import com.jaltabex.lxy.monitor.EventId
import com.jaltabex.lxy.monitor.EventReportType
import com.jaltabex.lxy.uikit.widget.getDp
import com.jaltabex.tk.kernel.core.getAppShared
import unnamed.ImageLoader2
import java.util.Calendar

/**
 * The outer context is used to start the chat on click, and the scope is handed to each view
 * holder.
 */
class AgentVhCardFinishDelegate(
    private val context: Context,
    private val scope: LifecycleCoroutineScope,
    listener: IAgentsChatterItemClickListener,
) : AgentBaseMultiItemDelegate<VHCardFinishMessageReceiver, AgentVhCardFinishDelegate.AgentVhCardFinishVH>(
    9, listener
) {

    override fun onCreateViewHolder(context: Context, parent: ViewGroup, viewType: Int): AgentVhCardFinishVH {
        // The row is inflated from the parent's context with attachToRoot false, which leaves
        // attaching the view to its parent.
        val binding = ListItemAgentChatVhCardFinishReceiverBinding.inflate(
            LayoutInflater.from(parent.context),
            parent,
            false
        )
        return AgentVhCardFinishVH(binding)
    }

    /**
     * This is an inner class so that click handling can reach the delegate's context.
     */
    inner class AgentVhCardFinishVH(
        private val binding: ListItemAgentChatVhCardFinishReceiverBinding,
    ) : AgentsStableChatBindingViewHolder<VHCardFinishMessageReceiver>(binding, scope) {

        override fun supportSelfUpdate(): Boolean = false

        override fun onBindData(data: VHCardFinishMessageReceiver, position: Int) {
            super.onBindData(data, position)
            // Without ext or its card info the card views are cleared.
            val ext = data.ext
            val vhCardInfo = ext?.vhCardInfo
            if (ext == null || vhCardInfo == null) {
                binding.titleText.text = ""
                binding.avatarImage.setImageResource(R.drawable.bg_creator_badge)
                binding.nicknameText.text = ""
                binding.genderIcon.setImageDrawable(null)
                binding.ageText.text = ""
                binding.locationText.text = ""
                // An empty list removes any earlier tag views and hides the tag container.
                setupTags(emptyList())
                // Removing the listener keeps a reused row from opening the chat of the card it
                // showed before.
                binding.cardContent.setOnClickListener(null)
                return
            }

            // 设置卡片标题
            binding.titleText.text = ext.text

            // 设置头像
            ImageLoader2.with(getAppShared().application)
                .load(vhCardInfo.avatar)
                .placeholder(R.drawable.bg_creator_badge)
                .error(R.drawable.bg_creator_badge)
                .transform(MultiTransformation(CenterCrop(), CircleCrop()))
                .into(binding.avatarImage)

            // 设置昵称
            binding.nicknameText.text = vhCardInfo.nickname

            // 设置性别图标
            val genderIcon = when (vhCardInfo.gender) {
                "男" -> com.jaltabex.lxy.uikit.R.drawable.ic_sex_male_trans
                "女" -> com.jaltabex.lxy.uikit.R.drawable.ic_sex_female_trans
                else -> 0
            }
            // Only "男" and "女" set an icon. Any other value clears the view's current image.
            if (genderIcon != 0) {
                binding.genderIcon.setImageResource(genderIcon)
            } else {
                binding.genderIcon.setImageDrawable(null)
            }

            // 设置年龄（根据生日计算）
            binding.ageText.text = formatAge(vhCardInfo.birthday)

            // 设置地点
            binding.locationText.text = vhCardInfo.cityName

            // 设置标签
            setupTags(vhCardInfo.tags ?: emptyList())

            // 设置点击事件
            binding.cardContent.setOnClickListener {
                // The uid is captured when the row is bound. A null botUid makes the tap do
                // nothing, with no event and no chat.
                vhCardInfo.botUid?.let { botUid ->

                    getAppManager().monitor.event.onEvent(
                        EventId.KX_AI_CREAT_CHAT_CLICK, EventReportType.CLICK,
                        mapOf("fuid" to botUid))

                    Global.appManager.chat.startChat(
                        this@AgentVhCardFinishDelegate.context,
                        ContactInfoItem(botUid),
                        true,
                        true,
                        true,
                    )
                }
            }
        }

        private fun formatAge(birthday: String?): String {
            // Returns an empty string for a null or empty birthday, and also when the computed age
            // is zero or less.
            if (birthday.isNullOrEmpty()) return ""

            val age = calculateAge(birthday)
            return if (age > 0) "${age}岁" else ""
        }

        /**
         * Parses "year-month-day" and subtracts the years, taking one off if this year's birthday
         * has not come yet. For example, born in month 6 on day 15 and checked on month 6, day 14,
         * of a year 24 later, the result is 24 - 1 = 23.
         */
        private fun calculateAge(birthday: String): Int {
            return try {
                // 假设 birthday 格式为 yyyy-MM-dd
                val birthDateParts = birthday.split("-")
                // Fewer than three parts gives 0. Parts after the third are ignored.
                if (birthDateParts.size < 3) return 0

                // A non-numeric part throws NumberFormatException, which the catch turns into 0.
                val birthYear = birthDateParts[0].toInt()
                val birthMonth = birthDateParts[1].toInt()
                val birthDay = birthDateParts[2].toInt()

                val today = Calendar.getInstance()
                val currentYear = today.get(Calendar.YEAR)
                // Calendar.MONTH counts from zero, so 1 is added to compare with the birthday's
                // month 1–12.
                val currentMonth = today.get(Calendar.MONTH) + 1
                val currentDay = today.get(Calendar.DAY_OF_MONTH)

                var age = currentYear - birthYear

                if (currentMonth < birthMonth ||
                    (currentMonth == birthMonth && currentDay < birthDay)) {
                    age--
                }

                age
            } catch (e: Throwable) {
                0
            }
        }

        private fun setupTags(tags: List<String>) {
            // 找到 Flow
            val flow = binding.tagsFlow
            val tagIds = mutableListOf<Int>()

            // 移除除 Flow 外的所有子视图，保留 Flow 控制
            for (i in binding.tagContainer.childCount - 1 downTo 0) {
                val child = binding.tagContainer.getChildAt(i)
                if (child.id != flow.id) {
                    binding.tagContainer.removeViewAt(i)
                }
            }

            // 无标签时隐藏容器
            if (tags.isEmpty()) {
                binding.tagContainer.visibility = View.GONE
                return
            }

            binding.tagContainer.visibility = View.VISIBLE

            // 添加新标签
            tags.forEachIndexed { index, tag ->
                val tagView = TextView(binding.root.context).apply {
                    // Each tag needs an id for the Flow to reference, so ids are offset from the
                    // container's id. For example, index 0 gets tagContainer + 1.
                    id = R.id.tagContainer + index + 1
                    text = tag
                    setTextColor(binding.root.context.getColor(R.color.color_grey_999999))
                    textSize = 11f
                    background = binding.root.context.getDrawable(R.drawable.bg_vh_card_tag)
                    setPadding(5.getDp(), 0, 5.getDp(), 0)
                    // 添加布局参数
                    val params = ConstraintLayout.LayoutParams(
                        ConstraintLayout.LayoutParams.WRAP_CONTENT, 16.getDp()
                    )
                    // The view is added inside apply, before its id is recorded below.
                    binding.tagContainer.addView(this, params)
                }
                tagIds.add(tagView.id)
            }

            // 更新 Flow 的引用 ID
            flow.setReferencedIds(tagIds.toIntArray())
        }
    }
}
