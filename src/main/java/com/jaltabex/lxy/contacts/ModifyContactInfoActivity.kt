package com.jaltabex.lxy.contacts

import android.content.ContentValues
import android.os.Bundle
import android.text.TextUtils
import android.widget.Toast
import androidx.activity.compose.setContent
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.heightIn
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
import com.jaltabex.lxy.api.contact.apiFriendRemark
import com.jaltabex.lxy.api.generate.all.api.webfriend.friend.ApiFriendRemark
import com.jaltabex.lxy.core.appManager
import com.jaltabex.lxy.uikit.activity.BaseActivityWithoutCheckAccount
import com.jaltabex.tk.kernel.core.ioGet
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import unnamed.ContactProviderUris
import unnamed.CustomToast

/**
 * 设置备注: remark name, remark phone numbers and description of a contact. A friend's remark is
 * saved on the server (and arrives in the contact table with the next sync); a stranger's is kept
 * in the local contact table only. The phone book name of the contact, when its number is known,
 * is offered as the remark.
 *
 * Extras: fuid, nick_name, remark_name, remark_tel (list), description, is_friend,
 * register_mobile_number_md5, head_img_url.
 */
class ModifyContactInfoActivity : BaseActivityWithoutCheckAccount() {

    private var fuid = ""
    private var isFriend = false

    override fun getPageId(): Int {
        return 1219
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        fuid = intent.getStringExtra("fuid") ?: ""
        if (fuid.isEmpty()) {
            finish()
            return
        }
        isFriend = intent.getBooleanExtra("is_friend", false)
        val nickName = intent.getStringExtra("nick_name") ?: ""
        val remarkName = intent.getStringExtra("remark_name") ?: ""
        val remarkTel = intent.getStringArrayListExtra("remark_tel")?.joinToString("\n") ?: ""
        val description = intent.getStringExtra("description") ?: ""
        val md5 = intent.getStringExtra("register_mobile_number_md5")
        val localName = md5?.let { appManager.phoneContact.getPhoneLocalName(it) }
            ?.takeIf { it.isNotEmpty() && it != remarkName }
        setContent {
            ModifyContactScreen(
                nickName = nickName,
                remarkName = remarkName,
                remarkTel = remarkTel,
                description = description,
                suggestedName = localName,
                onBack = { finish() },
                onSave = { name, tel, desc -> save(name, tel, desc) }
            )
        }
    }

    private fun save(remarkName: String, remarkTel: String, description: String) {
        // One number a line; empty lines dropped. The server takes them joined with "$".
        val tels = remarkTel.split('\n').map { it.trim() }.filter { it.isNotEmpty() }
        showBaseProgressBar(getString(R.string.progress_sending), false)
        lifecycleScope.launch {
            val ok = try {
                if (isFriend) {
                    ioGet {
                        appManager.network.gateway.request(
                            apiFriendRemark(fuid.toLong(), remarkName, TextUtils.join("$", tels), description),
                            ApiFriendRemark.Response::class
                        )
                    }
                    appManager.sync.syncOnMainProcess(false)
                } else {
                    withContext(Dispatchers.IO) {
                        val values = ContentValues()
                        values.put("remark_name", remarkName)
                        values.put("description", description)
                        contentResolver.update(ContactProviderUris.CONTENT_URI, values, "uid=?", arrayOf(fuid))
                    }
                }
                true
            } catch (e: Throwable) {
                e.printStackTrace()
                false
            }
            hideBaseProgressBar()
            if (ok) {
                finish()
            } else {
                CustomToast.makeBottomText(this@ModifyContactInfoActivity, R.string.save_failure, Toast.LENGTH_SHORT).show()
            }
        }
    }
}

@Composable
private fun ModifyContactScreen(
    nickName: String,
    remarkName: String,
    remarkTel: String,
    description: String,
    suggestedName: String?,
    onBack: () -> Unit,
    onSave: (String, String, String) -> Unit,
) {
    var name by remember { mutableStateOf(remarkName) }
    var tel by remember { mutableStateOf(remarkTel) }
    var desc by remember { mutableStateOf(description) }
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
            Text(stringResource(R.string.cancel), color = Color(0xFF333333), fontSize = 15.sp,
                modifier = Modifier.noRippleClickable { onBack() })
            Text(stringResource(R.string.modify_contact_info_remark), color = Color(0xFF111111), fontSize = 17.sp)
            Text(stringResource(R.string.modify_contact_info_finish), color = Color(0xFF4078FD), fontSize = 15.sp,
                modifier = Modifier.noRippleClickable { onSave(name.trim(), tel, desc.trim()) })
        }
        Label(stringResource(R.string.remark))
        Field(name, nickName, singleLine = true) { name = it }
        if (suggestedName != null) {
            Text(
                stringResource(R.string.remark_recommend_by_phonebook) + " " + suggestedName,
                color = Color(0xFF4078FD),
                fontSize = 13.sp,
                modifier = Modifier
                    .padding(start = 16.dp, top = 8.dp)
                    .noRippleClickable { name = suggestedName }
            )
        }
        Label(stringResource(R.string.remark_tel))
        Field(tel, "", singleLine = false) { tel = it }
        Label(stringResource(R.string.description))
        Field(desc, "", singleLine = false, minHeight = 96) { desc = it }
    }
}

@Composable
private fun Label(text: String) {
    Text(text, color = Color(0xFF999999), fontSize = 13.sp,
        modifier = Modifier.padding(start = 16.dp, top = 16.dp, bottom = 8.dp))
}

@Composable
private fun Field(value: String, hint: String, singleLine: Boolean, minHeight: Int = 0, onChange: (String) -> Unit) {
    Box(
        modifier = Modifier
            .padding(horizontal = 16.dp)
            .fillMaxWidth()
            .heightIn(min = minHeight.dp)
            .background(Color.White, RoundedCornerShape(8.dp))
            .padding(12.dp)
    ) {
        if (value.isEmpty() && hint.isNotEmpty()) {
            Text(hint, color = Color(0xFFBBBBBB), fontSize = 15.sp)
        }
        BasicTextField(
            value = value,
            onValueChange = onChange,
            singleLine = singleLine,
            textStyle = TextStyle(color = Color(0xFF222222), fontSize = 15.sp),
            modifier = Modifier.fillMaxWidth()
        )
    }
}
