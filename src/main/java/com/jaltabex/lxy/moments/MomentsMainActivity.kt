package com.jaltabex.lxy.moments

import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Color
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.core.graphics.ColorUtils
import androidx.core.view.ViewCompat
import androidx.core.view.WindowCompat
import androidx.core.view.WindowInsetsCompat
import androidx.core.view.isVisible
import androidx.core.view.updateLayoutParams
import androidx.palette.graphics.Palette

import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.transition.Transition
import com.jaltabex.lxy.core.getAppManager
import com.jaltabex.lxy.eventbus.ContactChangedEvent
import com.jaltabex.lxy.eventbus.EventBusHelper
import com.jaltabex.lxy.eventbus.StatusChangedEvent
import com.jaltabex.lxy.moments.databinding.LayoutActivityMomentMainBinding
import com.jaltabex.lxy.moments.publish.PublishChooser
import com.jaltabex.lxy.monitor.EventId
import com.jaltabex.lxy.monitor.EventReportType
import com.jaltabex.lxy.story.data.StoryFromType
import com.jaltabex.lxy.story.user.UserStoriesActivity
import com.jaltabex.lxy.uikit.activity.BaseActionBarActivity

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

import unnamed.ImageLoader2

class MomentsMainActivity : BaseActionBarActivity() {
    private val binding: LayoutActivityMomentMainBinding by lazy {
        val binding = LayoutActivityMomentMainBinding.inflate(layoutInflater)
        supportFragmentManager.beginTransaction().replace(
            R.id.container, MomentsMainFragment.newInstance()
        ).commitAllowingStateLoss()
        binding
    }

    companion object {
        private const val LOG_TAG = "MomentsMainActivity"
        const val REQUEST_CODE_STORY = 10023
    }

    private var msgRedView: View? = null
    private var isGrayMessageIcon: Boolean? = null
    private var statusBarBitmapTarget: CustomTarget<Bitmap>? = null

    private fun gotoPublish() {
        val ft = supportFragmentManager
        PublishChooser.show(
            ft,
            "1"
        )
    }

    private fun gotoUnreadMessage() {
        startActivity(Intent(this, MomentsUnreadMessageActivity::class.java))
    }

    private fun updateUnreadDot() {
        msgRedView?.isVisible = getAppManager().appStatus.getMomentsCommentCount() > 0
    }

    private val pageId = 1601

    override fun getPageId(): Int {
        return pageId
    }

    fun initToolbar() {
        val toolbar = initToolbar(
            R.id.toolbar,
            resources.getString(R.string.moments_main_title),
            true
        ) ?: return
        toolbar.setBackgroundColor(Color.TRANSPARENT)
        val baseHeight = toolbar.layoutParams.height - toolbar.paddingTop
        ViewCompat.setOnApplyWindowInsetsListener(toolbar) { v, insets ->
            val top = insets.getInsets(WindowInsetsCompat.Type.statusBars()).top
            v.setPadding(v.paddingLeft, top, v.paddingRight, v.paddingBottom)
            v.updateLayoutParams<ViewGroup.LayoutParams> {
                height = baseHeight + top
            }
            insets
        }
        ViewCompat.requestApplyInsets(toolbar)
        val titleTextView = toolbar.findViewById<TextView>(R.id.title)
        if (titleTextView != null) {
            titleTextView.post {
                val toolbarLocation = IntArray(2)
                val titleLocation = IntArray(2)
                toolbar.getLocationOnScreen(toolbarLocation)
                titleTextView.getLocationOnScreen(titleLocation)

                val toolbarCenterX = toolbarLocation[0] + toolbar.width / 2f
                val titleCenterX = titleLocation[0] + titleTextView.width / 2f
                titleTextView.translationX += toolbarCenterX - titleCenterX
            }
        }
        toolbar.inflateMenu(R.menu.menu_friends_moment)

        var actionView = toolbar.menu.findItem(R.id.menu_publish).actionView
        actionView?.setOnClickListener {
            // 点击上报
            getAppManager().monitor.event.onEvent(
                EventId.KX_POSTPAGE_CREATPOST_CLICK,
                EventReportType.CLICK
            )
            gotoPublish()
        }

        val menuItem = toolbar.menu.findItem(R.id.menu_msg).also {
            it.setActionView(R.layout.layout_moment_msg_menu)
        }
        actionView = menuItem.actionView
        actionView?.setOnClickListener {
            gotoUnreadMessage()
            getAppManager().monitor.event.onEvent(
                EventId.KX_POSTPAGE_NOTIFY_CLICK,
                EventReportType.CLICK,
                hashMapOf("notify" to 0)
            )
        }

        messageImageView = menuItem.actionView?.findViewById(R.id.img_msg)
        msgRedView = menuItem.actionView?.findViewById(R.id.img_msg_redcount)

        updateMessageActionIcon(0f)

        updateUnreadDot()
    }

