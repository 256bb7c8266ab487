package com.jaltabex.lxy.mediakit.qrcode

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.graphics.Color
import android.os.Bundle
import android.util.TypedValue
import android.widget.LinearLayout
import android.widget.ScrollView
import android.widget.TextView
import android.widget.Toast
import com.jaltabex.lxy.uikit.activity.BaseActionBarActivity

/**
 * Shows the text of a scanned code that the app has no action for ("result" extra); a long press
 * copies it.
 */
class ResultActivity : BaseActionBarActivity() {

    override fun getPageId(): Int = 705

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val result = intent.getStringExtra("result").orEmpty()
        val padding = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16f, resources.displayMetrics).toInt()
        val text = TextView(this).apply {
            this.text = result
            setTextColor(Color.parseColor("#222222"))
            setTextSize(TypedValue.COMPLEX_UNIT_SP, 16f)
            setTextIsSelectable(true)
            setPadding(padding, padding, padding, padding)
            setOnLongClickListener {
                val clipboard = getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
                clipboard.setPrimaryClip(ClipData.newPlainText("scan_result", result))
                Toast.makeText(this@ResultActivity, "已复制", Toast.LENGTH_SHORT).show()
                true
            }
        }
        setContentView(ScrollView(this).apply {
            setBackgroundColor(Color.WHITE)
            fitsSystemWindows = true
            addView(text, LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT))
        })
        title = "扫描结果"
    }
}
