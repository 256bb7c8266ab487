package com.jaltabex.lxy.uikit.user

import android.content.Context
import android.util.AttributeSet
import com.jaltabex.lxy.uikit.R
import com.jaltabex.lxy.user.SOURCE_TYPE
import com.jaltabex.tk.uikit.Component
import com.jaltabex.tk.uikit.Image
import unnamed.launch
import unnamed.setVisible

class SourceIcon(context: Context, attrs: AttributeSet?): Component<SOURCE_TYPE>(context, attrs, R.layout.lxy_uikit_user_sourceicon){
    /**
     * Lazy, so the lookup runs on first use rather than during construction.
     */
    private val vImage by lazy {
        findViewById<Image>(R.id.image)
    }

    override fun updateData() {
        launch{
            super.updateData()
            // A null source type fails this equality check and takes the else branch, so the view
            // is hidden.
            if(data == SOURCE_TYPE.PHONE){
                setVisible(true)
                vImage.setImageResource(R.drawable.lxy_uikit_icon_sourcetype_phone)
            }else{
                setVisible(false)
            }

        }
    }
}
