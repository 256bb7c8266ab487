/*
 * Shows the result screen of a payment and reports that result to the host through
 * SPSDKPayResultCallBack when the confirm button is pressed. onCreate reads the inputs from one of
 * two places: for the payment-code cashier type, merchant name, amount and merchant number come
 * from the activity's intent extras; otherwise an SPPayResultParams comes from the fragment
 * arguments under "payResult". onViewCreated then finds the views, fills them from those fields,
 * picks success, paying or failure content by resultId, and logs an analytics event, with initView
 * and setButtonType as helpers. onCreate has to run before onViewCreated, because the latter only
 * reads the fields the former sets.
 */
package com.velvilor.wallet.pay.fragment;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.velvilor.core.util.SPAmountUtil;
import com.velvilor.core.util.SPResourcesUtil;
import com.velvilor.wallet.R;
import com.velvilor.wallet.bizbase.bean.SPCashierType;
import com.velvilor.wallet.bizbase.bean.SPPayResultParams;
import com.velvilor.wallet.bizbase.config.SPWalletConfig;
import com.velvilor.wallet.bizbase.helper.SPThemeHelper;
import com.velvilor.wallet.bizbase.other.SPHostAppInfoHelper;
import com.velvilor.wallet.bizbase.ui.SPBaseFragment;
import com.velvilor.wallet.framework.analysis_tool.SPAnalyUtils;
import com.velvilor.wallet.pay.business.SPWalletSDKResp;
import com.velvilor.wallet.pay.pay.bean.SPVoucherBO;
import com.velvilor.wallet.pay.pay.util.SPSDKPayResultCallBack;

import java.util.HashMap;
import java.util.Map;

public class SPPayDetailsResultFragment extends SPBaseFragment {

