package com.jaltabex.lxy.contacts.userdetail

import android.database.Cursor
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.TextUtils
import android.text.style.ForegroundColorSpan
import android.view.View
import android.widget.TextView
import androidx.compose.runtime.internal.StabilityInferred
import com.jaltabex.lxy.config.WantMeetTitleFormatter
import com.jaltabex.lxy.contact.bean.ContactInfoItem
import com.jaltabex.lxy.contacts.R
import com.jaltabex.lxy.contacts.databinding.LayoutActivityUserDetailBinding
import com.jaltabex.lxy.core.Global
import com.jaltabex.lxy.database.vo.ContactRequestsVo
import com.jaltabex.lxy.uikit.activity.BaseActionBarActivity
import com.jaltabex.tk.kernel.compat.ILoaderCallbacks
import unnamed.NestedPreScrollListener

@StabilityInferred(parameters = 0)
class UserDetailActivity : BaseActionBarActivity(), ILoaderCallbacks<Cursor>, View.OnClickListener, NestedPreScrollListener {
    private lateinit var binding: LayoutActivityUserDetailBinding

    lateinit var mContactInfoItem: ContactInfoItem

    
    private var mChatViews: ArrayList<TextView> = ArrayList()

    private
    var mFriendMode = 0

    private
    var loadError = false

    private fun updateChatViewsInternal(cursor: Cursor) {
        // Request history is shown only in friend mode 2, and never for cancelled accounts or
        // after a load error.
        if (mFriendMode != 2) {
            binding.requestLayout.visibility = View.GONE
            return
        }
        if (mContactInfoItem.isCancellation || loadError) {
            binding.requestLayout.visibility = View.GONE
            return
        }

        if (cursor.count <= 0) {
            binding.requestLayout.visibility = View.GONE
            return
        }
        binding.requestLayout.visibility = View.VISIBLE
        // Hides all rows first so that entries from an earlier cursor do not stay visible when
        // fewer rows are filled this time.
        for (item in mChatViews) {
            item.visibility = View.GONE
        }
        val savedApplyTime: MutableMap<String, Boolean> = HashMap()
        var realCount = 0
        // Rewinds before reading so the same cursor can be walked again from its first row on
        // every refresh.
        cursor.moveToPosition(-1)
        // At most three requests are shown. Rows skipped for an empty rid or a repeated applyTime
        // do not count toward the three.
        while (cursor.moveToNext() && realCount < 3) {
            // Rows fill the views from the last index backwards, so the first cursor row lands in
            // mChatViews[2]. The list must hold at least three views.
            val currentView = mChatViews[2 - realCount]

            var requestInfo = cursor.getString(cursor.getColumnIndex("request_info"))
            val sourceType = cursor.getInt(cursor.getColumnIndex("source_type"))
            // Normalised before the emptiness check below, so a value that normalises to empty
            // still gets the source-type fallback text.
            requestInfo = ContactRequestsVo.normalizeRequestInfoBySourceType(requestInfo, sourceType)
            var useNickName = cursor.getString(cursor.getColumnIndex("from_nick_name"))
            var rid = cursor.getString(cursor.getColumnIndex("rid"))
            if (TextUtils.isEmpty(rid)) {
                continue
            }
            var isFromMe: Boolean
            val requestType = cursor.getInt(cursor.getColumnIndex("request_type"))
            // Type 1 is always incoming and type 2 always outgoing. Type 0 and any unknown type
            // fall back to parsing the rid.
            when (requestType) {
                0 -> isFromMe =
                    ContactRequestsVo.isSenderParseFromRid(rid)

                1 -> isFromMe = false

                2 -> isFromMe = true

                else -> isFromMe = ContactRequestsVo.isSenderParseFromRid(rid)
            }
            val applyTime = cursor.getString(cursor.getColumnIndex("applyTime"))
            // Incoming requests that share an applyTime are shown once, keeping the first row
            // read. Outgoing requests, and rows with an empty applyTime, are never deduplicated.
            if (!isFromMe && !TextUtils.isEmpty(applyTime)) {
                if (savedApplyTime.containsKey(applyTime)) {
                    continue
                } else {
                    savedApplyTime[applyTime] = true
                }
            }

            // Empty request text is replaced by a per-source default. Sources 20 and 22 share one
            // text, as do 18 and 54. Unknown sources use the generic text.
            if (TextUtils.isEmpty(requestInfo)) {
                requestInfo = when (sourceType) {
                    0 -> Global.getAppShared().application.getString(
                        com.jaltabex.lxy.database.R.string.add_contact_request_search
                    )

                    2 -> Global.getAppShared().application.getString(
                        com.jaltabex.lxy.database.R.string.add_contact_request_group
                    )

                    3 -> Global.getAppShared().application.getString(
                        com.jaltabex.lxy.database.R.string.add_contact_request_contact
                    )

                    1 -> Global.getAppShared().application.getString(
                        com.jaltabex.lxy.database.R.string.add_contact_request_scan
                    )

                    6 -> Global.getAppShared().application.getString(
                        com.jaltabex.lxy.database.R.string.add_contact_request_namecard
                    )

                    16 -> Global.getAppShared().application.getString(
                        com.jaltabex.lxy.database.R.string.add_contact_request_face_to_face
                    )

                    14 -> Global.getAppShared().application.getString(
                        com.jaltabex.lxy.database.R.string.add_contact_request_nearby
                    )

                    29 -> Global.getAppShared().application.getString(
                        com.jaltabex.lxy.database.R.string.add_contact_request_stroll
                    )

                    50 -> Global.getAppShared().application.getString(
                        com.jaltabex.lxy.database.R.string.add_contact_request_visit
                    )

                    15 -> Global.getAppShared().application.getString(
                        com.jaltabex.lxy.database.R.string.add_contact_request_radar
                    )

                    20,
                    22 -> Global.getAppShared().application.getString(
                        com.jaltabex.lxy.database.R.string.add_contact_request_sec
                    )

                    19 -> Global.getAppShared().application.getString(
                        com.jaltabex.lxy.database.R.string.add_contact_request_scratch
                    )

                    18,
                    54 -> Global.getAppShared().application.getString(
                        com.jaltabex.lxy.database.R.string.add_contact_request_recommend
                    )

                    51 -> WantMeetTitleFormatter.getAddContactRequestTitle()

                    62 -> Global.getAppShared().application.getString(
                        com.jaltabex.lxy.database.R.string.add_contact_request_ai_find_friend
                    )

                    else -> Global.getAppShared().application.getString(
                        com.jaltabex.lxy.database.R.string.add_contact_request_content
                    )
                }
            }
            // Outgoing requests show the "myself" label instead of the sender's nickname.
            if (isFromMe) {
                useNickName = getString(R.string.myself)
            }
            val key = useNickName + "："
            val content = key + requestInfo

            val spannable = SpannableStringBuilder(content)
            // Colours the "nickname：" prefix. For example, "Tom：" gives a key length of 4, so
            // characters 0 to 3 use F2.
            spannable.setSpan(
                ForegroundColorSpan(
                    Global.getAppShared().application.resources
                        .getColor(com.jaltabex.lxy.uikit.R.color.new_ui_color_F2, theme)
                ),
                0,
                key.length,
                Spannable.SPAN_INCLUSIVE_EXCLUSIVE
            )
            spannable.setSpan(
                ForegroundColorSpan(
                    Global.getAppShared().application.resources
                        .getColor(com.jaltabex.lxy.uikit.R.color.new_ui_color_F1, theme)
                ),
                key.length + 1,
                content.length,
                Spannable.SPAN_INCLUSIVE_EXCLUSIVE
            )
            currentView.text = spannable
            currentView.visibility = View.VISIBLE
            realCount++
        }
    }

