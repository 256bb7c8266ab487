/*
 * Works out which profile steps (avatar, sex, signature, birthday) the current user still has to
 * fill in and runs them one screen at a time. The activity builds the ordered step list from biz,
 * the user's profile and config. If the list is empty it goes straight to the target screen;
 * otherwise it hands the list to NearbyCompleteScreen. That composable keeps the current step,
 * sends each submitted value to the server through one shared update helper, and saves accepted
 * values into the ImproveProfileVM that the activity also holds. Finishing the last step calls
 * back into enterTargetActivity, and backing out of the first step finishes the activity.
 */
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
import unnamed.ProcessUtils
import android.text.TextUtils
import android.widget.Toast
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.tooling.preview.Preview
import androidx.lifecycle.viewmodel.compose.viewModel
import com.jaltabex.lxy.contacts.R
import com.jaltabex.lxy.contacts.improve.ui.BirthdayScreen
import com.jaltabex.lxy.contacts.improve.ui.ImproveOnlySign
import com.jaltabex.lxy.contacts.improve.ui.ImproveSexScreen
import com.jaltabex.lxy.contacts.improve.ui.ImproveUploadAvatar
import com.jaltabex.lxy.core.getAppManager
import com.jaltabex.lxy.sp.SPUtil
import org.json.JSONObject
import unnamed.JsonErrorParser
import unnamed.NetworkUtil

