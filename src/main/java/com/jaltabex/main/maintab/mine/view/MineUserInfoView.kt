/*
 * Builds the profile header of the mine tab by inflating one layout and wiring each clickable
 * child to a matching callback of a single OnMineUserInfoClickListener. The update method
 * refreshes the avatar, name, VIP tag, age, location and three MineInfoCell counters from a
 * ContactInfoItem. The power cell is filled separately through updatePower. All view fields are
 * set in init, so every public method relies on the constructor having run.
 */
package com.jaltabex.main.maintab.mine.view

import android.content.Context
import android.text.TextUtils
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.jaltabex.lxy.contact.bean.ContactInfoItem
import com.jaltabex.lxy.core.getAppManager
import com.jaltabex.lxy.main.R
import com.jaltabex.lxy.uikit.widget.FrameAvatarView
import com.jaltabex.lxy.uikit.widget.KxVipTagView
import unnamed.AddressManager

class MineUserInfoView : ConstraintLayout {


    private var clickListener: OnMineUserInfoClickListener? = null

    private lateinit var mFrameAvatarView: FrameAvatarView
    private lateinit var mMineHeadAgeView: TextView
    private lateinit var mMineHeadGapLineView: ImageView
    private lateinit var mMineHeadLocationView: TextView
    private lateinit var mMineNameView: TextView
    private lateinit var mMineFriendView: MineInfoCell
    private lateinit var mMinePowerView: MineInfoCell
    private lateinit var mMinePraiseView: MineInfoCell
    private lateinit var mMineUserInfoView: ConstraintLayout
    private lateinit var mMineWhoSeeView: MineInfoCell
    private lateinit var mVipTagView: KxVipTagView
    private lateinit var rootView: View

    private var likeTotalCount = 0L

    /**
     * Returns 0 until the view has been laid out.
     */
    fun getAvatarViewHeigth() = mFrameAvatarView.height.toFloat()

    /**
     * Screen coordinates as [x, y], in a fresh array on each call.
     */
    fun getAvatarViewLocationOnScreen(): IntArray {
        val location = IntArray(2)
        mFrameAvatarView.getLocationOnScreen(location)
        return location
    }


    constructor(context: Context) : this(context, null)
    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)
    /**
     * The shorter constructors delegate here, so init runs once whichever one inflation uses.
     */
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        init(context)
    }

    private fun init(context: Context) {
        LayoutInflater.from(context).let {
            rootView = it.inflate(R.layout.layout_mine_tab_head_user_info, this, true)
        }
        mMinePraiseView = rootView.findViewById(R.id.info_cell_praise)
        mMineFriendView = rootView.findViewById(R.id.info_cell_friends)
        mMineWhoSeeView = rootView.findViewById(R.id.info_cell_wsm)
        run {
            // The power cell starts at "0" with a hidden badge until updatePower is called.
            mMinePowerView = rootView.findViewById<MineInfoCell>(R.id.info_cell_power).also {
                it.setCount(0, 0)
            }
        }
        mMineHeadAgeView = rootView.findViewById(R.id.mine_head_age)
        mMineHeadGapLineView = rootView.findViewById(R.id.mine_head_gap_line)
        mMineHeadLocationView = rootView.findViewById(R.id.mine_head_location)
        mMineNameView = rootView.findViewById(R.id.mine_head_name)
        mFrameAvatarView = rootView.findViewById(R.id.mine_head_portrait)
        mMineUserInfoView = rootView.findViewById(R.id.mine_head_userinfo)
        mVipTagView = rootView.findViewById(R.id.vip_tag_view)

        // Clicks arriving before a listener is set are dropped by the null-safe call.
        mMineUserInfoView.setOnClickListener {
            clickListener?.onEditClick(it)
        }
        mMineFriendView.setOnClickListener {
            clickListener?.onContactClick(it)
        }
        mMineWhoSeeView.setOnClickListener {
            clickListener?.onWSMClick(it)
        }
        mMinePowerView.setOnClickListener {
            clickListener?.onPowerClick(it)
        }
        mMinePraiseView.setOnClickListener {
            clickListener?.onPraiseClick(it)
        }
        mFrameAvatarView.setOnClickListener {
            clickListener?.onAvatarClick(it)
        }
    }

    /**
     * Overloads View.setOnClickListener; it does not make the header itself clickable and only
     * sets the target for the child callbacks.
     */
    fun setOnClickListener(l: OnMineUserInfoClickListener) {
        clickListener = l
    }


    fun update(contact: ContactInfoItem) {

        // Default-icon contacts get the local placeholder and no border.
        if (contact.isDefaultIcon) {
            mFrameAvatarView.loadAvatarResOnly(R.drawable.ic_mine_default_portrait)
        } else {
            mFrameAvatarView.loadAvatarBorder(contact.getHeadIconURL(), contact.avatarBorder)
        }

        mMineNameView.text = contact.getNameForNick()
        mVipTagView.updateVip(contact.isVip(),true)
        // Age 0 or less hides the field with GONE, so the row collapses.
        if (contact.age > 0) {
            mMineHeadAgeView.text = "${contact.age}岁"
            mMineHeadAgeView.visibility = View.VISIBLE
        } else {
            mMineHeadAgeView.visibility = View.GONE
        }

        val spacedAddress = AddressManager.getInstance().buildSpacedAddress(
            contact.country,
            contact.province,
            contact.city
        )

        if (TextUtils.isEmpty(spacedAddress)) {
            mMineHeadLocationView.visibility = View.GONE
        } else {
            mMineHeadLocationView.visibility = View.VISIBLE
            mMineHeadLocationView.text = spacedAddress
        }

        // Reads the visibilities just set above, so this must stay after the age and location
        // steps; the separator shows only when both age and location do.
        var visibility =
            if (mMineHeadLocationView.visibility == View.VISIBLE && mMineHeadAgeView.visibility == View.VISIBLE) View.VISIBLE else View.GONE
        mMineHeadGapLineView.visibility = visibility

        likeTotalCount = contact.likeTotalCount
        mMinePraiseView.setCount(contact.likeTotalCount, 0)
        // The friends count comes from the app-wide contact manager, not from the passed contact.
        mMineFriendView.setCount(getAppManager().contact.getContactCount().toLong(), 0)
        // Only the visitors cell gets a badge, from the unread visit count; the others pass 0, so
        // their badge stays hidden.
        mMineWhoSeeView.setCount(contact.visitedCount, contact.unReadVisitedCount)
    }


    /**
     * Power is widened to Long, so negative values show "--" and values over 1000 use the k form.
     */
    fun updatePower(power:Int){
        mMinePowerView.setCount(power.toLong(),0)
    }

}
