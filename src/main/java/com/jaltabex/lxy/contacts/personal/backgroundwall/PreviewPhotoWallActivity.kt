/*
 * Previews a photo-wall image in either a half-screen or a full-screen layout and lets a VIP user
 * save it as their photo wall. onCreate reads the launch extras and finishes early on invalid
 * input, then sets up the toolbar, views and VIP state. The isFullScreen flag is driven by the
 * switch. It decides which area is visible, how opaque the bottom bar is and which area is
 * captured on save. Saving goes through the view model: recommended items are saved by id and
 * path, while other images are rendered to a bitmap, written to a file, uploaded, and then saved
 * under the uploaded path. VIP state lives in viewModel.liveIsVip, seeded from the user's own
 * contact and raised to true by a main-thread EventBus payment event while the activity is
 * registered between onCreate and onDestroy.
 */
package com.jaltabex.lxy.contacts.personal.backgroundwall

import android.annotation.SuppressLint
import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast
import androidx.activity.viewModels
import com.jaltabex.lxy.contacts.R
import com.jaltabex.lxy.core.appManager
import com.jaltabex.lxy.eventbus.EventBusHelper
import com.jaltabex.lxy.monitor.EventId
import com.jaltabex.lxy.monitor.EventReportType
import com.jaltabex.lxy.uikit.R as UikitR
import com.jaltabex.lxy.uikit.activity.BaseActionBarActivity
import com.jaltabex.lxy.uikit.widget.ZXCheckBox
import com.jaltabex.lxy.vip.event.VipPayCheckEvent
import com.jaltabex.media.photoview.PhotoView
import com.jaltabex.tk.kernel.core.getAppShared
import com.jaltabex.tk.kernel.core.getApplicationContext
import com.jaltabex.tk.kernel.core.mainThread
import com.jaltabex.tk.kernel.jvm.Logger
import java.io.File
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import unnamed.ClickGuard
import unnamed.CustomToast
import unnamed.FileCopier
import unnamed.ImageLoader2
import unnamed.ProcessUtils

class PreviewPhotoWallActivity : BaseActionBarActivity() {

    companion object {
        const val KEY_IMG_PATH = "key_img_path"
        const val KEY_IS_RECOMMEND = "key_is_recommend"
        const val KEY_IS_FULL_SCREEN = "key_is_full_screen"
        const val KEY_CAN_SWITCH = "key_can_switch"
        const val KEY_CAN_ZOOM = "key_can_zoom"
        const val KEY_RECOMMEND_ID = "key_recommend_id"
        const val KEY_RECOMMEND_FILE_TYPE = "key_recommend_file_type"
    }


    /**
     * Used as the prefix of the log key when the cropped file path is logged during a save.
     */
    private val TAG = PreviewPhotoWallActivity::class.java.simpleName

    private val viewModel by viewModels<PreviewPhotoWallViewModel>()

    /**
     * Defaults here and in initIntent apply when an extra is absent; onCreate treats an empty
     * path, and for recommended items a non-positive id or empty file type, as a reason to finish.
     */
    private var imgPath = ""
    private var isRecommend = false
    private var isFullScreen = false
    private var canSwitch = false
    private var canZoom = false
    private var recommendId = 0L
    private var recommendFileType = ""

    /**
     * The two areas are mutually exclusive in visibility, and the visible one is what
     * getViewFromLayout renders when a non-recommended image is saved.
     */
    private val photoWallHalfScreenArea by lazy { findViewById<View>(R.id.photo_wall_half_screen_area) }
    private val photoWallFullScreenArea by lazy { findViewById<View>(R.id.photo_wall_full_screen_area) }

    private val ivPhotoWallHalfScreen by lazy { findViewById<PhotoView>(R.id.iv_photo_wall_half_screen) }
    private val ivPhotoWallFullScreen by lazy { findViewById<PhotoView>(R.id.iv_photo_wall_full_screen) }

    private val bottomLayout by lazy { findViewById<View>(R.id.bottom_layout) }

    private val switchLayout by lazy { findViewById<View>(R.id.switch_layout) }
    private val switchCheckBox by lazy { findViewById<ZXCheckBox>(R.id.switch_image) }
    private val tvSaveNow by lazy { findViewById<View>(R.id.tv_save_now) }

    private val tvDragTip by lazy { findViewById<TextView>(R.id.tv_drag_tip) }

    private val pageId = 1012

    override fun getPageId() = pageId

    private fun getViewFromLayout(view: View): Bitmap? {
        // A view that has not been laid out yet has zero size, and createBitmap would reject a
        // zero dimension, so null is returned and passed on to bitmapToFile.
        if (view.width == 0 || view.height == 0) {
            return null
        }

        val bitmap = Bitmap.createBitmap(
            view.width,
            view.height, Bitmap.Config.ARGB_8888
        )
        val canvas = Canvas(bitmap)
        view.draw(canvas)

        return bitmap

    }


    private fun initData() {
        // A missing self contact counts as non-VIP.
        viewModel.liveIsVip.value = appManager.contact.getSelfContactItemInfo()?.isVip() ?: false
    }

