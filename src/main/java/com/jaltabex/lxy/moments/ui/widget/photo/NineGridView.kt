/*
 * Lays out up to nine adapter views as a grid of square cells, or shows one adapter-supplied view
 * when there is a single item. Assigning the adapter rebuilds the children from caches kept per
 * position and per view type, requests layout and posts a bind pass. onMeasure then picks a branch
 * by item count and sizes the cells from the width. onLayout places the measured children row by
 * row. The caches are never cleared, so views created for one adapter are reused by the next.
 */
package com.jaltabex.lxy.moments.ui.widget.photo

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import com.jaltabex.lxy.moments.R
import java.util.HashMap

class NineGridView : ViewGroup {
    var adapter: Adapter? = null
        set(value) {
            field = value
            // Children are only rebuilt and bound here, so changed data in the same adapter is not
            // shown until an adapter is assigned again.
            addViews()
        }
    /**
     * Column count used to size the cells; the constructors set it to 4 and nothing changes it
     * afterward.
     */
    private var spanCount: Int = 0
    /**
     * Cap on the children that are added: a 12-item adapter shows only its first 9.
     */
    private var maxCount: Int = 9
    /**
     * Gap in pixels between cells and rows; it stays 0 when the view is built without attributes.
     */
    private var itemSpacing: Float = 0.toFloat()
    /**
     * Maps position to view type to view, so each position and type pair calls onCreateItemView
     * only once for the life of this view.
     */
    private val itemViewCache: HashMap<Int, HashMap<Int, View>>
    private val singleViewCache: HashMap<Int, View?>

