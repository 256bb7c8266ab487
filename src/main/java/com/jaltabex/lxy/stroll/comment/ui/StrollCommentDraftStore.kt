/*
 * Holds at most one comment draft in memory: open binds or restores it by target, save overwrites
 * its text and images, and clear drops it.
 */
package com.jaltabex.lxy.stroll.comment.ui

import com.jaltabex.lxy.mediapick.MediaItem

/**
 * Stroll 评论草稿本地保持器。
 *
 * 规则：
 * - 仅记住“输入中可见草稿”
 * - 打开同一目标时恢复当前草稿，切换目标时以新目标的空草稿替换当前草稿
 */
class StrollCommentDraftStore {
    private var currentDraft: StrollCommentDraft? = null

    /**
     * Target equality decides reuse; opening a different target discards the old draft, text and
     * images included.
     */
    fun open(target: StrollCommentReplyTarget): StrollCommentDraft {
        val existing = currentDraft
        if (existing?.target == target) {
            return existing
        }
        return StrollCommentDraft(target = target).also {
            currentDraft = it
        }
    }

    fun save(content: String, selectedImages: List<MediaItem>) {
        // Without a prior open there is no draft, so save does nothing.
        val existing = currentDraft ?: return
        currentDraft = existing.copy(
            content = content,
            selectedImages = selectedImages
        )
    }

    /** 清空当前内存草稿，下次打开评论面板时从空草稿开始。 */
    fun clear() {
        currentDraft = null
    }
}
