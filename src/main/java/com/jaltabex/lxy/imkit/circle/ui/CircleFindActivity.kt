package com.jaltabex.lxy.imkit.circle.ui

import android.os.Bundle
import android.view.ViewGroup
import android.widget.Button
import android.widget.EditText
import android.widget.LinearLayout
import com.jaltabex.lxy.core.appManager
import com.jaltabex.lxy.uikit.activity.BaseActionBarActivity

/**
 * Finds a group by its group number and opens the group's page, where the user can ask to join.
 * "fromtype" is the source reported with the join request.
 */
class CircleFindActivity : BaseActionBarActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (isFinishing) return
        val source = intent.getIntExtra("fromtype", 101)
        val root = LinearLayout(this)
        root.orientation = LinearLayout.VERTICAL
        val input = EditText(this)
        input.hint = "群号"
        input.setSingleLine()
        root.addView(input, LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT))
        val find = Button(this)
        find.text = "查找"
        find.setOnClickListener {
            val roomId = input.text.toString().trim()
            if (roomId.isNotEmpty()) appManager.chat.startCircleDetailActivity(this, roomId, source)
        }
        root.addView(find, LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT))
        setContentView(root)
        initToolbar("查找群", true)
    }
}
