/*
 * Shows the user's own QR code and account id at the top of the add-contact list. The QR image,
 * the logo styling and the QR click handler are set up only on this holder's first bind. The
 * account text is refreshed on every bind. When no account id is set, a link opens
 * ModifyPersonalInfoActivity through a launcher supplied by the host, and that launcher receives
 * the result.
 */
package com.jaltabex.lxy.contacts.addcontact.viewholder

import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.os.AsyncTask
import android.text.Html
import android.view.View
import androidx.activity.result.ActivityResultLauncher
import com.jaltabex.lxy.contacts.R
import com.jaltabex.lxy.contacts.addcontact.bean.AddContactItem
import com.jaltabex.lxy.contacts.databinding.ListItemAddContactQrcodeBinding
import com.jaltabex.lxy.contacts.personal.ModifyPersonalInfoActivity
import com.jaltabex.lxy.core.getAppManager
import com.jaltabex.lxy.mediakit.qrcode.QRCodeRequestHelper
import com.jaltabex.lxy.uikit.viewholder.BaseViewHolder
import unnamed.DisplayUtils2
import unnamed.QrCodeLoadTask

/**
 * @description : 二维码 view holder
 */
class AddContactQrCodeItemHolder(
        private val context: Context,
        private val binding: ListItemAddContactQrcodeBinding,
        private val modifyAccountLauncher: ActivityResultLauncher<Intent>,
) : BaseViewHolder<AddContactItem>(binding.root) {

    /**
     * Set to false after the first bind, so later binds of this holder never generate or load the
     * code again.
     */
    private var firstLoad = true

    override fun onBindData(data: AddContactItem, position: Int) {
        if (firstLoad) {
            firstLoad = false
            //自定义logo形状
            binding.qrcodeLogo.changeShapeType(3)
            binding.qrcodeLogo.setDegreeForRoundRectangle(DisplayUtils2.dpToPx(context, 3), DisplayUtils2.dpToPx(context, 3))
            binding.qrcodeLogo.setBorderWidth(DisplayUtils2.dpToPxFloat(context, 1f))
            binding.qrcodeLogo.setBorderColor(Color.WHITE)

            // The generated string is kept in a local, so the loaded image and the enlarged view
            // opened on click show the same code.
            val qrCodeString = QRCodeRequestHelper.genQrCode()
            // Loading runs on the AsyncTask thread pool, so binding does not wait for the QR image
            // to render.
            QrCodeLoadTask(binding.qrcodeImage, binding.qrcodeLogo, "AddContactActivity", qrCodeString)
                    .executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR)

            //点击二维码
            binding.qrcodeImage.setOnClickListener {
                val intent = getAppManager().intentHandler.getQRCodeIntent(qrCodeString, false)
                context.startActivity(intent)
            }
        }

        //显示账号
        val userInfo = getAppManager().contact.getSelfContactItemInfo() ?: return
        // This is reached only when self contact info is available. If it is not, the account
        // views keep their previous state.
        if (!data.selfAccountId.isNullOrEmpty()) {
            binding.accountIdText.text = context.resources.getString(R.string.add_contact_mine_account, data.selfAccountId)
            binding.setAccountText.visibility = View.GONE
        } else {
            //设置账号
            binding.accountIdText.text = context.resources.getString(R.string.add_contact_mine_account, "无")
            binding.setAccountText.visibility = View.VISIBLE
            // Html.FROM_HTML_MODE_COMPACT needs API 24 or higher.
            binding.setAccountText.text = Html.fromHtml(context.resources.getString(R.string.add_contact_set_account), Html.FROM_HTML_MODE_COMPACT)
            binding.setAccountText.setOnClickListener {
                val intent = Intent(context, ModifyPersonalInfoActivity::class.java)
                // Mode 2 is sent with the current nickname and icon URL as extras. The result goes
                // back through modifyAccountLauncher, not through this holder.
                intent.putExtra("mode", 2)
                intent.putExtra("info", userInfo.getNameForNick())
                intent.putExtra("info_2", userInfo.iconURL)
                modifyAccountLauncher.launch(intent)
            }
        }
    }
}
