package com.jaltabex.lxy.uikit.emoji

import android.content.Context
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.EditText
import android.widget.GridView
import android.widget.TextView

/**
 * Grid of emoji that types into an EditText: a tap inserts the emoji at the cursor (replacing a
 * selection), the delete cell removes the character before the cursor like the backspace key.
 */
internal class EmojiPanel(context: Context, columns: Int = 8) : GridView(context) {

    var target: EditText? = null

    var showDelete: Boolean = true
        set(value) {
            field = value
            adapter.notifyDataSetChanged()
        }

    private val adapter = object : BaseAdapter() {
        override fun getCount(): Int = DEFAULT_EMOJIS.size + if (showDelete) 1 else 0
        override fun getItem(position: Int): Any? = DEFAULT_EMOJIS.getOrNull(position)
        override fun getItemId(position: Int): Long = position.toLong()
        override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
            val cell = (convertView as? TextView) ?: TextView(parent.context).apply {
                gravity = Gravity.CENTER
                val pad = dp(6)
                setPadding(0, pad, 0, pad)
            }
            if (position < DEFAULT_EMOJIS.size) {
                cell.setTextSize(TypedValue.COMPLEX_UNIT_SP, 26f)
                cell.text = processEmoji(DEFAULT_EMOJIS[position])
                cell.contentDescription = null
            } else {
                cell.setTextSize(TypedValue.COMPLEX_UNIT_SP, 22f)
                cell.text = "⌫"
                cell.contentDescription = "delete"
            }
            return cell
        }
    }

    init {
        numColumns = columns
        stretchMode = STRETCH_COLUMN_WIDTH
        selector = android.graphics.drawable.ColorDrawable(0)
        setAdapter(adapter)
        setOnItemClickListener { _, _, position, _ ->
            if (position < DEFAULT_EMOJIS.size) insert(DEFAULT_EMOJIS[position]) else deleteBackward()
        }
    }

    private fun dp(value: Int): Int =
        TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value.toFloat(), resources.displayMetrics).toInt()

    private fun insert(emoji: String) {
        val edit = target ?: return
        val editable = edit.text ?: return
        val start = edit.selectionStart.coerceAtLeast(0)
        val end = edit.selectionEnd.coerceAtLeast(0)
        editable.replace(minOf(start, end), maxOf(start, end), emoji)
    }

    private fun deleteBackward() {
        val edit = target ?: return
        edit.dispatchKeyEvent(android.view.KeyEvent(android.view.KeyEvent.ACTION_DOWN, android.view.KeyEvent.KEYCODE_DEL))
        edit.dispatchKeyEvent(android.view.KeyEvent(android.view.KeyEvent.ACTION_UP, android.view.KeyEvent.KEYCODE_DEL))
    }
}
