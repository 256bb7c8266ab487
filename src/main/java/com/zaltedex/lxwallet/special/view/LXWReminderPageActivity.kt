/*
 * Shows one of four reminder screens, chosen by the REMINDER_TYPE intent extra: recharge balance,
 * refund balance and their two success pages. initViewModel reads the type, and only for refund
 * also the order id and a view model. When that view model delivers a response, this same activity
 * is reopened in refund-success mode. initData toggles the shared icon, amount, content and title
 * views by type, and the submit button's action branches on the same value.
 */
package com.zaltedex.lxwallet.special.view

import android.content.Intent
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView

import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders

import com.velvilor.wallet.bizbase.net.SPBaseNetResponse
import com.zaltedex.lxwallet.R
import com.zaltedex.lxwallet.base.LXWBaseActivity
import com.zaltedex.lxwallet.special.viewmodel.LXWSpecialRechargeRefundViewModel
import com.zaltedex.lxwallet.widget.LXWCustomTitleBar

class LXWReminderPageActivity : LXWBaseActivity() {

    /**
     * These are the values of the REMINDER_TYPE extra. An unlisted value matches no branch of
     * either when, so the layout and the button stay as inflated.
     */
    companion object{
        const val REMINDER_TYPE_RECHARGE = "REMINDER_TYPE_RECHARGE"
        const val REMINDER_TYPE_RECHARGE_RESULT = "REMINDER_TYPE_RECHARGE_RESULT"
        const val REMINDER_TYPE_REFUND_SUCCESS = "REMINDER_TYPE_REFUND_SUCCESS"
        const val REMINDER_TYPE_REFUND = "REMINDER_TYPE_REFUND"
    }

    /**
     * Set in initViewModel and read by initData and the click handler. Because it is lateinit, any
     * read before initViewModel runs throws.
     */
    private lateinit var mShowType: String
    /**
     * Assigned only for the recharge and refund types, and read only in those same branches.
     */
    private lateinit var mBalance: String
    /**
     * This field and orderId are initialized only for the refund type. The click handler uses them
     * only in that branch, so the other types never read them uninitialized.
     */
    private lateinit var mViewModel: LXWSpecialRechargeRefundViewModel
    private lateinit var orderId: String

    override fun getLayoutId(): Int {
        return R.layout.lx_wallet_reminder_page_activity
    }

    override fun initData() {
        super.initData()
        // Result pages carry no balance
        if (REMINDER_TYPE_RECHARGE_RESULT != mShowType && REMINDER_TYPE_REFUND_SUCCESS != mShowType) {
            mBalance = intent.getStringExtra("SPECIAL_RECHARGE_BALANCE")
        }
        // Both balance types show the amount and hide the icon. Both success types show the icon
        // instead, and only refund success also shows the content text.
        when(mShowType){
            REMINDER_TYPE_RECHARGE -> {
                findViewById<ImageView>(R.id.mIconImg).visibility = View.GONE
                findViewById<TextView>(R.id.mAmountTv).visibility = View.VISIBLE
                findViewById<TextView>(R.id.mContentTv).visibility = View.GONE
                findViewById<TextView>(R.id.mAmountTv).text = mBalance
                findViewById<TextView>(R.id.mTitleTv).text = getString(R.string.lx_wallet_special_recharge_balance_manager)
                findViewById<Button>(R.id.mSubmitBtn).text = getString(R.string.lx_wallet_special_recharge_go)
            }
            REMINDER_TYPE_RECHARGE_RESULT -> {
                findViewById<ImageView>(R.id.mIconImg).visibility = View.VISIBLE
                findViewById<TextView>(R.id.mAmountTv).visibility = View.GONE
                findViewById<TextView>(R.id.mContentTv).visibility = View.GONE
                findViewById<TextView>(R.id.mTitleTv).text = getString(R.string.lx_wallet_pay_success)
                findViewById<Button>(R.id.mSubmitBtn).text = getString(R.string.lx_wallet_success)
            }
            REMINDER_TYPE_REFUND -> {
                findViewById<ImageView>(R.id.mIconImg).visibility = View.GONE
                findViewById<TextView>(R.id.mAmountTv).visibility = View.VISIBLE
                findViewById<TextView>(R.id.mContentTv).visibility = View.GONE
                findViewById<TextView>(R.id.mAmountTv).text = mBalance
                findViewById<TextView>(R.id.mTitleTv).text = getString(R.string.lx_wallet_special_recharge_refund_balance)
                findViewById<Button>(R.id.mSubmitBtn).text = getString(R.string.lx_wallet_special_recharge_refund_submit)
            }
            REMINDER_TYPE_REFUND_SUCCESS -> {
                findViewById<ImageView>(R.id.mIconImg).visibility = View.VISIBLE
                findViewById<TextView>(R.id.mAmountTv).visibility = View.GONE
                findViewById<TextView>(R.id.mContentTv).visibility = View.VISIBLE
                findViewById<TextView>(R.id.mTitleTv).text = getString(R.string.lx_wallet_special_recharge_submit_success)
                findViewById<Button>(R.id.mSubmitBtn).text = getString(R.string.lx_wallet_success)
            }
        }
    }

