package com.jaltabex.lxy.imkit.search

import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.ListView
import com.jaltabex.lxy.contact.bean.ContactInfoItem
import com.jaltabex.lxy.core.appManager
import com.jaltabex.lxy.uikit.activity.BaseActionBarActivity
import java.util.Locale

/**
 * Searches the contacts on this device by name (nickname, remark, phone book name, pinyin) or
 * uid as the user types; a tap on a result opens the chat with that contact.
 */
class SearchContentActivity : BaseActionBarActivity() {

    private val results = ArrayList<ContactInfoItem>()
    private lateinit var adapter: ArrayAdapter<String>

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (isFinishing) return
        val root = LinearLayout(this)
        root.orientation = LinearLayout.VERTICAL
        val input = EditText(this)
        input.hint = "搜索"
        input.setSingleLine()
        root.addView(input, LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT))
        val list = ListView(this)
        adapter = ArrayAdapter(this, android.R.layout.simple_list_item_1, ArrayList())
        list.adapter = adapter
        list.setOnItemClickListener { _, _, position, _ ->
            results.getOrNull(position)?.let { appManager.chat.startChat(this, it) }
        }
        root.addView(list, LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f))
        setContentView(root)
        initToolbar("搜索", true)
        input.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
            override fun afterTextChanged(s: Editable?) {
                search(s?.toString().orEmpty())
            }
        })
    }

    private fun search(text: String) {
        val key = text.trim().lowercase(Locale.getDefault())
        results.clear()
        if (key.isNotEmpty()) {
            appManager.contact.getContactListForDisplay().filterTo(results) { matches(it, key) }
        }
        adapter.clear()
        adapter.addAll(results.map { it.getNameForShow() })
        adapter.notifyDataSetChanged()
    }

    private fun matches(item: ContactInfoItem, key: String): Boolean =
        listOf(item.nickName, item.remarkName, item.localName, item.allPinyin, item.remarkAllPinyin, item.uid)
            .any { it?.lowercase(Locale.getDefault())?.contains(key) == true }
}
