/*
 * Composite cell that inflates one layout with a title, a count and a red badge, and keeps the
 * three TextViews to update later. The title comes from a styled attribute at construction.
 * setCount and setTitle rewrite the texts afterwards, using the fields bound in init.
 */
package com.jaltabex.lxy.contacts.userdetail.view

import android.annotation.SuppressLint
import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import com.jaltabex.lxy.contacts.R
import kotlin.jvm.JvmOverloads

/**
 * 带标题、数量和红点角标的信息单元格
 */
class UserInfoCell @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {
    private lateinit var cellCount: TextView;
    private lateinit var cellTitle: TextView;
    private lateinit var cellRedBadge: TextView;

    init {
        init(context, attrs);
    }


    private fun init(context: Context, attrs: AttributeSet?) {
        val typedArray = context.theme.obtainStyledAttributes(
            attrs,
            R.styleable.UserInfoCell, 0, 0
        );
        val title = typedArray.getString(R.styleable.UserInfoCell_title);
        typedArray.recycle();

        // Attaching to this frame makes the inflated views children of the cell, so findViewById
        // can bind them next.
        LayoutInflater.from(context)
            .inflate(R.layout.layout_view_userinfo_cell, this, true);
        cellTitle = this.findViewById(R.id.cell_title);
        cellTitle.text = title;
        cellCount = this.findViewById(R.id.cell_count);
        cellRedBadge = this.findViewById(R.id.cell_red_badge);
    }

    @SuppressLint("SetTextI18n")
    fun setCount(count: Long, redBadge: Long){
        // Above 1000 the count is shown in thousands, truncated to one decimal: 12345 / 100 = 123,
        // and 123 / 10.0 gives 12.3k; 1000 itself stays 1000.
        if (count > 1000){
            val t = count / 100;
            cellCount.text = "${t / 10.0}k";
        }else if (count< 0){
            cellCount.text = "--"
        }else{
            cellCount.text = "$count"
        }

        if (redBadge > 99){
            cellRedBadge.text = "99+"
        }else{
            cellRedBadge.text = "$redBadge"
        }
        // INVISIBLE keeps the badge's layout space when the badge is zero or negative.
        cellRedBadge.visibility = if (redBadge > 0) View.VISIBLE else View.INVISIBLE
    }

    fun setTitle(title: String){
        cellTitle.text = title;
    }

    fun setTitle(titleRes: Int){
        cellTitle.setText(titleRes);
    }
}
