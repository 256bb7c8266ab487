package com.jaltabex.lxy.contacts.widget

import android.content.Context
import android.graphics.Color
import android.text.Html
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.RelativeLayout
import android.widget.TextView

import com.jaltabex.lxy.contacts.R
import com.jaltabex.lxy.glide.R.drawable
import com.jaltabex.lxy.uikit.widget.EffectiveShapeView
import com.jaltabex.tk.kernel.core.getAppShared

import unnamed.ImageLoader2

class ContactRequestGreetBar @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    private lateinit var rootView: View
    /**
     * Resolved lazily; rootView is assigned in init, so the first access always finds the inflated
     * layout.
     */
    private val greetView: TextView by lazy {
        rootView.findViewById(R.id.new_greet)
    }
    private val avatarListView: RelativeLayout by lazy {
        rootView.findViewById(R.id.avatar_list_container)
    }


    init {
        initView()
    }

    private fun initView() {
        // Inflated without attaching so its layout params come from this frame, then added
        // explicitly.
        rootView = LayoutInflater.from(context).inflate(R.layout.layout_contact_request_greet_bar, this, false)
        addView(rootView)
    }

    fun updateGreetInfo(list: List<String>, unreadCount: Int) {
        // A zero or negative count hides the bar without clearing the avatars already shown.
        visibility = if (unreadCount > 0) View.VISIBLE else View.GONE
        if (this.visibility == View.VISIBLE) {
            var greet = resources.getString(R.string.greet_new_greet, "<font color='#4078FD'>$unreadCount</font>")
            greetView.text = Html.fromHtml(greet)
            // Cleared on every update so repeated calls don't stack avatars.
            avatarListView.removeAllViews()
            val avatarMaxCount = 3
            var realAvatarUrl = list.reversed()
            val count = realAvatarUrl.size
            // Avatars overlap, each one shifted left of the previous
            for (iTmp in 0 until minOf(count, avatarMaxCount)) {
                var i = iTmp
                val imageView = EffectiveShapeView(context)
                imageView.changeShapeType(1)
                imageView.setBorderColor(Color.WHITE)
                imageView.setBorderWidth(unnamed.DisplayUtils2.dpToPx(context, 1.5f))
                ImageLoader2.with(getAppShared().application).asBitmap().load(realAvatarUrl[i]).error(drawable.ic_default_portrait).into(imageView)

                var params = RelativeLayout.LayoutParams(unnamed.DisplayUtils2.dpToPxInt(context, 26), unnamed.DisplayUtils2.dpToPxInt(context, 26))
                // The margin uses the number of avatars shown. With 3 URLs, i = 0, 1, 2 sit at 28, 14 and 0
                // dp. Avatars are 26dp wide and step 14dp, so they overlap by 12dp, and
                // later-added views draw on top.
                params.leftMargin =  unnamed.DisplayUtils2.dpToPxInt(context, ((minOf(count, avatarMaxCount) - i - 1) * 14))
                imageView.layoutParams = params
                avatarListView.addView(imageView)
            }
        }
    }

}
