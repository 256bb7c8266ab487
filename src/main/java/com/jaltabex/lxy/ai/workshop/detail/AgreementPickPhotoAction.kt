/*
 * Click handler that hands a block to viewModel.actionWithAiAgreementCheck. The block launches
 * MediaPickActivity through the result launcher and then reports an upload-click event.
 */
package com.jaltabex.lxy.ai.workshop.detail

import android.content.Context
import android.content.Intent

import androidx.activity.compose.ManagedActivityResultLauncher
import androidx.activity.result.ActivityResult

import com.jaltabex.lxy.core.appManager
import com.jaltabex.lxy.mediakit.pick.MediaPickActivity
import com.jaltabex.lxy.monitor.EventId

class AgreementPickPhotoAction(
    private val viewModel: AiDetailVM,
    private val context: Context,
    private val pickerPhotoLauncher: ManagedActivityResultLauncher<Intent, ActivityResult>
):()->Unit{
    override fun invoke() {
        viewModel.actionWithAiAgreementCheck(context){
            val intentPhoto = Intent(context, MediaPickActivity::class.java)
            intentPhoto.putExtra("select_mode_key",1)
            intentPhoto.putExtra("from","from_ai_work_shop")
            // The picked media arrives at the callback that pickerPhotoLauncher was registered
            // with, not here. The event is reported only after the launch call.
            pickerPhotoLauncher.launch(intentPhoto)
            //点击上传按钮数据上报
            appManager.monitor.event.onClick(EventId.KX_AIWS_MODEL_PAGE_BTN_UPLOAD_CLICK)
        }
    }

}
