/*
 * A single callback that hands the map of uploaded phone-contact data to the caller.
 */
package com.jaltabex.lxy.contact

import com.jaltabex.lxy.contact.bean.PhoneContactVo

interface PhoneContactUploadListener {

    /**
     * @param data 已经通讯录上传过的数据
     */
    fun onFinished(data: HashMap<String, PhoneContactVo>)
}
