/*
 * Holds a message-tab bubble setting parsed from the JSON string field "msgTabBubbleConfig", and
 * decides from its flag, time window and URLs whether to show it.
 */
package com.jaltabex.lxy.sync.config

import com.jaltabex.tk.kernel.jvm.CurrentTime
import org.json.JSONObject
import unnamed.JsonUtils2
import unnamed.Logger2

class MsgTabBubbleConfig : IMsgTabBubbleConfig {
    override var enable: Boolean = false
        private set
    override var hideTs: Long = 0
        private set
    override var startTs: Long = 0
        private set
    override val bubbleUrl: String = ""
    override val actionUrl: String = ""
    override val showClose: Boolean = true

    /**
     * True only when enabled, startTs < now < hideTs, and both URLs are non-empty. For example,
     * startTs 100, hideTs 200 and now 150 gives true.
     */
    override fun canShow(): Boolean {
        return if (!enable) {
            false
        } else startTs < CurrentTime.millis && hideTs > CurrentTime.millis && bubbleUrl.length > 0 && actionUrl.length > 0

    }

    fun parseConfig(configs: JSONObject?): MsgTabBubbleConfig? {
        // optString never yields null, so null comes back only when configs is null.
        configs?.optString("msgTabBubbleConfig")?.also {
            Logger2.log("MsgTabBubbleConfig", "msgTabBubbleConfig = $it")
            return JsonUtils2.fromJson(it, MsgTabBubbleConfig::class.java)
        }
        return null
    }
}