class ImproveProfileActivity : BaseActionBarActivity() {
    private val pageId = 1014
    override fun getPageId() = pageId
    /**
     * biz falls back to BIZ_PEOPLE_NEARBY when the extra is absent.
     */
    private val biz by lazy { intent.getIntExtra("key_biz", BIZ_PEOPLE_NEARBY) }
    private val from by lazy { intent.getIntExtra("key_from", 0) }
    private val needBackToMain by lazy { intent.getBooleanExtra("need_check_maintab_exist", false) }
    private val needSetBirthday by lazy { appManager.sync.config.abConfig.improveProfile.let { it == 1 || it == 3 } }
    private val forceUpdateSex by lazy { intent.getBooleanExtra(EXTRA_FORCE_UPDATE_SEX, false) }
    /**
     * false when there is no self contact info, so such users get the full nearby step list.
     */
    private val isNearbyNewUser by lazy {
        appManager.contact.getSelfContactItemInfo()?.isNewUser(appManager.config.dhidConfig.config.nearbyConfig.profileNewUserHours) ?: false
    }
    /**
     * Order of insertion is the order of screens. Example: an existing nearby user with a default
     * avatar, a gender set and an empty signature gets [avatar, sign]. A biz other than 0 or 1
     * yields an empty list. Being lazy, it reads the view model the first time it is used, which
     * must come after setInfo.
     */
    private val typeList: List<String> by lazy {
        val list = mutableListOf<String>()
        when (biz) {
            BIZ_PEOPLE_NEARBY -> {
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

    /**
     * Same activity-scoped instance that viewModel() returns inside NearbyCompleteScreen, so
     * values saved there are seen here and the other way round.
     */
    private val viewModel: ImproveProfileVM by viewModels()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // 启动即开启沉浸式（纯代码布局）
        WindowCompat.setDecorFitsSystemWindows(window, false)
        val selfContactItemInfo = appManager.contact.getSelfContactItemInfo()
        if (selfContactItemInfo == null) {
            CustomToast.showToast("用户数据为空")
            finish()
            return
        }
        // Must run before typeList is first read at the isEmpty check, because every hasX and
        // userX call used to build the list relies on this info.
        viewModel.setInfo(selfContactItemInfo)
        viewModel.setForceSex(forceUpdateSex)

        // Nothing to fill in, so the flow is skipped and the target screen opens at once.
        if (typeList.isEmpty()) {
            enterTargetActivity()
            return
        }
        setContent {
            // Positional arguments: biz lands in the parameter named sex and from lands in scene.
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

            // Keyed on the view model, so it starts once and mirrors isLoading into the activity's
            // progress bar until the composition leaves.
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

    /**
     * Shared end point for the empty-list case and the finished flow. Both branches finish this
     * activity and call disableBack2Main when the caller asked for the main tab check.
     */
    private fun enterTargetActivity() {
        if (biz == BIZ_WANT_MEET) {
            val intent = Intent(this, WantMeetActivity::class.java)
            intent.putExtra("key_from", from)
            intent.putExtra("need_check_maintab_exist", needBackToMain)
            unnamed.IntentUtils.prepareIntent(intent)
            startActivity(intent)
            if (needBackToMain) {
                disableBack2Main()
            }
            finish()
        } else {
            startActivity(Global.appManager.intentHandler.getImproveProfileToNearbyIntent(from, needBackToMain))
            if (needBackToMain) {
                disableBack2Main()
            }
            finish()
        }


    }

    /**
     * The API_TYPE values must match the string literals that NearbyCompleteScreen switches on;
     * renaming one side silently stops that step from showing.
     */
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

/**
 * The current step is remembered without a key, so it starts at the first list entry and is not
 * reset if a different list is passed later. An empty list leaves it null and nothing is drawn.
 */
@Composable
fun NearbyCompleteScreen(
    modifier: Modifier = Modifier,
    sex: Int = 0,
    scene: Int = 0,
    list: List<String>,
    onFinish: () -> Unit = {},
    onBack: () -> Unit = {}
) {
    // 监听类型切换
    val currentType = remember { mutableStateOf(list.getOrNull(0)) }

    // The cast throws ClassCastException unless the host context is a BaseActionBarActivity, which
    // is needed for its progress bar and dialog methods.
    val activity = LocalContext.current as BaseActionBarActivity
    val vm: ImproveProfileVM = viewModel()
    // Moves forward one step, or calls onFinish after the last one. Example with [avatar, sex,
    // sign]: from sex (index 1) it moves to sign; from sign getOrNull(3) is null, so the flow
    // finishes. Leaving the sex step while needForceUpdateSex is true first stores a marker in
    // SPUtil under a key that includes the uid.
    val navigateNextType: () -> Unit = {
        // 判定是否必须更新
        if (currentType.value == "api_type_sex") {
            // 当前 Sex 属于强制更新列表，可以去更新填充项
            if (vm.needForceUpdateSex()) {
                // 本地写入未更新过的 sex 属性
                SPUtil.saveValue(SPUtil.SCENE.NEARBY, "improve_update_sex" + getAppManager().user.uid, -2)
            }
        }
        var next: String? = null
        currentType.value?.let {
            val index = list.indexOf(it)
            // A current type that is not in the list leaves next null, which ends the flow rather
            // than looping.
            if (index >= 0) {
                // 有下一个,切换
                next = list.getOrNull(index + 1)
            }
        }
        if (next == null) {
            // 全部完成
            onFinish()
        } else {
            currentType.value = next
        }
    }
    // API 调用成功回调
    val onApiSuccess: (Pair<String, Any>) -> Unit = { pair ->
        val api = pair.first
        val value = pair.second
        // api ok

        // 暂存已提交的值
        when (api) {
            "api_type_sign" -> {
                vm.tmpSaveSign(value.toString())
            }

            "api_type_sex" -> {
                // A value that does not parse as an Int is stored as -1. Avatar has no case here
                // because it goes through updateAvatarApi instead.
                vm.tmpSaveSex(
                    value.toString().toIntOrNull() ?: -1
                )
            }

            "api_type_birthday" -> {
                vm.tmpSaveBirthday(value.toString())
            }

            else -> {}
        }
        // to next
        navigateNextType()
    }

    // 抽个公共的更新函数
    var updateUserInfo: (HashMap<String, String>, Pair<String, Any>) -> Unit = { m: HashMap<String, String>, pair: Pair<String, Any> ->
        try {
            // The bar is shown before the request, and each path through the callback hides it:
            // the null result hides it early and returns, and the others reach the hide at the
            // end, even when parsing throws.
            activity.showBaseProgressBar(R.string.progress_sending, false)

            Global.appManager.contact.modifyPersonalInfoAsync(m) { jot: JSONObject? ->


                if (jot == null) {
                    activity.hideBaseProgressBar()
                    CustomToast.showToast(
                        activity.getResources().getString(R.string.send_failed)
                    )
                    return@modifyPersonalInfoAsync
                }

                try {
                    // A missing resultCode throws, is caught below, and leaves the user on the
                    // same step.
                    val resultCode = jot.getInt("resultCode")
                    if (resultCode != 0) {
                        // 1130 gets a dialog; any other non-zero code shows a bottom toast with
                        // the parsed error, or send_failed when that is empty.
                        if (resultCode == 1130) {
                            activity.showRequestFailDialog(
                                JsonErrorParser.parseError(
                                    jot
                                ), activity.getResources().getString(R.string.send_failed)
                            )
                        } else {
                            val error = JsonErrorParser.parseError(jot)

                            CustomToast.makeBottomCharSequence(
                                Global.appShared.application,
                                if (TextUtils.isEmpty(error)) activity.getResources().getString(R.string.send_failed) else error,
                                Toast.LENGTH_SHORT
                            ).show()
                        }
                    } else {
                        // Only resultCode 0 advances the flow, and the profile is synced after the
                        // step changes.
                        onApiSuccess(pair)
                        Global.appManager.sync.syncOnMainProcess(false)
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }
                activity.hideBaseProgressBar()
            }
        } catch (t: Throwable) {
            t.printStackTrace()
        }
    }

    // A request goes out when the stored signature is blank, even if the new one is blank too, or
    // when the text differs. Offline, it shows a toast and stays on the step.
    var updateSignature: (String) -> Unit = { sign: String ->
        // 签名变了才请求接口
        if (vm.userSign().isBlank() || vm.userSign() != sign) {
            if (NetworkUtil.isConnected(Global.appShared.application)) {
                updateUserInfo(
                    hashMapOf(
                        "signature" to sign // 签名
                    ),
                    "api_type_sign" to sign
                )
            } else {
                CustomToast.showToast(
                    activity.getResources().getString(
                        R.string.update_network_error
                    )
                )
            }
        } else {
            // 签名相同,不请求接口,直接下一步
            navigateNextType()
        }
    }

    var updateAvatar: (String) -> Unit = { url: String ->
        // 核对头像是否改变
        if (!vm.isDefaultAvatar() && vm.avatarUrl() == url) {
            // 头像一致 toNext
            navigateNextType()
        } else {
            if (NetworkUtil.isConnected(Global.appShared.application)) {
                vm.updateAvatarApi(url) {
                    // Runs after a successful upload; the step moves on before the URL is saved in
                    // the view model and the sync starts.
                    navigateNextType()
                    // 头像保存处理
                    vm.tmpSaveAvatarUrl(url)
                    Global.appManager.sync.syncOnMainProcess(false)
                }
            } else {
                CustomToast.showToast(
                    activity.getString(
                        R.string.update_network_error
                    )
                )
            }
        }

    }


    //设置出生日期
    val updateBirthday: (String) -> Unit = { birthday: String ->
        //birthday 记录生日接口

        //判断生日是否更改了(已经更改了就调用接口，反之，直接下一步吧)
        if (vm.hasNoBirthday() || vm.userBirthday() != birthday) {
            // Same pattern as the signature: it skips the request when a birthday exists and is
            // unchanged, and shows a toast without moving on when offline.
            if (NetworkUtil.isConnected(Global.appShared.application)) {
                //调用更新生日接口
                updateUserInfo(
                    hashMapOf("birthday" to (birthday)), // 生日字符串
                    "api_type_birthday" to birthday
                )
            } else {
                CustomToast.showToast(
                    activity.getString(
                        R.string.update_network_error
                    )
                )
            }
        } else {
            //生日未变，不需要请求接口，直接下一步吧
            navigateNextType()
        }

    }


    //设置性别
    val updateSex: (Int) -> Unit = { sex: Int ->
        //判断是否是本次手动选择，且是不是变过了

        //判断性别是否更改了(已经更改了就调用接口，反之，直接下一步吧)
        if (!vm.hasGenderChanged() || vm.userSex() != sex) {

            //！！必须在网络环境良好之下
            if (NetworkUtil.isConnected(Global.appShared.application)) {
                updateUserInfo(
                    hashMapOf(
                        "sex" to (sex.toString()),
                        //如果之前填写过，改变更改性别了，就需要弹提示框了，所以接口需要参数控制
                        "remindSexChange" to (if (!vm.hasGender() && !vm.hasGenderChanged()) "0" else "1")

                    ),
                    "api_type_sex" to sex
                )
            } else {
                CustomToast.showToast(
                    activity.resources.getString(
                        R.string.update_network_error
                    )
                )
            }
        } else {
            //性别未变，不需要请求接口，直接下一步吧
            navigateNextType()
        }


    }
    // An unknown or null type renders nothing, as in the preview with an empty list.
    when (currentType.value) {
        "api_type_avatar" -> {
            ImproveUploadAvatar(
                modifier = modifier,
                from = scene,
                onAvatarSelected = updateAvatar,
                onBack = { preType(onBack, currentType, list) }
            )
        }

        "api_type_sex" -> {
            ImproveSexScreen(
                modifier = modifier,
                bizType = sex,
                from = scene,
                onSexChange = updateSex,
                onBack = { preType(onBack, currentType, list) }
            )
        }

        "api_type_birthday" -> {
            BirthdayScreen(
                modifier = modifier,
                bizType = sex,
                from = scene,
                onConfirm = updateBirthday,
                onBack = { preType(onBack, currentType, list) }
            )

        }

        "api_type_sign" -> {
            ImproveOnlySign(
                modifier = modifier,
                from = scene,
                onUpdate = updateSignature,
                onBack = { preType(onBack, currentType, list) }
            )
        }

        else -> {}
    }

}

/**
 * Steps back one entry, or calls onBack at the first entry or for a type not in the list. Example
 * with [sex, birthday]: from birthday it returns to sex, and from sex onBack finishes the
 * activity. Values already submitted stay saved.
 */
private fun preType(onBack: () -> Unit, currentType: MutableState<String?>, list: List<String>) {
    // 寻找还有没有上一个
    var preType: String? = null
    currentType.value?.let {
        val index = list.indexOf(it)
        if (index > 0) {
            // 有上一个,切换
            preType = list.getOrNull(index - 1)
        }
    }
    if (preType == null) {
        // 已经是第一个了，退出这个流程
        onBack()
    } else {
        // set
        currentType.value = preType
    }
}

@Preview
@Composable
private fun PreviewNearbyComplete() {
    // The empty list makes currentType null, so the preview draws nothing.
    NearbyCompleteScreen(
        modifier = Modifier.fillMaxSize().background(Color.White),
        list = ArrayList()
    )
}
