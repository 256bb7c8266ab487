/*
 * Holds the account type string and the key names under which account fields such as uid, session,
 * refresh key and profile data are stored or passed.
 */
package com.jaltabex.lxy.account

object AccountConstants {
    //账户类型
    const val ACCOUNT_TYPE = "com.valnora.mobile.AccountType"
    const val UID = "uid"
    const val EXID = "exid"
    const val COUNTRY_CODE = "country_code"
    const val MOBILE = "mobile"
    const val EMAIL = "email"
    const val SESSION_ID = "session_id"
    const val REFRESH_KEY = "refresh_key"
    const val NICK_NAME = "nick_name"
    const val HEAD_IMAG_URL = "head_image_url"
    const val SIGNATURE = "signature"
    const val UPDATTIME = "update_time"
    const val SYSACCOUNT_IGNORE = "sys_account_ignore" //是否忽略设置同步账号的请求
}
