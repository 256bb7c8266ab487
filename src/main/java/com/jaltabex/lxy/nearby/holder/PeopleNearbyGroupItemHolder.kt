/*
 * Binds a nearby group row and handles taps on it: a tap asks to join the group, then opens the
 * chat on success or the group detail screen otherwise. Empty text fields collapse to GONE through
 * setTextOrGone. A show event is reported the first time an item is bound, tracked by the item's
 * isHasShow flag. A click event is reported on each tap while isGroup is true. The tap path needs
 * the host Context to be a BaseActionBarActivity; the reported from value falls back to 0 outside
 * PeopleNearbyActivity.
 */
package com.jaltabex.lxy.nearby.holder

import android.content.Context
import android.view.View
import androidx.appcompat.widget.AppCompatTextView
import com.jaltabex.lxy.core.getAppManager
import com.jaltabex.lxy.monitor.EventId
import com.jaltabex.lxy.monitor.EventReportType
import com.jaltabex.lxy.nearby.PeopleNearbyActivity
import com.jaltabex.lxy.nearby.R
import com.jaltabex.lxy.nearby.bean.PeopleNearbyItem
import com.jaltabex.lxy.uikit.activity.BaseActionBarActivity
import com.jaltabex.lxy.uikit.viewholder.BaseViewHolder
import com.jaltabex.lxy.uikit.widget.FrameAvatarView
import com.jaltabex.tk.kernel.jvm.whenTrue

class PeopleNearbyGroupItemHolder(
    private val context: Context,
    itemView: View
) : BaseViewHolder<PeopleNearbyItem>(itemView) {
    companion object {
        private const val GROUP_SOURCE_NEARBY = 15 // 来源名字：附近tab的群
    }

    /**
     * Views are looked up lazily on first use and then cached for every later bind of this
     * recycled holder.
     */
    private val avatar: FrameAvatarView by lazy { itemView.findViewById(R.id.fav_item_nearby) }
    private val name: AppCompatTextView by lazy { itemView.findViewById(R.id.name) }
    private val location: AppCompatTextView by lazy { itemView.findViewById(R.id.location) }
    private val distance: AppCompatTextView by lazy { itemView.findViewById(R.id.distance) }
    private val sign: AppCompatTextView by lazy { itemView.findViewById(R.id.signature) }

    override fun onBindData(data: PeopleNearbyItem, position: Int) {
        // With a null group none of the views or the click listener is updated, so the row keeps
        // whatever a previous bind set.
        data.group?.also { group ->
            avatar.loadAvatarBorderUrl(group.groupIconUrl, "")
            // An empty group name, city, distance or description hides its view rather than
            // leaving a blank gap.
            name.setTextOrGone(group.groupName)
            location.setTextOrGone(group.city)
            distance.setTextOrGone(group.distanceDesc)
            sign.setTextOrGone(group.groupDesc)
            itemView.setOnClickListener {
                // The tap does nothing unless the item is flagged as a group, even though a group
                // object is present.
                data.isGroup.whenTrue {
                    // A missing id becomes an empty string, and that empty string is passed to
                    // both the join request and the detail screen.
                    val groupId = data.group?.groupId ?: ""
                    (context as BaseActionBarActivity).let {
                        // The progress bar is shown before the asynchronous join and hidden inside
                        // its callback, whether the join succeeds or fails.
                        it.showSimpleProgressBar()
                        getAppManager().chat.applyJoinToCircle(groupId, GROUP_SOURCE_NEARBY) { success, circle ->
                            it.hideBaseProgressBar()
                            // Opening the chat needs both a success flag and a non-null circle;
                            // any other result opens the group detail screen with the same source
                            // code.
                            if (success && circle != null) {
                                // 成功，直接跳转
                                getAppManager().chat.startChat(context, circle)
                            } else {
                                // 失败 跳转到群详情
                                getAppManager().chat.startCircleDetailActivity(it, groupId, GROUP_SOURCE_NEARBY)
                            }
                        }
                    }
                    // The click event is sent right after the join request starts, without waiting
                    // for its result.
                    getAppManager().monitor.event.onEvent(
                        EventId.KX_NEARBY_MUC_TAB_CLICK,
                        EventReportType.CLICK,
                        mapOf("rid" to data.group!!.groupId, "from" to trackingFrom)
                    )
                }
            }
        }

        // This check makes the show event fire once per item object, not once per bind. Scrolling
        // an item back into view reports nothing more.
        if (!data.isHasShow){
            getAppManager().monitor.event.onEvent(
                EventId.KX_NEARBY_MUC_TAB_SHOW,
                EventReportType.SHOW,
                mapOf("rid" to data.group?.groupId, "from" to trackingFrom)
            )
        }
        // The flag is set even when the item has no group, so such an item never reports a show
        // event later.
        data.isHasShow = true
    }

    /**
     * Read at each use, so it reflects the host's current mFromType.
     */
    private val trackingFrom: Int
        get() = (context as? PeopleNearbyActivity)?.mFromType ?: 0

    /**
     * The text is assigned before the visibility changes, so a hidden view still holds an empty
     * string.
     */
    private fun AppCompatTextView.setTextOrGone(txt: String) {
        text = txt
        visibility = if (txt.isEmpty()) View.GONE else View.VISIBLE
    }
}