    private fun initIntent() {
        imgPath = intent.getStringExtra(KEY_IMG_PATH) ?: ""
        isRecommend = intent.getBooleanExtra(KEY_IS_RECOMMEND, false)
        isFullScreen = intent.getBooleanExtra(KEY_IS_FULL_SCREEN, false)
        canSwitch = intent.getBooleanExtra(KEY_CAN_SWITCH, false)
        canZoom = intent.getBooleanExtra(KEY_CAN_ZOOM, false)
        recommendId = intent.getLongExtra(KEY_RECOMMEND_ID, 0L)
        recommendFileType = intent.getStringExtra(KEY_RECOMMEND_FILE_TYPE) ?: ""
    }

    private fun initLiveData() {
        viewModel.liveIsVip.observe(this) {

        }
    }


    private fun initView() {
        switchImg()
        // Both views load the same image up front, so toggling between layouts only changes
        // visibility and never reloads.
        ImageLoader2.with(getAppShared().getApplicationContext()).load(imgPath)
            .into(ivPhotoWallHalfScreen)
        ImageLoader2.with(getAppShared().getApplicationContext()).load(imgPath)
            .into(ivPhotoWallFullScreen)

        // Set after the load call so both previews fill their area by cropping rather than
        // letterboxing.
        ivPhotoWallHalfScreen.scaleType = ImageView.ScaleType.CENTER_CROP
        ivPhotoWallFullScreen.scaleType = ImageView.ScaleType.CENTER_CROP

        if (canZoom) {
            ivPhotoWallHalfScreen.enableTouch()
            ivPhotoWallFullScreen.enableTouch()

            ivPhotoWallHalfScreen.enableDoubleTapScale()
            ivPhotoWallFullScreen.enableDoubleTapScale()
        } else {
            ivPhotoWallHalfScreen.disableTouch()
            ivPhotoWallFullScreen.disableTouch()

            ivPhotoWallHalfScreen.disableDoubleTapScale()
            ivPhotoWallFullScreen.disableDoubleTapScale()

        }

        // The drag tip and the switch row share one condition, so neither appears when switching
        // is not allowed.
        tvDragTip.visibility = if (canSwitch) {
            View.VISIBLE
        } else {
            View.GONE
        }

        switchLayout.visibility = if (canSwitch) {
            View.VISIBLE
        } else {
            View.GONE
        }

        // Set before the listener is attached, so the initial value does not fire the click event
        // or repeat the layout updates.
        switchCheckBox.isChecked = isFullScreen
        switchCheckBox.setOnCheckedChangeListener { _, isChecked ->
            isFullScreen = isChecked
            updateBottomLayoutBg()
            switchImg()
            // Reports result 1 when the user switched to half screen and 0 when switched to full
            // screen.
            appManager.monitor.event.onEvent(
                EventId.KX_PHOTO_WALL_PREVIEWE_PAGE_FULLSCREEN_CLICK,
                EventReportType.CLICK,
                mutableMapOf("result" to if (!isFullScreen) 1 else 0)
            )
        }

        // Applies the initial bar opacity, since the listener only runs on later changes.
        updateBottomLayoutBg()


        tvSaveNow.setOnClickListener {
            // Rapid repeat taps are ignored for saving, but the click event below is still
            // reported for each tap.
            if (!ClickGuard.isFastClick()) {
                if (viewModel.liveIsVip.value == true) {
                    saveNow()
                } else {
                    // Non-VIP users are sent to the VIP page; after a successful payment,
                    // receiveVipPayCheckEvent flips liveIsVip so the next tap saves.
                    PhotoWallHelper.openVipPage()
                }
            }
            appManager.monitor.event.onEvent(
                EventId.KX_PHOTO_WALL_PREVIEWE_PAGE_SAVE_CLICK,
                EventReportType.CLICK,
                mutableMapOf("userIdentity" to if (viewModel.liveIsVip.value == true) 0 else 1)
            )
        }
    }

