package com.jaltabex.lxy.contacts.userdetail

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.database.Cursor
import android.text.TextUtils
import android.util.AttributeSet
import android.view.View
import androidx.annotation.Keep
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.loader.content.Loader
import com.google.android.material.appbar.AppBarLayout
import com.jaltabex.lxy.contact.bean.ContactInfoItem
import com.jaltabex.lxy.contacts.R
import com.jaltabex.lxy.contacts.databinding.LayoutActivityUserDetailBinding
import com.jaltabex.lxy.core.getAppManager
import com.jaltabex.lxy.database.vo.ContactRequestsVo
import com.jaltabex.lxy.uikit.activity.BaseActionBarActivity
import com.jaltabex.tk.kernel.compat.ILoaderCallbacks
import unnamed.ContactCardActions
import unnamed.NestedPreScrollListener
import unnamed.SessionConfigChecker
import java.util.concurrent.atomic.AtomicInteger

class UserDetailActivity : BaseActionBarActivity(), ILoaderCallbacks<Cursor>,
    View.OnClickListener, NestedPreScrollListener {

    private lateinit var binding: LayoutActivityUserDetailBinding

    private var loadError: Boolean = false

    private lateinit var mContactInfoItem: ContactInfoItem
    private var mFriendMode: Int = 0
    private var mLatestContactRequestsVO: ContactRequestsVo? = null
    fun updateUIWithContactInfoItem(item: ContactInfoItem, friendMode: Int, fromInit: Boolean) {
        // An unavailable item leaves mFriendMode and every view unchanged.
        if (!item.isAvailable) {
            return
        }

        mFriendMode = friendMode

        updateCancellationOrWarningStatus()
        updateActionBtn()
        updateCommonViews(fromInit)
        updateCellView(fromInit)
        updateNameViews()
        initChatViewsInternal()
        updateProfileViews()
        updateRemarkTel()
        updateHeadBanner()
        updateVipInfo()
        updateHobbyFlow()

        // On the initial update, the profile and feed area is only touched when friendMode is 0.
        // Every later update refreshes it.
        if (!fromInit || friendMode == 0) {
            val inBlacklist = SessionConfigChecker.isBlacklisted(item.sessionConfig)
            if (inBlacklist || item.needHideProfile) {
                binding.profileEmpty.visibility = View.VISIBLE
                // Risk closure wins over cancellation, and both win over blacklist. A hidden
                // profile matching none of them keeps whatever icon and text profileEmpty already
                // had.
                if (item.isRiskClosure) {
                    binding.profileEmpty.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.ic_userdetail_black, 0, 0)
                    binding.profileEmpty.setText(R.string.account_has_forbid)
                } else if (item.isCancellation) {
                    binding.profileEmpty.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.ic_userdetail_forbid, 0, 0)
                    binding.profileEmpty.setText(R.string.account_has_cancelled)
                } else if (inBlacklist) {
                    binding.profileEmpty.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.ic_userdetail_black, 0, 0)
                    binding.profileEmpty.setText(R.string.account_has_black)
                }
                binding.profileError.visibility = View.GONE
                binding.feedContainer.hide()
            } else {
                binding.profileEmpty.visibility = View.GONE
                // The error view is only shown for a failed load with a non-zero friend mode.
                // Otherwise the feed is shown even after an error.
                if (loadError && friendMode != 0) {
                    binding.profileError.visibility = View.VISIBLE
                    binding.feedContainer.hide()
                } else {
                    binding.profileError.visibility = View.GONE
                    // A failure inside the feed is only logged, so the header views updated above
                    // stay in place.
                    try {
                        binding.feedContainer.show(item)
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }
            }
        }
    }

    override fun onLoadFinished(loader: Loader<Cursor>, data: Cursor?) {
        if (data != null) {
            // Throws if the builder returns null. An empty list keeps the previous latest request.
            val list = ContactRequestsVo.buildFromCursorForShow(data)!!
            if (list.isNotEmpty()) {
                mLatestContactRequestsVO = list[0]
            }
            // Either the activity-level expiry check or the latest request's own flag routes to
            // the expired state. A missing latest request counts as not expired.
            if (!isApplyExpired() && mLatestContactRequestsVO?.isExpired != true) {
                updateChatViews(data)
            } else {
                setApplyExpire()
            }
        }
    }

    /**
     * Requires mContactInfoItem to be initialised. Passes both the large and the regular icon URL.
     */
    private fun onPortraitClicked() {
        val big = mContactInfoItem.getBigIconURL()
        onPortraitClicked(big, mContactInfoItem.iconURL)
    }


    enum class ActionBtnStatus {
        myself, friend, cancellation_friend, hide_profile, black, accept, waiting_confirm, add, greet, super_star_limited
    }

    @Keep
    class ScrollingBehavior : AppBarLayout.ScrollingViewBehavior {
        // Optional listener that gets pre-scroll events before the default handling
        private var mOnPreScrollListener: NestedPreScrollListener? = null

        constructor(context: Context?, attrs: AttributeSet?) : super(context, attrs)

        override fun onNestedPreScroll(
            coordinatorLayout: CoordinatorLayout,
            child: View,
            target: View,
            dx: Int,
            dy: Int,
            consumed: IntArray,
            type: Int
        ) {
            // The listener runs before the default handling, so it can fill consumed first. The
            // default still runs afterwards either way.
            mOnPreScrollListener?.onNestedPreScroll(coordinatorLayout, child, target, dx, dy, consumed, type)
            super.onNestedPreScroll(coordinatorLayout, child, target, dx, dy, consumed, type)
        }

        override fun onStartNestedScroll(
            coordinatorLayout: CoordinatorLayout,
            child: View,
            directTargetChild: View,
            target: View,
            axes: Int,
            type: Int
        ): Boolean {
            // While a listener is set, every nested scroll is accepted, whatever its axes.
            if (mOnPreScrollListener != null) {
                return true
            }
            return super.onStartNestedScroll(
                coordinatorLayout,
                child,
                directTargetChild,
                target,
                axes,
                type
            )
        }

        fun setOnPreScrollListener(listener: NestedPreScrollListener?) {
            mOnPreScrollListener = listener
        }
    }

    companion object {
        val TAG: String = UserDetailActivity::class.java.simpleName
        private val hobbyViewIdCounter = AtomicInteger(0x100000 * 10)

        // Ids cycle within a fixed range; once past the upper bound the counter restarts from the base
        private fun generateHobbyViewId(): Int {
            val current = hobbyViewIdCounter.incrementAndGet()
            // Ids run from 10485761 (base 0x100000 * 10, plus one) to 11534335. The first
            // increment past that, 11534336, resets to the base and returns 10485761 again.
            if (current > 11534335) {
                hobbyViewIdCounter.set(0x100000 * 10)
                return hobbyViewIdCounter.incrementAndGet()
            }
            return current
        }

        /**
         * The local phone number is only added when md5 is non-empty and matches an uploaded
         * contact.
         */
        fun jump2UserDetail(
            activity: Activity,
            type: Int,
            md5: String?,
            rid: String?,
            result: ContactInfoItem,
            requestFrom: Int,
            from: Int
        ) {
            ContactCardActions.reportUid(result.uid)
            val intent = Intent(activity, UserDetailActivity::class.java)
            intent.putExtra("key_user_item_info", result)
            intent.putExtra("key_from", from)
            intent.putExtra("rid", rid)
            intent.putExtra("extra_request_from", requestFrom)
            intent.putExtra("extra_request_type", result.requestType)

            if (!TextUtils.isEmpty(md5)) {
                var item = getAppManager().phoneContact.uploadedContactMD5Map[md5]
                if (null != item) {
                    intent.putExtra("user_detail_local_phone_number", item.number)
                }
            }
            activity.startActivity(intent)
        }

        /**
         * Same as the overload above, plus the apply time, the expiry in seconds and the subtype.
         */
        fun jump2UserDetail(
            activity: Activity,
            type: Int,
            md5: String?,
            rid: String?,
            result: ContactInfoItem,
            requestFrom: Int,
            applyTime: Long,
            applyExpireSec: Long,
            subType: Int,
            from: Int
        ) {
            ContactCardActions.reportUid(result.uid)
            val intent = Intent(activity, UserDetailActivity::class.java)
            intent.putExtra("key_user_item_info", result)
            intent.putExtra("key_from", from)
            intent.putExtra("rid", rid)
            intent.putExtra("extra_request_from", requestFrom)
            intent.putExtra("extra_request_type", result.requestType)
            intent.putExtra("apply_time", applyTime)
            intent.putExtra("apply_expire_sec", applyExpireSec)
            if (!TextUtils.isEmpty(md5)) {
                val item = getAppManager().phoneContact.uploadedContactMD5Map[md5]
                if (null != item) {
                    intent.putExtra("user_detail_local_phone_number", item.number)
                }
            }
            intent.putExtra("subtype_key", subType)
            activity.startActivity(intent)
        }
    }
}
