/*
 * Runs a screen for sending a wallet money transfer to the contact of a chat and posting it into
 * that chat. onCreate reads the chat item from the intent, binds the views, and queries the wallet
 * service for the payee's real name and the delay type. The user types an amount on a custom
 * digital keyboard. Confirm runs a name-check query, then sendTransferRequest submits a transfer
 * order, and its response stores redPacketOrder and calls startPayment to hand the order to
 * WalletHelper.payRedPacket. A PayResultEvent from the EventBus then runs checkPayResult off the
 * main thread, and a confirmed payment sends a transfer message to the chat and closes the screen.
 */
package com.jaltabex.lxy.imkit.transfer.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.velvilor.core.appertizers.SPError;
import com.velvilor.wallet.api.SPWalletApi;
import com.velvilor.wallet.api.SPWalletInterface;
import com.velvilor.wallet.charge_transfer_withdraw.response.SPPayeeNameQryResp;
import com.velvilor.wallet.charge_transfer_withdraw.response.SPQueryTransferTime;
import com.velvilor.wallet.charge_transfer_withdraw.response.SPTransQueryPayeeResp;
import com.velvilor.wallet.framework.analysis_tool.SPAnalyUtils;
import com.jaltabex.lxy.async.AsyncTaskReplace;
import com.jaltabex.lxy.chat.bean.ChatItem;
import com.jaltabex.lxy.core.Global;
import com.jaltabex.lxy.database.vo.MessageVo;
import com.jaltabex.lxy.database.vo.PayStatusVo;
import com.jaltabex.lxy.database.vo.RedPacketOrderVo;
import com.jaltabex.lxy.database.vo.TransferVo;
import com.jaltabex.lxy.eventbus.EventBusHelper;
import com.jaltabex.lxy.imkit.R;
import com.jaltabex.lxy.imkit.redpacket.pay.PayResultEvent;
import com.jaltabex.lxy.imkit.redpacket.widget.DigitalNumKeyboard;
import com.jaltabex.lxy.uikit.activity.BaseActionBarActivity;
import com.jaltabex.lxy.uikit.widget.FrameAvatarView;
import com.jaltabex.lxy.uikit.widget.MaterialDialogBuilder;
import com.jaltabex.materialdialog.MaterialDialog;
import com.jaltabex.tk.kernel.jvm.APP_CONFIG;
import com.jaltabex.tk.kernel.jvm.CurrentTime;

import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.Subscribe;
import org.json.JSONException;
import org.json.JSONObject;

import unnamed.AmountConverter;
import unnamed.DecimalInputFilter;
import unnamed.ClickGuard;
import unnamed.ConversationIdFactory;
import unnamed.CustomToast;
import unnamed.KeyboardKey;
import unnamed.Logger2;
import unnamed.PayStatusChecker2;
import unnamed.TransferOrderRequest;
import unnamed.TransferSession;
import unnamed.TransferVerifyDialogHelper;
import unnamed.WalletHelper;

import jaltabex.lxy.volley.dao.DaoException;

/**
 * Most fields are written by asynchronous query and request callbacks and read later by
 * confirmTransfer, startPayment and sendTransferMessage, so their values depend on which callbacks
 * have already run.
 */
