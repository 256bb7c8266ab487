package unnamed

import com.jaltabex.lxy.permission.NETWORK_CONFIG
import com.jaltabex.tk.kernel.jvm.HttpAddress

/**
 * Fixed URLs of the legacy (non-gateway) endpoints, built on the hosts of NETWORK_CONFIG so they
 * follow the build type like every other address; as in UrlConfig, the backend.address setting
 * (NETWORK_CONFIG.LOCAL) is taken whole, port included.
 */
object UrlConstants {
    private fun base(address: HttpAddress): String = NETWORK_CONFIG.LOCAL?.url?.toString() ?: ("https://" + address.url.host)

    private val API = base(NETWORK_CONFIG.API_HOST)
    private val WEB = base(NETWORK_CONFIG.WEB_HOST)
    private val STORAGE = base(NETWORK_CONFIG.STORAGE_HOST)
    private val LOG = base(NETWORK_CONFIG.LOG_HOST)

    /** CDN reachability probe. */
    @JvmField val QINIU_CDN_CHECK = "$STORAGE/cdn/check"

    /** Upload token for circle (moments) media. */
    @JvmField val CIRCLE_TOKEN = "$API/circle/token"

    /** Log file upload. */
    @JvmField val LOGS_FILE = "$LOG/logs/file"

    /** Real-time log report. */
    @JvmField val LOGS_REALTIME = "$LOG/logs/realtime"

    /** Static map picture for a location. */
    @JvmField val STATIC_MAP_LOCATION = "$API/map/static"

    /** Links through the web host's redirect service; never treated as safe domains. */
    @JvmField val REDIRECT_URL_PREFIX = "$WEB/redirect"

    @JvmField val PHONE_URL = "$API/user/phone"

    @JvmField val CHECK_TRANSFER_URL = "$API/transfer/check"

    /** Refund of a transfer (chosen: the sources name no path for it). */
    @JvmField val TRANSFER_REFUND_URL = "$API/transfer/refund"

    @JvmField val CHECK_PAY_STATUS_URL = "$API/pay/status"

    @JvmField val PARAMS_POST_URL = "$API/params/post"

    @JvmField val FUID_SESSION_URL = "$API/fuid/session"

    @JvmField val HEAD_IMG_UPLOAD = "$STORAGE/upload/head"

    @JvmField val ROOM_NAME_URL = "$API/room/name"

    @JvmField val ROOM_URL = "$API/room"

    /** A room's type (chosen: the sources name no path for it). */
    @JvmField val ROOM_TYPE_URL = "$API/room/type"

    /** One flag bit of a chat's session config set or cleared (chosen: the sources name no path for it). */
    @JvmField val SESSION_FLAG_URL = "$API/session/flag"
}
