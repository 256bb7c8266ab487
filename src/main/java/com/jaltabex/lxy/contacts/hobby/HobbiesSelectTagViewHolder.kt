/*
 * Shows one chosen subtag by putting its name on the row's root view.
 */
package com.jaltabex.lxy.contacts.hobby

import androidx.recyclerview.widget.RecyclerView
import com.jaltabex.lxy.api.generate.all.api.webuic.userTag.UserSubTag
import com.jaltabex.lxy.contacts.databinding.ItemHobbyChoicedBinding

class HobbiesSelectTagViewHolder(private val binding: ItemHobbyChoicedBinding) : RecyclerView.ViewHolder(binding.root) {

     fun bind(data: UserSubTag, viewModel: HobbiesTagViewModel) {

         // The root view of this binding is itself the text view.
         binding.root.text = data.name
    }
}
