package com.jaltabex.lxy.mediakit.qrcode

import android.Manifest
import android.app.Activity
import android.content.pm.PackageManager
import android.graphics.Color
import android.os.Bundle
import android.util.TypedValue
import android.view.Gravity
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView
import android.widget.Toast
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.content.ContextCompat
import com.google.zxing.BarcodeFormat
import com.jaltabex.lxy.core.Global
import com.jaltabex.lxy.mediakit.qrcode.action.IProcess
import com.jaltabex.lxy.mediakit.qrcode.action.ZXQRCodeHandler
import com.jaltabex.lxy.uikit.activity.FrameworkBaseActivity
import com.journeyapps.barcodescanner.DecoratedBarcodeView
import com.journeyapps.barcodescanner.DefaultDecoderFactory

/**
 * Camera QR code scanner: the first code read is handed to [ZXQRCodeHandler]; the page closes
 * once that is done. Needs the camera permission.
 */
class ScannerActivity : FrameworkBaseActivity() {

    companion object {
        /** Opens a scanned web page in the in-app browser, for a result with requestCode. */
        @JvmStatic
        fun startBrowser(activity: Activity, url: String, requestCode: Int) {
            activity.startActivityForResult(Global.getAppManager().webview.getBrowserIntent(url, true), requestCode)
        }
    }

    private lateinit var barcodeView: DecoratedBarcodeView
    private var handling = false

    private val permissionLauncher = registerForActivityResult(ActivityResultContracts.RequestPermission()) { granted ->
        if (granted) startScan() else {
            Toast.makeText(this, "需要相机权限才能扫码", Toast.LENGTH_SHORT).show()
            finish()
        }
    }

    override fun getPageId(): Int = 706

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val root = FrameLayout(this).apply { setBackgroundColor(Color.BLACK) }
        barcodeView = DecoratedBarcodeView(this).apply {
            barcodeView.decoderFactory = DefaultDecoderFactory(listOf(BarcodeFormat.QR_CODE))
            setStatusText("将二维码放入框内，即可自动扫描")
        }
        root.addView(barcodeView, FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT))
        val close = TextView(this).apply {
            text = "关闭"
            setTextColor(Color.WHITE)
            setTextSize(TypedValue.COMPLEX_UNIT_SP, 16f)
            val pad = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16f, resources.displayMetrics).toInt()
            setPadding(pad, pad, pad, pad)
            setOnClickListener { finish() }
        }
        root.addView(close, FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP or Gravity.START))
        root.fitsSystemWindows = true
        setContentView(root)
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED) {
            startScan()
        } else {
            permissionLauncher.launch(Manifest.permission.CAMERA)
        }
    }

    private fun startScan() {
        barcodeView.decodeSingle { result ->
            val text = result?.text
            if (handling || text.isNullOrEmpty()) return@decodeSingle
            handling = true
            barcodeView.pause()
            val process = ZXQRCodeHandler.processQRCode(this, text, object : IProcess.RequestCallback {
                override fun onFinish(success: Boolean) {
                    finish()
                }
            })
            if (process == null) finish()
        }
        barcodeView.resume()
    }

    override fun onResume() {
        super.onResume()
        if (!handling && ::barcodeView.isInitialized &&
            ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED
        ) {
            barcodeView.resume()
        }
    }

    override fun onPause() {
        super.onPause()
        if (::barcodeView.isInitialized) barcodeView.pause()
    }
}
