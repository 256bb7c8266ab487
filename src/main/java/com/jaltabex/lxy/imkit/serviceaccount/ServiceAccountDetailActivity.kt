package com.jaltabex.lxy.imkit.serviceaccount

import android.os.Bundle
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.jaltabex.lxy.contact.bean.ContactInfoItem
import com.jaltabex.lxy.core.appManager
import com.jaltabex.lxy.uikit.activity.BaseActionBarActivity
import unnamed.ImageDisplayOptions
import unnamed.ImageLoaderManager

/**
 * The page of a service account ("key_contact_info"): its avatar, name and introduction, and a
 * button that opens the chat with it.
 */
class ServiceAccountDetailActivity : BaseActionBarActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (isFinishing) return
        val info = intent.getParcelableExtra<ContactInfoItem>("key_contact_info")
        if (info == null) {
            finish()
            return
        }
        val root = LinearLayout(this)
        root.orientation = LinearLayout.VERTICAL
        val avatar = ImageView(this)
        ImageLoaderManager.getInstance().displayImage(info.getHeadIconURL(), avatar, ImageDisplayOptions.avatarOptions())
        root.addView(avatar, LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT))
        val name = TextView(this)
        name.text = info.getNameForShow()
        root.addView(name)
        val intro = TextView(this)
        intro.text = info.introduction ?: info.signature ?: ""
        root.addView(intro)
        val chat = Button(this)
        chat.text = "进入"
        chat.setOnClickListener { appManager.chat.startChat(this, info) }
        root.addView(chat, LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT))
        setContentView(root)
        initToolbar(info.getNameForShow(), true)
    }
}