    private var messageImageView: ImageView? = null

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        if (requestCode == REQUEST_CODE_STORY && resultCode == RESULT_OK) {
            if (data == null) return
            val bizType = data.getStringExtra("extra_publish_biz_type") ?: return
            if ("story" == bizType) {
                val uid = getAppManager().contact.getSelfContactItemInfo()?.uid
                if (uid != null) {
                    val intent = Intent(this, UserStoriesActivity::class.java)
                    intent.putExtra("extra_key_uid", uid)
                    intent.putExtra("extra_key_story_id", data.getLongExtra("key_story_id", -1L))
                    intent.putExtra("extra_key_from_type", StoryFromType.Moment)
                    startActivity(intent)
                }
            }
        }
        super.onActivityResult(requestCode, resultCode, data)
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onContactChanged(event: ContactChangedEvent) {
        val fr = supportFragmentManager.findFragmentById(R.id.container)
        if (fr is MomentsMainFragment) {
            fr.refreshProfile()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val window = window
        WindowCompat.setDecorFitsSystemWindows(window, false)
        window.statusBarColor = Color.TRANSPARENT
        setContentView(binding.root)
        initToolbar()
        EventBusHelper.getInstance().register(this)
        getAppManager().monitor.event.onEvent(EventId.KX_FEED_PAGE_SHOW, EventReportType.SHOW)
    }

    override fun onDestroy() {
        val statusBarBitmapTarget = statusBarBitmapTarget
        if (statusBarBitmapTarget != null) {
            ImageLoader2.withContext(applicationContext).clear(statusBarBitmapTarget)
        }
        this.statusBarBitmapTarget = null
        super.onDestroy()
        EventBusHelper.getInstance().unregister(this)
    }

    override fun onResume() {
        super.onResume()
        updateStatusBarIconAppearance()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onStatusChanged(event: StatusChangedEvent<*>) {
        if (event.type == 10) {
            updateUnreadDot()
        }
    }

    /**
     * 根据alpha值更新消息图标颜色
     * @param alpha alpha值 > 0.5 时，使用灰色的图标
     */
    internal fun updateMessageActionIcon(alpha: Float) {
        val shouldUseGray = alpha > 0.5f
        if (isGrayMessageIcon == shouldUseGray) {
            return
        }
        isGrayMessageIcon = shouldUseGray

        val iconRes = if (alpha > 0.5f) {
            R.drawable.ic_moment_action_msg_gray
        } else {
            R.drawable.ic_moment_action_msg_white
        }
        messageImageView?.setImageResource(iconRes)
    }

    internal fun updateStatusBarIconAppearance() {
        val statusBarBitmapTarget = statusBarBitmapTarget
        if (statusBarBitmapTarget != null) {
            ImageLoader2.withActivity(this).clear(statusBarBitmapTarget)
        }

        val selfContactItemInfo = getAppManager().contact.getSelfContactItemInfo()
        val photoUrl = MomentsBackgroundResolver.resolvePhotoWall(selfContactItemInfo?.photoWallList)?.photoUrl
        val isVip = selfContactItemInfo?.isVip() == true
        val newTarget = object : CustomTarget<Bitmap>() {
            override fun onResourceReady(
                resource: Bitmap,
                transition: Transition<in Bitmap>?
            ) {
                Palette.from(resource).generate { palette ->
                    if (palette == null) {
                        return@generate
                    }
                    val dominantSwatch = palette.dominantSwatch ?: return@generate
                    val isLightBackground = ColorUtils.calculateLuminance(dominantSwatch.rgb) >= 0.5
                    WindowCompat.getInsetsController(window, window.decorView)
                        .isAppearanceLightStatusBars = isLightBackground
                }
            }

            override fun onLoadCleared(placeholder: Drawable?) = Unit
        }
        this.statusBarBitmapTarget = newTarget
        ImageLoader2.withActivity(this)
            .asBitmap()
            .load(photoUrl ?: resolveMomentsDefaultBackground(isVip))
            .into(newTarget)
    }
}
