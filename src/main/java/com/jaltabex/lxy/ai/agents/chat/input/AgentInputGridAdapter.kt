/*
 * Builds the plus-panel grid of the agent chat input as a paged 2×4 grid, sizing its spacing from
 * the soft-input and item heights. The grid's `PageGridAdapter` holds the item types and calls
 * back into this class as its `GridItemCallback` to create, bind and click cells. Binding maps
 * each `InputItemType` to an icon and label. Clicks go to an optional `OnItemClickListener` with
 * the clicked type.
 */
package com.jaltabex.lxy.ai.agents.chat.input

import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.jaltabex.lxy.ai.agents.R
import com.jaltabex.lxy.ai.agents.chat.input.AgentInputItemManager.InputItemType
import com.jaltabex.lxy.uikit.widget.horizontalgridpager.PageGridAdapter
import com.jaltabex.lxy.uikit.widget.horizontalgridpager.PageGridBuilder
import com.jaltabex.tk.kernel.core.appShared

import unnamed.DisplayUtils2
import unnamed.GridItemCallback

class AgentInputGridAdapter: GridItemCallback {

    /**
     * Receives the type of the tapped cell, looked up by its position in the adapter's data.
     */
    interface OnItemClickListener {
        fun onItemClick(inputItem: AgentInputItemManager.InputItemType)
    }

    /**
     * Caches the four views of one grid cell from `layout_agent_input_method_grid_item`, which
     * must contain all four ids or `findViewById` fails.
     */
    inner class InputItemHolder(itemView: View)
        : RecyclerView.ViewHolder(itemView) {
        var imageView: ImageView = itemView.findViewById(R.id.grid_item_image)
        var textView: TextView = itemView.findViewById(R.id.grid_item_text)
        var redTextView: TextView = itemView.findViewById(R.id.red_text)
        var redDot: ImageView = itemView.findViewById(R.id.red_dot)
    }

    /**
     * With a soft-input height of 260 px and an item height of 80 px this gives (260 - 160) / 3 =
     * 33 px; integer division drops the remainder.
     */
    val gridPadding: Int by lazy {
        //软键盘高度减去两行item高度后三等分
        (appShared.application.resources.getDimension(com.jaltabex.lxy.utils.R.dimen.default_soft_input_height).toInt() - appShared.application.resources.getDimension(R.dimen.add_panel_item_height).toInt() * 2) / 3
    }

    /**
     * Evaluated when `pageBuilder` is built in the constructor, so `gridPadding` is also computed
     * then.
     */
    private val spacing: Int by lazy {
        //剩余高度减去两行item高度后四等分，换算后最大为20
        val gridMaxHeight = appShared.application.resources.getDimension(com.jaltabex.lxy.utils.R.dimen.default_soft_input_height).toInt() - gridPadding
        // Continuing the example: gridMaxHeight = 260 - 33 = 227, and (227 - 160) / 4 = 16 px.
        // That is converted to dp and capped at 20.
        val spacing = if(gridMaxHeight != 0) (gridMaxHeight - 2 * appShared.application.resources.getDimension(R.dimen.add_panel_item_height)
            .toInt()) / 4 else 0
        minOf(20.0, DisplayUtils2.px2dip(appShared.application, spacing).toDouble()).toInt()
    }

    /**
     * Built once per instance, so the indicator flag reads `AgentInputItemManager.count` only at
     * construction; later `enable` or `disable` calls do not change it.
     */
    val pageBuilder: PageGridBuilder = PageGridBuilder.Builder().setRowColumn(2, 4) //设置行列
        .setPadding(8, 5, 8, 5) //设置左、上、右、下间距
        .setScrollMode(7) //设置滚动方式
        .setIndicatorRes(com.jaltabex.lxy.uikit.R.drawable.add_area_indicator_normal, com.jaltabex.lxy.uikit.R.drawable.add_area_indicator_focus) //设置 Page Indicator
        .setIndicatorGravity(Gravity.CENTER) //设置 Page Indicator显示位置
        .setShowIndicator(AgentInputItemManager.count > 6) //item数量大于6时显示 Page Indicator
        .setIndicatorMarginBottom(50) //设置Page Indicator 距离底部距离
        .setSpacing(spacing) //设置行距列间距
        .build() //生成 PageGridBuilder

    private var mOnItemClickListener: OnItemClickListener? = null

    /**
     * Created on first access with exactly the image and camera types in that order, whatever the
     * manager has enabled; `this` is passed as the callback.
     */
    val adapter: PageGridAdapter<InputItemType> by lazy {
        PageGridAdapter<InputItemType>(this).apply {
            setPageGridBuilder(pageBuilder) //设置 PageGridBuilder
            val typeList = mutableListOf<InputItemType>()
            typeList.add(InputItemType.INPUT_ITEM_IMAGE)
            typeList.add(InputItemType.INPUT_ITEM_CAMERA)
            setData(typeList) //设置数据List
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // The position indexes the adapter's own data list, the same list used on click.
        val type = adapter.getData()[position]
        // The cast holds because `onCreateViewHolder` only returns `InputItemHolder`.
        var inputHolder = holder as InputItemHolder
        when(type) {
            InputItemType.INPUT_ITEM_IMAGE -> {
                inputHolder.imageView.setImageResource(R.drawable.ic_ai_agent_input_image)
                inputHolder.textView.setText(R.string.input_fragment_grid_item_tupian)
                inputHolder.redTextView.visibility = View.GONE
            }

            InputItemType.INPUT_ITEM_CAMERA -> {
                inputHolder.imageView.setImageResource(R.drawable.ic_ai_agent_input_camera)
                inputHolder.textView.setText(R.string.input_fragment_grid_item_camera)
                inputHolder.redTextView.visibility = View.GONE
            }

            else -> {
                inputHolder.redDot.visibility = View.GONE
            }
        }

    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.layout_agent_input_method_grid_item, parent, false)
        return InputItemHolder(view)
    }

    override fun onItemLongClickListener(view: View, position: Int) {

    }

    /**
     * Clicks are dropped while no listener has been set.
     */
    override fun onItemClickListener(view: View, position: Int) {
        mOnItemClickListener?.run {
            onItemClick(adapter.getData()[position])
        }
    }

    /**
     * Keeps one listener, and a later call replaces the earlier one.
     */
    fun setOnItemClickListener(listener: OnItemClickListener) {
        this.mOnItemClickListener = listener
    }
}
