/*
 * Screen where the user enters an amount to send to a payee whose name, login name, member id and
 * sex code arrive as intent extras, and then runs the transfer through a chain of asynchronous
 * checks. The confirm button sends a pre-verify request. Its result leads either to a
 * face-liveness check or to freezeAction, which reads the cached account info from the query
 * presenter, builds the shared params object and passes control to
 * SPDispenseHelper.verifyUserState. The view callbacks implemented here then branch to the
 * payee-name dialog, card binding, password setting or the password screen. Each branch refills
 * params and ends in requestTransfer, whose success opens the result screen.
 */
package com.velvilor.wallet.charge_transfer_withdraw.ui;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.velvilor.core.appertizers.SPError;
import com.velvilor.core.net.SPGenericNetCallback;
import com.velvilor.core.util.SPBehaviorUtil;
import com.velvilor.core.util.SPStringUtil;
import com.velvilor.wallet.R;
import com.velvilor.wallet.api.SPWalletApi;
import com.velvilor.wallet.api.SPWalletInterface;
import com.velvilor.wallet.bindcard.bean.BindCardResponse;
import com.velvilor.wallet.bizbase.bean.SPCashierType;
import com.velvilor.wallet.bizbase.bean.SPPayResultParams;
import com.velvilor.wallet.bizbase.config.SPConstants;
import com.velvilor.wallet.bizbase.helper.SPThemeHelper;
import com.velvilor.wallet.bizbase.hybrid.util.SPWebUtil;
import com.velvilor.wallet.bizbase.net.SPBaseNetRequest;
import com.velvilor.wallet.bizbase.net.SPNetHelper;
import com.velvilor.wallet.bizbase.other.SPFaceLiveTimeListener;
import com.velvilor.wallet.bizbase.other.SPFaceLiveTimeRunnable;
import com.velvilor.wallet.bizbase.response.SPHomeCztInfoResp;
import com.velvilor.wallet.bizbase.ui.SPBaseActivity;
import com.velvilor.wallet.charge_transfer_withdraw.bean.SPDepositTransferWithdrawParams;
import com.velvilor.wallet.charge_transfer_withdraw.manager.SPDispenseHelper;
import com.velvilor.wallet.charge_transfer_withdraw.presenter.SPBindCardPresenter;
import com.velvilor.wallet.charge_transfer_withdraw.presenter.SPBindCardPresenterImpl;
import com.velvilor.wallet.charge_transfer_withdraw.presenter.SPQueryInfoPresenter;
import com.velvilor.wallet.charge_transfer_withdraw.presenter.SPQueryInfoPresenterImpl;
import com.velvilor.wallet.charge_transfer_withdraw.presenter.SPSetPwdPresenter;
import com.velvilor.wallet.charge_transfer_withdraw.presenter.SPSetPwdPresenterImpl;
import com.velvilor.wallet.charge_transfer_withdraw.presenter.SPTransferPresenter;
import com.velvilor.wallet.charge_transfer_withdraw.presenter.SPTransferPresenterImpl;
import com.velvilor.wallet.charge_transfer_withdraw.request.SPPayeeNameQryReq;
import com.velvilor.wallet.charge_transfer_withdraw.request.SPTransPreVerifyReq;
import com.velvilor.wallet.charge_transfer_withdraw.response.SPPayeeNameQryResp;
import com.velvilor.wallet.charge_transfer_withdraw.response.SPTransConfirm3Resp;
import com.velvilor.wallet.charge_transfer_withdraw.response.SPTransferPreResp;
import com.velvilor.wallet.charge_transfer_withdraw.utils.SPNameMaskUtil;
import com.velvilor.wallet.charge_transfer_withdraw.view.SPQueryInfoView;
import com.velvilor.wallet.charge_transfer_withdraw.view.SPTransferView;
import com.velvilor.wallet.charge_transfer_withdraw.widget.SPTransferDialog;
import com.velvilor.wallet.framework.analysis_tool.SPAnalyUtils;
import com.velvilor.wallet.framework.utils.SPStringUtils;
import com.velvilor.wallet.framework.utils.SPTransferScrollUtil;
import com.velvilor.wallet.framework.widget.SPAlertDialog;
import com.velvilor.wallet.framework.widget.virtualkeyboard.SPVirtualKeyBoardFlag;
import com.velvilor.wallet.framework.widget.virtualkeyboard.SPVirtualKeyboardView;
import com.velvilor.wallet.home.advert.util.SPAdvertCache;
import com.velvilor.wallet.home.advert.widget.SPMarqueeTextView;
import com.velvilor.wallet.home.setting.SPValidatorIDCardActivity;
import com.velvilor.wallet.ksface.respone.SPFaceLiveQueryResp;
import com.velvilor.wallet.user.activity.SPFaceLiveIdentifyFailActivity;
import com.velvilor.wallet.user.activity.realname.activity.SPUploadIDCardActivity;

