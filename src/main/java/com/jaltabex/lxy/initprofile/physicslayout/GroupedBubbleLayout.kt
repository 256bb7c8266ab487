/*
 * Shows a physics-driven bubble picker. A client GroupedBubbleAdapter supplies groups and
 * settings, and each data change builds a new GroupedBubblePicker whose items go to the inner
 * RenderAdapter. Taps toggle an item in that picker, report the result back to the client adapter,
 * and resubmit the picker's items. RenderAdapter asks the client adapter for view types, views,
 * physics configs and binding. Items that carry a spawn origin start near the tapped bubble and
 * scale and fade in once, tracked by animatedItemIds.
 */
package com.jaltabex.lxy.initprofile.physicslayout

import android.content.Context
import android.graphics.Canvas
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import kotlin.math.cos
import kotlin.math.min
import kotlin.math.sin

class GroupedBubbleLayout<Group, Item> : PhysicsFrameLayout {

    /**
     * Every constructor runs the same setup; property initializers below run before these bodies,
     * so renderAdapter already exists when initGroupedBubbles uses it.
     */
    constructor(context: Context) : super(context) {
        initGroupedBubbles()
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        initGroupedBubbles()
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    ) {
        initGroupedBubbles()
    }

    private val renderAdapter: RenderAdapter = RenderAdapter()
    /**
     * Ids of items whose spawn animation has already started; cleared on each rebuild so items of
     * a new picker can animate again.
     */
    private val animatedItemIds = mutableSetOf<Long>()
    private var groupedAdapter: GroupedBubbleAdapter<Group, Item>? = null
    private var picker: GroupedBubblePicker<Item>? = null

    /**
     * Detaches the callback from the previous adapter so its later changes no longer rebuild this
     * layout, then builds items at once from the new one.
     */
    fun setGroupedBubbleAdapter(adapter: GroupedBubbleAdapter<Group, Item>) {
        groupedAdapter?.onDataSetChanged = null
        groupedAdapter = adapter
        adapter.onDataSetChanged = {
            rebuildItems()
        }
        rebuildItems()
    }

    /**
     * Dropping the picker also makes getSelectedItems return an empty list.
     */
    fun clearGroupedBubbleAdapter() {
        groupedAdapter?.onDataSetChanged = null
        groupedAdapter = null
        picker = null
        animatedItemIds.clear()
        renderAdapter.submitList(emptyList())
    }

    fun getSelectedItems(): List<Item> = picker?.selectedItems.orEmpty()

    public override fun dispatchDraw(canvas: Canvas) {
        // Particles are drawn after super, so they sit on top of all children; only
        // GroupedBubbleFloatingView children draw any.
        super.dispatchDraw(canvas)
        for (index in 0 until childCount) {
            (getChildAt(index) as? GroupedBubbleFloatingView)?.drawParticles(canvas)
        }
    }

