package com.jaltabex.lxy.config.teenagersmode

import com.jaltabex.lxy.api.teenagermode.ApiChangeTeenagerMode
import com.jaltabex.lxy.config.ITeenagersMode
import com.jaltabex.lxy.config.ResultListener
import com.jaltabex.lxy.config.SmallVideoMode
import com.jaltabex.lxy.core.IAppManager
import com.jaltabex.lxy.sp.SPUtil
import com.jaltabex.lxy.user.USER_SIGNALS
import com.jaltabex.tk.kernel.core.ioThread
import com.jaltabex.tk.kernel.core.mainThread
import com.jaltabex.tk.kernel.jvm.Codes
import com.jaltabex.tk.kernel.jvm.CodesException
import com.jaltabex.tk.kernel.jvm.connect

/**
 * Teenager (kids) mode. The mode flag comes from the logged-in user's kidsModeCfg (0 closed,
 * 1 open) and is kept per user in SP, so isOpen() answers without a request.
 */
class TeenagersModeManager(
    override val owner: IAppManager
) : ITeenagersMode {

    private var modeConfig: Int? = null

    override fun onCreate() {
        owner.user.signals.connect(USER_SIGNALS.LOGINED) {
            saveConfig(owner.user.current.info.kidsModeCfg)
        }
    }

    override fun setTeenagersMode(isOpen: Boolean, password: String, listener: ResultListener) {
        val enable = if (isOpen) 1 else 0
        ioThread {
            try {
                val api = ApiChangeTeenagerMode().apply {
                    model.enable = enable
                    model.pwd = password
                }
                owner.network.gateway.request(api, com.jaltabex.lxy.api.generate.all.api.webuic.user.ApiKidsModeConfig.Response::class)
                saveConfig(enable)
                owner.user.current.info.kidsModeCfg = enable
                mainThread { listener.onSuccess() }
            } catch (e: CodesException) {
                mainThread { listener.onFail(e) }
            } catch (e: Throwable) {
                val error = Codes.UNKNOWN_EXCEPTION(e.message)
                mainThread { listener.onFail(error) }
            }
        }
    }

    override fun isOpen(): Boolean {
        return config() == 1
    }

    /**
     * Called on logout: forgets the cached flag; the stored value is per user and stays.
     */
    override fun reset() {
        modeConfig = null
    }

    override fun saveConfig(modeConfig: Int) {
        this.modeConfig = modeConfig
        SPUtil.saveValue(SPUtil.SCENE.SETTING, SPUtil.getTeenagersModeConfigKey(), modeConfig)
    }

    /**
     * In teenager mode only followed users' videos are shown.
     */
    override fun getSmallVideoMode(): SmallVideoMode {
        return if (isOpen()) SmallVideoMode.ATTENTION else SmallVideoMode.ALL
    }

    private fun config(): Int {
        return modeConfig ?: SPUtil.getInt(SPUtil.SCENE.SETTING, SPUtil.getTeenagersModeConfigKey(), 0).also {
            modeConfig = it
        }
    }
}
