package com.jaltabex.lxy.contacts.personal

import android.app.Activity
import android.content.Intent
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
import com.jaltabex.compose.noRippleClickable
import com.jaltabex.lxy.contacts.R
import com.jaltabex.lxy.core.appManager
import unnamed.CustomToast
import com.jaltabex.lxy.uikit.activity.BaseActivityWithoutCheckAccount
import unnamed.TextLengthCounter

/**
 * Edits one text of one's own profile and hands it back: mode 0 nickname, 1 signature, 2 account
 * id. A nickname or signature is saved through the profile update first (the caller only shows
 * it); the caller gets RESULT_OK with the new text as "info". A failed save keeps the page open.
 * Lengths are counted in display units (a Chinese character counts two).
 *
 * Extras: mode, info (current text), info_2 (avatar url, account mode), source.
 */
class ModifyPersonalInfoActivity : BaseActivityWithoutCheckAccount() {

    private var mode = MODE_NICKNAME

    override fun getPageId(): Int {
        return 1221
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        mode = intent.getIntExtra("mode", MODE_NICKNAME)
        val current = intent.getStringExtra("info") ?: ""
        val (titleRes, maxUnits) = when (mode) {
            MODE_SIGNATURE -> R.string.modify_personal_info_actionbar_title_signature to MAX_SIGNATURE_UNITS
            MODE_ACCOUNT -> R.string.account to MAX_ACCOUNT_UNITS
            else -> R.string.modify_personal_info_actionbar_title_nickname to MAX_NICKNAME_UNITS
        }
        // An account id is new, so it starts empty; the nickname passed with it is only context.
        val initial = if (mode == MODE_ACCOUNT) "" else current
        setContent {
            EditScreen(
                title = stringResource(titleRes),
                initial = initial,
                maxUnits = maxUnits,
                singleLine = mode != MODE_SIGNATURE,
                tips = if (mode == MODE_ACCOUNT) stringResource(R.string.account_rule_tips) else null,
                onBack = { finish() },
                onDone = { text -> save(text) }
            )
        }
    }

    private fun save(text: String) {
        val field = when (mode) {
            MODE_NICKNAME -> "nickname"
            MODE_SIGNATURE -> "signature"
            else -> null
        }
        if (field == null) {
            setResult(Activity.RESULT_OK, Intent().putExtra("info", text))
            finish()
            return
        }
        showBaseProgressBar(getString(R.string.progress_sending), false)
        appManager.contact.modifyPersonalInfoAsync(hashMapOf(field to text)) { answer ->
            hideBaseProgressBar()
            if (answer?.optInt("resultCode", -1) == 0) {
                setResult(Activity.RESULT_OK, Intent().putExtra("info", text))
                finish()
            } else {
                CustomToast.showToast(getString(R.string.send_failed))
            }
        }
    }

    companion object {
        const val MODE_NICKNAME = 0
        const val MODE_SIGNATURE = 1
        const val MODE_ACCOUNT = 2
        private const val MAX_NICKNAME_UNITS = 32
        private const val MAX_SIGNATURE_UNITS = 60
        private const val MAX_ACCOUNT_UNITS = 20
    }
}

@Composable
private fun EditScreen(
    title: String,
    initial: String,
    maxUnits: Int,
    singleLine: Boolean,
    tips: String?,
    onBack: () -> Unit,
    onDone: (String) -> Unit,
) {
    var text by remember { mutableStateOf(initial) }
    val units = TextLengthCounter.unitLength(text)
    val canSave = text.isNotBlank() && text.trim() != initial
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
            Text(title, color = Color(0xFF111111), fontSize = 17.sp)
            Text(stringResource(R.string.save), color = if (canSave) Color(0xFF4078FD) else Color(0xFFAAAAAA),
                fontSize = 15.sp,
                modifier = Modifier.noRippleClickable { if (canSave) onDone(text.trim()) })
        }
        Box(
            modifier = Modifier
                .padding(16.dp)
                .fillMaxWidth()
                .heightIn(min = if (singleLine) 0.dp else 96.dp)
                .background(Color.White, RoundedCornerShape(8.dp))
                .padding(12.dp)
        ) {
            BasicTextField(
                value = text,
                // Input that would pass the limit is not taken.
                onValueChange = { if (TextLengthCounter.unitLength(it) <= maxUnits) text = it },
                singleLine = singleLine,
                textStyle = TextStyle(color = Color(0xFF222222), fontSize = 15.sp),
                modifier = Modifier.fillMaxWidth()
            )
        }
        Text(
            "${(maxUnits - units) / 2}",
            color = Color(0xFF999999),
            fontSize = 12.sp,
            modifier = Modifier
                .align(Alignment.End)
                .padding(end = 16.dp)
        )
        if (tips != null) {
            Text(tips, color = Color(0xFF999999), fontSize = 13.sp,
                modifier = Modifier.padding(horizontal = 16.dp, vertical = 8.dp))
        }
    }
}