    public override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        val widthMode = MeasureSpec.getMode(widthMeasureSpec)
        val widthSize = MeasureSpec.getSize(widthMeasureSpec)
        // With no width limit there is nothing to wrap bubbles into, so measuring falls back to
        // the parent class.
        if (widthMode == MeasureSpec.UNSPECIFIED) {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec)
            return
        }

        // Children may take up to the full width, while the unspecified height lets each report
        // its natural height.
        val childWidthSpec = MeasureSpec.makeMeasureSpec(
            widthSize,
            MeasureSpec.AT_MOST,
        )
        val childHeightSpec = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED)
        val children = buildList {
            for (index in 0 until childCount) {
                val child = getChildAt(index)
                // GONE children are neither measured nor passed to the height calculation.
                if (child.visibility == View.GONE) continue
                measureChild(child, childWidthSpec, childHeightSpec)
                add(
                    GroupedBubbleChildSize(
                        width = child.measuredWidth,
                        height = child.measuredHeight,
                    )
                )
            }
        }
        // Horizontal padding is removed and the result clamped at 0, so a spec narrower than the
        // padding does not go negative.
        val contentWidth = (widthSize - paddingLeft - paddingRight).coerceAtLeast(0)
        val desiredHeight = groupedBubbleDesiredHeight(
            availableWidth = contentWidth,
            childSizes = children,
            minimumHeight = suggestedMinimumHeight,
            verticalPadding = paddingTop + paddingBottom,
        )
        // resolveSize keeps the parent's height rule, e.g. EXACTLY 400 gives 400, and AT_MOST 300
        // with a desired 500 gives 300.
        setMeasuredDimension(widthSize, resolveSize(desiredHeight, heightMeasureSpec))
    }

    private fun initGroupedBubbles() {
        // Turning clipping off keeps drawing outside a child's bounds or inside the padding from
        // being cut off.
        clipChildren = false
        clipToPadding = false
        physics.isFlingEnabled = false
        setPhysicsAdapter(
            adapter = renderAdapter,
            placementStrategy = CenterScatterPlacementStrategy(),
        )
    }

    /**
     * Each rebuild makes a fresh picker, so the earlier selection is kept only if
     * createInitialSelectedItemIds returns it.
     */
    private fun rebuildItems() {
        val adapter = groupedAdapter ?: return
        val nextPicker = GroupedBubblePicker(
            groups = adapter.createGroups(),
            initialVisibleItemCount = adapter.initialVisibleItemCount,
            revealCountRange = adapter.revealCountRange,
            maxSelectedItemCount = adapter.maxSelectedItemCount,
            initialSelectedItemIds = adapter.createInitialSelectedItemIds(),
        )
        picker = nextPicker
        animatedItemIds.clear()
        renderAdapter.submitList(nextPicker.items)
    }

    private fun onBubbleClicked(view: View, item: GroupedBubbleItem<Item>) {
        val nextPicker = picker ?: return
        // The origin is the tapped view's center and half its smaller side, e.g. x=100, width 80,
        // height 60 gives centerX 140 and radius 30.
        val centerX = view.x + view.width / 2f
        val centerY = view.y + view.height / 2f
        val origin = GroupedBubbleSpawnOrigin(
            centerX = centerX,
            centerY = centerY,
            radius = min(view.width, view.height) / 2f,
        )
        val result = nextPicker.toggle(item.id, origin)
        // The toggle has already changed the picker, but without an adapter nothing is reported or
        // resubmitted.
        val adapter = groupedAdapter ?: return
        when (result) {
            GroupedBubbleToggleResult.SELECTED -> {
                adapter.onItemSelectionChanged(item.model, true)
            }

            GroupedBubbleToggleResult.DESELECTED -> {
                adapter.onItemSelectionChanged(item.model, false)
            }

            GroupedBubbleToggleResult.LIMIT_REACHED -> {
                adapter.onSelectionLimitReached(item.model)
            }
        }
        // Resubmits the picker's current items so changed selection and revealed items are bound.
        renderAdapter.submitList(nextPicker.items)
    }

    internal inner class RenderAdapter : PhysicsAdapter<GroupedBubbleItem<Item>>() {
        /**
         * The item id is used as the stable id, so ids need to be unique within the list.
         */
        override fun getItemId(position: Int): Long = getItem(position).id

        override fun getItemViewType(position: Int): Int {
            val item = getItem(position)
            return groupedAdapter?.getItemViewType(item.model) ?: 0
        }

        override fun onCreateView(parent: ViewGroup, viewType: Int): View {
            // Throws IllegalStateException if a view is requested while no adapter is attached.
            val view = checkNotNull(groupedAdapter) { "GroupedBubbleAdapter is not attached" }
                .onCreateBubbleView(parent, viewType)
            // WRAP_CONTENT lets onMeasure read each bubble's natural size.
            view.layoutParams = FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.WRAP_CONTENT,
                FrameLayout.LayoutParams.WRAP_CONTENT,
            )
            return view
        }

        override fun getInitialCenter(item: GroupedBubbleItem<Item>, position: Int): PhysicsPlacement? {
            // Returns null unless both origin and angle are set; otherwise places the item 0.45 of
            // the origin radius from its center, e.g. radius 30 and angle 0 give centerX + 13.5,
            // centerY.
            val origin = item.spawnOrigin ?: return null
            val angle = item.spawnAngleRadians ?: return null
            val offset = origin.radius * 0.45f
            return PhysicsPlacement(
                x = origin.centerX + cos(angle).toFloat() * offset,
                y = origin.centerY + sin(angle).toFloat() * offset,
            )
        }

        override fun getPhysicsConfig(item: GroupedBubbleItem<Item>, position: Int): PhysicsConfig {
            // Without an adapter every bubble falls back to a plain circle.
            val adapter = groupedAdapter ?: return PhysicsConfig(shape = Shape.CIRCLE)
            return adapter.getPhysicsConfig(
                parent = this@GroupedBubbleLayout,
                item = item.model,
                state = GroupedBubbleViewState(
                    isSelected = item.isSelected,
                    showParticles = picker?.activeParticleItemId == item.id,
                ),
            )
        }

        override fun onBindView(view: View, item: GroupedBubbleItem<Item>, position: Int) {
            val adapter = groupedAdapter ?: return
            val state = GroupedBubbleViewState(
                isSelected = item.isSelected,
                showParticles = picker?.activeParticleItemId == item.id,
            )
            // Floating views get text and click handling through bind; other views are bound by
            // the adapter and get a click listener here.
            if (view is GroupedBubbleFloatingView) {
                view.bind(
                    itemId = item.id,
                    text = adapter.getItemText(item.model),
                    state = state,
                    onClick = { onBubbleClicked(view, item) },
                )
            } else {
                adapter.onBindBubbleView(view, item.model, state)
                view.setOnClickListener { onBubbleClicked(view, item) }
            }

            // Only items with a spawn origin animate, and add returns false for an id already
            // animated, so rebinding does not restart it.
            item.spawnOrigin ?: return
            if (!animatedItemIds.add(item.id)) return
            view.scaleX = INITIAL_SPAWN_SCALE
            view.scaleY = INITIAL_SPAWN_SCALE
            view.alpha = 0f
            // Grows from 0.1 scale and fully transparent to full size and opacity over 900 ms.
            view.animate()
                .scaleX(1f)
                .scaleY(1f)
                .alpha(1f)
                .setDuration(SPAWN_DURATION_MS)
                .start()
        }
    }

    private companion object {
        private const val INITIAL_SPAWN_SCALE = 0.1f
        private const val SPAWN_DURATION_MS = 900L
    }
}
