package com.jaltabex.lxy.contacts.improve

import android.text.TextUtils
import android.widget.Toast
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.tooling.preview.Preview
import androidx.lifecycle.viewmodel.compose.viewModel
import com.jaltabex.lxy.contacts.R
import com.jaltabex.lxy.contacts.improve.ui.BirthdayScreen
import com.jaltabex.lxy.contacts.improve.ui.ImproveOnlySign
import com.jaltabex.lxy.contacts.improve.ui.ImproveSexScreen
import com.jaltabex.lxy.contacts.improve.ui.ImproveUploadAvatar
import com.jaltabex.lxy.core.Global
import com.jaltabex.lxy.core.getAppManager
import com.jaltabex.lxy.sp.SPUtil
import com.jaltabex.lxy.uikit.activity.BaseActionBarActivity
import org.json.JSONObject
import unnamed.CustomToast
import unnamed.JsonErrorParser
import unnamed.NetworkUtil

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

    // The host must be a BaseActionBarActivity, or this cast throws.
    val activity = LocalContext.current as BaseActionBarActivity
    val vm: ImproveProfileVM = viewModel()
    // Leaving the sex step while a forced sex update is pending always writes -2 under a per-uid
    // key, whether or not a request was sent. A current key not found in the list leaves next
    // null, so the flow finishes.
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
            // Keys should be unique: indexOf returns the first match, so a repeated key always
            // advances from its first position.
            val index = list.indexOf(it)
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
                // A value that is not numeric is stored as -1.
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
            activity.showBaseProgressBar(R.string.progress_sending, false)

            // A null result means the request itself failed, so the progress bar must be hidden
            // here, because the early return skips the hide below.
            Global.getAppManager().contact.modifyPersonalInfoAsync(m) { jot: JSONObject? ->


                if (jot == null) {
                    activity.hideBaseProgressBar()
                    CustomToast.showToast(
                        activity.getResources().getString(R.string.send_failed)
                    )
                    return@modifyPersonalInfoAsync
                }

                // Parsing errors are swallowed, but the progress bar is still hidden because the
                // hide sits outside this try.
                try {
                    val resultCode = jot.getInt("resultCode")
                    if (resultCode != 0) {
                        // Code 1130 shows a dialog. Other failures show a bottom toast that falls
                        // back to send_failed when the parser returns an empty message.
                        if (resultCode == 1130) {
                            activity.showRequestFailDialog(
                                JsonErrorParser.parseError(
                                    jot
                                ), activity.getResources().getString(R.string.send_failed)
                            )
                        } else {
                            val error = JsonErrorParser.parseError(jot)

                            CustomToast.makeBottomCharSequence(
                                Global.getAppShared().application,
                                if (TextUtils.isEmpty(error)) activity.getResources().getString(R.string.send_failed) else error,
                                Toast.LENGTH_SHORT
                            ).show()
                        }
                    } else {
                        // The value is stored and the flow advances before the background sync is
                        // started.
                        onApiSuccess(pair)
                        Global.getAppManager().sync.syncOnMainProcess(false)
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

    var updateSignature: (String) -> Unit = { sign: String ->
        // 签名变了才请求接口
        if (vm.userSign().isBlank() || vm.userSign() != sign) {
            // Without a network only a toast is shown, and the user stays on the current step.
            if (NetworkUtil.isConnected(Global.getAppShared().application)) {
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
            if (NetworkUtil.isConnected(Global.getAppShared().application)) {
                // Advancing happens before the URL is stored. A failed upload never reaches this
                // callback, so the step does not change.
                vm.updateAvatarApi(url) {
                    navigateNextType()
                    // 头像保存处理
                    vm.tmpSaveAvatarUrl(url)
                    Global.getAppManager().sync.syncOnMainProcess(false)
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
            if (NetworkUtil.isConnected(Global.getAppShared().application)) {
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
            if (NetworkUtil.isConnected(Global.getAppShared().application)) {
                // The request is also sent when the gender was never changed, even if it is equal.
                // remindSexChange is "0" only when no gender is set and none was changed; for
                // example, an existing gender of 1 resubmitted as 1 still sends "1".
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
    // A null or unknown key renders nothing. An empty list therefore shows a blank screen and
    // never reaches onFinish.
    when (currentType.value) {
        "api_type_avatar" -> {
            ImproveUploadAvatar(
                modifier = modifier,
                scene = scene,
                onNextCLick = updateAvatar,
                onBackClick = { preType(onBack, currentType, list) }
            )
        }

        "api_type_sex" -> {
            ImproveSexScreen(
                modifier = modifier,
                sex = sex,
                scene = scene,
                onNextCLick = updateSex,
                onBackClick = { preType(onBack, currentType, list) }
            )
        }

        "api_type_birthday" -> {
            BirthdayScreen(
                modifier = modifier,
                sex = sex,
                scene = scene,
                onNextCLick = updateBirthday,
                onBackClick = { preType(onBack, currentType, list) }
            )

        }

        "api_type_sign" -> {
            ImproveOnlySign(
                modifier = modifier,
                scene = scene,
                onNextCLick = updateSignature,
                onBackClick = { preType(onBack, currentType, list) }
            )
        }

        else -> {}
    }

}

/**
 * The first step, or a key missing from the list, exits the flow through onBack instead of moving
 * back.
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
    NearbyCompleteScreen(
        modifier = Modifier.fillMaxSize().background(Color.White),
        list = ArrayList()
    )
}
