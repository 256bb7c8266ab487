package com.jaltabex.lxy.contacts.improve

import android.content.Intent
import android.os.Bundle
import androidx.activity.compose.setContent
import androidx.activity.viewModels
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.core.view.WindowCompat
import com.jaltabex.lxy.contacts.recommend.want.WantMeetActivity
import com.jaltabex.lxy.core.Global
import com.jaltabex.lxy.core.appManager
import com.jaltabex.lxy.uikit.activity.BaseActionBarActivity
import unnamed.CustomToast
import unnamed.IntentUtils

class ImproveProfileActivity : BaseActionBarActivity() {
    private val pageId = 1014
    override fun getPageId() = pageId
    /**
     * Defaults to the nearby flow. Any value other than BIZ_WANT_MEET is routed to the nearby
     * target in enterTargetActivity.
     */
    private val biz by lazy { intent.getIntExtra("key_biz", BIZ_PEOPLE_NEARBY) }
    private val from by lazy { intent.getIntExtra("key_from", 0) }
    private val needBackToMain by lazy { intent.getBooleanExtra("need_check_maintab_exist", false) }
    /**
     * The birthday step is enabled only when the improveProfile A/B value is 1 or 3.
     */
    private val needSetBirthday by lazy { appManager.sync.config.abConfig.improveProfile.let { it == 1 || it == 3 } }
    private val forceUpdateSex by lazy { intent.getBooleanExtra(EXTRA_FORCE_UPDATE_SEX, false) }
    private val isNearbyNewUser by lazy {
        // False when there is no self contact, so those users get the full nearby checks.
        appManager.contact.getSelfContactItemInfo()?.isNewUser(appManager.config.dhidConfig.config.nearbyConfig.profileNewUserHours) ?: false
    }
    /**
     * Reads viewModel, so it must first be accessed after setInfo and setForceSex in onCreate.
     * Steps are added in the order they are checked. An unknown biz yields an empty list.
     */
    private val typeList: List<String> by lazy {
        val list = mutableListOf<String>()
        when (biz) {
            BIZ_PEOPLE_NEARBY -> {
                // New nearby users are asked only for sex.
                if (isNearbyNewUser) {
                    if (!viewModel.hasGender() || forceUpdateSex) {
                        list.add(API_TYPE_SEX)
                    }
                } else {
                    if (viewModel.isDefaultAvatar()) list.add(API_TYPE_AVATAR)
                    if (!viewModel.hasGender() || forceUpdateSex) list.add(API_TYPE_SEX)
                    if (viewModel.userSign().isEmpty()) list.add(API_TYPE_SIGN)
                }
            }
            BIZ_WANT_MEET -> {
                if (!viewModel.hasGender() || forceUpdateSex) list.add(API_TYPE_SEX)
                if (needSetBirthday && viewModel.hasNoBirthday()) list.add(API_TYPE_BIRTHDAY)
            }
        }
        list
    }

    private val viewModel: ImproveProfileVM by viewModels()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // 启动即开启沉浸式（纯代码布局）
        WindowCompat.setDecorFitsSystemWindows(window, false)
        val selfContactItemInfo = appManager.contact.getSelfContactItemInfo()
        if (selfContactItemInfo == null) {
            CustomToast.showToast("用户数据为空")
            return
        }
        viewModel.setInfo(selfContactItemInfo)
        viewModel.setForceSex(forceUpdateSex)

        // There is nothing to fill in, so the screen is skipped and the user goes straight to the
        // target.
        if (typeList.isEmpty()) {
            enterTargetActivity()
            return
        }
        setContent {
            NearbyCompleteScreen(
                Modifier
                    .fillMaxSize()
                    .background(Color.White),
                biz,
                from,
                typeList,
                { enterTargetActivity() },
                { finish() },
            )

            // Keyed on viewModel, so the collection starts once and mirrors isLoading onto the
            // progress bar.
            LaunchedEffect(viewModel) {
                viewModel.isLoading.collect {
                    if (it) {
                        showSimpleProgressBar()
                    } else {
                        hideBaseProgressBar()
                    }
                }
            }
        }
    }

    private fun enterTargetActivity() {
        if (biz == BIZ_WANT_MEET) {
            val intent = Intent(this, WantMeetActivity::class.java)
            intent.putExtra("key_from", from)
            intent.putExtra("need_check_maintab_exist", needBackToMain)
            IntentUtils.prepareIntent(intent)
            startActivity(intent)
            // disableBack2Main runs only when the caller passed need_check_maintab_exist.
            if (needBackToMain) {
                disableBack2Main()
            }
            finish()
        } else {
            startActivity(Global.getAppManager().intentHandler.getImproveProfileToNearbyIntent(from, needBackToMain))
            if (needBackToMain) {
                disableBack2Main()
            }
            finish()
        }


    }

    companion object {
        const val EXTRA_FORCE_UPDATE_SEX = "extra_force_update_sex"
        const val BIZ_PEOPLE_NEARBY = 0
        const val BIZ_WANT_MEET = 1

        const val API_TYPE_AVATAR = "api_type_avatar"
        const val API_TYPE_SEX = "api_type_sex"
        const val API_TYPE_BIRTHDAY = "api_type_birthday"
        const val API_TYPE_SIGN = "api_type_sign"
    }
}