    private ImageView mImg;
    private TextView mStatus;
    private String merchantName;
    /**
     * Raw amount string from the intent; it is shown only after SPAmountUtil.fenToYuan converts
     * it.
     */
    private String payAmount;
    /**
     * Overwritten in onCreate by the "PAYMENTCODE" extra; every check calls equals on
     * SPCashierType.PAYMENTCODE.getType(), so a missing extra (null) just selects the
     * SPPayResultParams path.
     */
    private String cashierType = "";
    private String merchantNo;
    private TextView mPayName;
    private TextView mPayAmount;
    private TextView mPayFavourableContent;
    private TextView mPayAmountOld;
    private LinearLayout mPayFavourable, layout_coupon, layout_discount, layout_amount_old;
    private View mPayFailReason;
    private TextView mPayFailResonContent;
    private TextView tv_coupon_title;
    private TextView tv_coupon_reduceAmount;
    private View mPayFailLine1;
    private Button mBack;
    private TextView tv_secret_tips;
    private RelativeLayout layout_secret_view;
    /**
     * Shown as-is in mPayAmount once initView has stripped every "¥" from it.
     */
    private String mTradeAmount;
    private String mMerchantName;
    private String mAppName;
    /**
     * Parsed as a float and divided by 100 before display, so "1250" is shown as 12.5 passed
     * through SPAmountUtil.decimalFormat.
     */
    private String mOrderAmountFavourable;
    private String mOrderAmountOld;
    private String mReason;
    private SPPayResultParams payResultParams;
    /**
     * Compared with the view ids wifipay_fragment_success, _default and _fail to choose both the
     * screen content and the callback code. It stays 0 on the payment-code path, which matches
     * none of them, so the button then reports success.
     */
    private int resultId;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This extra decides which source fills the screen for the whole life of the fragment.
        cashierType = getActivity().getIntent().getStringExtra("PAYMENTCODE");
        if (SPCashierType.PAYMENTCODE.getType().equals(cashierType)) {
            merchantName = getActivity().getIntent().getStringExtra("MERCHANT_NAME");
            payAmount = getActivity().getIntent().getStringExtra("PAY_AMOUNT");
            merchantNo = getActivity().getIntent().getStringExtra("MERCHANT");
        } else {
            // If the arguments carry no "payResult", every m* field stays null and resultId stays
            // 0.
            payResultParams = (SPPayResultParams) getArguments().getSerializable("payResult");
            if (payResultParams != null) {
                mTradeAmount = payResultParams.getTradeAmount();
                mMerchantName = payResultParams.getMerchantName();
                mAppName = payResultParams.getAppName();
                mOrderAmountFavourable = payResultParams.getmOrderAmountFavourable();
                mOrderAmountOld = payResultParams.getmOrderAmountOld();
                mReason = payResultParams.getmReason();
                resultId = payResultParams.getFragment_id();
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // onViewCreated looks up all its view ids in the view returned here.
        return this.setContentView(R.layout.wifipay_fragment_pay_result);
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mImg = view.findViewById(R.id.wifipay_result_icon);
        mStatus = view.findViewById(R.id.wifipay_result_status);
        // Color.parseColor throws IllegalArgumentException on a string it cannot parse; the
        // failure branch below replaces this color with a fixed resource color.
        mStatus.setTextColor(Color.parseColor(SPHostAppInfoHelper.getAppTheme().getTextColor()));
        tv_coupon_title = view.findViewById(R.id.tv_coupon_title);
        tv_coupon_reduceAmount = view.findViewById(R.id.tv_coupon_reduceAmount);
        layout_coupon = view.findViewById(R.id.layout_coupon);
        layout_amount_old = view.findViewById(R.id.layout_amount_old);
        layout_discount = view.findViewById(R.id.layout_discount);
        mPayFailReason = view.findViewById(R.id.wifipay_pay_result_reason);
        mPayName = view.findViewById(R.id.wifipay_pay_merchant_success_name);
        mPayAmount = view.findViewById(R.id.wifipay_pay_merchant_success_amount);
        mPayFavourableContent = view.findViewById(R.id.wifipay_pay_order_success_favourable_content);
        mPayAmountOld = view.findViewById(R.id.wifipay_pay_merchant_success_amount_old);
        mPayFavourable = view.findViewById(R.id.wifipay_pay_order_success_favourable);
        mPayFailResonContent = view.findViewById(R.id.wifipay_pay_result_reason_content);
        mPayFailLine1 = view.findViewById(R.id.wifipay_result_line1);
        mBack = view.findViewById(R.id.wifipay_btn_confirm);
        // Only the cloud wallet build gets themed button colors; otherwise the layout's own style
        // stays.
        if (SPWalletConfig.isCloudWallet()) {
            SPThemeHelper.setButtonBackGround(mBack);
            SPThemeHelper.setButtonTextColor(mBack);
        }
        tv_secret_tips = view.findViewById(R.id.tv_secret_tips);
        layout_secret_view = view.findViewById(R.id.layout_secret_view);
        // The callback, with "0026", carries the state shown: code 0 for success, -1 (the host
        // then checks the order with its server) while paying, and RET_CODE_FAIL on failure.
        mBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Map<String, String> map = new HashMap<>();
                map.put("callback_number", "0026");
                // The status text is read at click time, so the message reported is the one
                // onViewCreated put on screen for that state.
                if (resultId == R.id.wifipay_fragment_fail) {
                    SPSDKPayResultCallBack.payCallBack(getBaseActivity(), SPWalletSDKResp.RET_CODE_FAIL, mStatus.getText().toString(), map);
                } else if (resultId == R.id.wifipay_fragment_default) {
                    SPSDKPayResultCallBack.payCallBack(getBaseActivity(), -1, mStatus.getText().toString(), map);
                } else {
                    SPSDKPayResultCallBack.payCallBack(getBaseActivity(), 0, "商户支付成功", map);
                }

            }
        });

        // The payment-code path always shows success and logs it through addPayResult; it has no
        // discount or coupon data, so that section is hidden.
        if (SPCashierType.PAYMENTCODE.getType().equals(cashierType)) {
            SPAnalyUtils.addPayResult(getBaseActivity(), System.currentTimeMillis(), "", merchantNo, "success");
            mPayFavourable.setVisibility(View.GONE);
            setButtonType(mImg);
            String statusText = SPResourcesUtil.getString(R.string.wifipay_pay_success);
            mStatus.setText(statusText);
            mPayName.setText(merchantName);
            mPayAmount.setText(SPAmountUtil.fenToYuan(payAmount));
        } else {
            // initView fills name, amount and the discount or coupon rows for every result id,
            // before the state-specific icon and status below are applied.
            initView();
            if (resultId == R.id.wifipay_fragment_success) { //支付成功
                setButtonType(mImg);
                String statusText = SPResourcesUtil.getString(R.string.wifipay_pay_success);
                mStatus.setText(statusText);
            }
            if (resultId == R.id.wifipay_fragment_default) {//支付中
                // When tinting yields no bitmap, the plain drawable is set as the view's
                // background instead of its image, the same fallback setButtonType uses.
                Bitmap bp = SPThemeHelper.tintBitmap(R.drawable.wifipay_wallet_withdraw_submit_out);
                if (bp != null) {
                    mImg.setImageBitmap(bp);
                } else {
                    mImg.setBackgroundResource(R.drawable.wifipay_wallet_withdraw_submit_out);
                }
                String statusText = SPResourcesUtil.getString(R.string.wifipay_pay_paying);
                mStatus.setText(statusText);
                // This repeats the coupon display from initView's else branch, but it runs even
                // when initView took the discount branch, so while paying the discount and coupon
                // rows can both be visible.
                if (payResultParams != null && payResultParams.getVoucherBO() != null) {
                    layout_amount_old.setVisibility(View.VISIBLE);
                    layout_coupon.setVisibility(View.VISIBLE);
                    SPVoucherBO voucherBO = payResultParams.getVoucherBO();
                    if (!TextUtils.isEmpty(voucherBO.getTitle())) {
                        tv_coupon_title.setText(this.getString(R.string.wifipay_tips_coupon) + voucherBO.getTitle());
                    }
                    if (!TextUtils.isEmpty(voucherBO.getReduceAmount())) {
                        tv_coupon_reduceAmount.setText(String.format("-¥%s", SPAmountUtil.fenToYuan(voucherBO.getReduceAmount())));
                    }

                    if (!TextUtils.isEmpty(mOrderAmountOld)) {
                        // Same conversion as initView: "990" becomes 9.9 before decimalFormat.
                        float orderAmountOld = Float.parseFloat(mOrderAmountOld) / 100.f;

                        mPayAmountOld.setText("¥" + " " + SPAmountUtil.decimalFormat("" + orderAmountOld));
                    }
                    mPayFavourable.setVisibility(View.VISIBLE);
                }

            }

            if (resultId == R.id.wifipay_fragment_fail) {// 支付失败
                // Unlike the other states, the fail icon is set directly and never tinted.
                mImg.setImageResource(R.drawable.wifipay_wallet_pay_result_fail);
                String statusText = SPResourcesUtil.getString(R.string.wifipay_payee_fail);
                mStatus.setText(statusText);
                mStatus.setTextColor(getBaseActivity().getResources().getColor(R.color.wifipay_color_ff9c00));
                mPayFailLine1.setVisibility(View.VISIBLE);
                mPayFailReason.setVisibility(View.VISIBLE);
                mPayFailResonContent.setText(mReason);
                // On failure the button label changes to the back text, and the click reports
                // RET_CODE_FAIL.
                mBack.setText(getBaseActivity().getString(R.string.wifipay_btn_back));
            }
            // This event is built for every non-payment-code result, whatever resultId is.
            Map<String, String> map = new HashMap<>();
            map.put("ResposeCode", payResultParams.resultCode);
            map.put("ResposeMessage", payResultParams.resultMsg);
            map.put("type", "支付");
            // When the no-password payment contract flag is set, the tip names the host app via
            // mAppName; "result" records isDefaultOpen as "true" or "false".
            if (payResultParams.isSignWithoutPayPwdContractFlag()) {
                tv_secret_tips.setText(String.format(getString(R.string.wifipay_pay_secret_tips), mAppName));
                layout_secret_view.setVisibility(View.VISIBLE);
                map.put("content", String.format(getString(R.string.wifipay_pay_secret_tips_dot), mAppName));
                if (payResultParams.isDefaultOpen()) {
                    map.put("result", "true");
                } else {
                    map.put("result", "false");

                }

            } else {
                layout_secret_view.setVisibility(View.GONE);
            }
            SPAnalyUtils.addEvent(getActivity(), "payResult", map, 1);
        }
    }

    /**
     * Fills the name and amount rows and chooses between the discount row (favourable plus old
     * amount) and the coupon row (voucher), hiding the section when neither applies.
     */
    private void initView() {
        // The app name wins; the merchant name is only used when the name view is still empty
        // after this step.
        if (!TextUtils.isEmpty(mAppName)) {
            mPayName.setText(mAppName);
        }
        if (TextUtils.isEmpty(mPayName.getText()) && !TextUtils.isEmpty(mMerchantName)) {
            mPayName.setText(mMerchantName);
        }
        // "¥12.50" becomes "12.50"; this is the text mPayAmount shows at the end.
        mTradeAmount = mTradeAmount.replace("¥", "");
        // The discount branch needs both amounts non-empty and a favourable amount other than the
        // exact string "0", so "0.00" still passes.
        if (!TextUtils.isEmpty(mOrderAmountFavourable) && !TextUtils.isEmpty(mOrderAmountOld)
                && !"0".equals(mOrderAmountFavourable)) {
            mPayFavourable.setVisibility(View.VISIBLE);
            layout_discount.setVisibility(View.VISIBLE);
            // A parse failure is only printed: the section stays visible and the two text views
            // keep whatever text they already had.
            try {

                float orderAmountFavourable = Float.parseFloat(mOrderAmountFavourable) / 100.f;
                float orderAmountOld = Float.parseFloat(mOrderAmountOld) / 100.f;

                mPayFavourableContent.setText("¥" + " " + SPAmountUtil.decimalFormat("" + orderAmountFavourable));
                mPayAmountOld.setText("¥" + " " + SPAmountUtil.decimalFormat("" + orderAmountOld));
            } catch (Exception e) {
                e.printStackTrace();
            }
            mPayAmountOld.getPaint().setAntiAlias(true);//抗锯齿
            // setFlags replaces every paint flag with strike-through plus anti-aliasing, so the
            // old amount is drawn crossed out.
            mPayAmountOld.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
        } else {
            // With no usable discount, a voucher shows the coupon title, the reduction through
            // fenToYuan with a "-¥" prefix, and the old amount; with no voucher the whole section
            // is hidden.
            if (payResultParams != null && payResultParams.getVoucherBO() != null) {
                layout_amount_old.setVisibility(View.VISIBLE);
                layout_coupon.setVisibility(View.VISIBLE);
                SPVoucherBO voucherBO = payResultParams.getVoucherBO();
                if (!TextUtils.isEmpty(voucherBO.getTitle())) {
                    tv_coupon_title.setText(this.getString(R.string.wifipay_tips_coupon) + voucherBO.getTitle());
                }
                if (!TextUtils.isEmpty(voucherBO.getReduceAmount())) {
                    tv_coupon_reduceAmount.setText(String.format("-¥%s", SPAmountUtil.fenToYuan(voucherBO.getReduceAmount())));
                }

                if (!TextUtils.isEmpty(mOrderAmountOld)) {
                    float orderAmountOld = Float.parseFloat(mOrderAmountOld) / 100.f;

                    mPayAmountOld.setText("¥" + " " + SPAmountUtil.decimalFormat("" + orderAmountOld));
                }
                mPayFavourable.setVisibility(View.VISIBLE);
            } else {
                mPayFavourable.setVisibility(View.GONE);
            }
        }

        // Set last, after the "¥" stripping above.
        mPayAmount.setText(mTradeAmount);
    }

    /**
     * Puts the success icon on the given view, tinted by SPThemeHelper when it returns a bitmap,
     * and otherwise the plain drawable as background.
     */
    private void setButtonType(ImageView view) {
        Bitmap bp = SPThemeHelper.tintBitmap(R.drawable.wifipay_wallet_pay_result_success_out);
        if (bp != null) {
            view.setImageBitmap(bp);
        } else {
            view.setBackgroundResource(R.drawable.wifipay_wallet_pay_result_success_out);
        }
    }
}
