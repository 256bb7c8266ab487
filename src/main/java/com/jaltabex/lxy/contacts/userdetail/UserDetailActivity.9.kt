package com.jaltabex.lxy.contacts.userdetail

import android.database.Cursor
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.jaltabex.lxy.contact.bean.ContactInfoItem
import com.jaltabex.lxy.contact.bean.PhotoWall
import com.jaltabex.lxy.contacts.R
import com.jaltabex.lxy.contacts.databinding.LayoutActivityUserDetailBinding
import com.jaltabex.lxy.uikit.R as UIKitR
import com.jaltabex.lxy.uikit.activity.BaseActionBarActivity
import com.jaltabex.lxy.utils.CollectionUtils
import com.jaltabex.tk.kernel.compat.ILoaderCallbacks
import unnamed.DisplayUtils2
import unnamed.NestedPreScrollListener
import unnamed.ServiceAccountChecker

class UserDetailActivity : BaseActionBarActivity(), ILoaderCallbacks<Cursor>, View.OnClickListener,
    NestedPreScrollListener {

    private lateinit var binding: LayoutActivityUserDetailBinding

    // start set user data
    private var currentPhotoWall: PhotoWall? = null

    lateinit var mContactInfoItem: ContactInfoItem

    // 0: 个人页, otherwise 朋友页
    private var mFriendMode = 0

    private fun updateHeadBanner() {
        // Every view the branches below touch is first reset to its default, so a repeated call
        // never keeps the previous user's banner, icons or colours.
        currentPhotoWall = null
        binding.backButton.setImageResource(UIKitR.drawable.icon_user_detail_back_arrow_black)
        binding.menuMore.setImageResource(UIKitR.drawable.icon_user_detail_more_black)
        binding.headBackground.setImageResource(R.drawable.user_detail_bg_normal)
        binding.addPhotoWallText.text = getString(R.string.click_add_photo_wall)
        binding.addPhotoWallText.setTextColor(getColor(UIKitR.color.new_ui_color_F4))
        binding.editPhotoWallText.visibility = View.GONE
        binding.userDetailBannerPager.visibility = View.GONE
        binding.fullScreenBannerPager.visibility = View.GONE
        //恢复透明度
        binding.profileLayout.background.alpha = 255
        binding.feedContainer.background.alpha = 255
        // Cancellation wins over every other state. Risk closure greys the header only on a friend
        // page (mFriendMode != 0); on one's own page the photo wall still shows.
        if (mContactInfoItem.isCancellation) {
            // 展示注销相关的内容
            binding.headBackground.visibility = View.VISIBLE
            binding.headBackground.setImageResource(R.drawable.user_detail_bg_disable)
            binding.addPhotoWallText.visibility = View.GONE
        } else if (mContactInfoItem.isRiskClosure && mFriendMode != 0) {
            binding.headBackground.visibility = View.VISIBLE
            binding.headBackground.setImageResource(R.drawable.user_detail_bg_disable)
            binding.addPhotoWallText.visibility = View.GONE
        } else {
            // 根据模式，是否有背景图
            val imgList = mutableListOf<PhotoWall>()
            mContactInfoItem.photoWallList?.forEach {
                // 过滤违规照片
                if (it.riskStatus != 2) {
                    imgList.add(it)
                }
            }
            if (CollectionUtils.isEmpty(imgList)) {
                //背景图为空的情况下，修改按钮颜色
                binding.backButton.setImageResource(UIKitR.drawable.icon_user_detail_back_arrow_black)
                binding.menuMore.setImageResource(UIKitR.drawable.icon_user_detail_more_black)
            }

            if (mFriendMode == 0) {
                // 个人页
                if (CollectionUtils.isEmpty(imgList)) {
                    binding.headBackground.visibility = View.VISIBLE
                    binding.addPhotoWallText.visibility = View.VISIBLE
                    if (mContactInfoItem.isVip) {
                        binding.headBackground.setImageResource(R.drawable.user_detail_bg_vip)
                        binding.addPhotoWallText.setTextColor(getColor(UIKitR.color.new_ui_color_F13))
                    }
                } else {
                    binding.headBackground.visibility = View.GONE
                    binding.addPhotoWallText.visibility = View.GONE
                    showBanner(imgList)
                }
            } else {
                // 朋友页
                binding.addPhotoWallText.visibility = View.GONE
                if (CollectionUtils.isEmpty(imgList)) {
                    binding.headBackground.visibility = View.VISIBLE
                    if (mContactInfoItem.isVip) {
                        binding.headBackground.setImageResource(R.drawable.user_detail_bg_vip)
                    }
                } else {
                    binding.headBackground.visibility = View.GONE
                    showBanner(imgList)
                }
            }
        }
    }

    private fun updateHobbyFlow() {
        updateHobbyMarginBottom()
        val hobbyList: List<String> = mContactInfoItem.userTagList ?: ArrayList()
        if (CollectionUtils.isEmpty(hobbyList)) {
            binding.hobbiesConstraint.visibility = View.GONE
        } else {
            binding.hobbiesConstraint.visibility = View.VISIBLE
            // Tags are inflated only while the container holds at most one child, so later calls
            // keep the existing tags instead of adding them again.
            if (binding.hobbiesConstraint.childCount <= 1) {
                // 动态添加标签
                val idList = mutableListOf<Int>()
                hobbyList.forEachIndexed { index, s ->
                    val tv = layoutInflater.inflate(
                        R.layout.layout_userdetail_hobbies_tag, null, false
                    ) as TextView
                    tv.text = s
                    // Each inflated tag has a generated id; turning off state saving keeps these
                    // views out of instance-state save and restore.
                    tv.isSaveEnabled = false
                    tv.isSaveFromParentEnabled = false
                    tv.id = generateHobbyViewId()
                    // Inserting at index places each tag before the child already in the
                    // container.
                    binding.hobbiesConstraint.addView(tv, index)
                    binding.hobbiesFlow.addView(tv)
                    idList.add(tv.id)
                }
                val idArr = idList.toIntArray()
                // The Flow lays out exactly the views whose ids are listed here, in this order.
                binding.hobbiesFlow.referencedIds = idArr
            }
        }
    }

    private fun updateHobbyMarginBottom() {
        val layoutParams = binding.hobbiesConstraint.layoutParams as ViewGroup.MarginLayoutParams
        val targetMarginBottom = if (mFriendMode == 0) {
            DisplayUtils2.dp2px(this, 10)
        } else {
            0
        }
        // Returns early when the margin already matches, so layoutParams is reassigned only on a
        // real change. The margin is 10dp on one's own page and 0 on a friend page.
        if (layoutParams.bottomMargin == targetMarginBottom) {
            return
        }
        layoutParams.bottomMargin = targetMarginBottom
        binding.hobbiesConstraint.layoutParams = layoutParams
    }

    /**
     * 把remarkName推送到server保存
     */
    private fun updateLocalRemarkToServer() {
        // A null remark or description is sent as an empty string.
        vm.friendRemark(
            mContactInfoItem, getRemarkOrLocalName() ?: "", mContactInfoItem.description ?: ""
        )
    }

    private fun updateMoreMenu() {
        if (mFriendMode == 0) {
            binding.menuMore.visibility = View.GONE
        } else {
            // The menu stays hidden for service accounts and cancelled accounts, even on a friend
            // page.
            if (ServiceAccountChecker.isServiceAccount(mContactInfoItem) || mContactInfoItem.isCancellation) {
                binding.menuMore.visibility = View.GONE
            } else {
                binding.menuMore.visibility = View.VISIBLE
            }
        }
    }
}
