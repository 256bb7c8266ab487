/*
 * Collects a bank card number for binding, checks it with a card-bin request and, on success,
 * hands the number, bin result, real-name data and bind parameters to the identity-check screen.
 * At creation it reads bindcardParams and bank_number from the arguments and starts a real-name
 * query. A returned name fills a read-only owner row; without one, a config query runs and may set
 * isExpand. The number can also come from a camera OCR activity, reached after a camera-permission
 * check, whose result goes to the bank-card check screen. Both onward screens receive isExpand
 * under KEY_NINE_ELEMENTS_IS_EXPAND.
 */
package com.velvilor.wallet.bindcard.fragment;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.velvilor.core.appertizers.SPError;
import com.velvilor.core.appertizers.SPLog;
import com.velvilor.core.net.SPGenericNetCallback;
import com.velvilor.core.util.SPDisplayUtil;
import com.velvilor.core.util.SPJsonUtil;
import com.velvilor.core.util.SPResourcesUtil;
import com.velvilor.wallet.R;
import com.velvilor.wallet.api.SPBindCardParam;
import com.velvilor.wallet.bindcard.activity.SPBindCardActivity;
import com.velvilor.wallet.bindcard.activity.SPOcrBankCardActivity;
import com.velvilor.wallet.bindcard.bean.SPProtocolConsentDto;
import com.velvilor.wallet.bindcard.request.SPCheckBinReq;
import com.velvilor.wallet.bindcard.respone.SPBindCardCheckBinResp;
import com.velvilor.wallet.bindcard.utils.SPBindCardEventDot;
import com.velvilor.wallet.bizbase.bean.SPCashierType;
import com.velvilor.wallet.bizbase.bean.SPResponseCode;
import com.velvilor.wallet.bizbase.helper.SPHostAppHelper;
import com.velvilor.wallet.bizbase.helper.SPThemeHelper;
import com.velvilor.wallet.bizbase.hybrid.util.SPWebUtil;
import com.velvilor.wallet.bizbase.net.SPBaseNetRequest;
import com.velvilor.wallet.bizbase.net.SPNetHelper;
import com.velvilor.wallet.bizbase.other.SPHostAppInfoHelper;
import com.velvilor.wallet.bizbase.request.SPQueryConfigReq;
import com.velvilor.wallet.bizbase.request.SPQueryInfoReq;
import com.velvilor.wallet.bizbase.response.SPHomeConfigResp;
import com.velvilor.wallet.bizbase.response.SPQueryRNInfoResp;
import com.velvilor.wallet.bizbase.ui.SPBaseFragment;
import com.velvilor.wallet.framework.utils.SPEditTextNullChecker;
import com.velvilor.wallet.framework.utils.SPTextCheckWatcher;
import com.velvilor.wallet.framework.utils.SPUtil;
import com.velvilor.wallet.framework.widget.SPAlertDialog;
import com.velvilor.wallet.framework.widget.SPCheckBox;
import com.velvilor.wallet.framework.widget.SPEditTextView;
import com.velvilor.wallet.framework.widget.virtualkeyboard.SPVirtualKeyBoardFlag;
import com.velvilor.wallet.framework.widget.virtualkeyboard.SPVirtualKeyboardView;
import com.velvilor.wallet.home.utils.SPCacheUtil;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 绑定银行卡输入的Fragment
 */
public class SPBindCardNumberInputFragment extends SPBaseFragment implements View.OnClickListener {
    public static final String CHECK_CARD_BIN = "/hps/v2/checkCardBin.htm";
    public static final String QUERY_INFO = "/realname/v3/queryInfo.htm";
    /**
     * Request code for the OCR activity; onActivityResult forwards a result only when it carries
     * this code and RESULT_OK.
     */
    private static final int CODE_OCR = 1000;

    private TextView mTitleTv;
    private TextView mPromptBtn;
    private Button mNextBtn;
    private ImageView mScanBtn;
    private ImageView mNote;
    private SPEditTextView mCardId;
    private SPEditTextView mCardOwn;
    /**
     * Set by handleRealName from a successful real-name query; when present its trueName and
     * certNo go into the identity-check bundle.
     */
    private SPQueryRNInfoResp userInfo;
    private View mOwnContainer;
    private SPCheckBox mAgreePro;
    /**
     * Changed only by queryConfig from supplementInfoShow, then added to both onward bundles;
     * stays false when the user already has a real name or the config query fails.
     */
    private boolean isExpand = false;

