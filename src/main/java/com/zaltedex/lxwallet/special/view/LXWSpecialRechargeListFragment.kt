/*
 * Shows a fixed list of special recharge entries in a vertical RecyclerView, handing the list and
 * click listener from the constructor straight to the adapter. The adapter is built in
 * onViewCreated, and the owner reads the user's choice back through getSelectedPosition, which
 * forwards to that adapter.
 */
package com.zaltedex.lxwallet.special.view

import androidx.recyclerview.widget.RecyclerView

import android.annotation.SuppressLint
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.LinearLayoutManager
import com.zaltedex.lxwallet.R
import com.zaltedex.lxwallet.special.LXWRechargeClickListener
import com.zaltedex.lxwallet.special.adapter.LXWSpecialRechargeListAdapter
import com.zaltedex.lxwallet.special.response.SpecialRechargeListData

@SuppressLint("ValidFragment")
class LXWSpecialRechargeListFragment(val data: List<SpecialRechargeListData>, private val rechargeClickListener: LXWRechargeClickListener) : Fragment() {
    /**
     * Looked up again on each access through requireView(), so reading it before onCreateView has
     * returned a view, or after the view is destroyed, throws.
     */
    private val mRecyclerView: RecyclerView get() = requireView().findViewById(R.id.mRecyclerView)

    private lateinit var mAdapter: LXWSpecialRechargeListAdapter

    /**
     * Valid only after onViewCreated has assigned mAdapter; an earlier call throws because the
     * lateinit field is still unset.
     */
    fun getSelectedPosition():Int{
        return mAdapter.getSelectedPosition()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.lx_wallet_special_recharge_fragment, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        mRecyclerView.layoutManager = LinearLayoutManager(activity)
        mRecyclerView.itemAnimator = DefaultItemAnimator()
        // activity!! throws if the fragment is not attached to an activity at this point.
        mAdapter = LXWSpecialRechargeListAdapter(activity!!, data, rechargeClickListener)
        mRecyclerView.adapter = mAdapter
    }

}