import java.util.Map;

/**
 * Description: 转账金额输入页
 */
public class SPTransferAmountInputActivity extends SPBaseActivity implements SPQueryInfoView, SPTransferView, View.OnClickListener,
        TextWatcher, View.OnTouchListener, SPTransferDialog.CheckResultListener {

    public final static String NAME = "Transfer";
    private TextView mContactsInfo, mContactsPhone;
    private SPVirtualKeyboardView mVirtualKeyboardView;
    /**
     * Shared transfer parameters, created anew in freezeAction; onNoRealName's and
     * checkVerifyPayeeName's response handlers, doTransfer, onSetPwdSuccess, onBindCardSuccess and
     * onTransferError all read or fill this object, so they expect freezeAction to have run first.
     */
    private SPDepositTransferWithdrawParams params;
    private EditText mAmountEdit;
    private TextView mTextExplain, mCheck, mTextChangeExplain;
    private Button mBtn;
    /**
     * Refreshed from the edit on every text change by afterTextChanged; sent as the amount in the
     * pre-verify and payee-name requests and copied into params.
     */
    private String mAmount;
    private String mPayeeName;
    private String mLoginName;
    private String mPayeeMemberId;
    private String mSexCode;
    /**
     * Created lazily and shared by the payee-name check and the memo input, so both reuse one
     * dialog instance.
     */
    private SPTransferDialog mWPTransferDialog;
    private ScrollView mScrollView;
    private View mBottomSpace;
    private SPTransferScrollUtil mTransferScroll;
    /**
     * Account-info query presenter; each onCreatePresenter("transfer") call ends in
     * onQueryInfoSuccess, which replaces homeCztInfoResp and redraws the payee block.
     */
    SPQueryInfoPresenter presenter;
    private SPBindCardPresenter bindCardPresenter;
    private SPTransferPresenter transferPresenter;
    private SPSetPwdPresenter setPwdPresenter;
    /**
     * Null until the first successful info query; freezeAction checks for null, but doTransfer and
     * liveIdentify with isFreeze false read it directly and assume a query has already succeeded.
     */
    private SPHomeCztInfoResp homeCztInfoResp;


    /**
     * marquee 自定义
     */
    private SPMarqueeTextView marqueeTextView;
    private RelativeLayout marquee_layout;
    private TextView iv_marquee_close;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.wifipay_activity_transfer_amount_input);
        this.setTitleContent(getResources().getString(R.string.wifipay_app_transfer_title));
        // Payee extras may be absent; an empty payee name hides the name-check link at the end of
        // initView and makes onRealName refuse the transfer.
        mPayeeName = getIntent().getStringExtra("payeename");
        mLoginName = getIntent().getStringExtra("loginname");
        mPayeeMemberId = getIntent().getStringExtra("payeeMemberId");
        mSexCode = getIntent().getStringExtra("sexCode");

        this.initView();
    }

    @Override
    public void onDestroy() {
        // Stops the face-result polling and releases every presenter created so far; presenters
        // that were never created are still null and are skipped.
        super.onDestroy();
        dismissProgress();
        if (presenter != null) {
            presenter.onDestroy();
        }
        if (runnable != null) {
            runnable.stop();
        }
        if (bindCardPresenter != null) {
            bindCardPresenter.onDestroy();
        }

        if (transferPresenter != null) {
            transferPresenter.onDestroy();
        }
        if (setPwdPresenter != null) {
            setPwdPresenter.onDestroy();
        }
    }

    private void initView() {
        mScrollView = findViewById(R.id.wifipay_transfer_scroll_view);
        mBtn = findViewById(R.id.wifipay_transfer_btn_confirm);
        SPThemeHelper.setButtonBackGround(mBtn);
        SPThemeHelper.setButtonTextColor(mBtn);
        mContactsInfo = findViewById(R.id.wifipay_transfer_contacts_info);
        mContactsPhone = findViewById(R.id.wifipay_transfer_contacts_phone);
        TextView mAmountText = findViewById(R.id.wifipay_amount_entry_name);
        mCheck = findViewById(R.id.wifipay_click_this_check);
        mTextExplain = findViewById(R.id.wifipay_transfer_text_explain);
        mTextChangeExplain = findViewById(R.id.wifipay_transfer_add_explain);
        mVirtualKeyboardView = findViewById(R.id.wifipay_bottom_virtual_keyboard);
        mBottomSpace = findViewById(R.id.wifipay_transfer_bottom_space);
        marqueeTextView = findViewById(R.id.wifipay_home_marqueeTextView);
        marquee_layout = findViewById(R.id.rl_Marquee);
        iv_marquee_close = findViewById(R.id.tv_close);
        mTransferScroll = new SPTransferScrollUtil(this);
        mAmountText.setText(getResources().getString(R.string.wifipay_transfer_to_amount));

        mBtn.setOnClickListener(this);
        mCheck.setOnClickListener(this);
        mTextChangeExplain.setOnClickListener(this);

        // The confirm button starts disabled; afterTextChanged passes it, together with each new
        // text, to SPStringUtils.getEdittextString.
        mBtn.setEnabled(false);
        SPThemeHelper.setButtonTextColor(mBtn);
        mAmountEdit = findViewById(R.id.wifipay_input_amount);
        mAmountEdit.addTextChangedListener(this);
        mAmountEdit.setOnTouchListener(this);
        // The amount field is tied to the in-app keyboard, which starts hidden and is shown again
        // only from onTouch.
        mVirtualKeyboardView.setNotUseSystemKeyBoard(mAmountEdit);
        mVirtualKeyboardView.hideKeyBoard();
        presenter = new SPQueryInfoPresenterImpl(this);
        // First account-info query; until it returns, homeCztInfoResp stays null and the payee
        // block keeps its layout defaults.
        presenter.onCreatePresenter("transfer");
        mCheck.setVisibility(TextUtils.isEmpty(mPayeeName) ? View.GONE : View.VISIBLE);
    }

    @Override
    public void afterTextChanged(Editable s) {
        mAmount = SPStringUtils.getEdittextString(mAmountEdit, s.toString(), mBtn);
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    /**
     * Single callback for every name-check dialog; it branches on the errMsg string, not on
     * errCode. "BINDCARD_FROM_TYPE" and "TRANSFER_FROM_TYPE" match the types that onNoRealName and
     * checkVerifyPayeeName pass to clickCheck; any other value, such as one for the plain check
     * link, does nothing.
     */
    private SPWalletInterface.SPIGenericResultCallback checkNameListener = new SPWalletInterface.SPIGenericResultCallback() {
        @Override
        public void onResponse(final int errCode, String errMsg, @Nullable Map<String, Object> object) {
            if ("BINDCARD_FROM_TYPE".equals(errMsg)) {
                gotoBindCard("bindcard_no_verify");
            } else if ("TRANSFER_FROM_TYPE".equals(errMsg)) {
                doTransfer();
            }
        }
    };

    /**
     * Registers this activity as the dialog listener on every call, so checkResult receives the
     * outcome whichever path opened the check.
     */
    private void clickCheck(String type, SPWalletInterface.SPIGenericResultCallback callback) {
        if (mWPTransferDialog == null) {
            mWPTransferDialog = new SPTransferDialog(this);
        }
        mWPTransferDialog.setListener(this);
        mWPTransferDialog.clickCheck(mPayeeName, mPayeeMemberId, mSexCode, type, callback);
    }

    @Override
    public void checkResult(boolean flag) {
        // On a passed check, replaces the masked name set by updateView with the full payee name.
        if (flag && !TextUtils.isEmpty(mPayeeName)) {
            mContactsInfo.setText(mPayeeName);
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.wifipay_transfer_btn_confirm) {
            beginTransfer();
        } else if (v.getId() == R.id.wifipay_click_this_check) {
            // Drops rapid repeat taps so the check dialog is not opened twice.
            if (SPBehaviorUtil.isFastDoubleClick()) {
                return;
            }
            mVirtualKeyboardView.hideKeyBoard();
            clickCheck("ONLY_CHECK_FROM_TYPE", checkNameListener);
        } else if (v.getId() == R.id.wifipay_transfer_add_explain) {
            mVirtualKeyboardView.hideKeyBoard();
            inputTransferExplain();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Result code 50002 is forwarded to this screen's caller and closes it. Result code 6 is
        // ignored. Otherwise, a return to request code 4 (the password screen opened by
        // onNoPassword) or result code 5 runs the payee-name check again. Example: requestCode 4
        // with RESULT_OK (-1) leads to checkVerifyPayeeName.
        if (50002 == resultCode) {
            setResult(50002);
            finish();
        } else {
            if (6 != resultCode) {
                if (requestCode == 4 || 5 == resultCode) {
                    checkVerifyPayeeName();
                }
            }
        }
    }

    /**
     * 点击此处添加说明
     */
    private void inputTransferExplain() {
        if (mWPTransferDialog == null) {
            mWPTransferDialog = new SPTransferDialog(this);
        }
        // The memo shown in mTextExplain is what beginTransfer and freezeAction later send as the
        // memo.
        mWPTransferDialog.inputTransferExplain(mTextExplain, mTextChangeExplain);
    }

    /**
     * Pre-verifies the transfer with balance payment and T0 arrival. On failure, codes in the
     * general network error list return false; every other failure returns true and continues with
     * freezeAction. On success, a non-empty bioassay ticket starts face verification with isFreeze
     * true, so freezeAction runs only after the face check succeeds; with no ticket, freezeAction
     * runs at once.
     */
    private void beginTransfer() {
        showPayProgress();
        SPBaseNetRequest params = new SPTransPreVerifyReq();
        params.addParam("amount", mAmount);
        params.addParam("memberId", mPayeeMemberId);
        params.addParam("payeeLoginName", mLoginName);
        params.addParam("paymentType", "BALANCE");
        params.addParam("memo", mTextExplain.getText().toString());
        params.addParam("arriveTimeType", "T0");
        params.addParam("payeeTrueName", mPayeeName);
        params.buildNetCall().sendAsync(new SPGenericNetCallback<SPTransferPreResp>() {
            @Override public boolean onFail(@NonNull SPError spError, Object handle) {
                dismissProgress();
                if (SPNetHelper.getGeneralNetErrorCodeList().contains(spError.getCode())) {
                    return false;
                }
                freezeAction();
                return true;
            }
            @Override public void onSuccess(@NonNull SPTransferPreResp response, Object handle) {
                dismissProgress();
                if (!TextUtils.isEmpty(response.getResultObject().getBioassayTicket())) {
                    liveIdentify(response.getResultObject().getBioassayTicket(), true);
                } else {
                    freezeAction();
                }
            }
        });
    }

    /**
     * Checks the cached account info in a fixed order: the six-month inactivity freeze goes to
     * face verification with the cached ticket, a general freeze shows a blocking alert, and only
     * when neither applies are params built. Keeping the inactivity check first means a frozen
     * account flagged for both never reaches the alert.
     */
    final void freezeAction() {
        if (homeCztInfoResp != null && homeCztInfoResp.resultObject != null && homeCztInfoResp.resultObject.isFreezeNoTransactionInSixMonths) {
            liveIdentify(homeCztInfoResp.resultObject.bioassayTicket, false);
            return;
        }
        if (homeCztInfoResp != null && homeCztInfoResp.resultObject != null && homeCztInfoResp.resultObject.isFreeze) {
            // In the server message, "|" is replaced by a full-width comma. Both buttons close
            // this screen; the positive one also opens the self-appeal page in a browser.
            alert(null, homeCztInfoResp.resultMessage.replace("|", "，"), getString(R.string.wifipay_to_solve),
                    new SPAlertDialog.onPositiveListener() {
                        @Override
                        public void onPositive() {
                            SPTransferAmountInputActivity.this.finish();
                            SPWebUtil.startBrowser(SPTransferAmountInputActivity.this, SPConstants.SELF_APPEAL);
                        }
                    }, getString(R.string.wifipay_common_cancel), new SPAlertDialog.onNegativeListener() {
                        @Override
                        public void onNegative() {
                            SPTransferAmountInputActivity.this.finish();
                        }
                    }, false);
            return;
        }
        // A fresh object on each pass, so card, password and verify-name values from an earlier
        // attempt are dropped.
        params = new SPDepositTransferWithdrawParams();
        params.setmAmount(mAmount);
        params.setPayeeLoginName(mLoginName);
        params.setPayeeName(mPayeeName);
        params.setMemo(mTextExplain.getText().toString());
        params.setPaymentType("BALANCE");
        params.setType(SPCashierType.TRANSFER.getType());
        params.setBusinessName("转账");
        params.setPaymentDate("T0");
        SPDispenseHelper.verifyUserState(homeCztInfoResp, this);
    }

    @Override
    public void onNoRealName() { // 未实名
        SPBaseNetRequest params = new SPPayeeNameQryReq();
        params.addParam("amount", mAmount);
        params.addParam("payeeMemberId", mPayeeMemberId);
        params.buildNetCall().sendAsync(new SPGenericNetCallback<SPPayeeNameQryResp>() {
            @Override public boolean onFail(@NonNull SPError spError, Object handle) {
                return false;
            }
            @Override public void onSuccess(@NonNull SPPayeeNameQryResp response, Object handle) {
                if (response.resultObject.verifyPayeeName.equals("Y")) {
                    SPTransferAmountInputActivity.this.params.setVerifyName(true);
                    clickCheck("BINDCARD_FROM_TYPE", checkNameListener);
                } else {
                    gotoBindCard("bindcard_no_verify");
                }
            }
        });
    }

    @Override public void onNoPassword() { // 未设置密码
        // Positive button opens the ID validation screen with request code 4, which
        // onActivityResult uses to resume with the payee-name check; cancel has no listener and
        // only closes the alert.
        SPAnalyUtils.catSplitFlow(this, "setpw");
        alert("", getString(R.string.wifipay_setpwd_alert_tip),
                getString(R.string.wifipay_go_set), new SPAlertDialog.onPositiveListener() {
                    @Override
                    public void onPositive() {
                        Intent toSetPwIntent = new Intent(SPTransferAmountInputActivity.this, SPValidatorIDCardActivity.class);
                        SPTransferAmountInputActivity.this.startActivityForResult(toSetPwIntent, 4);
                    }
                }, getString(R.string.wifipay_cancel), null, false);
    }

    @Override
    public void onRealName() {
        // A transfer to a payee with no name is not allowed, and only an alert is shown.
        if (TextUtils.isEmpty(mPayeeName)) {
            alert(getString(R.string.wifipay_notify_payeename_verify), getString(R.string.wifipay_cancel_transfer), null);
        } else {
            checkVerifyPayeeName();
        }
    }

    /**
     * Same request as onNoRealName but for users who are already verified. With "Y", the dialog
     * uses the transfer type, so checkNameListener calls doTransfer after the check; any other
     * value calls doTransfer directly.
     */
    private void checkVerifyPayeeName() {
        SPBaseNetRequest params = new SPPayeeNameQryReq();
        params.addParam("amount", mAmount);
        params.addParam("payeeMemberId", mPayeeMemberId);
        params.buildNetCall().sendAsync(new SPGenericNetCallback<SPPayeeNameQryResp>() {
            @Override public boolean onFail(@NonNull SPError spError, Object handle) {
                return false;
            }

            @Override public void onSuccess(@NonNull SPPayeeNameQryResp response, Object handle) {
                if (response.resultObject.verifyPayeeName.equals("Y")) {
                    SPTransferAmountInputActivity.this.params.setVerifyName(true);
                    clickCheck("TRANSFER_FROM_TYPE", checkNameListener);
                } else {
                    doTransfer();
                }
            }
        });
    }

    /**
     * The fromType string comes back in onBindCardSuccess and decides whether to transfer at once
     * or to set a password first.
     */
    private void gotoBindCard(String fromType) {
        if (bindCardPresenter == null) {
            bindCardPresenter = new SPBindCardPresenterImpl(this);
        }
        bindCardPresenter.onCreatePresenter(this, "transfer", fromType);

    }

    /**
     * Reads the amount straight from the edit and asks SPDispenseHelper.paymentTools, with the
     * cached balance and payment tools, whether the existing tools can pay. If so, the password
     * screen opens with params and request code 0 and a slide-in animation; if not, binding starts
     * with the need-verify type.
     */
    private void doTransfer() {
        String amount = mAmountEdit.getText().toString();
        if (SPDispenseHelper.paymentTools(amount, homeCztInfoResp.resultObject.availableBalance,
                homeCztInfoResp.resultObject.paymentTool.getItems())) {//需要支付验证
            Intent intent = new Intent();
            intent.putExtra("payParams", params);
            intent.setClass(this, SPCheckPassWordActivity.class);
            this.startActivityForResult(intent, 0);
            this.overridePendingTransition(R.anim.wifipay_activity_open_enter, 0);
        } else {
            gotoBindCard("bindcard_need_verify");
        }
    }

    @Override
    public void onSetPwdSuccess(Object o, BindCardResponse bindCardResponse, String payPwd) {
        params.setCardNo(bindCardResponse.getCerNo());
        params.setPayPwd(payPwd);
        params.setBankName(bindCardResponse.getBankName());
        params.setAgreementNo(bindCardResponse.getBindCardDoSignResp().resultObject.agreementNo);
        requestTransfer();
    }

    /**
     * Refreshes the account info at the same time, then submits the shared params through a lazily
     * created transfer presenter.
     */
    private void requestTransfer() {
        if (presenter != null) {
            presenter.onCreatePresenter("transfer");
        }
        if (transferPresenter == null) {
            transferPresenter = new SPTransferPresenterImpl(this);
        }
        transferPresenter.onCreatePresenter(params);
    }

    @Override
    public void onTransferSuccess(SPDepositTransferWithdrawParams params, SPTransConfirm3Resp response) {
        SPAnalyUtils.catTransferResult(SPTransferAmountInputActivity.this, response);
        SPPayResultParams payResultParams = new SPPayResultParams();
        payResultParams.setGoodsInfo(getString(R.string.wifipay_transfer_title));
        payResultParams.setmOrderAmountOld(params.getmAmount());
        payResultParams.setTradeAmount(params.getmAmount());
        payResultParams.setBankName(params.getBankName());
        payResultParams.setCardNo(params.getCardNo());
        payResultParams.loginName = params.getPayeeLoginName();
        payResultParams.payeeName = params.getPayeeName();
        payResultParams.remark = params.getMemo();
        payResultParams.resultMsg = response.resultMessage;
        payResultParams.resultCode = response.resultCode;
        Intent moneySuccessIntent = new Intent();
        moneySuccessIntent.putExtra("payParams",
                payResultParams);
        moneySuccessIntent.setClass(SPTransferAmountInputActivity.this,
                SPMoneySuccessActivity.class);
        SPTransferAmountInputActivity.this.startActivityForResult(
                moneySuccessIntent, 0);
    }

    @Override
    public void onTransferError(SPError walletError) {
        SPDispenseHelper.openDialog(this, params, walletError);
    }

    @Override
    public void onBindCardSuccess(BindCardResponse bindCardResponse, String fromType) {
        // The need-verify binding already carries a payment password, so the transfer goes ahead
        // directly. The no-verify binding must first set a password, and continues in
        // onSetPwdSuccess. Any other fromType is ignored.
        if ("bindcard_need_verify".equals(fromType)) {//需要支付验证
            params.setCardNo(bindCardResponse.getCerNo());
            params.setPayPwd(bindCardResponse.getPwd());
            params.setBankName(bindCardResponse.getBankName());
            params.setAgreementNo(bindCardResponse.getBindCardDoSignResp().resultObject.agreementNo);
            requestTransfer();
        } else if ("bindcard_no_verify".equals(fromType)) {
            if (setPwdPresenter == null) {
                setPwdPresenter = new SPSetPwdPresenterImpl(this);
            }
            setPwdPresenter.onCreatePresenter(this, bindCardResponse);
        }

    }

    @Override
    public void onQueryInfoSuccess(SPHomeCztInfoResp response) {
        this.homeCztInfoResp = response;
        updateView();
    }

    @Override
    public void onQueryInfoError() {

    }

    /**
     * 更新收款人姓名
     */
    private void updateView() {
        // The masked name and the check link are shown only when the payee name is non-empty and
        // has no Chinese characters; otherwise the no-such-user text is shown and the link is
        // hidden.
        String name;
        if (!TextUtils.isEmpty(mPayeeName) && !SPStringUtil.containChinese(mPayeeName)) {
            name = SPNameMaskUtil.nameMask(mPayeeName);
            mCheck.setVisibility(View.VISIBLE);
        } else {
            name = getResources().getString(R.string.wifipay_no_such_users);
            mCheck.setVisibility(View.GONE);
        }
        mContactsInfo.setText(name);

        String loginNameMask;
        // A non-email login name has its characters at indices 3 to 6 replaced with four asterisks
        // and is expected to have at least seven characters. Example: "13812345678" has "1234" at
        // 3..7, giving "138****5678".
        if (!SPStringUtil.checkEmail(mLoginName)) {
            loginNameMask = mLoginName.replace(mLoginName.substring(3, 7), "****");
        } else {
            StringBuilder emailMask = new StringBuilder(mLoginName);
            int atIndex = emailMask.indexOf("@");
            if (atIndex > 3) {
                emailMask.replace(3, atIndex, "****");
            } else if (atIndex > 0) {

                emailMask.replace(0, atIndex, "****");
            }
            loginNameMask = emailMask.toString();
        }
        mContactsPhone.setText(loginNameMask);
        mTextChangeExplain.setText(getString(R.string.wifipay_transfer_add_explain));

        if (homeCztInfoResp != null && homeCztInfoResp.resultObject != null) {
            // Status "5" and status "6" each show their own marquee text, and any other status
            // hides the marquee; when the info or its result object is null, the marquee is left
            // as it is.
            if ("5".equals(homeCztInfoResp.resultObject.certCardExpiredStatus)) {
                initMarqueeView("您的身份证已过期，请尽快提交新的身份证照片，以免影响您的交易点击上传身份证 〖立即上传〗");
            } else if ("6".equals(homeCztInfoResp.resultObject.certCardExpiredStatus)) {
                initMarqueeView("您的身份证即将过期，请尽快上传新身份证，点击上传身份证 〖立即上传〗");
            } else {
                marquee_layout.setVisibility(View.GONE);
            }
        }
    }

    /**
     * marquee 设置
     */
    private void initMarqueeView(String content) {
        // Shown only once the day cache under "marquee_key" has expired, and only if the marquee
        // is not already scrolling, so repeated updateView calls do not restart it.
        boolean isExpire = SPAdvertCache.isNaturalDayCacheExpire("marquee_key");
        if (isExpire) {
            if (!marqueeTextView.isStarting) {

                marquee_layout.setVisibility(View.VISIBLE);
                marqueeTextView.setText(content);
                marqueeTextView.init(getWindowManager());
                marqueeTextView.startScroll(true);
                toPersonalInfoActivity();
            }
        } else {
            marquee_layout.setVisibility(View.GONE);
        }

    }

    /**
     * Sets the marquee handlers: closing saves the current time under "marquee_key", so
     * initMarqueeView keeps the marquee hidden until that cache expires; tapping the text opens
     * the ID card upload screen.
     */
    private void toPersonalInfoActivity() {
        iv_marquee_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SPAdvertCache.isNaturalDayCacheExpire("marqueeTime");
                marquee_layout.setVisibility(View.GONE);
                SPAdvertCache.saveTime("marquee_key", System.currentTimeMillis());
            }
        });

        marqueeTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(SPTransferAmountInputActivity.this, SPUploadIDCardActivity.class);
                startActivity(intent);
            }
        });

    }

    @Override
    public boolean onTouch(final View v, MotionEvent event) {
        // On finger-up, focuses the amount field, opens the in-app keyboard in decimal mode, adds
        // bottom space for it and scrolls the form up. Returning true for every event consumes the
        // touch, so the EditText's own touch handling does not run.
        if (event.getAction() == MotionEvent.ACTION_UP) {
            mAmountEdit.setFocusable(true);
            mAmountEdit.setFocusableInTouchMode(true);
            mAmountEdit.requestFocus();
            mVirtualKeyboardView.setVisibility(View.VISIBLE);
            mVirtualKeyboardView.setEditTextClick(mAmountEdit, SPVirtualKeyBoardFlag.DECIMAL);
            mTransferScroll.setSpaceHeight();
            mTransferScroll.setBottomSpace(mBottomSpace, mTransferScroll.getSpaceHeight());
            mTransferScroll.listenerVirtualKeyboardVisible(mVirtualKeyboardView, mScrollView, mTransferScroll.getSpaceHeight(), mBottomSpace);
            mTransferScroll.scrollToPosition(mScrollView, mTransferScroll.getSpaceHeight());
        }

        return true;
    }

    /**
     * Polls the face-check result; it is stopped when a final status arrives and again in
     * onDestroy.
     */
    SPFaceLiveTimeRunnable runnable;

    /**
     * isFreeze true (ticket from the pre-verify) shows a fixed risk message, while false shows the
     * cached server message, each with "|" replaced. A face-SDK errCode of 0 starts polling under
     * a progress dialog. STATUS_SUCCESS either reruns freezeAction (isFreeze true) or re-queries
     * the account info (false). STATUS_FAIL opens the failure screen and closes this one. errCode
     * 2 is ignored, and any other nonzero code opens the failure screen without closing. The
     * negative button closes this screen.
     */
    private void liveIdentify(final String ticket, final boolean isFreeze) {
        alert("", (isFreeze ? "交易有风险，请验证后再交易" : homeCztInfoResp.resultMessage).replace("|", "，")
                , getString(R.string.wifipay_face), new SPAlertDialog.onPositiveListener() {
            @Override
            public void onPositive() {
                SPWalletApi.liveIdentify(SPTransferAmountInputActivity.this, ticket, new SPWalletInterface.SPIGenericResultCallback() {
                    @Override
                    public void onResponse(int errCode, String errMsg, Map<String, Object> o) {
                        if (errCode == 0) {
                            showPayProgress();
                            runnable = new SPFaceLiveTimeRunnable(ticket, new SPFaceLiveTimeListener() {
                                @Override
                                public void onStop(String status, SPFaceLiveQueryResp response) {
                                    dismissProgress();
                                    runnable.stop();
                                    switch (status) {
                                        case "STATUS_SUCCESS":
                                            if (isFreeze) {
                                                freezeAction();
                                            } else {
                                                if (presenter != null) {
                                                    presenter.onCreatePresenter("transfer");
                                                }
                                            }
                                            break;
                                        case "STATUS_FAIL":
                                            faceFail();
                                            finish();
                                            break;
                                    }
                                }
                            });
                            runnable.start();
                        } else if (errCode != 2) {
                            faceFail();
                        }
                    }
                });
            }
        }, getString(R.string.wifipay_next_said), new SPAlertDialog.onNegativeListener() {
            @Override
            public void onNegative() {
                finish();
            }
        }, false);
    }

    /**
     * Only opens the failure screen; each caller decides whether to close this activity as well.
     */
    final void faceFail() {
        Intent intent = new Intent();
        intent.setClass(this, SPFaceLiveIdentifyFailActivity.class);
        startActivity(intent);
    }
}
