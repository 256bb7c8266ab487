/*
 * Holds the placeholder row for entries flagged isEmptyItem; binding does nothing because the
 * row's layout shows no per-item data.
 */
package com.jaltabex.lxy.imkit.facetoface

import com.jaltabex.lxy.imkit.databinding.ItemFaceToFaceEmptyBinding
import com.jaltabex.lxy.imkit.facetoface.bean.FaceToFaceContactBean
import com.jaltabex.lxy.uikit.viewholder.BaseViewHolder

class FaceToFaceEmptyItemHolder(binding: ItemFaceToFaceEmptyBinding) :
    BaseViewHolder<FaceToFaceContactBean>(binding.root) {
    override fun onBindData(data: FaceToFaceContactBean, position: Int) {
    }
}
