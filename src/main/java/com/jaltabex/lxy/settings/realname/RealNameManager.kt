/*
 * Keeps the current user's real-name verification state and collects it through a dialog.
 * showRealNameDialog gates its submit button with submitBtnEnable, sends the trimmed name and ID
 * number through submit, and on success asks the app manager's realNameManager to run
 * updateRealNameInfo. updateRealNameInfo refetches the user profile, caches the real-name fields
 * in realNameInfo and posts RealNameInfoUpdateEvent. needRealNameAuth reads only that cache, while
 * isRealNamed queries the profile afresh and leaves the cache alone. The show and hide helpers
 * share one progress dialog field.
 */
package com.jaltabex.lxy.settings.realname

import android.app.Activity
import android.app.Dialog
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.Gravity
import android.view.View
import android.view.ViewGroup.LayoutParams
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import com.jaltabex.lxy.api.generate.all.api.webmuc.realName.ApiRealNameAuth
import com.jaltabex.lxy.api.generate.all.api.webuic.user.ApiUserProfile
import com.jaltabex.lxy.api.user.apiRealNameAuth
import com.jaltabex.lxy.api.user.apiUserProfile
import com.jaltabex.lxy.core.IAppManager
import com.jaltabex.lxy.core.getAppManager
import com.jaltabex.lxy.eventbus.EventBusHelper
import com.jaltabex.lxy.eventbus.RealNameInfoUpdateEvent
import com.jaltabex.lxy.realname.IRealNameManager
import com.jaltabex.lxy.realname.IsRealNamedCallback
import com.jaltabex.lxy.realname.RealNameDialogClickListener
import com.jaltabex.lxy.realname.UserRealNameInfo
import com.jaltabex.lxy.settings.R
import com.jaltabex.tk.kernel.core.ioGet
import com.jaltabex.tk.kernel.core.mainThread
import com.jaltabex.tk.kernel.jvm.CodesException
import com.jaltabex.tk.kernel.jvm.Logger
import unnamed.CustomProgressDialog

class RealNameManager(override val owner: IAppManager) : IRealNameManager {
    /**
     * Stays null until updateRealNameInfo receives a profile that carries a real-name record; it
     * is then replaced as a whole object.
     */
    private var realNameInfo: UserRealNameInfo? = null

    override fun getRealNameInfo(): UserRealNameInfo? = realNameInfo

    /**
     * Holds at most one dialog reference; showBaseProgressBar overwrites it without dismissing any
     * dialog already stored here.
     */
    private var mBaseProgressDialog: CustomProgressDialog? = null

    private fun hideBaseProgressBar() {
        // A failing dismiss is printed and swallowed, so the field below is cleared in every case.
        try {
            if (mBaseProgressDialog != null) {
                mBaseProgressDialog!!.dismiss()
            }
        }catch (e: Exception){
            e.printStackTrace()
        }
        mBaseProgressDialog = null
    }

    private fun showBaseProgressBar(context: Context) {
        mBaseProgressDialog = CustomProgressDialog(context)
        mBaseProgressDialog?.setCancelable(false)
        mBaseProgressDialog?.setMessage(context.getString(com.jaltabex.lxy.uikit.R.string.progress_sending))
        mBaseProgressDialog?.show()
    }

    /**
     * Failures come back as the returned CodesException rather than being thrown, and null means
     * success; other exception types still propagate. The response body is discarded.
     */
    private suspend fun submit(realName: String, realIdentityCard: String): CodesException? {
        return try {
            val gateway = getAppManager().network.gateway

            // request
            val api = apiRealNameAuth().apply {
                model.name = realName
                model.idNumber = realIdentityCard
            }
            ioGet {
                gateway.request(api, ApiRealNameAuth.Response::class)
            }
            null
        } catch (e: CodesException) {
            e
        }
    }

    private fun submitBtnEnable(realName: String, realIdentityCard: String): Boolean {
        // Only lengths are checked, not characters: a name of 2 to 30 characters passes, and an ID
        // of 15 or 18 passes while 17 fails.
        val realNameConform = realName.length in 2..30
        val realIdentityCardConform = realIdentityCard.length == 15 || realIdentityCard.length == 18

        return realNameConform && realIdentityCardConform
    }

    override fun needRealNameAuth(): Boolean {
        val info = realNameInfo
        // Any missing piece demands authentication, e.g. realStatus 1 with an empty idNumber still
        // returns true, as does a cache that was never filled.
        return (info == null || info.realStatus != 1 || TextUtils.isEmpty(info.name) || TextUtils.isEmpty(info.idNumber))
    }

    override fun onCreate() {

    }

    override fun openRealNameActivity(activity: Activity) {
        val intent = Intent()
        intent.setClass(activity, RealNameAgreementActivity::class.java)
        activity.startActivity(intent)
    }

