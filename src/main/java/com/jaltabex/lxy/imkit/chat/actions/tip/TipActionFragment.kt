package com.jaltabex.lxy.imkit.chat.actions.tip

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

/**
 * The tip (打赏) panel of an AI chat ("extra_ai_uid"): the user's power and a row of tip items
 * loaded for the AI; tapping one sends that tip through TipActionViewModel, which opens the power
 * top-up when the power falls short.
 */
class TipActionFragment : Fragment() {

    private val viewModel: TipActionViewModel by viewModels()
    private var aiUid: String = ""

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val context = inflater.context
        aiUid = arguments?.getString("extra_ai_uid").orEmpty()
        val root = LinearLayout(context)
        root.orientation = LinearLayout.VERTICAL
        val powerView = TextView(context)
        root.addView(powerView)
        val list = RecyclerView(context)
        list.layoutManager = LinearLayoutManager(context, RecyclerView.HORIZONTAL, false)
        val adapter = TipActionsAdapter { action, _ -> viewModel.sendTip(action, aiUid) }
        list.adapter = adapter
        root.addView(list, LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT))

        viewModel.power.observe(viewLifecycleOwner) { power -> powerView.text = "算力：${power ?: 0}" }
        viewModel.tipItems.observe(viewLifecycleOwner) { items ->
            adapter.submitList(items.orEmpty().map {
                TipAction(id = it.id, name = it.name, iconUrl = it.iconUrl, costPower = it.costPower)
            })
        }
        if (aiUid.isNotEmpty()) viewModel.preload(aiUid)
        viewModel.updatePower()
        return root
    }
}
