package com.jaltabex.lxy.imkit.search

import android.text.SpannableString
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import android.text.SpannableStringBuilder
import androidx.core.content.ContextCompat
import com.jaltabex.lxy.database.bean.GroupMemberInfoItem
import com.jaltabex.lxy.core.Global
import java.util.Locale

/** Marks the part of a name that a search matched, in the highlight color. */
object SearchHighlights {

    private fun highlightColor(): Int =
        ContextCompat.getColor(Global.appShared.application, com.jaltabex.lxy.uikit.R.color.new_ui_color_F8)

    private fun span(text: String, start: Int, end: Int): CharSequence {
        val s = SpannableString(text)
        s.setSpan(ForegroundColorSpan(highlightColor()), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        return s
    }

    /**
     * text with the first match of query at or after from marked; when only the name's pinyin
     * (full or initials) matches, everything from from on is marked. Null when nothing matches.
     */
    @JvmStatic
    fun highlightMatch(from: Int, text: String?, allPinyin: String?, firstPinyin: String?, query: String?): CharSequence? {
        if (text.isNullOrEmpty() || query.isNullOrEmpty() || from > text.length) return null
        val lower = text.lowercase(Locale.getDefault())
        val key = query.lowercase(Locale.getDefault())
        val index = lower.indexOf(key, from)
        if (index >= 0) return span(text, index, index + key.length)
        val pinyinHit = listOf(allPinyin, firstPinyin).any { it?.lowercase(Locale.getDefault())?.contains(key) == true }
        return if (pinyinHit && from < text.length) span(text, from, text.length) else null
    }

    @JvmStatic
    fun isNameMatched(name: String?, query: String?): Boolean =
        !name.isNullOrEmpty() && !query.isNullOrEmpty() &&
            name.lowercase(Locale.getDefault()).contains(query.lowercase(Locale.getDefault()))

    /** name with the match of query marked; null when it does not match. */
    @JvmStatic
    fun highlightName(name: String?, query: String?): CharSequence? = highlightMatch(0, name, null, null, query)

    /**
     * "包含：" followed by the names of the members that query matches (group remark, else nick
     * name), separated by "、", each with its match marked. Null when no member matches.
     */
    @JvmStatic
    fun buildMemberMatchText(members: List<GroupMemberInfoItem>?, query: String?): CharSequence? {
        if (members.isNullOrEmpty() || query.isNullOrEmpty()) return null
        val out = SpannableStringBuilder()
        for (member in members) {
            val name = member.getNameForShow()
            val marked = highlightMatch(0, name, member.allPinyin, member.firstPinyin, query) ?: continue
            if (out.isNotEmpty()) out.append("、")
            out.append(marked)
        }
        return if (out.isEmpty()) null else SpannableStringBuilder("包含：").append(out)
    }
}