    private fun updateCommonViews(fromInit: Boolean) {
        if (!mContactInfoItem.needHideProfile) {
            binding.avatarView.loadAvatarBorder(
                getIconUrl(mContactInfoItem),
                mContactInfoItem.avatarBorder
            )
            if (!TextUtils.isEmpty(mContactInfoItem.signature)) {
                binding.signatureText.text = mContactInfoItem.signature
                binding.signatureText.visibility = View.VISIBLE
            } else if (mFriendMode == 0) {
                binding.signatureText.visibility = View.VISIBLE
                binding.signatureText.setText(com.jaltabex.lxy.uikit.R.string.no_signature)
            } else {
                // On the first fill, another user's empty signature stays blank. The "no
                // signature" text appears only on later refreshes.
                val signatureString = if (fromInit) {
                    ""
                } else {
                    resources.getString(com.jaltabex.lxy.uikit.R.string.no_signature_other)
                }
                binding.signatureText.text = signatureString
            }
        } else {
            // A hidden profile always shows the fixed cancellation image and no signature.
            binding.avatarView.loadAvatarResOnly(R.drawable.ic_userdetail_portrait_cancellation)
            binding.signatureText.visibility = View.GONE
        }
    }

    private fun updateGroupChatNames() {
        if (mFriendMode == 0) {//自己
            binding.nameText.text = mContactInfoItem.nameForNick
        } else {
            if (!TextUtils.isEmpty(mContactInfoItem.nameForNick)) {
                binding.nameText.text = mContactInfoItem.nameForNick
            }
            // The remark is applied after the nickname, so it wins when both are set. If both are
            // empty, the existing text is left unchanged.
            val remark = getRemarkForDisplay()
            if (!TextUtils.isEmpty(remark)) {
                binding.nameText.text = remark
            }
        }
    }

}
