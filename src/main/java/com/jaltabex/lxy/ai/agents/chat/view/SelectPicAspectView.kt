/*
 * Shows one image aspect-ratio option as an icon and a label and tints both to mark whether it is
 * selected. The layout is inflated into this view, then the PicAspect XML attribute picks the
 * aspect, which sets the icon and the label text. img and txt are assigned only when attributes
 * are supplied, so setItemSelected needs a view created with attributes.
 */
package com.jaltabex.lxy.ai.agents.chat.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.ImageView
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout

import com.jaltabex.lxy.ai.agents.R
import com.jaltabex.lxy.ai.agents.chat.input.AgentPromptVM
import com.jaltabex.lxy.uikit.R as UikitR

class SelectPicAspectView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {

    /**
     * Both colors are read from resources once, on the first setItemSelected call that needs them.
     */
    private val normalColor by lazy { resources.getColor(UikitR.color.new_ui_color_F1) }
    private val selectedColor by lazy { resources.getColor(UikitR.color.new_ui_color_B1) }

    private lateinit var img: ImageView
    private lateinit var txt: TextView

    init {
        init(context, attrs)
    }

    private fun init(context: Context, attrs: AttributeSet?) {
        LayoutInflater.from(context).inflate(R.layout.layout_item_select_img_size, this, true)

        if (attrs == null) {
            return
        }

        context.theme.obtainStyledAttributes(attrs, R.styleable.SelectPicAspectView, 0, 0).apply {
            // If the attribute is unset, the default 1 gives 16:9. Values 2 to 4 give 4:3, 1:1 and
            // 3:4, and any other number, such as 0 or 5, gives 9:16.
            val index = getInt(R.styleable.SelectPicAspectView_PicAspect, 1)
            val aspect = when (index) {
                1 -> AgentPromptVM.PicAspect.SIZE_16_9
                2 -> AgentPromptVM.PicAspect.SIZE_4_3
                3 -> AgentPromptVM.PicAspect.SIZE_1_1
                4 -> AgentPromptVM.PicAspect.SIZE_3_4
                else -> AgentPromptVM.PicAspect.SIZE_9_16
            }

            // The else branch covers 9:16 and any other PicAspect value.
            val imgResId = when (aspect) {
                AgentPromptVM.PicAspect.SIZE_16_9 -> R.drawable.ic_agent_gen_pic_size_16_9
                AgentPromptVM.PicAspect.SIZE_4_3 -> R.drawable.ic_agent_gen_pic_size_4_3
                AgentPromptVM.PicAspect.SIZE_1_1 -> R.drawable.ic_agent_gen_pic_size_1_1
                AgentPromptVM.PicAspect.SIZE_3_4 -> R.drawable.ic_agent_gen_pic_size_3_4
                else -> R.drawable.ic_agent_gen_pic_size_9_16
            }
            img = findViewById(R.id.img)
            img.setImageResource(imgResId)

            txt = findViewById(R.id.txt)
            // The label shows the enum's value string, so the text always matches the chosen icon.
            txt.text = aspect.value
        }
    }

    /**
     * The text and the icon always get the same color, and the color filter tints the whole icon.
     */
    fun setItemSelected(selected: Boolean) {
        if (selected) {
            txt.setTextColor(selectedColor)
            img.setColorFilter(selectedColor)
        } else {
            txt.setTextColor(normalColor)
            img.setColorFilter(normalColor)
        }
    }
}
