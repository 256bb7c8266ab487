package com.jaltabex.lxy.contacts.invite

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.widget.Toast
import androidx.activity.compose.setContent
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.lifecycle.lifecycleScope
import com.jaltabex.compose.noRippleClickable
import com.jaltabex.lxy.api.contact.apiContactInviteSmsMsgGet
import com.jaltabex.lxy.api.generate.all.api.contact.sms.ApiContactInviteSmsMsgGet
import com.jaltabex.lxy.contacts.R
import com.jaltabex.lxy.contacts.event.SmsEvent
import com.jaltabex.lxy.core.getAppManager
import com.jaltabex.lxy.eventbus.EventBusHelper
import com.jaltabex.lxy.uikit.activity.BaseActivityWithoutCheckAccount
import com.jaltabex.tk.kernel.core.ioGet
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.launch

/**
 * A phone book contact who is not on the app yet: the local name and number, and an invitation
 * by SMS whose text comes from the server.
 *
 * Extras: phone_contact_md5_phone, phone_contact_local_name, phone_contact_local_phone.
 */
class InviteDetailActivity : BaseActivityWithoutCheckAccount() {

    private var md5Phone: String? = null
    private var phone: String = ""

    override fun getPageId(): Int {
        return 1222
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        md5Phone = intent.getStringExtra("phone_contact_md5_phone")
        phone = intent.getStringExtra("phone_contact_local_phone") ?: ""
        val name = intent.getStringExtra("phone_contact_local_name") ?: ""
        if (phone.isEmpty()) {
            finish()
            return
        }
        setContent {
            InviteDetailScreen(name = name, phone = phone, onBack = { finish() }, onInvite = { sendSms() })
        }
    }

    /** Gets the invitation text, then opens the SMS app addressed to the number with it filled in. */
    private fun sendSms() {
        lifecycleScope.launch {
            try {
                showBaseProgressBar(getString(R.string.progress_sending), false)
                val gateway = getAppManager().network.gateway
                val api = apiContactInviteSmsMsgGet()
                api.model.phones = phone.replace("-", "").replace(" ", "")
                val response = ioGet { gateway.request(api, ApiContactInviteSmsMsgGet.Response.Data::class) }
                hideBaseProgressBar()
                EventBusHelper.getInstance().post(SmsEvent(md5Phone, 1))
                val intent = Intent(Intent.ACTION_SENDTO, Uri.parse("smsto:$phone"))
                intent.putExtra("sms_body", response.model.msg)
                startActivity(intent)
            } catch (e: Exception) {
                hideBaseProgressBar()
                e.printStackTrace()
                if (e is CancellationException) throw e
                Toast.makeText(this@InviteDetailActivity, "Could not get the invitation text. Please try again.", Toast.LENGTH_SHORT).show()
            }
        }
    }
}

@Composable
private fun InviteDetailScreen(name: String, phone: String, onBack: () -> Unit, onInvite: () -> Unit) {
    Column(
        modifier = Modifier
            .fillMaxSize()
            .background(Color(0xFFF2F5F9))
            .statusBarsPadding(),
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .height(48.dp)
                .padding(horizontal = 16.dp),
            verticalAlignment = Alignment.CenterVertically,
            horizontalArrangement = Arrangement.Start
        ) {
            Text(stringResource(R.string.cancel), color = Color(0xFF333333), fontSize = 15.sp,
                modifier = Modifier.noRippleClickable { onBack() })
        }
        Spacer(Modifier.height(40.dp))
        // The initial of the local name stands in for an avatar.
        Box(
            modifier = Modifier
                .size(72.dp)
                .background(Color(0xFFB8C7F5), CircleShape),
            contentAlignment = Alignment.Center
        ) {
            Text(name.take(1), color = Color.White, fontSize = 28.sp)
        }
        Spacer(Modifier.height(16.dp))
        Text(name, color = Color(0xFF111111), fontSize = 18.sp)
        Spacer(Modifier.height(6.dp))
        Text(phone, color = Color(0xFF999999), fontSize = 14.sp)
        Spacer(Modifier.height(40.dp))
        Box(
            modifier = Modifier
                .padding(horizontal = 32.dp)
                .fillMaxWidth()
                .height(46.dp)
                .background(Color(0xFF3F67FD), RoundedCornerShape(23.dp))
                .noRippleClickable { onInvite() },
            contentAlignment = Alignment.Center
        ) {
            Text(stringResource(R.string.contact_invite_detail_btn_add), color = Color.White, fontSize = 16.sp)
        }
    }
}
