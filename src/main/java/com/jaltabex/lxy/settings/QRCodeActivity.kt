/*
 * Shows the signed-in account's QR code card and lets the user open the scanner or save the card
 * as an image. onCreate sets the layout and toolbar, then calls initUI. initUI reads the code from
 * the launching intent and starts a background QrCodeLoadTask that draws it into the image and
 * logo views. It then fills the nickname, gender, address and portrait from the cached contact.
 * The save button snapshots the card layout and passes the bitmap to downloadImage, which asks for
 * storage permission, then saves the file and shows a toast.
 */
package com.jaltabex.lxy.settings

import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Color
import android.os.AsyncTask
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast
import androidx.lifecycle.lifecycleScope
import com.google.android.material.imageview.ShapeableImageView
import com.jaltabex.lxy.core.Global
import com.jaltabex.lxy.glide.wrapper.assist.ImageScaleType
import com.jaltabex.lxy.mediakit.qrcode.ScannerActivity
import com.jaltabex.lxy.permission2.PermissionCallback
import com.jaltabex.lxy.permission2.PermissionRequest
import com.jaltabex.lxy.permission2.PermissionType
import com.jaltabex.lxy.permission2.PermissionUsage
import com.jaltabex.lxy.uikit.activity.BaseActionBarActivity
import com.jaltabex.lxy.uikit.widget.EffectiveShapeView
import kotlinx.coroutines.launch
import unnamed.AddressManager
import unnamed.BitmapSaver
import unnamed.CustomToast
import unnamed.ImageDisplayOptions
import unnamed.DisplayUtils2
import unnamed.ImageLoaderManager
import unnamed.MediaScanner
import unnamed.QrCodeLoadTask

class QRCodeActivity : BaseActionBarActivity() {

    companion object {
        private val TAG = QRCodeActivity::class.java.simpleName
        const val FROM_SCANNER = "scanner"
        const val EXTRA_FROM: String = "from"
        const val EXTRA_CODE: String = "code"
    }

    /**
     * These lazy views are looked up on first use, so they must not be read before setContentView
     * in onCreate has run.
     */
    private val clQrcode: ViewGroup by lazy {
        findViewById<ViewGroup>(R.id.cl_qrcode_activity)
    }

    private val mQRCodeImage: ImageView by lazy {
        findViewById<ImageView>(R.id.qrcode_image)
    }

    private val mQRCodeLogo: EffectiveShapeView by lazy {
        findViewById<EffectiveShapeView>(R.id.qrcode_logo)
    }

    /**
     * mCode is null when the intent has no EXTRA_CODE; it is then passed to QrCodeLoadTask
     * unchanged.
     */
    private var mCode: String? = null

    override fun getPageId(): Int {
        return 802
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // The layout is set before initToolbar and initUI, because both look up views from it.
        super.onCreate(savedInstanceState)
        setContentView(R.layout.layout_activity_qrcode)
        initToolbar()
        initUI()
    }

    private fun downloadImage(bitmap: Bitmap) {
        PermissionRequest(this).permission(
            PermissionType.WRITE_SDCARD,
            PermissionUsage.MEDIA_SAVE
        ).request(object : PermissionCallback() {
            override fun onGranted() {
                // Launching in lifecycleScope cancels the save coroutine if the activity is
                // destroyed.
                lifecycleScope.launch {
                    val fileName = System.currentTimeMillis().toString()
                    val path = BitmapSaver.saveBitmap(bitmap, fileName)
                    // Saving counts as successful only when the returned path contains the file
                    // name. Only then is the file scanned and the save-to-directory message shown;
                    // any other path shows the failure text.
                    val text = if (path.contains(fileName)) {
                        MediaScanner.scanFile(path)
                        resources.getString(
                            com.jaltabex.lxy.moments.R.string.save_to_dir,
                            Global.appManager.fileDir.kouxinDCIMPath
                        )
                    } else {
                        resources.getString(com.jaltabex.lxy.contacts.R.string.save_failure)
                    }
                    CustomToast.makeText(this@QRCodeActivity, text, Toast.LENGTH_LONG).show()
                }
            }
        })
    }

    private fun initToolbar() {
        val toolbar = initToolbar(R.string.title_qrcode_activity)
        setSupportActionBar(toolbar)
        // The toolbar's navigation icon simply closes the activity.
        toolbar.setNavigationOnClickListener {
            finish()
        }
    }