    override fun showRealNameDialog(context: Context, tip: String?, listener: RealNameDialogClickListener) {
        // The dialog is rebuilt on every call, and its views are captured by the listeners below.
        val dialog = Dialog(context, R.style.RealNameAuthDialogTheme)
        val view = View.inflate(context, R.layout.layout_real_naem_auth_dialog, null)
        dialog.setContentView(view)
        val window = dialog.window!!
        window.setGravity(Gravity.CENTER)
        window.setLayout(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT)
        val ivClose = view.findViewById<ImageView>(R.id.iv_close)
        val etRealName = view.findViewById<EditText>(R.id.et_real_name)
        val etRealIdentityCard = view.findViewById<EditText>(R.id.et_real_identity_card)
        val tvSubmit = view.findViewById<TextView>(R.id.tv_submit)
        if (tip != null) {
            view.findViewById<TextView>(R.id.tv_tip).text = tip
        }
        // Submit starts disabled; both watchers re-read both trimmed fields, so it is enabled only
        // while the pair satisfies submitBtnEnable.
        tvSubmit.setEnabled(false)
        etRealName.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
            override fun afterTextChanged(s: Editable?) {
                val realName = etRealName.text.toString().trim()
                val realIdentityCard = etRealIdentityCard.text.toString().trim()
                tvSubmit.isEnabled = submitBtnEnable(realName, realIdentityCard)
            }
        })
        etRealIdentityCard.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
            override fun afterTextChanged(s: Editable?) {
                val realName = etRealName.text.toString().trim()
                val realIdentityCard = etRealIdentityCard.text.toString().trim()
                tvSubmit.isEnabled = submitBtnEnable(realName, realIdentityCard)
            }
        })
        tvSubmit.setOnClickListener {
            // The submit call suspends inside this block while ioGet performs the request.
            mainThread {
                val realName = etRealName.text.toString().trim()
                val realIdentityCard = etRealIdentityCard.text.toString().trim()
                // The progress dialog is shown before the request and hidden after either outcome,
                // since hideBaseProgressBar runs after both branches.
                showBaseProgressBar(context)
                val e: CodesException? = submit(realName, realIdentityCard)
                if (e == null) {
                    getAppManager().realNameManager.updateRealNameInfo()
                    dialog.dismiss()
                    listener.onSuccess()
                } else {
                    listener.onError(e.message)
                }
                hideBaseProgressBar()
            }
        }
        // Dismissing the dialog does not fire the cancel listener below, so cancel is reported
        // exactly once here.
        ivClose.setOnClickListener(View.OnClickListener {
            dialog.dismiss()
            listener.cancel()
        })
        // Back-key or outside-touch cancellation reaches the listener through this path instead.
        dialog.setOnCancelListener(DialogInterface.OnCancelListener { listener.cancel() })
        dialog.show()
    }

    /**
     * Reports success only when the fetched profile has a real-name record with realStatus 1. A
     * missing record or another status gives onError with an empty message, and a CodesException
     * is logged and passed on as its message.
     */
    override fun isRealNamed(isRealNamedCallback: IsRealNamedCallback) {
        mainThread {
            try {
                val gateway = getAppManager().network.gateway

                // request
                val api = apiUserProfile()
                val response = ioGet {
                    gateway.request(api, ApiUserProfile.Response.Data::class)
                }

                val model = response.model
                val realNameDO = model.userRealNameDO
                if (realNameDO != null && realNameDO.realStatus == 1) {
                    isRealNamedCallback.onSuccess()
                    return@mainThread
                }
                isRealNamedCallback.onError("")
            } catch (e: CodesException) {
                Logger.error(e)
                isRealNamedCallback.onError(e.message)
            }
        }
    }

    override fun updateRealNameInfo() {
        // The three fields are copied into a fresh UserRealNameInfo before it is assigned, so
        // realNameInfo is never seen half-filled. When the profile has no record, the cache and
        // the event are left untouched, and request errors are only logged.
        mainThread {
            try {
                val gateway = getAppManager().network.gateway

                // request
                val api = apiUserProfile()
                val response = ioGet {
                    gateway.request(api, ApiUserProfile.Response.Data::class)
                }

                val model = response.model
                val realNameDO = model.userRealNameDO
                if (realNameDO != null) {
                    val tmpRealNameInfo = UserRealNameInfo()
                    tmpRealNameInfo.name = realNameDO.name
                    tmpRealNameInfo.idNumber = realNameDO.idNumber
                    tmpRealNameInfo.realStatus = realNameDO.realStatus
                    realNameInfo = tmpRealNameInfo
                    EventBusHelper.getInstance().post(RealNameInfoUpdateEvent())
                }
            } catch (e: CodesException) {
                Logger.error(e)
            }
        }
    }
}