    override fun initListener() {
        super.initListener()
        // One listener serves all types and reads mShowType at click time. Recharge opens the list
        // and closes this page, and both success types just close it.
        findViewById<Button>(R.id.mSubmitBtn).setOnClickListener {
            when(mShowType){
                REMINDER_TYPE_RECHARGE -> {
                    //跳转充值列表
                    val intent = Intent()
                    intent.setClass(this,LXWSpecialRechargeListActivity::class.java)
                    startActivity(intent)
                    finish()
                }
                REMINDER_TYPE_RECHARGE_RESULT -> {
                    //充值成功，关闭页面
                    finish()
                }
                // The page stays open here; it moves on only when refundDataLiveData delivers a
                // response.
                REMINDER_TYPE_REFUND -> {
                    //发起退款
                    mViewModel.getRefundData(orderId)
                }
                REMINDER_TYPE_REFUND_SUCCESS -> {
                    //退款成功，关闭页面
                    finish()
                }
            }
        }
        // Only the left image does anything, and it routes through onBackPressed.
        findViewById<LXWCustomTitleBar>(R.id.mTitleBar).titleClickListener = object : LXWCustomTitleBar.TitleClickListener{
            override fun onRightTextClick() {

            }

            override fun onRightImageClick() {

            }

            override fun onLeftImageClick() {
                onBackPressed()
            }
        }
    }

    override fun initView() {
        super.initView()
    }

    override fun initViewModel() {
        super.initViewModel()
        // Read here so the refund-only setup below can branch on it.
        mShowType = intent.getStringExtra("REMINDER_TYPE")
        if (mShowType == REMINDER_TYPE_REFUND){
            orderId = intent.getStringExtra("orderId")
            // Scoped to this activity through ViewModelProviders, so a recreated activity gets the
            // same instance back.
            mViewModel = ViewModelProviders.of(this).get(LXWSpecialRechargeRefundViewModel::class.java)
            // With this activity as lifecycle owner, updates arrive only while it is active; a
            // null value is ignored.
            mViewModel.refundDataLiveData.observe(this, Observer<SPBaseNetResponse>{
                if (it != null){
                    //退款发起成功，跳转成功页面
                    val intent = Intent()
                    intent.putExtra("REMINDER_TYPE",REMINDER_TYPE_REFUND_SUCCESS)
                    // A blank balance is fine because initData never reads the balance for the
                    // refund-success type.
                    intent.putExtra("SPECIAL_RECHARGE_BALANCE","")
                    intent.setClass(this,LXWReminderPageActivity::class.java)
                    startActivity(intent)
                    // Finishing removes the refund page, so going back from the success page does
                    // not return to it.
                    finish()
                }
            })
        }


    }

}
