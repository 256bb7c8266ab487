/*
 * Updates the reply box's counter on each text change, using a limit of 60 as measured by
 * TextLengthCounter.
 */
package com.jaltabex.lxy.contacts.userdetail

import android.annotation.SuppressLint
import android.text.Editable
import android.text.TextWatcher
import android.widget.EditText
import android.widget.TextView
import kotlin.math.floor
import unnamed.TextLengthCounter

class ReplyTextWatcher(private val editView: EditText, private val countView: TextView) : TextWatcher {
    override fun afterTextChanged(s: Editable) {
    }

    override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {
    }

    @SuppressLint("SetTextI18n")
    override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
        val n = 60
        val len = TextLengthCounter.countLength(editView, s, n)
        if (len <= n) {
            // The remainder is halved and floored; for example, a length of 51 leaves 9, which is
            // shown as 4. Over 60, the counter keeps its last value.
            countView.text = "${floor((n - len) * 0.5).toInt()}"
        }
    }
}