    private SPBindCardParam bindcardParams;
    /**
     * Last card-bin response, kept so it can be serialized into the identity-check bundle.
     */
    private SPBindCardCheckBinResp res;
    private SPEditTextNullChecker mNullChecker;
    private SPVirtualKeyboardView mVirtualKeyboardView;
    /**
     * Prefilled card number from the arguments, written into the card field on view creation and
     * whenever the fragment is shown again.
     */
    private String mBankNumber;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getBaseActivity().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_SECURE);
        getBaseActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
        mNullChecker = new SPEditTextNullChecker();
        // bindcardParams must be in the arguments: its bizCode, scene and merchant id are read by
        // the card-bin request and every event logged below.
        bindcardParams = (SPBindCardParam) getArguments().getSerializable("bindcardParams");
        mBankNumber = getArguments().getString("bank_number");
        // Sent at creation so the owner row can be filled when the answer arrives; the result is
        // handled in handleRealName.
        queryUserInfo();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return setContentView(R.layout.wifipay_fragment_new_card_no);
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            // Re-read on each reveal so a number placed in the shared arguments while hidden
            // replaces the field text; an empty value leaves the current text as is.
            mBankNumber = getArguments().getString("bank_number");
            if (!TextUtils.isEmpty(mBankNumber)) {
                mCardId.setText(mBankNumber);
            }
        }
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mNote = view.findViewById(R.id.wifipay_card_own_note);
        mCardId = view.findViewById(R.id.wifipay_bindcard_card_id);
        mCardOwn = view.findViewById(R.id.wifipay_card_own);
        mOwnContainer = view.findViewById(R.id.wifipay_bindcard_card_own_container);
        mPromptBtn = view.findViewById(R.id.wifipay_pp_prompt_text);
        mTitleTv = view.findViewById(R.id.wifipay_bindcard_card_title);
        // getResources needs the fragment attached, so the label is set only when isAdded is true.
        if (isAdded()) {
            mPromptBtn.setText(getResources().getString(R.string.wifipay_pay_service_protocol));
        }
        mAgreePro = view.findViewById(R.id.wifipay_agree_protocol);
        mNextBtn = view.findViewById(R.id.wifipay_bindcard_btn_next);
        SPThemeHelper.setButtonBackGround(mNextBtn);
        SPThemeHelper.setButtonTextColor(mNextBtn);
        mScanBtn = view.findViewById(R.id.wifipay_bindcard_card_id_scan);
        mVirtualKeyboardView = view.findViewById(R.id.wifipay_bottom_virtual_keyboard);
        initView();
        initListener();
        // The prefill runs after initView, so the watcher and space formatter attached there are
        // already in place when the text is set.
        if (!TextUtils.isEmpty(mBankNumber)) {
            mCardId.setText(mBankNumber);
        }
    }

    /**
     * 校验卡bin
     */
    private void checkCardBin() {
        showProgress();
        //绑卡输入银行卡号
        String cardNo = mCardId.getText().replace(" ", "");
        // One consent entry for the pay service protocol, always sent as agreed.
        List<SPProtocolConsentDto> list = new ArrayList<SPProtocolConsentDto>();
        SPProtocolConsentDto spProtocolConsentDto = new SPProtocolConsentDto();
        spProtocolConsentDto.setProtocolName(getResources().getString(R.string.wifipay_pay_service_protocol));
        spProtocolConsentDto.setWhetherConsent(Boolean.TRUE);
        list.add(spProtocolConsentDto);

        SPBaseNetRequest request = new SPCheckBinReq();
        request.addParam("cardNo", cardNo);
        request.addParam("bizCode", bindcardParams.getBizCode());
        request.addParam("protocolConsents", SPJsonUtil.toJson(list));
        request.setTag(CHECK_CARD_BIN);
        request.buildNetCall().sendAsync(new SPGenericNetCallback<SPBindCardCheckBinResp>() {
            @Override
            public void onBefore(Object tag) {
                super.onBefore(tag);
                // The check-bin event is logged before the request goes out, tagged with the
                // bind-card source built from token app id, scene and merchant id.
                SPBindCardEventDot.checkCardBin(getBaseActivity(), getBaseActivity().getClass().getSimpleName(), SPBindCardEventDot.getBindCardSource(SPHostAppInfoHelper.getTokenAppId(), bindcardParams.getBindCardScene(), "5.0.28", bindcardParams.getMerchantId()));
            }

            @Override
            public boolean onFail(@NonNull SPError error, Object tag) {
                // Failure handling runs first: it dismisses the progress and picks what to show.
                // The result event then logs the error code and message, and true is returned
                // whatever handleCheckCardBinFail decided.
                handleCheckCardBinFail(error);
                SPBindCardEventDot.checkCardBinResult(getBaseActivity(), getBaseActivity().getClass().getSimpleName(), error.getCode(), error.getMessage(), SPBindCardEventDot.getBindCardSource(SPHostAppInfoHelper.getTokenAppId(), bindcardParams.getBindCardScene(), "5.0.28", bindcardParams.getMerchantId()));
                return true;

            }

            @Override
            public void onSuccess(@NonNull SPBindCardCheckBinResp spBindCardCheckBinResp, Object tag) {
                // On success the bin result is processed (which may navigate away) before the
                // result event logs the response code and message.
                handleCheckCardBinSuccess(spBindCardCheckBinResp);
                SPBindCardEventDot.checkCardBinResult(getBaseActivity(), getBaseActivity().getClass().getSimpleName(), spBindCardCheckBinResp.resultCode, spBindCardCheckBinResp.resultMessage, SPBindCardEventDot.getBindCardSource(SPHostAppInfoHelper.getTokenAppId(), bindcardParams.getBindCardScene(), "5.0.28", bindcardParams.getMerchantId()));

            }
        });
    }

    /**
     * 校验卡Bin失败处理
     */
    private boolean handleCheckCardBinFail(Object object) {
        dismissProgress();
        if (object != null && object instanceof SPError) {
            SPError error = (SPError) object;
            // Card-number and unsupported-card errors use a message of the form "hint|url": for
            // "Not supported|u" the dialog text is "Not supported" and its resolve button opens u.
            // For these two codes a message without "|" shows no dialog; every other code gets a
            // plain alert.
            if (SPResponseCode.CARDNO_ERROR.getCode().equals(error.getCode()) || SPResponseCode.NOT_SUPPORT_BIND_HPS.getCode().equals(error.getCode())) {
                String errorTemp = error.getMessage();
                // 错误信息格式为 "提示|链接"
                if (errorTemp.contains("|")) {
                    String url = errorTemp.substring(errorTemp.indexOf("|") + 1);
                    bindCardErrorResolvent(errorTemp.substring(0, errorTemp.indexOf("|")), url);
                }
                return true;
            }
            alert(error.getMessage());
        }
        // True only for the two card-error codes; the caller in checkCardBin ignores the value.
        return false;
    }

    /**
     * 校验卡Bin成功后的处理
     */
    private void handleCheckCardBinSuccess(Object object) {
        dismissProgress();
        if (object != null && object instanceof SPBindCardCheckBinResp) {
            res = (SPBindCardCheckBinResp) object;
            // Credit cards (type CR) are refused for deposit, transfer and withdraw scenes: an
            // unsupported-card alert appears, no navigation happens and the typed number stays.
            if ("CR".equals(res.resultObject.cardType) && (SPCashierType.DEPOSIT.getType().equals(bindcardParams.getBindCardScene()) || SPCashierType.TRANSFER.getType().equals(bindcardParams.getBindCardScene()) || SPCashierType.WITHDRAW.getType().equals(bindcardParams.getBindCardScene()))) {
                if (isAdded()) {
                    alert(getResources().getString(R.string.wifipay_bindcard_un_support));
                }
                return;
            }
            //跳转 实名信息交互页面，进行信息匹配
            Bundle bundle = new Bundle();
            // Real-name fields are added only when the real-name query succeeded with a result
            // object.
            if (userInfo != null && userInfo.resultObject != null) {
                bundle.putString("trueName", userInfo.resultObject.trueName);
                bundle.putString("cerNumber", userInfo.resultObject.certNo);
            }
            if (res.resultObject != null) {
                bundle.putSerializable("user_protocol", (Serializable) res.resultObject.bankProtocols);
            }
            // The number is read from the field again at response time and stripped of spaces.
            bundle.putString("bank_number", mCardId.getText().replace(" ", ""));
            bundle.putSerializable("cardbin", res);
            bundle.putSerializable("bindcardParams", bindcardParams);
            bundle.putBoolean("KEY_NINE_ELEMENTS_IS_EXPAND", isExpand);
            onSwitch(R.id.wifipay_fragment_identity_check, bundle);
        }
    }

    private void initListener() {
        mNextBtn.setOnClickListener(this);
        mPromptBtn.setOnClickListener(this);
    }

    private void initView() {
        //根据协议勾选和卡号输入状态控制下一步按钮
        SPTextCheckWatcher watch = new SPTextCheckWatcher(mNextBtn);
        // The watcher links the next button's state to the agreement checkbox and the card-number
        // field.
        watch.addCheckBox(mAgreePro);
        watch.addEditText(mCardId.getEditText());
        // Tag on the card EditText, set before the keyboard and formatter are attached below.
        mCardId.getEditText().setTag("bindCard");

        mNullChecker.addNeedEnabledView(mNextBtn);
        mNextBtn.setOnClickListener(this);
        mNote.setOnClickListener(this);
        mNullChecker.addNeedCheckGoneView(mScanBtn);
        mScanBtn.setVisibility(View.VISIBLE);
        mScanBtn.setOnClickListener(this);
        mCardId.requestFocus();
        // The system keyboard is suppressed for the card field; the custom keyboard in bank-card
        // mode takes its place when the field is tapped.
        mVirtualKeyboardView.setNotUseSystemKeyBoard(mCardId.getEditText());
        // 点击文本框将自定义键盘显示
        mVirtualKeyboardView.setEditTextClick(mCardId.getEditText(), SPVirtualKeyBoardFlag.BANKCARD);
        // 添加银行卡号输入空格
        SPUtil.bankCardNumAddSpace(mCardId.getEditText());
        String title = getBaseActivity().getString(R.string.wifipay_add_new_card);
        getBaseActivity().setTitleContent(title);
        // Reads the cached config only: the checkbox is pre-checked only when signProtocolCheck is
        // "1", and with no cached config its state is not touched.
        SPHomeConfigResp configResp = SPCacheUtil.getInstance().getConfig();
        //如果配置项不为空查看默认状态
        if (configResp != null && configResp.resultObject != null) {
            String flag = configResp.resultObject.signProtocolCheck;
            if (!TextUtils.isEmpty(flag) && "1".equals(flag)) {
                mAgreePro.setCheckStatus(true);
            } else {
                mAgreePro.setCheckStatus(false);
            }
        }
    }

    private void queryConfig() {
        // Runs only when the real-name query returned no name; a failure returns false and leaves
        // isExpand unchanged.
        new SPQueryConfigReq().buildNetCall().sendAsync(new SPGenericNetCallback<SPHomeConfigResp>() {
            @Override
            public boolean onFail(@NonNull SPError spError, Object tag) {
                return false;
            }

            @Override
            public void onSuccess(@NonNull SPHomeConfigResp spHomeConfigResp, Object tag) {
                // The response is cached in SPCacheUtil, the same cache initView reads for the
                // checkbox default.
                SPCacheUtil.getInstance().setConfig(spHomeConfigResp);
                // An empty supplementInfoShow leaves isExpand as it was; "1" sets it true, any
                // other value false.
                if (TextUtils.isEmpty(spHomeConfigResp.resultObject.supplementInfoShow)) {
                    return;
                }
                String showUserInfo = spHomeConfigResp.resultObject.supplementInfoShow;
                if (showUserInfo != null) {
                    isExpand = showUserInfo.equals("1");
                }
            }
        });
    }

    /**
     * 绑卡错误提示，可跳转解决方案页面
     */
    private void bindCardErrorResolvent(String message, final String url) {
        // Two-button dialog: the resolve button opens url in the local browser, the other closes
        // it with no listener.
        alert(null, message, SPResourcesUtil.getString(R.string.wifipay_alert_btn_resolvent), new SPAlertDialog.onPositiveListener() {
            @Override
            public void onPositive() {
                toWebView(getBaseActivity(), url);
            }
        }, SPResourcesUtil.getString(R.string.wifipay_alert_btn_i_know), null);
    }

    private void toWebView(Activity baseActivity, String task) {
        SPWebUtil.startLocalBrowser(baseActivity, task);
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.wifipay_bindcard_btn_next) {
            // Logs the next-step event, then sends the card-bin request; the screen changes only
            // in the response handlers.
            SPBindCardEventDot.nextStep1(getBaseActivity(), getActivity().getClass().getSimpleName(), SPBindCardEventDot.getBindCardSource(SPHostAppInfoHelper.getTokenAppId(), bindcardParams.getBindCardScene(), "5.0.28", bindcardParams.getMerchantId()));
            checkCardBin();
        } else if (view.getId() == R.id.wifipay_card_own_note) {
            alert(SPResourcesUtil.getString(R.string.wifipay_cardholders_that), SPResourcesUtil.getString(R.string.wifipay_band_card_note), SPResourcesUtil.getString(R.string.wifipay_alert_btn_i_know), new SPAlertDialog.onPositiveListener() {
                @Override
                public void onPositive() {

                }
            }, null, null);
        } else if (view.getId() == R.id.wifipay_bindcard_card_id_scan) {
            SPBindCardEventDot.bindCardOcr(getBaseActivity(), getActivity().getClass().getSimpleName(), SPBindCardEventDot.getBindCardSource(SPHostAppInfoHelper.getTokenAppId(), bindcardParams.getBindCardScene(), "5.0.28", bindcardParams.getMerchantId()));
            //卡识别
            if (getBaseActivity().checkSelfPermission(Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
                showPop();
                if (getBaseActivity().shouldShowRequestPermissionRationale(Manifest.permission.CAMERA)) {
                    ((SPBindCardActivity) getActivity()).toPermissionAlert();
                } else {
                    requestTime = System.currentTimeMillis();
                    getBaseActivity().requestPermissions(new String[]{Manifest.permission.CAMERA}, 825638);
                }
            } else {
                //跳转扫描界面
                toScannerBankCard();
            }

        } else if (view.getId() == R.id.wifipay_pp_prompt_text) {
            String promptWebUrl;
            // The protocol page is chosen by host app type.
            if (SPHostAppHelper.isLxOrZx()) {
                promptWebUrl = "https://agreement.example/protocol/lxagreement.html";
            } else {
                promptWebUrl = "https://agreement.example/protocol/wifi.html";
            }
            SPWebUtil.startLocalBrowser(getBaseActivity(), promptWebUrl);
        }
    }

    private void queryUserInfo() {
        SPBaseNetRequest request = new SPQueryInfoReq();
        // The current time in milliseconds is sent as reqTime.
        request.addParam("reqTime", String.valueOf(System.currentTimeMillis()));
        request.setTag(QUERY_INFO);
        request.buildNetCall().sendAsync(new SPGenericNetCallback<SPQueryRNInfoResp>() {
            @Override
            public boolean onFail(@NonNull SPError spError, Object tag) {
                // General network errors return false and leave the owner row untouched; any other
                // error goes to handleRealName, which hides the row, hides the note and clears the
                // certNo tag.
                if (SPNetHelper.getGeneralNetErrorCodeList().contains(spError.getCode())) {
                    return false;
                }
                handleRealName(spError);
                return true;
            }

            @Override
            public void onSuccess(@NonNull final SPQueryRNInfoResp spQueryRNInfoResp, Object tag) {
                handleRealName(spQueryRNInfoResp);
            }
        });
    }

    /**
     * Returns true only when a real name came back. Then the owner row shows the name read-only
     * and the note icon appears. With a result but no name, the title switches to the no-real-name
     * text and queryConfig runs.
     */
    public boolean handleRealName(Object o) {
        if (o != null) {
            if (o instanceof SPQueryRNInfoResp) {
                userInfo = (SPQueryRNInfoResp) o;
                if (userInfo.resultObject != null && !TextUtils.isEmpty(userInfo.resultObject.trueName)) {
                    if (isAdded()) {
                        mTitleTv.setText(getResources().getString(R.string.wifipay_bindcard_new_note));
                    }
                    mOwnContainer.setVisibility(View.VISIBLE);
                    mCardOwn.setText(userInfo.resultObject.trueName);
                    mCardOwn.setWPTextAppearance(R.style.wifipay_font_9a9a9a_45);
                    // certNo is kept in this tag so toScannerBankCard can pass it to the OCR
                    // activity; it is null when no real name was found.
                    mCardOwn.setTag(R.id.wifipay_tag_1, userInfo.resultObject.certNo);
                    mCardOwn.setEnabled(false);
                    mNote.setVisibility(View.VISIBLE);
                    return true;
                } else {
                    if (isAdded()) {
                        mTitleTv.setText(getResources().getString(R.string.wifipay_bindcard_no_realname_title));
                    }
                    queryConfig();
                }
            } else if (o instanceof SPError) {
                mCardOwn.setTag(R.id.wifipay_tag_1, null);
                mOwnContainer.setVisibility(View.GONE);
                mNote.setVisibility(View.GONE);
            }
        }
        return false;
    }

    /**
     * Permission hint popup built by showPop and closed by dismissPop when scanning starts or
     * after a slow denial.
     */
    private PopupWindow popupWindow;
    /**
     * Time of the last camera permission request, compared in permissionsResult.
     */
    private long requestTime = 0L;

    public boolean isPopShow() {
        if (popupWindow != null) {
            return popupWindow.isShowing();
        }
        return false;
    }

    private void showPop() {
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.wifipay_popupwindow_permission, null);
        popupWindow = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        // Width is the screen width minus 70 pixels (1080 gives 1010), and the height is 90dp
        // converted to pixels.
        popupWindow.setWidth(SPDisplayUtil.getScreenWidth() - 70);
        popupWindow.setHeight(SPDisplayUtil.dip2px(90.0F));
        popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        popupWindow.showAtLocation(getView(), Gravity.TOP | Gravity.CENTER_HORIZONTAL, 0, 0);
    }

    public void dismissPop() {
        if (popupWindow != null && popupWindow.isShowing()) {
            popupWindow.dismiss();
        }
    }

    /**
     * Takes the activity's permission result; only the first grant entry is checked, matching the
     * single CAMERA request.
     */
    public void permissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            // 用户授权,已经获取了CAMERA权限
            SPLog.i("wallet", "用户授权,已经获取了CAMERA权限");
            toScannerBankCard();
        } else {
            // 请求后立即被拒绝，说明系统不再弹出授权框
            if (System.currentTimeMillis() - requestTime < 300) {
                ((SPBindCardActivity) getActivity()).toPermissionAlert();
            } else {
                dismissPop();
            }
        }
    }

    public void toScannerBankCard() {
        dismissPop();
        // Starts from a copy of all arguments, then adds bindcardParams, certNo from the owner tag
        // and the owner field's text as trueName.
        Bundle bundle = new Bundle(getArguments());
        bundle.putSerializable("bindcardParams", bindcardParams);
        bundle.putString("certNo", mCardOwn.getTag(R.id.wifipay_tag_1) == null ? null : (String) mCardOwn.getTag(R.id.wifipay_tag_1));
        bundle.putString("trueName", mCardOwn.getText());
        Intent intent = new Intent(getBaseActivity(), SPOcrBankCardActivity.class);
        intent.putExtra("ocr", bundle);
        // The result arrives in onActivityResult under CODE_OCR.
        startActivityForResult(intent, CODE_OCR);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful OCR run moves on. Its "data" bundle gets isExpand added and goes
        // straight to the bank-card check screen, without the card-bin request the next button
        // makes.
        if (requestCode == CODE_OCR && resultCode == Activity.RESULT_OK) {
            Bundle dataBundle = data.getBundleExtra("data");
            dataBundle.putBoolean("KEY_NINE_ELEMENTS_IS_EXPAND", isExpand);
            onSwitch(R.id.wifipay_fragment_check_bankcard, dataBundle);
        }
    }
}
