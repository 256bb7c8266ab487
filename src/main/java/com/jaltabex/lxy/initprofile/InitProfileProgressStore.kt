/*
 * Contract for storing init-profile progress: the step index, the committed avatar URL and source,
 * and clearing them together.
 */
package com.jaltabex.lxy.initprofile

interface InitProfileProgressStore {

    fun hasUnfinishedProgress(): Boolean

    fun getCurrentStep(): Int

    fun saveCurrentStep(step: Int)

    fun getCommittedAvatarUrl(): String

    fun getCommittedAvatarSource(): InitProfileAvatarSource

    fun saveCommittedAvatar(url: String, source: InitProfileAvatarSource)

    fun clear()
}
