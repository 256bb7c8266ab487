package com.jaltabex.lxy.mbti.chat.holder

import androidx.viewbinding.ViewBinding
import com.jaltabex.lxy.uikit.viewholder.BaseViewHolder

/**
 * Base of the MBTI chat rows: a holder built on its row's view binding.
 */
abstract class MbtiChatViewHolder<T>(binding: ViewBinding) : BaseViewHolder<T>(binding.root)