    // Recommended images are saved directly; otherwise the visible preview area is captured, uploaded and then saved.
    private fun saveNow() {
        // Shows the progress bar first, then computes resultMsg, where an empty value means
        // success and any text is the error shown to the user.
        mainThread {
            showBaseProgressBar()

            val resultMsg: CharSequence
            if (isRecommend) {
                // Recommended saves pass the intent's id, original path and file type with a true
                // flag, and no capture or upload happens.
                val request = viewModel.buildSavePhotoWallRequest(
                    recommendId,
                    imgPath,
                    isFullScreen,
                    recommendFileType,
                    true
                )
                resultMsg = viewModel.savePhotoWall(request)
            } else {
                // The capture follows the current switch state, so the saved image matches the
                // layout the user is looking at.
                val cropPath = if (isFullScreen) {
                    val bitmap = getViewFromLayout(photoWallFullScreenArea)
                    viewModel.bitmapToFile(bitmap)
                } else {
                    val bitmap = getViewFromLayout(photoWallHalfScreenArea)
                    viewModel.bitmapToFile(bitmap)
                }
                Logger.info("${TAG}_cropPath", cropPath)

                // An invalid capture file short-circuits to a fixed error message without
                // attempting an upload.
                resultMsg = if (!ProcessUtils.isValidFile(cropPath)) {
                    "图片截取失败"
                } else {
                    val uploadPath = viewModel.uploadImg(cropPath)
                    // If the activity is closing after the upload, the block returns without
                    // hiding the progress bar, showing a toast or reporting status.
                    if (isFinishing) return@mainThread

                    // Preloads the uploaded address into the image cache; this runs before the
                    // empty check, so it also runs on an empty path.
                    ImageLoader2.withActivity(this@PreviewPhotoWallActivity)
                        .load(uploadPath)
                        .preload()

                    if (uploadPath.isEmpty()) {
                        "图片上传失败"
                    } else {
                        // Falls back to jpg when the cropped file has no recognizable extension;
                        // custom saves then use id -1 and a false flag.
                        val fileExtension =
                            FileCopier.getFileExtension(File(cropPath)) ?: "jpg"
                        val request = viewModel.buildSavePhotoWallRequest(
                            -1L,
                            uploadPath,
                            isFullScreen,
                            fileExtension,
                            false
                        )
                        viewModel.savePhotoWall(request)
                    }

                }
            }

            hideBaseProgressBar()
            // Success shows a fixed confirmation toast and closes the page; failure keeps the page
            // open so the user can retry.
            if (resultMsg.isNotEmpty()) {
                CustomToast.makeBottomCharSequence(
                    this@PreviewPhotoWallActivity,
                    resultMsg,
                    Toast.LENGTH_SHORT
                ).show()
            } else {
                CustomToast.makeBottomCharSequence(
                    this@PreviewPhotoWallActivity,
                    "装扮成功",
                    Toast.LENGTH_SHORT
                ).show()
                finish()
            }
            // Status is 1 for failure (non-empty message) and 0 for success.
            appManager.monitor.event.onEvent(
                EventId.KX_PHOTO_WALL_PREVIEWE_PAGE_SAVE_STATUS,
                EventReportType.STATUS,
                mutableMapOf("status" to if (resultMsg.length > 0) 1 else 0)
            )

        }
    }


    /**
     * Only one of the two preview areas is ever visible, matching isFullScreen.
     */
    private fun switchImg() {
        if (isFullScreen) {
            photoWallHalfScreenArea.visibility = View.GONE
            photoWallFullScreenArea.visibility = View.VISIBLE
        } else {
            photoWallHalfScreenArea.visibility = View.VISIBLE
            photoWallFullScreenArea.visibility = View.GONE
        }
    }

    @SuppressLint("UseCompatLoadingForDrawables")
    private fun updateBottomLayoutBg() {
        if (isFullScreen) {
            // In full screen the bar is partly transparent: 255 × 0.65 = 165.75, truncated to an
            // alpha of 165.
            bottomLayout.background.alpha = (255 * 0.65).toInt()
        } else {
            bottomLayout.background.alpha = 255
        }
    }


    /**
     * Calls the base class's initToolbar(String, Boolean) overload. It then makes the bar
     * transparent and clears its left, right and bottom padding, keeping only the top padding.
     */
    fun initToolbar() {
        val toolbar = initToolbar("", false)
        toolbar.setBackgroundResource(UikitR.color.transparent)
        toolbar.setPadding(0, toolbar.paddingTop, 0, 0)
        findViewById<View>(R.id.back).setOnClickListener { finish() }
    }

    override
    fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_preview_photo_wall)
        // Registration happens before the validity checks; an early finish still reaches
        // onDestroy, where the unregister happens.
        EventBusHelper.getInstance().register(this)
        initIntent()
        if (imgPath.isEmpty()) {
            finish()
            return
        }
        if (isRecommend) {
            // Recommended items need both a positive id and a file type, because saveNow passes
            // them straight into the save request.
            if (recommendId <= 0L || recommendFileType.isEmpty()) {
                finish()
                return
            }
        }
        // initView runs before initData, so the save click handler reads liveIsVip only at click
        // time, after it has been seeded.
        initToolbar()
        initView()
        initLiveData()
        initData()
        // Reports type 1 for a recommended image and 0 for any other image.
        appManager.monitor.event.onEvent(
            EventId.KX_PHOTO_WALL_PREVIEWE_PAGE_VIEW,
            EventReportType.VIEW,
            mutableMapOf("type" to if (isRecommend) 1 else 0)
        )
    }

    override fun onDestroy() {
        // Unregisters before the base teardown, so no payment event reaches a destroyed activity.
        EventBusHelper.getInstance().unregister(this)
        super.onDestroy()

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun receiveVipPayCheckEvent(event: VipPayCheckEvent) {
        // Only a positive VIP type upgrades the state; the flag is never set back to false here.
        if (event.getVipType() > 0) {
            viewModel.liveIsVip.value = true
        }
    }


}
