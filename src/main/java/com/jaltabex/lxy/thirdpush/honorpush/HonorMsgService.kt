/*
 * Subclasses the Honor push SDK's message service to receive new push tokens and incoming data
 * messages.
 */
package com.jaltabex.lxy.thirdpush.honorpush

import com.hihonor.push.sdk.HonorMessageService
import com.hihonor.push.sdk.HonorPushDataMsg

class HonorMsgService : HonorMessageService() {
    override fun onNewToken(pushToken: String?) {
    }

    override fun onMessageReceived(msg: HonorPushDataMsg?) {
    }

}
