/*
 * A RecyclerView adapter lists contact and group targets, with a create row on top outside search
 * mode. The host replaces the list and the search flag together through setData, and that flag
 * decides whether position 0 is the create row, so every data index is shifted by getHeaderCount.
 * Each bind reads the host's current search text and selection state through the constructor
 * lambdas, so changes there appear only once rows are rebound. In search mode, titles and contents
 * are highlighted, and a category header appears wherever the target kind changes.
 */
package com.jaltabex.lxy.imkit.chat.forward

import android.content.Context
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.jaltabex.lxy.core.Global
import com.jaltabex.lxy.imkit.R
import com.jaltabex.lxy.imkit.databinding.ItemSendMessage2CreateRowBinding
import com.jaltabex.lxy.imkit.databinding.ListItemSendMessage2TargetBinding
import com.jaltabex.lxy.imkit.search.SearchHighlights
import unnamed.DisplayUtils2
import unnamed.StringEllipsizer

class ForwardTargetAdapter(
    private val context: Context,
    private val layoutInflater: LayoutInflater,
    private val getCurrentSearchText: () -> String,
    private val isTargetSelected: (String) -> Boolean,
    private val onCreateClick: () -> Unit,
    private val onTargetClick: (ForwardTarget) -> Unit
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Backing list, replaced as a whole by setData. Its indices are adapter positions minus
     * getHeaderCount.
     */
    private val data = mutableListOf<ForwardTarget>()
    /**
     * Decides whether the header row exists (it is absent while searching) and whether titles are
     * highlighted and grouped by category.
     */
    private var isSearchMode = false
    /**
     * String resource for the create button in the header row, kept so that rebinding that row
     * shows the last value set.
     */
    private var createActionTextRes = R.string.send_message2_create_chat
    /**
     * Public and read on each bind. Changing it does not notify the adapter, so rows keep their
     * old checkbox layout until they are rebound.
     */
    var selectionMode: SelectionMode = SelectionMode.SINGLE

    private companion object {
        const val ITEM_TYPE_CONTACT = 0
        const val ITEM_TYPE_GROUP = 1
        const val VIEW_TYPE_CREATE_ROW = 0
        const val VIEW_TYPE_TARGET = 1
    }

    /**
     * Replaces the list and the mode together and refreshes everything, because switching mode
     * adds or removes the header row and shifts every position by one.
     */
    fun setData(newData: List<ForwardTarget>, isSearchMode: Boolean) {
        data.clear()
        data.addAll(newData)
        this.isSearchMode = isSearchMode
        notifyDataSetChanged()
    }

    fun setCreateActionTextRes(textRes: Int) {
        // Returns early on an unchanged resource to avoid a needless rebind.
        if (this.createActionTextRes == textRes) return
        this.createActionTextRes = textRes
        // Position 0 is the create row only outside search mode. While searching it is a target,
        // so it is left alone.
        if (!isSearchMode) {
            notifyItemChanged(0)
        }
    }

    /**
     * For example, three targets give four rows in normal mode and three rows while searching.
     */
    override fun getItemCount(): Int {
        return data.size + getHeaderCount()
    }

    override fun getItemViewType(position: Int): Int {
        return if (position == 0 && !isSearchMode) {
            VIEW_TYPE_CREATE_ROW
        } else {
            VIEW_TYPE_TARGET
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder is CreateRowViewHolder) {
            bindCreateRow(holder)
            return
        }
        if (holder is TargetViewHolder) {
            // Subtracts the header, so in normal mode adapter position 1 maps to data[0].
            val dataPos = position - getHeaderCount()
            bindTarget(holder, dataPos)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        if (viewType == VIEW_TYPE_CREATE_ROW) {
            val binding = ItemSendMessage2CreateRowBinding.inflate(layoutInflater, parent, false)
            return CreateRowViewHolder(binding)
        }
        val binding = ListItemSendMessage2TargetBinding.inflate(layoutInflater, parent, false)
        return TargetViewHolder(binding)
    }

    private fun bindCreateRow(holder: CreateRowViewHolder) {
        holder.binding.latestThreadsTitle.setText(R.string.latest_threads)
        holder.binding.createItem.setText(createActionTextRes)
        // Clears any listener on the whole row so that only the create text reacts to taps.
        holder.binding.createRow.setOnClickListener(null)
        holder.binding.createItem.setOnClickListener { onCreateClick() }
    }

    private fun bindTarget(holder: TargetViewHolder, dataPosition: Int) {
        val binding = holder.binding
        val target = data[dataPosition]
        // The category header is computed from data order, so it takes the data index, not the
        // adapter position.
        updateCategory(binding, dataPosition)
        bindTitleAndContent(binding, target)
        // Contacts (chatType 0) take their avatar border from the cached contact, passing null
        // when the cache has none. Other types load by URL with no border.
        if (target.chatType == 0) {
            val contact = Global.appManager.contact.getContactFromCache(target.chatItem.chatId)
            binding.avatar.loadAvatarBorder(target.iconUrl, contact?.avatarBorder)
        } else {
            binding.avatar.loadAvatarBorderUrl(target.iconUrl, null)
        }

        val isMultiSelect = selectionMode == SelectionMode.MULTI
        binding.check.visibility = if (isMultiSelect) View.VISIBLE else View.GONE
        // Multi-select shows the checkbox, so start padding goes from 7dp to 10dp and end padding
        // shrinks from 66dp to 27dp. Both are set on every bind because holders are reused across
        // modes.
        val avatarStartPadding = DisplayUtils2.dpToPx(context, if (isMultiSelect) 10 else 7)
        val avatarMargin = DisplayUtils2.dpToPx(context, if (isMultiSelect) 27 else 66)
        binding.targetRow.setPaddingRelative(
            avatarStartPadding,
            binding.targetRow.paddingTop,
            avatarMargin,
            binding.targetRow.paddingBottom
        )
        if (isMultiSelect) {
            // Checked state comes from the host by target id, so the adapter keeps no selection of
            // its own.
            val isChecked = isTargetSelected(target.id)
            binding.check.setImageResource(
                if (isChecked) com.jaltabex.lxy.uikit.R.drawable.ic_checkbox_checked
                else com.jaltabex.lxy.uikit.R.drawable.ic_checkbox_unchecked_small
            )
        }

        // Captures this bind's target. The listener is replaced on each bind, so a reused row
        // never reports an earlier target.
        binding.root.setOnClickListener {
            onTargetClick(target)
        }
    }

    // 作用：统一绑定标题和内容区，兼顾普通模式与搜索模式展示。
    // 输入：binding（列表项视图）/target（群或联系人数据）。
    // 输出：更新后的标题/内容文本。
    private fun bindTitleAndContent(
        binding: ListItemSendMessage2TargetBinding,
        target: ForwardTarget
    ) {
        // The member count is set in both modes, before the normal-mode early return.
        bindGroupMemberCount(binding, target)
        if (!isSearchMode) {
            binding.name.text = target.title
            binding.content.visibility = View.GONE
            return
        }
        // The query is read fresh from the host on each bind and passed through
        // StringEllipsizer.stringTrim before matching.
        val query: String = StringEllipsizer.stringTrim(getCurrentSearchText())
        if (target.chatType == 0) {
            bindContactTitleAndContent(binding, target, query)
        } else {
            bindGroupTitleAndContent(binding, target, query)
        }
    }

    // 作用：绑定群聊成员数量展示。
    // 输入：binding（列表项视图）/target（群聊数据）。
    // 输出：成员数量文本或隐藏状态。
    private fun bindGroupMemberCount(
        binding: ListItemSendMessage2TargetBinding,
        target: ForwardTarget
    ) {
        // getGroupInfo returns null for anything that is not a group, which hides the count.
        val group = getGroupInfo(target)
        if (group == null) {
            binding.groupMemberCount.visibility = View.GONE
            return
        }
        // A group of 12 members shows （12人）, with full-width parentheses.
        binding.groupMemberCount.text = "（${group.memberCount}人）"
        binding.groupMemberCount.visibility = View.VISIBLE
    }

    // 作用：绑定联系人在搜索模式下的标题/内容高亮。
    // 输入：binding（视图）/target（联系人数据）/query（搜索关键词）。
    // 输出：高亮后的标题/内容文本。
    private fun bindContactTitleAndContent(
        binding: ListItemSendMessage2TargetBinding,
        target: ForwardTarget,
        query: String
    ) {
        val contact = target.contact
        // With no contact details, falls back to the plain title, as in normal mode.
        if (contact == null) {
            binding.name.text = target.title
            binding.content.visibility = View.GONE
            return
        }

        val remark = contact.remarkName
        val accountPrefix = context.getString(R.string.settings_account) + "："
        // accountText is built once and serves as fallback content in both branches below. It is
        // null when the contact has no account.
        val accountText = if (TextUtils.isEmpty(contact.account)) {
            null
        } else {
            SearchHighlights.highlightMatch(
                accountPrefix.length,
                accountPrefix + contact.account,
                null,
                null,
                query
            )
        }

        // With no remark, the nickname is the title, matched against its full and initial pinyin
        // as well.
        if (TextUtils.isEmpty(remark)) {
            val nickHit = SearchHighlights.highlightMatch(
                0,
                contact.getNameForNick(),
                contact.allPinyin,
                contact.firstPinyin,
                query
            )
            // A null highlight result is treated as no hit, so the plain nickname is shown.
            binding.name.text = nickHit ?: contact.getNameForNick()
            // 昵称已命中时不再展示账号内容
            val content = if (nickHit == null) accountText else null
            bindOptionalContent(binding, content)
            return
        }

        // With a remark, the remark is the title, and a hit on it hides the content row entirely.
        val titleHit = SearchHighlights.highlightMatch(
            0,
            contact.remarkName,
            contact.remarkAllPinyin,
            contact.remarkFirstPinyin,
            query
        )
        if (titleHit != null) {
            binding.name.text = titleHit
            binding.content.visibility = View.GONE
            return
        }

        // When the remark misses, the title stays plain and the content row prefers the prefixed
        // nickname result over the account line.
        binding.name.text = remark
        val nickPrefix = context.getString(com.jaltabex.lxy.contacts.R.string.nick_name) + "："
        val nickHit = SearchHighlights.highlightMatch(
            nickPrefix.length,
            nickPrefix + contact.getNameForNick(),
            contact.allPinyin,
            contact.firstPinyin,
            query
        )
        val content = nickHit ?: accountText
        bindOptionalContent(binding, content)
    }

    // 作用：绑定群聊在搜索模式下的标题/内容高亮。
    // 输入：binding（视图）/target（群聊数据）/query（搜索关键词）。
    // 输出：高亮后的标题/内容文本。
    private fun bindGroupTitleAndContent(
        binding: ListItemSendMessage2TargetBinding,
        target: ForwardTarget,
        query: String
    ) {
        val group = target.group
        // With no group details, falls back to the plain title and hides the content row.
        if (group == null) {
            binding.name.text = target.title
            binding.content.visibility = View.GONE
            return
        }

        val groupName = group.groupName
        // A named group is highlighted by name. An unnamed one shows groupLocalName without
        // highlighting.
        if (!TextUtils.isEmpty(groupName)) {
            binding.name.text = SearchHighlights.highlightName(groupName, query) ?: groupName
        } else {
            binding.name.text = group.groupLocalName
        }

        // 群名未命中时才展示命中的群成员
        if (TextUtils.isEmpty(groupName) || !SearchHighlights.isNameMatched(groupName, query)) {
            val groupMemberList = target.groupMemberList
            // Member matches are shown only when a member list exists. Otherwise execution falls
            // through and the content row is hidden.
            if (!groupMemberList.isNullOrEmpty()) {
                binding.content.text = SearchHighlights.buildMemberMatchText(groupMemberList, query)
                binding.content.visibility = View.VISIBLE
                return
            }
        }
        binding.content.visibility = View.GONE
    }

    // 作用：统一处理内容区“可空”展示逻辑。
    // 输入：binding（视图）/content（内容文本，可空）。
    // 输出：内容区显示或隐藏。
    private fun bindOptionalContent(
        binding: ListItemSendMessage2TargetBinding,
        content: CharSequence?
    ) {
        // One null check shared by both contact branches, so a reused row never keeps content text
        // from an earlier target.
        if (content == null) {
            binding.content.visibility = View.GONE
            return
        }
        binding.content.text = content
        binding.content.visibility = View.VISIBLE
    }

    // 作用：安全获取群聊 GroupInfoItem，避免空值与无效类型。
    // 输入：target（Group Info 的数据源）。
    // 输出：GroupInfoItem 或 null。
    private fun getGroupInfo(target: ForwardTarget): com.jaltabex.lxy.database.bean.GroupInfoItem? {
        // Only chatType 1 counts as a group. The explicit group field wins; otherwise the chat
        // item is used when it is a GroupInfoItem.
        if (target.chatType != 1) return null
        return target.group ?: (target.chatItem as? com.jaltabex.lxy.database.bean.GroupInfoItem)
    }

    private fun getHeaderCount(): Int {
        // One header row outside search mode and none while searching.
        return if (isSearchMode) 0 else 1
    }

    private fun getTargetType(target: ForwardTarget): Int {
        // Collapses chatType to 1 for groups and 0 for everything else, so any other type falls
        // under the contact category header.
        return if (target.chatType == 1) 1 else 0
    }

    /**
     * A header is shown only where a row's type differs from the previous row. For example, types
     * [0,0,1] get headers on rows 0 and 2, and a list that alternates kinds gets a header on every
     * change.
     */
    private fun updateCategory(binding: ListItemSendMessage2TargetBinding, position: Int) {
        if (!isSearchMode) {
            binding.category.visibility = View.GONE
            binding.categoryDivider.visibility = View.GONE
            return
        }
        val currentType = getTargetType(data[position])
        // getOrNull returns null for index -1, which forces a header on the first row.
        val previousType = data.getOrNull(position - 1)?.let { getTargetType(it) }
        if (previousType == null || previousType != currentType) {
            binding.category.visibility = View.VISIBLE
            binding.categoryDivider.visibility = View.VISIBLE
            binding.category.setText(
                if (currentType == 1) {
                    R.string.group_chat_title
                } else {
                    R.string.title_contact
                }
            )
        } else {
            binding.category.visibility = View.GONE
            binding.categoryDivider.visibility = View.GONE
        }
    }

    /**
     * Both holders only expose their bindings; all view state is set by the bind methods.
     */
    class CreateRowViewHolder(val binding: ItemSendMessage2CreateRowBinding) : RecyclerView.ViewHolder(binding.root)

    class TargetViewHolder(val binding: ListItemSendMessage2TargetBinding) : RecyclerView.ViewHolder(binding.root)
}