public class TransferRemittanceActivity extends BaseActionBarActivity {
    public TextView addIllustrateView;
    public TextView illustrateView;
    public TransferVerifyDialogHelper transferHelper;
    public String avatarUrl;
    public String chatName;
    public String realName;
    /**
     * Masked display form of the payee's true name, set only by a successful queryPayee;
     * confirmTransfer treats a non-empty value as the sign that the payee is known. payeeRealName
     * keeps the unmasked form.
     */
    public String payeeName;
    public String sexCode;
    /**
     * Comes from queryPayee and is passed to both the name-check query and
     * WalletHelper.payRedPacket.
     */
    public String payeeMemberId;
    public FrameAvatarView avatarView;
    /**
     * Trimmed amount text captured in confirmTransfer; the order request, the chat message and the
     * T1 tracking event all convert it with AmountConverter.toCents.
     */
    public String amount;
    /**
     * 0 for REAL_TIME, 1 for DELAY_2_HOURS, 2 for DELAY_24_HOURS. It stays 0 when the delay query
     * fails or returns an unknown value, and is sent with the order.
     */
    public int delayType;
    public TextView receiveTimeView;
    public String chatId;
    public String payeeRealName;
    public Toolbar toolbar;
    public Button confirmButton;
    public TextView contactsInfoView;
    public EditText amountInput;
    public DigitalNumKeyboard keyboard;
    public Response.ErrorListener errorListener;
    public Response.Listener<JSONObject> responseListener;
    public TransferOrderRequest pendingRequest;
    public int bizType;
    public ChatItem chatItem;
    /**
     * Order parsed from the transfer response. onReceiveEvent sets it back to null once it starts
     * a status check, so a repeated event does not check the same order twice.
     */
    public RedPacketOrderVo redPacketOrder = null;
    /**
     * Filled from illustrateView when the order is sent, and reused by the chat message and
     * tracking.
     */
    public String remark = "";
    /**
     * Stored by sendTransferRequest; startPayment passes payeeRealName to the wallet only when it
     * is true, otherwise an empty string.
     */
    public boolean payeeNameVerified = false;
    /**
     * Set in onSaveInstanceState and read back in onRestoreInstanceState to report that the screen
     * was recreated.
     */
    public boolean mIsReBuild = false;
    /**
     * Set to true when the payee query fails or returns no result object; confirmTransfer then
     * shows a check-time-or-network dialog instead of sending.
     */
    public boolean queryFailed = false;
    /**
     * Last outTradeNo taken from a PayResultEvent, used in the rebuild analytics event. It is not
     * saved to the bundle, so a recreated instance holds the initial empty value here.
     */
    public String outTradeNo = "";
    public View.OnTouchListener touchListener = new View.OnTouchListener() {
        // Counts ACTION_UP taps since the keyboard was last hidden by this listener.
        public int clickCount = 0;

        @Override
        public boolean onTouch(View view, MotionEvent motionEvent) {
            // 1 is MotionEvent.ACTION_UP. A first tap, or any tap while the keyboard is hidden,
            // shows it with its point key enabled; other taps hide it as INVISIBLE and reset the count.
            if (motionEvent.getAction() == MotionEvent.ACTION_UP) {
                int i = this.clickCount + 1;
                this.clickCount = i;
                if (i == 1 || TransferRemittanceActivity.this.keyboard.getVisibility() != View.VISIBLE) {
                    Logger2.debug("BaseActionBarActivity", "top");
                    TransferRemittanceActivity.this.keyboard.updatePointBtn(true);
                    TransferRemittanceActivity.this.keyboard.setVisibility(View.VISIBLE);
                } else {
                    TransferRemittanceActivity.this.keyboard.updatePointBtn(false);
                    TransferRemittanceActivity.this.keyboard.setVisibility(View.INVISIBLE);
                    this.clickCount = 0;
                }
            }
            // Returning false leaves the event to the EditText, so it can still place the cursor
            // where the user tapped.
            return false;
        }
    };
    public TextWatcher amountWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
        }

        @Override
        public void afterTextChanged(Editable content) {
            // An empty field cannot be sent, so the button is disabled and the zero checks are
            // skipped.
            if (TextUtils.isEmpty(TransferRemittanceActivity.this.amountInput.getText())) {
                TransferRemittanceActivity.this.confirmButton.setEnabled(false);
                return;
            }
            String money = TransferRemittanceActivity.this.amountInput.getText().toString().trim();
            // Changing the text inside afterTextChanged makes the watcher run again. Here "00"
            // becomes "0", and the next pass reaches the zero branch and disables the button.
            if (!TextUtils.isEmpty(money) && money.equals("00")) {
                TransferRemittanceActivity.this.amountInput.setText("0");
                TransferRemittanceActivity.this.amountInput.setSelection(TransferRemittanceActivity.this.amountInput.getText().length());
            } else if (!TextUtils.isEmpty(money) && money.length() >= 2 && money.indexOf("0") == 0 && money.indexOf(".") != 1) {
                TransferRemittanceActivity.this.amountInput.setText(money.substring(1, money.length()));
                TransferRemittanceActivity.this.amountInput.setSelection(TransferRemittanceActivity.this.amountInput.getText().length());
            } else if ("0".equals(TransferRemittanceActivity.this.amountInput.getText().toString().trim()) || "0.".equals(TransferRemittanceActivity.this.amountInput.getText().toString().trim()) || "0.0".equals(TransferRemittanceActivity.this.amountInput.getText().toString().trim()) || "0.00".equals(TransferRemittanceActivity.this.amountInput.getText().toString().trim())) {
                TransferRemittanceActivity.this.confirmButton.setEnabled(false);
            } else {
                TransferRemittanceActivity.this.confirmButton.setEnabled(true);
            }
        }
    };

    @Override
    public int getPageId() {
        return 604;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The order of calls matters. obtainIntent must run before initView, which shows chatName
        // and avatarUrl. initView must run before initData, whose callbacks write to
        // contactsInfoView and receiveTimeView, and before initListener and disableSoftKeyboard,
        // which use amountInput and keyboard.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_transfer_remittance_b);
        initActionBar();
        obtainIntent();
        setStatusBarStyle();
        initView();
        initData();
        initListener();
        disableSoftKeyboard();
        // Registration lets onReceiveEvent get PayResultEvent; it is undone in onDestroy.
        EventBusHelper.getInstance().register(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Runs while the views still hold their text, so the T11 event can record an amount or
        // remark the user left without sending.
        reportLeaveTrack();
        EventBusHelper.getInstance().unregister(this);
    }

    @Override
    public void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        // The flag is true only when onSaveInstanceState ran on a previous instance, and then a
        // payResult analytics event records the rebuild.
        this.mIsReBuild = savedInstanceState.getBoolean("IS_REBUILD_KEY");
        if (this.mIsReBuild) {
            Map<String, String> map = new HashMap<>();
            map.put("orderResposeCode", "");
            map.put("ResposeCode", "");
            map.put("ResposeMessage", "界面销毁重建");
            map.put("orderId", this.outTradeNo);
            map.put("type", "支付");
            map.put("page_name", "TransferRemittanceActivity:178");
            SPAnalyUtils.addEvent(this, "payResult", map, 1);
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Set before super so the saved bundle and this instance agree that a rebuild may follow.
        this.mIsReBuild = true;
        outState.putBoolean("IS_REBUILD_KEY", true);
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onStart() {
        super.onStart();
        // The messaging service stays bound only between onStart and onStop; sendTransferMessage
        // uses getMessagingServiceInterface and relies on this binding.
        super.bindMessagingService();
        JSONObject jSONObject = new JSONObject();
        try {
            jSONObject.put("transfer_session_id", TransferSession.getSessionId());
            Logger2.trackEvent("T10", null, jSONObject.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        super.unBindMessagingService();
    }

    // The amount is typed on the custom digital keyboard, so the system soft input stays hidden.
    private void disableSoftKeyboard() {
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        try {
            // setShowSoftInputOnFocus(false) stops the EditText from opening the system keyboard
            // when focused. Any reflection failure is only printed, and the window mode above
            // still applies.
            Method setShowSoftInputOnFocus = EditText.class.getMethod("setShowSoftInputOnFocus", Boolean.TYPE);
            setShowSoftInputOnFocus.setAccessible(true);
            setShowSoftInputOnFocus.invoke(this.amountInput, false);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Delivered through EventBusHelper once onCreate has registered this activity.
     */
    @Subscribe
    public void onReceiveEvent(final PayResultEvent paymentResultEvent) {
        try {
            if (paymentResultEvent != null && paymentResultEvent.resp != null) {
                this.outTradeNo = paymentResultEvent.outTradeNo;
                Logger2.info("BaseActionBarActivity", "onReceiveEvent" + paymentResultEvent.resp.toJSON());
                int retCode = paymentResultEvent.resp.mRetCode;
                String resultCode = paymentResultEvent.paymentStatusCode;
                // Both 0 and -1 lead to a server-side status check instead of trusting the code,
                // but only when an order from sendTransferRequest is pending. Other codes only log
                // analytics.
                if (retCode == 0 || retCode == -1) {
                    if (this.redPacketOrder != null) {
                        showBaseProgressBar(Global.getAppShared().getApplication().getString(R.string.progress_sending), false, false);
                        checkPayResult(this.redPacketOrder, paymentResultEvent);
                        this.redPacketOrder = null;
                    } else {
                        // With no pending order nothing can be checked, so the result is only
                        // reported.
                        Map<String, String> map = new HashMap<>();
                        map.put("orderResposeCode", String.valueOf(retCode));
                        map.put("ResposeCode", resultCode);
                        map.put("ResposeMessage", paymentResultEvent.paymentStatusDesc);
                        map.put("orderId", paymentResultEvent.outTradeNo);
                        map.put("type", "支付");
                        map.put("page_name", "TransferRemittanceActivity:700");
                        SPAnalyUtils.addEvent(this, "payResult", map, 1);
                    }
                }
                // Every event with a response is logged here as well. A 0 or -1 result without a
                // pending order is therefore reported twice, once with page_name 700 and once with
                // 719.
                Map<String, String> resultMap = new HashMap<>();
                resultMap.put("orderResposeCode", String.valueOf(retCode));
                resultMap.put("ResposeCode", resultCode);
                resultMap.put("ResposeMessage", paymentResultEvent.paymentStatusDesc);
                resultMap.put("orderId", paymentResultEvent.outTradeNo);
                resultMap.put("type", "支付");
                resultMap.put("page_name", "TransferRemittanceActivity:719");
                SPAnalyUtils.addEvent(this, "payResult", resultMap, 1);
            } else {
                // A null event or a null response shows send_failed and reports a payResult event
                // with empty ids.
                showToastMessage(getString(R.string.send_failed));
                Map<String, String> failMap = new HashMap<>();
                failMap.put("orderResposeCode", "");
                failMap.put("ResposeCode", "");
                failMap.put("ResposeMessage", "发送失败");
                failMap.put("orderId", "");
                failMap.put("type", "支付");
                failMap.put("page_name", "TransferRemittanceActivity:730");
                SPAnalyUtils.addEvent(this, "payResult", failMap, 1);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * doInBackground asks PayStatusChecker2 for the order's status, and onPostExecute on the main
     * thread maps it to an outcome. Only resultCode 0 with result 1 sends the chat message. Every
     * other outcome, including a null status, shows showFinishDialog, which also closes the screen
     * with RESULT_OK.
     */
    private void checkPayResult(final RedPacketOrderVo order, final PayResultEvent event) {
        new AsyncTaskReplace<RedPacketOrderVo, Void, PayStatusVo>() {
            @Override
            public void onPreExecute(@Nullable RedPacketOrderVo param) {
            }

            @Override
            @Nullable
            public PayStatusVo doInBackground(@Nullable RedPacketOrderVo param) {
                // The caller always passes a non-null order, so the null branch only logs an
                // analytics event and returns null, which onPostExecute shows as a timeout.
                if (param != null) {
                    PayStatusChecker2<RedPacketOrderVo> checker = new PayStatusChecker2<>(param);
                    return checker.checkPayStatus();
                }
                Map<String, String> map = new HashMap<>();
                map.put("orderResposeCode", "redPacketOrderVos为空");
                map.put("orderResposeMessage", "");
                map.put("ResposeCode", "");
                map.put("ResposeMessage", "");
                map.put("orderId", "");
                map.put("type", "支付");
                map.put("page_name", "TransferPayUtils:34");
                SPAnalyUtils.addEvent(Global.getAppShared().getApplication(), "payResult", map, 1);
                return null;
            }

            @Override
            public void onPostExecute(@Nullable PayStatusVo payStatus) {
                TransferRemittanceActivity.this.hideBaseProgressBar();
                Logger2.info("BaseActionBarActivity", "checkPayResult" + payStatus);
                // A null status skips the T2 tracking event below and shows the timeout dialog.
                if (payStatus == null) {
                    TransferRemittanceActivity.this.showFinishDialog(R.string.red_packet_timeout);
                    return;
                }
                try {
                    JSONObject payObject = new JSONObject();
                    // With resultCode 0 and result 1, the transfer message is sent. The toast
                    // shows sent or send_failed depending on whether sending threw, and the
                    // activity finishes with RESULT_OK in both cases.
                    if (payStatus.resultCode == 0 && payStatus.result == 1) {
                        payObject.put("trans_result", "success");
                        boolean sent = TransferRemittanceActivity.this.sendTransferMessage(order);
                        Context context = Global.getAppShared().getApplication();
                        CustomToast.makeBottomText(context, sent ? R.string.sent : R.string.send_failed, Toast.LENGTH_SHORT).show();
                        TransferRemittanceActivity.this.setResult(RESULT_OK);
                        TransferRemittanceActivity.this.finish();
                    } else if (payStatus.resultCode == 0 && payStatus.result == 2) {
                        payObject.put("trans_result", "fail");
                        TransferRemittanceActivity.this.showFinishDialog(R.string.red_packet_check_fail);
                    } else if (payStatus.resultCode == 0 && payStatus.result == 3) {
                        payObject.put("trans_result", "overtime");
                        TransferRemittanceActivity.this.showFinishDialog(R.string.red_packet_timeout);
                    } else if (payStatus.resultCode == -1) {
                        payObject.put("trans_result", "error");
                        TransferRemittanceActivity.this.showFinishDialog(R.string.red_packet_timeout);
                    } else {
                        payObject.put("trans_result", "error");
                        TransferRemittanceActivity.this.showFinishDialog(R.string.red_packet_timeout);
                    }
                    // T2 records the outcome together with the whole status object as text.
                    payObject.put("trans_result_code", payStatus.toString());
                    payObject.put("transfer_session_id", TransferSession.getSessionId());
                    Logger2.trackEvent("T2", null, payObject.toString());
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }.execute(order);
    }

    private void confirmTransfer() {
        // A failed payee query blocks the transfer before any amount is read.
        if (this.queryFailed) {
            MaterialDialog dialog = new MaterialDialogBuilder(this).content("请检查系统时间或手机网络后再试！").positiveColorRes(com.jaltabex.lxy.uikit.R.color.material_dialog_positive_color).positiveText(R.string.transfer_cancel).callback(null).build();
            dialog.show();
        } else if (!TextUtils.isEmpty(this.payeeName)) {
            this.amount = String.valueOf(this.amountInput.getText().toString().trim());
            Map<String, String> params = new HashMap<>();
            params.put("amount", this.amount);
            params.put("payeeMemberId", this.payeeMemberId);
            // Name-check query number 6 receives the raw amount string, not cents. A failed query,
            // or a success with a null resultObject, does nothing visible.
            SPWalletApi.queryServiceAsync(6, params, new SPWalletInterface.SPIQueryServiceCallback<SPPayeeNameQryResp>() {
                @Override
                public void onQueryStart() {
                }

                @Override
                public void onQuerySuccess(@NonNull SPPayeeNameQryResp result) {
                    if (result.resultObject != null) {
                        // When the service asks for payee name verification, the verify dialog is
                        // shown with the unmasked name and nothing is sent here. Otherwise the
                        // order is sent at once with the verified flag false.
                        if (result.resultObject.verifyPayeeName.equals("Y")) {
                            if (TransferRemittanceActivity.this.transferHelper == null) {
                                TransferRemittanceActivity.this.transferHelper = new TransferVerifyDialogHelper(TransferRemittanceActivity.this);
                            }
                            TransferRemittanceActivity.this.transferHelper.showVerifyDialog(TransferRemittanceActivity.this.payeeRealName, TransferRemittanceActivity.this.payeeMemberId, TransferRemittanceActivity.this.sexCode);
                            return;
                        }
                        TransferRemittanceActivity.this.sendTransferRequest(false);
                    }
                }

                @Override
                public void onQueryFail(@NonNull SPError spError) {
                }
            });
        } else {
            MaterialDialog dialog = new MaterialDialogBuilder(this).content(R.string.transfer_cancel_tip).positiveColorRes(com.jaltabex.lxy.uikit.R.color.material_dialog_positive_color).positiveText(R.string.transfer_cancel).callback(null).build();
            dialog.show();
        }
    }

    /**
     * The dialog cannot be cancelled, so the user can leave only through the positive button. That
     * button finishes with RESULT_OK whatever the outcome was.
     */
    private void showFinishDialog(int contentRes) {
        new MaterialDialogBuilder(this).cancelable(false).content(contentRes).positiveText(R.string.red_packet_timeout_know).callback(new MaterialDialog.ButtonCallback() {
            @Override
            public void onPositive(MaterialDialog dialog) {
                TransferRemittanceActivity.this.setResult(RESULT_OK);
                TransferRemittanceActivity.this.finish();
            }
        }).build().show();
    }

    private void showToastMessage(String msg) {
        // An empty or null message falls back to send_failed, so error responses without errorMsg
        // still show text.
        CustomToast.makeBottomCharSequence(this, TextUtils.isEmpty(msg) ? getString(R.string.send_failed) : msg, Toast.LENGTH_SHORT).show();
    }

    private void initActionBar() {
        this.toolbar = initToolbar(-1);
        this.toolbar.setNavigationIcon(R.drawable.transfer_back_icon);
        setSupportActionBar(this.toolbar);
        this.toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                TransferRemittanceActivity.this.finish();
            }
        });
    }

    private void initListener() {
        // The DecimalInputFilter applies to every change of the Editable, including inserts from
        // applyKeyInput, and the watcher then checks zeros and the button state.
        this.amountInput.setOnTouchListener(this.touchListener);
        InputFilter[] filters = {new DecimalInputFilter()};
        this.amountInput.setFilters(filters);
        this.amountInput.addTextChangedListener(this.amountWatcher);
        this.confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Fast repeated taps are dropped so the same order is not confirmed twice.
                if (ClickGuard.isFastClick()) {
                    return;
                }
                TransferRemittanceActivity.this.confirmTransfer();
            }
        });
        this.keyboard.setOnImgBackListener(new DigitalNumKeyboard.OnImgBackListener() {
            @Override
            public void onImgBackClick() {
                // The back key hides the keyboard as GONE. The touch listener shows it again on
                // the next tap, because it checks only that the keyboard is not VISIBLE.
                TransferRemittanceActivity.this.keyboard.setVisibility(View.GONE);
            }
        });
        this.keyboard.setOnNumBtnClickListener(new DigitalNumKeyboard.OnNumBtnClickListener() {
            @Override
            public void onNumBtnClick(KeyboardKey key) {
                TransferRemittanceActivity.this.applyKeyInput(key);
            }
        });
        this.addIllustrateView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                TransferRemittanceActivity.this.keyboard.setVisibility(View.GONE);
                if (TransferRemittanceActivity.this.transferHelper == null) {
                    TransferRemittanceActivity.this.transferHelper = new TransferVerifyDialogHelper(TransferRemittanceActivity.this);
                }
                TransferRemittanceActivity.this.transferHelper.showExplainDialog(TransferRemittanceActivity.this.illustrateView, TransferRemittanceActivity.this.addIllustrateView);
            }
        });
    }

    // Key types: 1 digit, 2 decimal point, 3 delete.
    private void applyKeyInput(KeyboardKey key) {
        // Text and cursor are read before any change, so the empty checks below see the field as
        // it was before the key.
        String illustrateMsg = this.amountInput.getText().toString();
        Editable editable = this.amountInput.getText();
        int curPosition = this.amountInput.getSelectionStart();
        if (key.getType() == 1) {
            if (!TextUtils.isEmpty(illustrateMsg)) {
                editable.insert(curPosition, key.getValue());
                // The cursor moves forward only if it is not at the end. For example, with "12"
                // and the cursor at 1, inserting "5" gives "152", and since 1 < 2 the cursor goes
                // to 2.
                if (curPosition < this.amountInput.getText().length() - 1) {
                    this.amountInput.setSelection(curPosition + 1);
                }
            } else {
                // On an empty field the digit replaces the text and the cursor goes to its end.
                this.amountInput.setText(key.getValue());
                this.amountInput.setSelection(this.amountInput.getText().length());
            }
        } else if (key.getType() == 2) {
            if (!TextUtils.isEmpty(illustrateMsg)) {
                editable.insert(curPosition, key.getValue());
                if (curPosition < this.amountInput.getText().length() - 1) {
                    this.amountInput.setSelection(curPosition + 1);
                }
            } else {
                // A point typed into an empty field becomes "0.". The cursor starts at 0, which is
                // less than 2 - 1, so it moves to 2, the end of "0.".
                editable.insert(curPosition, "0" + key.getValue());
                if (curPosition < this.amountInput.getText().length() - 1) {
                    this.amountInput.setSelection(curPosition + 2);
                }
            }
        } else if (key.getType() == 3 && this.amountInput.getText().length() > 0) {
            // Deletes the one character before the cursor. At position 0 nothing is deleted, and a
            // selected range is not removed as a whole.
            int index = this.amountInput.getSelectionStart();
            Editable currentText = this.amountInput.getText();
            if (index > 0 && index <= currentText.length()) {
                currentText.delete(index - 1, index);
            }
        }
    }

    private void initView() {
        this.confirmButton = (Button) findViewById(R.id.lx_transfer_btn_confirm);
        this.contactsInfoView = (TextView) findViewById(R.id.lx_transfer_contacts_info);
        this.avatarView = (FrameAvatarView) findViewById(R.id.lx_transfer_pay_head);
        this.addIllustrateView = (TextView) findViewById(R.id.pay_add_transfer_illustrate);
        this.illustrateView = (TextView) findViewById(R.id.lx_transfer_illustrate);
        this.amountInput = (EditText) findViewById(R.id.lx_transfer_input_amount);
        this.keyboard = (DigitalNumKeyboard) findViewById(R.id.transfer_DigitalNumKeyboard);
        this.receiveTimeView = (TextView) findViewById(R.id.trandfer_receive_time);
        // chatName and avatarUrl come from obtainIntent; the name is replaced once queryPayee
        // answers.
        this.contactsInfoView.setText(this.chatName);
        this.avatarView.loadAvatarUrlOnly(this.avatarUrl);
    }

    /**
     * Query number 4 returns the delay type. Two and twenty-four hours also set the receipt-time
     * text, REAL_TIME only sets 0, and empty or unknown types leave both the field and the text
     * unchanged.
     */
    public final void queryTransferDelay() {
        SPWalletApi.queryServiceAsync(4, null, new SPWalletInterface.SPIQueryServiceCallback<SPQueryTransferTime>() {
            @Override
            public void onQuerySuccess(@NonNull SPQueryTransferTime result) {
                if (TextUtils.isEmpty(result.getDelayTransferType())) {
                    return;
                }
                String delayTransferType = result.getDelayTransferType();
                switch (delayTransferType) {
                    case "DELAY_2_HOURS":
                        TransferRemittanceActivity.this.delayType = 1;
                        TransferRemittanceActivity.this.receiveTimeView.setText(TransferRemittanceActivity.this.getString(R.string.pay_receipt_time, new Object[]{2}));
                        return;
                    case "DELAY_24_HOURS":
                        TransferRemittanceActivity.this.delayType = 2;
                        TransferRemittanceActivity.this.receiveTimeView.setText(TransferRemittanceActivity.this.getString(R.string.pay_receipt_time, new Object[]{24}));
                        return;
                    case "REAL_TIME":
                        TransferRemittanceActivity.this.delayType = 0;
                        return;
                    default:
                        return;
                }
            }

            @Override
            public void onQueryFail(@NonNull SPError spError) {
            }

            @Override
            public void onQueryStart() {
            }
        });
    }

    public void initData() {
        queryPayee();
        queryTransferDelay();
    }

    public final void queryPayee() {
        Map<String, String> params = new HashMap<>();
        // realName from the intent is used as the payee login name.
        params.put("payeeLoginName", this.realName);
        SPWalletApi.queryServiceAsync(5, params, new SPWalletInterface.SPIQueryServiceCallback<SPTransQueryPayeeResp>() {
            @Override
            public void onQueryStart() {
            }

            @Override
            public void onQuerySuccess(@NonNull SPTransQueryPayeeResp result) {
                // This result code resets queryFailed and shows only the chat name, but leaves
                // payeeName unset, so confirm will show the cancel tip.
                if (result.resultCode.equals("40001")) {
                    TransferRemittanceActivity.this.queryFailed = false;
                    TransferRemittanceActivity.this.contactsInfoView.setText(TransferRemittanceActivity.this.chatName);
                } else if (result.resultObject != null) {
                    // A result without a true name shows the plain chat name and leaves
                    // queryFailed and payeeName as they were.
                    if (TextUtils.isEmpty(result.resultObject.trueName)) {
                        TransferRemittanceActivity.this.contactsInfoView.setText(TransferRemittanceActivity.this.chatName);
                        return;
                    }
                    TransferRemittanceActivity.this.queryFailed = false;
                    TransferRemittanceActivity.this.sexCode = result.resultObject.sexCode;
                    TransferRemittanceActivity.this.payeeMemberId = result.resultObject.payeeMemberId;
                    TransferRemittanceActivity.this.payeeName = result.resultObject.trueName;
                    TransferRemittanceActivity.this.payeeRealName = result.resultObject.trueName;
                    // Mask every character of the displayed name except the last one.
                    if (TransferRemittanceActivity.this.payeeName.length() >= 2) {
                        StringBuffer mName = new StringBuffer();
                        for (int i = 0; i < TransferRemittanceActivity.this.payeeName.length() - 1; i++) {
                            mName.append("*");
                        }
                        TransferRemittanceActivity.this.payeeName = TransferRemittanceActivity.this.payeeName.replace(TransferRemittanceActivity.this.payeeName.substring(0, TransferRemittanceActivity.this.payeeName.length() - 1), mName);
                    }
                    TransferRemittanceActivity.this.contactsInfoView.setText(TransferRemittanceActivity.this.chatName + "(" + TransferRemittanceActivity.this.payeeName + ")");
                } else {
                    // Any other code with no result object marks the query as failed, which blocks
                    // confirm.
                    TransferRemittanceActivity.this.queryFailed = true;
                    TransferRemittanceActivity.this.contactsInfoView.setText(TransferRemittanceActivity.this.chatName);
                }
            }

            @Override
            public void onQueryFail(@NonNull SPError spError) {
                TransferRemittanceActivity.this.queryFailed = true;
            }
        });
    }

    private void obtainIntent() {
        Intent intent = getIntent();
        if (intent != null) {
            // bizType defaults to 0 and is later set on the outgoing message's thread.
            this.bizType = intent.getIntExtra("key_extra_packet_thread_biztype", 0);
            this.realName = intent.getStringExtra("key_extra_transfer_realname");
            Bundle extras = intent.getExtras();
            if (extras != null) {
                // chatItem supplies the avatar, the display name, and the chatId that becomes both
                // the order's receiverId and the message target.
                this.chatItem = (ChatItem) extras.getParcelable("key_extra_packet_chatitem");
                this.avatarUrl = this.chatItem.getChatIconURL();
                this.chatName = this.chatItem.getChatName();
                this.chatId = this.chatItem.getChatId();
            }
        }
    }

    /**
     * The flag is stored for startPayment. The button stays disabled until one of the two
     * listeners below enables it again.
     */
    public void sendTransferRequest(boolean isNameVerified1) {
        this.payeeNameVerified = isNameVerified1;
        this.confirmButton.setEnabled(false);
        this.errorListener = new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                TransferRemittanceActivity.this.hideBaseProgressBar();
                TransferRemittanceActivity.this.showToastMessage(TransferRemittanceActivity.this.getString(R.string.send_failed));
                TransferRemittanceActivity.this.confirmButton.setEnabled(true);
                Logger2.debug("BaseActionBarActivity", volleyError.toString());
            }
        };
        this.responseListener = new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject jsonObject) {
                Logger2.debug("BaseActionBarActivity", jsonObject.toString());
                // A missing resultCode reads as -1. The order is parsed before the code is
                // checked, so redPacketOrder may be set even on an error response.
                int errorCode = jsonObject.optInt("resultCode", -1);
                TransferRemittanceActivity.this.redPacketOrder = RedPacketOrderVo.parseFromJson(jsonObject.optJSONObject("data"));
                TransferRemittanceActivity.this.hideBaseProgressBar();
                if (errorCode == 0) {
                    TransferRemittanceActivity.this.startPayment();
                } else {
                    TransferRemittanceActivity.this.showToastMessage(jsonObject.optString("errorMsg"));
                }
                // Enabled again after startPayment has handed the order to the wallet, whatever
                // the result code.
                TransferRemittanceActivity.this.confirmButton.setEnabled(true);
            }
        };
        Map<String, Object> params = new HashMap<>();
        if (this.chatItem != null) {
            params.put("receiverId", this.chatItem.getChatId());
        }
        // The remark is captured at send time so the order, the chat message and tracking all
        // carry the same text.
        this.remark = this.illustrateView.getText().toString();
        params.put("transferType", 3);
        // The amount goes to the order in cents, while delayType comes from queryTransferDelay and
        // defaults to 0.
        params.put("amount", AmountConverter.toCents(this.amount));
        params.put("delayType", Integer.valueOf(this.delayType));
        params.put("remark", this.remark);
        this.pendingRequest = new TransferOrderRequest(this.responseListener, this.errorListener, params);
        try {
            this.pendingRequest.submit();
            // The progress bar appears only if submit did not throw; a DaoException is only
            // printed.
            showBaseProgressBar(Global.getAppShared().getApplication().getString(R.string.progress_sending), false, false);
        } catch (DaoException e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds the chat message from the paid order's transferId and vcode, with status 0, and the
     * amount parsed as an int number of cents. A new id comes from ConversationIdFactory for each
     * message.
     */
    public final boolean sendTransferMessage(RedPacketOrderVo redPacketOrder) {
        String transferId = redPacketOrder.transferId;
        String vCode = redPacketOrder.vcode;
        TransferVo transferVo = new TransferVo();
        transferVo.transferId = transferId;
        transferVo.remark = this.remark;
        transferVo.vcode = vCode;
        transferVo.status = 0;
        transferVo.amount = Integer.parseInt(AmountConverter.toCents(this.amount));
        String conversationId = ConversationIdFactory.generate();
        try {
            // A send failure returns false; the caller then shows send_failed instead of the sent
            // toast and still finishes, as the transfer is paid.
            getMessagingServiceInterface().sendMessage(MessageVo.buildTransferMessage(conversationId, "0", this.chatId, transferVo, 0, CurrentTime.getMillis()).setThreadBizType(this, this.bizType));
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Logs T1 with the send details, then builds fixed pay parameters with the app package id. The
     * payment starts only when the transfer response carried an order, and with no order nothing
     * happens.
     */
    public final void startPayment() {
        JSONObject payObject = new JSONObject();
        try {
            payObject.put("trans_receive_name", this.chatName.toString());
            payObject.put("trans_receive_money", AmountConverter.toCents(this.amount));
            payObject.put("trans_receive_remark", this.remark);
            payObject.put("trans_receive_delay", this.delayType);
            payObject.put("transfer_session_id", TransferSession.getSessionId());
            Logger2.trackEvent("T1", null, payObject.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        JSONObject payParam = new JSONObject();
        try {
            payParam.put("pkgname", APP_CONFIG.getPACKAGE_ID());
            payParam.put("redType", 3);
            payParam.put("number", 1);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        if (this.redPacketOrder != null) {
            // The real name goes to the wallet only when the payee name was verified, otherwise an
            // empty string.
            WalletHelper.payRedPacket(this, this.redPacketOrder, payParam.toString(), this.payeeNameVerified ? this.payeeRealName : "", this.payeeMemberId, "CONVERSATION_TRANSFER");
        }
    }

    public final void reportLeaveTrack() {
        JSONObject payObject = new JSONObject();
        try {
            // T11 is tracked only when the user left an amount or a remark in the fields; any
            // exception, such as a failed conversion, is only printed.
            if (!TextUtils.isEmpty(this.amountInput.getText().toString().trim()) || !TextUtils.isEmpty(this.illustrateView.getText().toString().trim())) {
                payObject.put("trans_receive_name", this.chatName.toString());
                payObject.put("trans_receive_money", AmountConverter.toCents(String.valueOf(this.amountInput.getText().toString().trim())));
                payObject.put("trans_receive_remark", this.illustrateView.getText().toString());
                payObject.put("trans_receive_delay", this.delayType);
                payObject.put("transfer_session_id", TransferSession.getSessionId());
                Logger2.trackEvent("T11", null, payObject.toString());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void setStatusBarStyle() {
        Window window = getWindow();
        // Removing the translucent flag and letting the window draw the system bar background is
        // needed for setStatusBarColor to take effect.
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(getResources().getColor(com.jaltabex.lxy.uikit.R.color.new_ui_color_D5));
    }
}
