package unnamed

import com.jaltabex.lxy.api.generate.all.api.webfriend.friend.ApiFriendDelete
import com.jaltabex.lxy.contact.bean.ContactInfoItem
import com.jaltabex.lxy.core.getAppManager
import com.jaltabex.lxy.network.apisix.AsParameters
import com.jaltabex.lxy.network.apisix.AsRequest
import com.jaltabex.lxy.permission.HttpApi
import com.jaltabex.tk.kernel.core.ioGet
import jaltabex.lxy.volley.dao.DaoException

/**
 * Deletes a friend on the server (/friend/delete.json), then syncs so the contact table follows.
 */
class ContactDeleteRequest(private val contact: ContactInfoItem) {

    /**
     * @throws DaoException when the uid is not a number or the server call fails
     */
    @Throws(DaoException::class)
    suspend fun execute() {
        val fuid = contact.uid.toLongOrNull() ?: throw DaoException("invalid uid: ${contact.uid}")
        val body = ApiFriendDelete.Request().apply { this.fuid = fuid }
        val request = AsRequest().apply {
            path = ApiFriendDelete.PATH
            method = ApiFriendDelete.METHOD
        }
        val api = HttpApi<ApiFriendDelete.Response, ApiFriendDelete.Request, AsParameters, AsRequest>(body, AsParameters(), request)
        try {
            val gateway = getAppManager().network.gateway
            ioGet { gateway.request(api, ApiFriendDelete.Response::class) }
        } catch (e: Throwable) {
            throw DaoException("friend delete failed", e)
        }
        getAppManager().sync.syncOnMainProcess(false)
    }
}