    constructor(context: Context) : super(context) {
        this.singleViewCache = HashMap()
        this.itemViewCache = HashMap()

        this.spanCount = 4
        this.maxCount = 9

    }

    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0) {}

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        this.singleViewCache = HashMap()
        this.itemViewCache = HashMap()

        this.spanCount = 4
        this.maxCount = 9
        if (attrs != null) {
            val a = context.obtainStyledAttributes(attrs, R.styleable.NineGridView, 0, 0)
            // getDimension returns pixels, and DEFAULT_SPACING is taken as pixels when the
            // attribute is absent.
            itemSpacing = a.getDimension(R.styleable.NineGridView_spacing, DEFAULT_SPACING)
            a.recycle()
        }
    }

    private fun addViews() {
        // The InLayout variants avoid a layout pass per change; the single requestLayout that
        // follows covers the whole rebuild.
        removeAllViewsInLayout()

        if (adapter == null || adapter!!.itemCount == 0) {
            requestLayout()
            return
        }

        val count = getDisplayCount()
        // The single view is requested from item 0's type even when there are several items, but
        // it is only added when there is exactly one.
        val singleView = getSingleView(adapter!!.getItemViewType(0))
        if (singleView != null && adapter!!.itemCount == 1) {
            // Width and height come from the view's own layout params, so the adapter's single
            // view must already carry params.
            addViewInLayout(singleView, 0, createSingleViewLayoutParams(singleView), true)
            requestLayout()

            performBind()
            return
        }

        // With one item and no single view, this adds one grid item, which measureSingleItem then
        // handles as a one-row grid.
        for (i in 0 until count) {
            addViewInLayout(getItemView(i, adapter!!.getItemViewType(i)), i, createItemViewLayoutParams(ItemViewLayoutParams.TYPE_ITEM_VIEW), true)
        }
        requestLayout()

        performBind()
    }

    private fun createItemViewLayoutParams(viewType: Int): ViewGroup.LayoutParams {
        val result = ItemViewLayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        result.type = viewType
        return result
    }

    private fun createSingleViewLayoutParams(singleView: View): ViewGroup.LayoutParams {
        val result = ItemViewLayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        result.type = ItemViewLayoutParams.TYPE_SINGLE_VIEW
        result.width = singleView.layoutParams.width
        result.height = singleView.layoutParams.height
        return result
    }

    private fun getDisplayCount(): Int {
        if (adapter == null) {
            return 0
        }
        return if (adapter!!.itemCount > maxCount) maxCount else adapter!!.itemCount
    }

    /**
     * Cell side when itemCount columns share the width with gaps between them: width 1000, spacing
     * 3 and 4 columns give (1000 - 9) / 4 = 247 after integer division.
     */
    private fun getItemSize(widthMeasureSpec: Int, itemCount: Int = spanCount): Int {
        val size = View.MeasureSpec.getSize(widthMeasureSpec)
        return (size - Math.round(itemSpacing * (itemCount - 1))) / itemCount
    }

    private fun getItemView(position: Int, itemViewType: Int): View {
        if (!itemViewCache.containsKey(position)) {
            itemViewCache.put(position, HashMap())
        }
        val views = itemViewCache[position]
        val result: View
        if (!views!!.containsKey(itemViewType)) {
            result = adapter!!.onCreateItemView(this, itemViewType)
            views.put(itemViewType, result)
        } else {
            // A reused view keeps whatever state its last bind gave it until performBind runs
            // again.
            result = views[itemViewType]!!
        }
        return result
    }

    private fun getLineCount(): Int {
        val count = getDisplayCount()
        val column = spanCount
        // Rows rounded up: 9 items in 4 columns give ceil(2.25) = 3.
        return Math.ceil((count.toDouble() / column).toDouble()).toInt()
    }

    private fun getSingleView(itemViewType: Int): View? {
        var result: View? = singleViewCache[itemViewType]
        if (result == null && adapter != null) {
            result = adapter!!.onCreateSingleView(this, itemViewType)
        }
        // A stored null can't be told apart from a missing key, so an adapter that returns no
        // single view is asked again on every rebuild.
        singleViewCache.put(itemViewType, result)
        return result
    }

    private fun layoutChildren() {
        if (adapter == null) {
            return
        }
        val count = childCount
        if (count != 1) {
            if (count != 2) {
                if (count != 3) {
                    if (count != 4) {
                        layoutItem(spanCount)
                        return
                    }
                    // Four items wrap after two per row, which gives a 2x2 block of cells sized
                    // for spanCount columns.
                    layoutFourItem()
                    return
                }
                layoutThreeItem()
                return
            }
            layoutTwoItem()
            return
        }
        layoutSingleItem()
    }

    private fun layoutFourItem() {
        layoutItem(2)
    }

    /**
     * Places children left to right and starts a new row after every skipLinePosition items. With
     * 247-pixel cells, spacing 3 and 2 per row, item 1 starts at left 250 and item 2 at top 250.
     */
    private fun layoutItem(skipLinePosition: Int) {
        var left = 0
        var top = 0
        var right: Int
        var bottom: Int
        val column = skipLinePosition
        // Loops over the display count rather than childCount, so it relies on the adapter's count
        // matching the children added in addViews.
        val count = getDisplayCount()
        for (i in 0 until count) {
            val v = getChildAt(i)
            right = left + v.measuredWidth
            bottom = top + v.measuredHeight
            v.layout(left, top, right, bottom)
            var shouldReset = i + 1
            shouldReset = shouldReset % column
            if (shouldReset == 0) {
                top = Math.round(bottom + itemSpacing)
                left = 0
            } else {
                left = Math.round(right + itemSpacing)
            }
        }
    }

    /**
     * 单图布局
     */
    private fun layoutSingleItem() {
        val singleView = getChildAt(0)
        singleView.layout(0, 0, singleView.measuredWidth, singleView.measuredHeight)
    }

    private fun layoutThreeItem() {
        layoutItem(spanCount)
    }

    private fun layoutTwoItem() {
        layoutItem(spanCount)
    }

    private fun measureFourItem(widthMeasureSpec: Int) {
        val column = spanCount
        // Cells are sized for spanCount columns while only two sit in each row; the height covers
        // two rows.
        measureItem(widthMeasureSpec, column, 2)
    }

    private fun measureItem(widthMeasureSpec: Int, itemCount: Int, lineCount: Int) {
        val size = getItemSize(widthMeasureSpec, itemCount)
        val width = View.MeasureSpec.getSize(widthMeasureSpec)
        // Nine items with 247-pixel cells and spacing 3 give a height of 3 * 247 + 2 * 3 = 747.
        val height = Math.round(size * lineCount + (lineCount - 1) * itemSpacing)
        val itemSpec = View.MeasureSpec.makeMeasureSpec(size, View.MeasureSpec.EXACTLY)

        // Each child gets an exact square size, and the width reported is the spec size whatever
        // the spec mode.
        measureChildren(itemSpec, itemSpec)
        setMeasuredDimension(width, height)
    }

    /**
     * 单图布局（交给用户在回调中进行measure处理）
     */
    private fun measureSingleItem(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        val width = View.MeasureSpec.getSize(widthMeasureSpec)
        val singleView = getChildAt(0)
        val lp = singleView.layoutParams
        if (lp is ItemViewLayoutParams && lp.type == ItemViewLayoutParams.TYPE_ITEM_VIEW) {
            measureItem(widthMeasureSpec, spanCount, 1)
            return
        }
        // The adapter is expected to measure the child here; the height of the grid then comes
        // from whatever height the child has measured.
        adapter?.onMeasureSingleView(widthMeasureSpec, heightMeasureSpec, singleView)

        setMeasuredDimension(width, singleView.measuredHeight)
    }

    private fun measureThreeItem(widthMeasureSpec: Int) {
        val column = spanCount
        measureItem(widthMeasureSpec, column, 1)
    }

    private fun measureTwoItem(widthMeasureSpec: Int) {
        val column = spanCount
        measureItem(widthMeasureSpec, column, 1)
    }

    private fun performBind() {
        if (adapter == null) {
            return
        }
        // Binding is posted, so it runs from the view's message queue after addViews returns.
        post(Runnable {
            val count = childCount
            for (i in 0 until count) {
                // The type is asked of the adapter again rather than read from the cache, so the
                // adapter must return the type it gave when the view was added.
                val viewType = adapter!!.getItemViewType(i)
                val v = getChildAt(i)
                if (v.layoutParams is ItemViewLayoutParams) {
                    val layoutParams = v.layoutParams as ItemViewLayoutParams
                    when (layoutParams.type) {
                        ItemViewLayoutParams.TYPE_SINGLE_VIEW -> adapter!!.onBindSingleView(v, viewType, i)
                        ItemViewLayoutParams.TYPE_ITEM_VIEW -> adapter!!.onBindItemView(v, viewType, i)
                    }
                }
            }
        })
    }

    override fun onLayout(changed: Boolean, l: Int, t: Int, r: Int, b: Int) {
        layoutChildren()
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        if (adapter == null || adapter != null && adapter!!.itemCount == 0) {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec)
            return
        }
        // Counts above 4, including those over maxCount, take the general path, where getLineCount
        // caps the rows using the display count.
        val count = adapter!!.itemCount
        if (count != 1) {
            if (count != 2) {
                if (count != 3) {
                    if (count != 4) {
                        measureItem(widthMeasureSpec, spanCount, getLineCount())
                        return
                    }
                    measureFourItem(widthMeasureSpec)
                    return
                }
                measureThreeItem(widthMeasureSpec)
                return
            }
            measureTwoItem(widthMeasureSpec)
            return
        }
        measureSingleItem(widthMeasureSpec, heightMeasureSpec)
    }

    /**
     * Marks each child as a single view or a grid item so that measuring and binding can tell them
     * apart; the layout code here never reads the inherited margins.
     */
    class ItemViewLayoutParams : ViewGroup.MarginLayoutParams {
        companion object {

            const val TYPE_ITEM_VIEW = 2
            const val TYPE_SINGLE_VIEW = 1
        }

        var type = TYPE_ITEM_VIEW

        constructor(width: Int, height: Int) : super(width, height) {}
    }

    abstract class Adapter {

        abstract val itemCount: Int

        /**
         * The type picks the cache bucket for a position, so different layouts need different
         * types.
         */
        open fun getItemViewType(position: Int): Int {
            return 0
        }

        abstract fun onBindItemView(itemView: View, viewType: Int, position: Int)

        abstract fun onCreateItemView(parent: ViewGroup, viewType: Int): View

        /**
         * 获取单个条目布局
         * 为null时使用图片布局（复用）
         */
        open fun onCreateSingleView(parent: ViewGroup, viewType: Int): View? {
            // With null, a lone item is shown as one grid cell instead.
            return null
        }

        /**
         * 绑定单个条目布局到数据
         */
        open fun onBindSingleView(singleView: View, viewType: Int, position: Int) {}

        /**
         * 回调单个条目布局处理，与普通布局不同，单个条目布局用户需要自己设置布局大小。
         * @param widthMeasureSpec view width measure spec，may be passed to {@code child.measure( ... )}.
         * @param heightMeasureSpec view height measure spec，may be passed to {@code child.measure( ... )}.
         */
        open fun onMeasureSingleView(widthMeasureSpec: Int, heightMeasureSpec: Int, child: View) {}
    }

    companion object {
        /**
         * Used only when an attribute set is given without a spacing value.
         */
        const val DEFAULT_SPACING = 3.0f
        const val TAG = "NineGridView"
    }
}
