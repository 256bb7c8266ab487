/*
 * Fetches one page of visited posts for an author through the app's network gateway. It maps the
 * response model to a result and wraps any thrown error in a failed Result.
 */
package com.jaltabex.lxy.stroll.profile.visit

import com.jaltabex.lxy.api.generate.all.api.stroll.stroll.ApiStrollPostVisitList
import com.jaltabex.lxy.api.stroll.apiStrollPostVisitList
import com.jaltabex.lxy.core.getAppManager

class StrollPostVisitHistoryRepository private constructor() {
    companion object {
        /**
         * A single shared instance, created on first access; the private constructor prevents
         * other instances.
         */
        val INSTANCE by lazy { StrollPostVisitHistoryRepository() }
    }

    /**
     * nextVersion defaults to 0 and is sent as its decimal string, so 25 becomes "25".
     */
    suspend fun getPosts(
        authorId: String,
        nextVersion: Long = 0L
    ): Result<StrollPostVisitHistoryResult> {
        return try {
            val data = getAppManager().network.gateway.request(
                apiStrollPostVisitList(authorId, nextVersion.toString()),
                ApiStrollPostVisitList.Response.Data::class
            ).model
            Result.success(data.toStrollPostVisitHistoryResult())
        } catch (e: Throwable) {
            Result.failure(e)
        }
    }
}
