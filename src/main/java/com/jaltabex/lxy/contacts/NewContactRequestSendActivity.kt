package com.jaltabex.lxy.contacts

import android.app.Activity
import android.os.Bundle
import androidx.activity.compose.setContent
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.BasicTextField
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.lifecycle.lifecycleScope
import com.jaltabex.compose.noRippleClickable
import com.jaltabex.lxy.contact.bean.ContactInfoItem
import com.jaltabex.lxy.contactrequest.AddFriendItemData
import com.jaltabex.lxy.contacts.util.ResultCodeUtils
import com.jaltabex.lxy.core.appManager
import com.jaltabex.lxy.uikit.activity.BaseActivityWithoutCheckAccount
import kotlinx.coroutines.launch

/**
 * 发送好友申请: the user edits the greeting sent with the friend request, then sends it. A sent
 * request or a direct add closes the page with RESULT_OK; a failure keeps it open for another try.
 *
 * Extras: user_item_info (ContactInfoItem), uid_key, new_contact_source_type, extra_request_type,
 * subtype_key, extra_request_from.
 */
class NewContactRequestSendActivity : BaseActivityWithoutCheckAccount() {

    private var target: ContactInfoItem? = null
    private var uid: String = ""
    private var sourceType = 0
    private var requestType = 0
    private var subType = 0
    private var sending = false

    override fun getPageId(): Int {
        return 1220
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        target = intent.getParcelableExtra("user_item_info")
        uid = intent.getStringExtra("uid_key") ?: target?.uid ?: ""
        sourceType = intent.getIntExtra("new_contact_source_type", target?.sourceType ?: 0)
        requestType = intent.getIntExtra("extra_request_type", 0)
        subType = intent.getIntExtra("subtype_key", 0)
        if (uid.isEmpty()) {
            finish()
            return
        }
        val myName = appManager.contact.getSelfContactItemInfo()?.getNameForNick() ?: ""
        val greeting = getString(R.string.new_friend_send_message, myName)
        setContent {
            RequestSendScreen(
                defaultMessage = greeting,
                onBack = { finish() },
                onSend = { send(it) }
            )
        }
    }

    private fun send(message: String) {
        if (sending) return
        sending = true
        val item = target
        val data = AddFriendItemData(
            uid,
            item?.exid,
            item?.remarkName,
            false,
            requestType,
            sourceType,
            subType,
            item?.nickName,
            item?.iconURL,
            item?.identifyCode
        )
        showBaseProgressBar(getString(R.string.progress_sending), false)
        lifecycleScope.launch {
            val result = appManager.addFriendRequest.addFriendRequest(data, message)
            hideBaseProgressBar()
            sending = false
            ResultCodeUtils.showAddFriendResult(this@NewContactRequestSendActivity, result)
            if (result.isSuccess) {
                setResult(Activity.RESULT_OK)
                finish()
            }
        }
    }
}

@Composable
private fun RequestSendScreen(defaultMessage: String, onBack: () -> Unit, onSend: (String) -> Unit) {
    var message by remember { mutableStateOf(defaultMessage) }
    Column(
        modifier = Modifier
            .fillMaxSize()
            .background(Color(0xFFF2F5F9))
            .statusBarsPadding()
    ) {
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .height(48.dp)
                .padding(horizontal = 16.dp),
            verticalAlignment = Alignment.CenterVertically,
            horizontalArrangement = Arrangement.SpaceBetween
        ) {
            Text(
                stringResource(R.string.cancel),
                color = Color(0xFF333333),
                fontSize = 15.sp,
                modifier = Modifier.noRippleClickable { onBack() }
            )
            Text(stringResource(R.string.new_friend_send_title), color = Color(0xFF111111), fontSize = 17.sp)
            Text(
                stringResource(R.string.new_friend_send_request),
                color = if (message.isBlank()) Color(0xFFAAAAAA) else Color(0xFF4078FD),
                fontSize = 15.sp,
                modifier = Modifier.noRippleClickable { if (message.isNotBlank()) onSend(message.trim()) }
            )
        }
        Text(
            stringResource(R.string.new_friend_request_message),
            color = Color(0xFF999999),
            fontSize = 13.sp,
            modifier = Modifier.padding(start = 16.dp, top = 16.dp, bottom = 8.dp)
        )
        Box(
            modifier = Modifier
                .padding(horizontal = 16.dp)
                .fillMaxWidth()
                .background(Color.White, RoundedCornerShape(8.dp))
                .padding(12.dp)
        ) {
            BasicTextField(
                value = message,
                onValueChange = { if (it.length <= MAX_MESSAGE_LENGTH) message = it },
                textStyle = TextStyle(color = Color(0xFF222222), fontSize = 15.sp),
                modifier = Modifier.fillMaxWidth()
            )
        }
    }
}

private const val MAX_MESSAGE_LENGTH = 60