    private fun initUI() {
        val intent = intent

        //初始化数据
        mCode = intent.getStringExtra(EXTRA_CODE)
        //初始化二维码Logo
        mQRCodeLogo.changeShapeType(3)
        mQRCodeLogo.setDegreeForRoundRectangle(6, 6)
        // The border is converted from 2dp to pixels, so it looks the same on any screen density.
        mQRCodeLogo.setBorderWidth(DisplayUtils2.dp2px(this, 2f))
        mQRCodeLogo.setBorderColor(Color.WHITE)

        //初始化二维码图片
        val qrCodeLoadTask = QrCodeLoadTask(mQRCodeImage, mQRCodeLogo, TAG, mCode)
        // THREAD_POOL_EXECUTOR runs the task on the parallel pool rather than AsyncTask's default
        // serial queue.
        qrCodeLoadTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR)

        val nickNameTV = findViewById<TextView>(R.id.nickname_textview)
        val addressTV = findViewById<TextView>(R.id.uid_textview)
        val portraitView = findViewById<ShapeableImageView>(R.id.portrait)
        val genderImg = findViewById<ImageView>(R.id.img_gender)
        val uid = Global.appManager.account.accountUid

        // The image options cache in memory and on disk. RGB_565 uses 2 bytes per pixel instead of
        // 4. The default portrait is shown on failure or for an empty uri.
        val imageOptions = ImageDisplayOptions.Builder().run {
            cacheInMemory(true)
            cacheOnDisk(true)
            considerExifParams(true)
            bitmapConfig(Bitmap.Config.RGB_565)
            showImageOnFail(com.jaltabex.lxy.glide.R.drawable.ic_default_portrait)
            showImageForEmptyUri(com.jaltabex.lxy.glide.R.drawable.ic_default_portrait)
            imageScaleType(ImageScaleType.IN_SAMPLE_POWER_OF_2)
            build()
        }
        // The profile views are filled only when the uid is non-empty and the contact is in the
        // cache; otherwise they keep their layout defaults.
        if (!TextUtils.isEmpty(uid)) {
            val contact = Global.appManager.contact.getContactFromCache(uid)
            contact?.let {
                nickNameTV.text = contact.getNameForNick()
                // Gender 0 shows the male icon and 1 the female icon; any other value hides the
                // icon.
                when (contact.gender) {
                    0 -> genderImg.setImageResource(com.jaltabex.lxy.uikit.R.drawable.ic_sex_male_trans)
                    1 -> genderImg.setImageResource(com.jaltabex.lxy.uikit.R.drawable.ic_sex_female_trans)
                    else -> genderImg.visibility = View.GONE
                }
                val formatAddress = AddressManager.getInstance()
                    .getFullAddress(contact.country, contact.province, contact.city)
                addressTV.text = formatAddress
                // The address line is hidden when the formatted address is null or empty, for
                // example when the contact has no country, province or city.
                addressTV.visibility = if (formatAddress.isNullOrEmpty()) View.GONE else View.VISIBLE

                // The portrait is requested only for a non-empty icon URL; otherwise the view
                // keeps what the layout gives it.
                if (!TextUtils.isEmpty(contact.iconURL)) {
                    ImageLoaderManager.getInstance().displayImage(
                        contact.iconURL,
                        portraitView,
                        imageOptions
                    )
                }
            }
        }

        //扫一扫
        findViewById<View>(R.id.iv_scan_qrcode_activity).setOnClickListener {
            // Taps on scan are ignored while voip reports it is working.
            if (Global.appManager.voip.isWorking()){
                return@setOnClickListener
            }
            // The intent is built from the application context, and the source is passed as the
            // text "QRCode" under EXTRA_FROM.
            val scanIntent = Intent(Global.appShared.application, ScannerActivity::class.java)
            scanIntent.putExtra(EXTRA_FROM, "QRCode")
            startActivity(scanIntent)
        }
        findViewById<View>(R.id.iv_download_qrcode_activity).setOnClickListener {
            // The drawing cache must be enabled before drawingCache is read. If the cache returns
            // null, the tap does nothing.
            clQrcode.isDrawingCacheEnabled = true
            val bitmap = clQrcode.drawingCache
            bitmap?.let {
                downloadImage(it)
            }
        }
    }

}
