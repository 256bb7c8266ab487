package com.jaltabex.lxy.imkit.search

import android.os.Bundle
import android.view.ViewGroup
import android.widget.Button
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.Toast
import com.jaltabex.lxy.contact.bean.ContactInfoItem
import com.jaltabex.lxy.contactrequest.InfoItemListener
import com.jaltabex.lxy.core.appManager
import com.jaltabex.lxy.uikit.activity.BaseActionBarActivity

/**
 * Finds a user by account id on the server and opens the user's page (contact source: search).
 */
class SearchUserActivityV2 : BaseActionBarActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (isFinishing) return
        val root = LinearLayout(this)
        root.orientation = LinearLayout.VERTICAL
        val input = EditText(this)
        input.hint = "账号"
        input.setSingleLine()
        root.addView(input, LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT))
        val search = Button(this)
        search.text = "搜索"
        root.addView(search, LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT))
        setContentView(root)
        initToolbar("添加朋友", true)
        search.setOnClickListener {
            val account = input.text.toString().trim()
            if (account.isEmpty()) return@setOnClickListener
            search.isEnabled = false
            appManager.contact.getContactInfoFromServer(null, account, object : InfoItemListener {
                override fun onResponse(result: Int, item: ContactInfoItem?) {
                    runOnUiThread {
                        search.isEnabled = true
                        if (isFinishing) return@runOnUiThread
                        if (result == 0 && item != null) {
                            appManager.contact.startUserDetailActivity(
                                this@SearchUserActivityV2, item, ContactInfoItem.SOURCE_TYPE_SEARCH
                            )
                        } else {
                            Toast.makeText(this@SearchUserActivityV2, "未找到该用户", Toast.LENGTH_SHORT).show()
                        }
                    }
                }
            })
        }
    }
}
