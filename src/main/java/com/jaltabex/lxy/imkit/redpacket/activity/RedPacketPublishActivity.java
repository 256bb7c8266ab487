/*
 * Lets the user compose a red packet for a one-to-one or group chat, check its amount and count
 * against fixed limits, create an order on the server, hand that order to the wallet pay flow, and
 * send the packet message once the payment is confirmed. The amount and count fields are typed
 * through a custom keypad, and each edit runs validateInput, which sets the canSend flag and the
 * limit notice. A send tap builds the request parameters with the amount in fen and sends
 * RedPacketSendRequest; a successful response starts the pay flow. The pay result arrives as a
 * PayResultEvent on EventBus, which triggers a background status check; success sends the packet
 * message and finishes, and any other outcome ends in a dialog. The state shared across these
 * steps is held in fields: redType, packetReceiverType, payOrder (kept across recreation), and the
 * validity flags.
 */
package com.jaltabex.lxy.imkit.redpacket.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.IBinder;
import android.text.Editable;
import android.text.InputFilter;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.velvilor.wallet.framework.analysis_tool.SPAnalyUtils;
import com.jaltabex.lxy.async.AsyncTaskReplace;
import com.jaltabex.lxy.chat.bean.ChatItem;
import com.jaltabex.lxy.contact.bean.ContactInfoItem;
import com.jaltabex.lxy.core.Global;
import com.jaltabex.lxy.database.bean.GroupInfoItem;
import com.jaltabex.lxy.database.vo.MessageVo;
import com.jaltabex.lxy.database.vo.PayStatusVo;
import com.jaltabex.lxy.database.vo.RedPacketOrderVo;
import com.jaltabex.lxy.database.vo.RedPacketVo;
import com.jaltabex.lxy.eventbus.EventBusHelper;
import com.jaltabex.lxy.imkit.R;
import com.jaltabex.lxy.imkit.redpacket.pay.PayResultEvent;
import com.jaltabex.lxy.imkit.redpacket.widget.DigitalNumKeyboard;
import com.jaltabex.lxy.log.LogType;
import com.jaltabex.lxy.uikit.activity.BaseActionBarActivity;
import com.jaltabex.lxy.uikit.widget.MaterialDialogBuilder;
import com.jaltabex.materialdialog.MaterialDialog;
import com.jaltabex.tk.kernel.jvm.APP_CONFIG;
import com.jaltabex.tk.kernel.jvm.CurrentTime;
import com.jaltabex.tk.kernel.jvm.Logger;

import java.lang.reflect.Method;
import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.util.HashMap;
import java.util.Map;
import java.util.Random;

import org.greenrobot.eventbus.Subscribe;
import org.json.JSONException;
import org.json.JSONObject;

import unnamed.ClickGuard;
import unnamed.ConversationIdFactory;
import unnamed.CustomToast;
import unnamed.DecimalInputFilter;
import unnamed.CountInputFilter;
import unnamed.FeatureGate;
import unnamed.KeypadKey;
import unnamed.LogUtil;
import unnamed.PayStatusChecker;
import unnamed.RedPacketSendRequest;
import unnamed.WalletHelper;
import unnamed.WalletSessionHelper;

import jaltabex.lxy.volley.dao.DaoException;

/**
 * All screen state is kept in public fields; the static methods at the end of the class read,
 * write or call these members for an activity instance passed in.
 */
public class RedPacketPublishActivity extends BaseActionBarActivity {
    /**
     * Label beside the amount field; its colour follows totalAmountValid in updateTextColors.
     */
    public TextView singleMoneyTv;
    public TextView packetCountTv;
    public TextView notificationRandom;
    public TextView notificationGroupCount;
    public TextView notificationBottom;
    /**
     * Amount field. For a random or one-to-one packet it holds the total; for an ordinary group
     * packet it holds the amount per packet, which refreshSummary multiplies by the count.
     */
    public EditText moneyEdit;
    public EditText packetCountEdit;
    public EditText packetMessageEdit;
    public TextView hintRedMoney;
    public TextView hintPacketCount;
    public TextView packetCountText;
    public TextView singleCountTv;
    public ImageView packetMoneyIcon;
    public TextView slidMoneyTv;
    public TextView moneyAccountTv;
    public TextView hintPacketMessage;
    public View slidMoneyView;
    /**
     * Shows the current limit message; showLimitNotification makes it visible and blocks sending
     * at the same time.
     */
    public TextView packetLimitNotification;
    /**
     * Each type tab has a banner under it; only the banner under the selected type is visible.
     */
    public View ordinaryPacketBottomBanner;
    public View randomPacketBottomBanner;

    // 0: amount field, 1: count field, 2: message field
    public int inputMode = 0;
    /**
     * Set by initActionBar; the help icon is looked up inside it afterwards.
     */
    public Toolbar toolbar;
    /**
     * Kept invisible by refreshSummary.
     */
    public TextView moneyNeedPayTv;

    /**
     * Shown only when FeatureGate enables the protocol (see updateProtocol).
     */
    public View protocolContainer;
    public TextView protocolTv;

    /**
     * Checked first by sendMoney. It becomes true only in the success branches of validateInput,
     * and showLimitNotification or any empty or invalid input clears it.
     */
    public boolean canSend = false;
    /**
     * Together with countValid and perPacketValid, this flag only drives the error colouring in
     * updateTextColors; sending is controlled by canSend.
     */
    public boolean totalAmountValid = false;
    public boolean countValid = false;
    /**
     * Starts true because the per-packet check runs only once both the amount and the count are
     * filled in.
     */
    public boolean perPacketValid = true;


    /**
     * Taken from the intent. "1" means a one-to-one packet and any other value is handled as a
     * group packet; "2" also shows the member count. Many methods call equals on it directly, so
     * the intent must supply it.
     */
    public String packetReceiverType;
    /**
     * Attached to the outgoing packet message through setThreadBizType.
     */
    public int packetBizType;
    /**
     * Passed to MessageVo.buildRedPacketMessage as the message domain.
     */
    public String packetDomain;
    /**
     * Used only to format the member-count notice when the receiver type is "2".
     */
    public int groupCount;
    // 2: random amounts, 1: same amount for every packet
    public int redType = 2;
    public String packetUid;
    /**
     * Parsed from the count in buildRequestParams and then passed to the pay flow by startPay. It
     * stays 1 for one-to-one packets and keeps its old value when parsing fails.
     */
    public int packetNumber = 1;
    /**
     * Its chat id becomes receiverId. If it is missing or the id is empty, buildRequestParams
     * returns null and sendMoney stops.
     */
    public ChatItem chatItem;

    /**
     * Set by startPay and cleared 1000 ms later. Send taps made during that window are ignored.
     */
    public boolean payProcessing = false;

    /**
     * Custom keypad used for the amount and count fields in place of the system keyboard;
     * inputMode chooses which field receives the keys.
     */
    public DigitalNumKeyboard digitalNumKeyboard;

    /**
     * Tab styling is set both by updateTypeTabs and by PacketTypeClickListener, using the same
     * colours.
     */
    public TextView ordinaryPacketTab;
    public TextView randomPacketTab;
    public View packetTypeTab;
    public TextView titleTv;
    public RelativeLayout rpMoneyArea;
    public ImageView rpFreePop;
    public ImageView redPacketHelpIcon;

    /**
     * Restored from the saved state. onSaveInstanceState sets it so a recreated screen can log
     * that it was rebuilt.
     */
    public boolean rebuilding = false;
    /**
     * Copied from each PayResultEvent and used only in analytics maps.
     */
    public String outTradeNo = "";

    /**
     * Order created by the server and waiting for its pay result. It is saved in the instance
     * state so a result that arrives after recreation can still be checked, and it is cleared once
     * the status query has started.
     */
    public RedPacketOrderVo payOrder = null;
    /**
     * Holds the most recent send request.
     */
    public RedPacketSendRequest request;

    /**
     * Binds views and installs filters, watchers and listeners. The watchers call validateInput
     * and refreshSummary, which read packetReceiverType, so obtainIntent must run before any text
     * changes.
     */
    private void initView() {
        titleTv = (TextView) findViewById(R.id.title);
        packetTypeTab = findViewById(R.id.packet_type_tab);
        randomPacketTab = (TextView) findViewById(R.id.tv_random_packet);
        randomPacketTab.setOnClickListener(new PacketTypeClickListener());
        ordinaryPacketTab = (TextView) findViewById(R.id.tv_ordinary_packet);
        ordinaryPacketTab.setOnClickListener(new PacketTypeClickListener());
        randomPacketBottomBanner = findViewById(R.id.view_random_packet_bottom_banner);
        ordinaryPacketBottomBanner = findViewById(R.id.view_ordinary_packet_bottom_banner);

        moneyEdit = (EditText) findViewById(R.id.edit_text);
        singleMoneyTv = (TextView) findViewById(R.id.single_money);
        packetCountTv = (TextView) findViewById(R.id.packet_count_tv);
        notificationRandom = (TextView) findViewById(R.id.notification_random);
        notificationGroupCount = (TextView) findViewById(R.id.notification_group_count);
        notificationBottom = (TextView) findViewById(R.id.notification_bottom);

        moneyAccountTv = (TextView) findViewById(R.id.money_account_tv);
        redPacketCountArea = findViewById(R.id.red_packet_count_area);

        packetCountEdit = (EditText) findViewById(R.id.packet_count_edittext);
        packetMessageEdit = (EditText) findViewById(R.id.packet_message_edittext);
        hintRedMoney = (TextView) findViewById(R.id.hint_red_money);
        hintPacketCount = (TextView) findViewById(R.id.hint_packet_count);
        packetCountText = (TextView) findViewById(R.id.packet_count);
        singleCountTv = (TextView) findViewById(R.id.single_count);
        packetMoneyIcon = (ImageView) findViewById(R.id.packet_monet_icon);
        hintPacketMessage = (TextView) findViewById(R.id.hint_packet_message);
        // Default blessing shown while the message field is empty; reportPayButtonClick reports
        // this text when no message was typed.
        hintPacketMessage.setText("你的祝福：恭喜发财 万事如意");
        slidMoneyTv = (TextView) findViewById(R.id.slid_money_tv);
        slidMoneyView = findViewById(R.id.slid_money_view);
        // The send area stays disabled until validateInput enables it through setSendEnabled.
        slidMoneyView.setEnabled(false);
        slidMoneyView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Drops repeated taps within the interval that ClickGuard enforces.
                if(ClickGuard.isFastClick()) {
                    return;
                }

                LogUtil.debug("tang", "send bt clicked1");
                // ignore taps while the pay SDK is being started
                if (payProcessing) {
                    return;
                }

                try {
                    LogUtil.debug("tang", "send bt clicked2 -> sendMoney");
                    // sendMoney returns at once unless canSend is true, so a tap on invalid input
                    // has no effect.
                    sendMoney();
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                // Analytics code 1 is reported for each tap that passes both guards, even when
                // sendMoney returned early.
                reportPayButtonClick(1);
            }
        });
        packetLimitNotification = (TextView) findViewById(R.id.packet_limit_notification);

        // setFilters replaces the whole filter array, so any filters defined in the layout are
        // dropped.
        InputFilter[] moneyFilters = new InputFilter[1];
        moneyFilters[0] = new DecimalInputFilter();
        moneyEdit.setFilters(moneyFilters);
        moneyEdit.addTextChangedListener(moneyWatcher);

        InputFilter[] countFilters = new InputFilter[1];
        countFilters[0] = new CountInputFilter();
        packetCountEdit.setFilters(countFilters);
        packetCountEdit.addTextChangedListener(countWatcher);

        packetMessageEdit.addTextChangedListener(messageWatcher);
        // When the message field gains focus, the keypad is hidden and inputMode becomes 2, which
        // makes inputDigit ignore keypad input.
        packetMessageEdit.setOnFocusChangeListener(new View.OnFocusChangeListener() {

            @Override
            public void onFocusChange(View view, boolean hasFocus) {
                if (hasFocus) {
                    digitalNumKeyboard.setVisibility(View.GONE);
                    inputMode = 2;
                }
            }
        });
        packetMessageEdit.setFocusableInTouchMode(true);

        // Touching either numeric field selects it as the keypad target (see touchListener).
        moneyEdit.setOnTouchListener(touchListener);
        packetCountEdit.setOnTouchListener(touchListener);

        digitalNumKeyboard = (DigitalNumKeyboard) findViewById(R.id.DigitalNumKeyboard);
        // The keypad's back key only hides the keypad; the text is left unchanged.
        digitalNumKeyboard.setOnImgBackListener(new DigitalNumKeyboard.OnImgBackListener() {
            @Override
            public void onImgBack() {
                digitalNumKeyboard.setVisibility(View.GONE);
            }
        });
        // Every keypad key goes through inputDigit, which writes to the field chosen by inputMode.
        digitalNumKeyboard.setOnNumBtnClickListener(new DigitalNumKeyboard.OnNumBtnClickListener() {

            @Override
            public void onNumBtnClick(KeypadKey key) {
                inputDigit(key);
            }
        });

        protocolContainer = findViewById(R.id.redpacket_protocal_container);
        protocolTv = (TextView) findViewById(R.id.redpacket_protocal_tv);
        // Opens the protocol page in the in-app browser; when FeatureGate returns an empty URL the
        // tap only logs event R13.
        protocolTv.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                LogUtil.onEvent("R13", null, null);
                String url = FeatureGate.getProtocolUrl();
                if (!TextUtils.isEmpty(url)) {
                    Intent intent = Global.getAppManager().getWebview().getBrowserIntent(url, false);
                    startActivity(intent);
                }
            }
        });

        // Must come after protocolContainer and protocolTv are bound just above.
        updateProtocol();

        moneyNeedPayTv = (TextView) findViewById(R.id.money_need_pay_tv);
        rpFreePop = (ImageView) findViewById(R.id.rp_free_pop);
        rpMoneyArea = (RelativeLayout) findViewById(R.id.rp_money_area);
        // The area around the amount field uses the same listener, so a touch there also selects
        // amount input.
        rpMoneyArea.setOnTouchListener(touchListener);
    }

    /**
     * Picks the keypad target on touch. The amount field or the money area gives mode 0, with the
     * keypad's point key enabled and focus on the amount; the count field gives mode 1, with the
     * point key disabled. In both cases the system keyboard is hidden and the keypad is shown.
     * Returning false lets the EditText still handle the touch, for example to place the cursor.
     */
    public View.OnTouchListener touchListener = new View.OnTouchListener() {
        int count = 0;

        @Override
        public boolean onTouch(View view, MotionEvent event) {
            count++;
            if (count == 1) {
                if (view.getId() == R.id.edit_text || view.getId() == R.id.packet_count_edittext
                        || view.getId() == R.id.rp_money_area) {

                    LogUtil.debug("RedPacketPublishActivity", "top");
                    if (view.getId() == R.id.edit_text || view.getId() == R.id.rp_money_area) {
                        digitalNumKeyboard.updatePointBtn(true);
                        inputMode = 0;
                        moneyEdit.requestFocus();
                    } else {
                        digitalNumKeyboard.updatePointBtn(false);
                        inputMode = 1;
                    }
                    hideKeyboard(packetMessageEdit, RedPacketPublishActivity.this);
                    digitalNumKeyboard.setVisibility(View.VISIBLE);
                    count = 0;
                    return false;
                }
            }
            return false;
        }
    };

    /**
     * Reads the launch extras. Receiver type "1" forces redType to 1, so one-to-one packets have
     * no random mode. The chat item is read as a Parcelable from the extras bundle.
     */
    private void obtainIntent() {
        Intent intent = getIntent();
        if (intent != null) {
            packetBizType = intent.getIntExtra("key_extra_packet_thread_biztype", 0);
            packetDomain = intent.getStringExtra("key_extra_packet_domain");
            packetUid = intent.getStringExtra("key_extra_packet_uid");
            packetReceiverType = intent.getStringExtra("key_extra_packet_receiver_type");
            groupCount = intent.getIntExtra("key_extra_packet_group_count", 0);

            if (packetReceiverType.equals("1")) {
                redType = 1;
            }

            Bundle bundle = intent.getExtras();
            if (bundle != null) {
                chatItem = bundle.getParcelable("key_extra_packet_chatitem");
            }
        }
    }

    /**
     * Rebuilds the labels and visibility for the current receiver type and redType. It runs on
     * create and after each type switch.
     */
    private void refreshPacketView() {
        refreshSummary();

        Random random = new Random();
        // nextInt(2) gives 0 or 1. The bounds check skips the bottom notice when the string array
        // has fewer entries.
        int i = random.nextInt(2);
        String[] notificationRandomList = getResources().getStringArray(R.array.red_packet_content);

        if (i < notificationRandomList.length) {
            notificationBottom.setText(notificationRandomList[i]);
        }

        // A one-to-one packet hides the type tabs, the group notice, the random notice, the count
        // row and the random icon, and labels the amount "金额".
        if (packetReceiverType.equals("1")) {
            titleTv.setText("个人红包");
            //表示是单聊红包
            packetTypeTab.setVisibility(View.GONE);
            notificationGroupCount.setVisibility(View.GONE);
            notificationRandom.setVisibility(View.GONE);
            redPacketCountArea.setVisibility(View.GONE);
            singleCountTv.setText("金额");
            packetMoneyIcon.setVisibility(View.GONE);
        } else {
            titleTv.setText("群红包");
            // Restyles the tabs for the current redType before the group labels are set.
            updateTypeTabs();
            //表示是群聊红包
            if (packetReceiverType.equals("2")) {
                // Formats groupCount into the member-count notice; any other group receiver type
                // hides that notice.
                notificationGroupCount.setText(getResources().getString(R.string.text_redpacket_group_count, String.valueOf(groupCount)));
            } else {
                notificationGroupCount.setVisibility(View.GONE);
            }
            if (redType == 2) {// 随机
                // In random mode the amount is labelled as a total (总金额).
                singleCountTv.setText("总金额");
                packetMoneyIcon.setImageResource(R.drawable.red_packet_random_icon);
                SpannableString notice = new SpannableString(getResources().getString(R.string.red_packet_notice_random));

                notificationRandom.setText(notice);

            } else if (redType == 1) {// 普通
                // In ordinary mode the random icon is hidden and the amount is labelled as the
                // per-packet amount (金额).
                packetMoneyIcon.setVisibility(View.GONE);
                singleCountTv.setText("金额");
                SpannableString notice = new SpannableString(getResources().getString(R.string.red_packet_notice_ordinary));
                notificationRandom.setText(notice);
            }
        }
    }

    /**
     * The toolbar's navigation arrow reports analytics code 0 and then finishes the screen.
     */
    private void initActionBar() {
        setSupportActionBar(toolbar = initToolbar(-1));
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                reportPayButtonClick(0);
                finish();
            }
        });
    }

    @Override
    public int getPageId() {
        return 601;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState != null) {
            rebuilding = savedInstanceState.getBoolean("IS_REBUILD_KEY", false);
            // A recreated screen logs a payResult analytics event that records the rebuild.
            if (rebuilding) {
                Map<String, String> payResultMap = new HashMap<>();
                payResultMap.put("orderResposeCode", "");
                payResultMap.put("ResposeCode", "");
                payResultMap.put("ResposeMessage", "界面销毁重建");
                payResultMap.put("orderId", outTradeNo);
                payResultMap.put("type", "支付");
                payResultMap.put("page_name", "RedPacketPublishActivity:223");
                SPAnalyUtils.addEvent(this, "payResult", payResultMap, 1);
            }

            // Restores an order that was still waiting for its pay result, so onReceiveEvent can
            // query it after recreation.
            RedPacketOrderVo vo = savedInstanceState.getParcelable("savedPayVo");
            if (vo != null) {
                this.payOrder = vo;
            }
        }
        setContentView(R.layout.activity_red_packet_publish);
        obtainIntent();
        initActionBar();
        // The help icon sits inside the toolbar, so this lookup needs initActionBar to have run.
        redPacketHelpIcon = getToolbar().findViewById(R.id.red_packet_help_icon);
        redPacketHelpIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                openHelp();
            }
        });

        initView();
        disableSoftKeyboard();
        refreshPacketView();
        // Matched by the unregister call in onDestroy.
        EventBusHelper.getInstance().register(this);
    }

    @Override
    public void onStart() {
        // sendRedPacketMessage uses the messaging service interface, which is bound between
        // onStart and onStop.
        super.onStart();
        super.bindMessagingService();
    }

    @Override
    public void onStop() {
        super.onStop();
        super.unBindMessagingService();
    }

    /**
     * Hides the system keyboard using the given field's window token; the static form lets code
     * outside an instance call it.
     */
    public static void hideKeyboard(EditText et, Context context) {
        InputMethodManager imm = (InputMethodManager) context.getSystemService(INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(et.getWindowToken(), 0);
    }

    /**
     * Shows a dialog that cannot be cancelled. Its only button sets RESULT_OK and finishes, so
     * every result shown this way closes the screen.
     */
    public final void showResultDialog(int resultStringsId) {
        MaterialDialog resultDialog = new MaterialDialogBuilder(RedPacketPublishActivity.this)
                .cancelable(false).content(resultStringsId).positiveText(R.string.red_packet_timeout_know)
                .callback(new MaterialDialog.ButtonCallback() {
                    @Override
                    public void onPositive(MaterialDialog materialDialog) {
                        setResult(RESULT_OK);
                        finish();
                    }
                }).build();
        resultDialog.show();
    }

    /**
     * Logs the query and then checks the order's pay status in doInBackground with
     * PayStatusChecker. A null order is logged to analytics and gives a null status. onPostExecute
     * hides the progress bar that onReceiveEvent showed and turns the status into the outcome.
     */
    public final void queryPayResult(final RedPacketOrderVo redPacketOrderVo, final PayResultEvent event) {
        LogUtil.logQA("RedPacketPublishActivity", LogType.QA_NORMAL, 3, new HashMap<String, Object>() {
            {
                put("action", "pay_query");
                put("redId", redPacketOrderVo != null ? redPacketOrderVo.redId : "null");
            }
        }, null);

        new AsyncTaskReplace<RedPacketOrderVo, Void, PayStatusVo>() {
            @Override
            public void onPreExecute(@Nullable RedPacketOrderVo redPacketOrderVo) {

            }

            @Nullable
            @Override
            public PayStatusVo doInBackground(@Nullable RedPacketOrderVo redPacketOrderVo) {
                if (redPacketOrderVo != null) {
                    PayStatusChecker<RedPacketOrderVo> checker = new PayStatusChecker<>(redPacketOrderVo);
                    return checker.checkPayStatus();
                } else {
                    Map<String, String> payResultMap = new HashMap<>();
                    payResultMap.put("orderResposeCode", "redPacketOrderVos为空");
                    payResultMap.put("orderResposeMessage", "");
                    payResultMap.put("ResposeCode", "");
                    payResultMap.put("ResposeMessage", "");
                    payResultMap.put("orderId", "");
                    payResultMap.put("type", "支付");
                    payResultMap.put("page_name", "SPWalletUtils:422");
                    SPAnalyUtils.addEvent(Global.getAppShared().getApplication(), "payResult", payResultMap, 1);
                }
                return null;
            }

            @Override
            public void onPostExecute(@Nullable PayStatusVo payStatusVo) {
                hideBaseProgressBar();
                LogUtil.info("RedPacketPublishActivity", "checkPayResult" + payStatusVo);

                boolean success = false;

                if (payStatusVo == null) {
                    showResultDialog(R.string.red_packet_timeout);
                } else {
                    int resultCode = payStatusVo.resultCode;
                    if (resultCode == 0 && payStatusVo.result == 1) {
                        RedPacketOrderVo orderVo = redPacketOrderVo;
                        // Runs before finish because it reads the message field and needs the
                        // bound messaging service.
                        sendRedPacketMessage(orderVo);
                        CustomToast.makeBottomText(Global.getAppShared().getApplication(), R.string.sent, Toast.LENGTH_SHORT).show();
                        setResult(RESULT_OK);
                        finish();
                        LogUtil.debug("tang", "CheckAsyncTask finish aty");
                        success = true;

                    } else if (resultCode == 0 && payStatusVo.result == 2) {
                        showResultDialog(R.string.red_packet_check_fail);

                    } else if (resultCode == 0 && payStatusVo.result == 3) {
                        showResultDialog(R.string.red_packet_timeout);

                    } else if (resultCode == -1) {
                        showResultDialog(R.string.red_packet_timeout);

                    } else {
                        showResultDialog(R.string.red_packet_timeout);
                    }


                }

                // Copied into finals so the anonymous map initializer below can capture them.
                final boolean finalSuccess = success;
                final PayStatusVo finalPayStatusVo = payStatusVo;
                final RedPacketOrderVo finalRedPacketOrderVo = redPacketOrderVo;
                LogUtil.logQA("RedPacketPublishActivity", LogType.QA_NORMAL, 3, new HashMap<String, Object>() {
                    {
                        put("action", "pay_ser_resp");
                        // Status 1 marks success and 2 marks any other outcome; resultcode is
                        // added only when a status was returned.
                        put("status", finalSuccess ? 1 : 2);
                        if (finalPayStatusVo != null) {
                            put("resultcode", finalPayStatusVo.result);
                        }
                        put("redId", finalRedPacketOrderVo != null ? finalRedPacketOrderVo.redId : "null");

                    }
                }, null);
            }
        }.execute(redPacketOrderVo);
    }

    /**
     * Generic failure toast, used for network errors and for missing pay events.
     */
    private void showSendFailed() {
        showToast(getString(R.string.send_failed));
    }

    /**
     * An empty message falls back to the generic failure text. For example, a response with no
     * errorMsg gives "" from optString and so shows the generic text.
     */
    private void showToast(String msg) {
        String toastMsg = TextUtils.isEmpty(msg) ? getString(R.string.send_failed) : msg;

        CustomToast.makeBottomCharSequence(this, toastMsg, Toast.LENGTH_SHORT).show();
    }

    /**
     * Normalizes leading zeros before anything is validated. Calling setText starts this watcher
     * again, so validation happens in that nested call on the cleaned text.
     */
    public TextWatcher moneyWatcher = new TextWatcher() {

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void afterTextChanged(Editable editable) {
            String s = moneyEdit.getText().toString().trim();
            // "00" becomes "0". A single "0" does not reach the next branch because that branch
            // needs at least two characters.
            if (!TextUtils.isEmpty(s) && s.equals("00")) {
                moneyEdit.setText("0");
                moneyEdit.setSelection(moneyEdit.getText().length());
            } else if (!TextUtils.isEmpty(s) && s.length() >= 2 && s.indexOf("0") == 0 && s.indexOf(".") != 1) {
                moneyEdit.setText(s.substring(1, s.length()));
                moneyEdit.setSelection(moneyEdit.getText().length());
            } else {
                // The input is validated before the summary is refreshed, and both run only once
                // the text is already normalized.
                validateInput();
                if (!TextUtils.isEmpty(s)) {
                    hintRedMoney.setVisibility(View.GONE);
                } else {
                    // With the amount cleared, the summary is reset to zero yuan here because
                    // refreshSummary leaves it unchanged in the one-to-one and random cases.
                    moneyAccountTv.setText(R.string.zero_yuan);
                    hintRedMoney.setVisibility(View.VISIBLE);
                }
                refreshSummary();
            }
        }
    };

    /**
     * Revalidates on every count edit, toggles the count hint, and refreshes the total; in
     * ordinary mode the total depends on the count.
     */
    public TextWatcher countWatcher = new TextWatcher() {

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void afterTextChanged(Editable editable) {
            packetCountEdit.getText().toString();
            validateInput();
            if (!TextUtils.isEmpty(packetCountEdit.getText().toString())) {
                hintPacketCount.setVisibility(View.GONE);
            } else {
                hintPacketCount.setVisibility(View.VISIBLE);
            }
            refreshSummary();
        }
    };

    public TextWatcher messageWatcher = new TextWatcher() {

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        // Limits the blessing to 25 characters. Truncating calls setText, which starts this
        // watcher again; the text then has 25 characters, so the hint branch runs. For example, 26
        // characters become the first 25, with the cursor at the end.
        @Override
        public void afterTextChanged(Editable editable) {
            String s = packetMessageEdit.getText().toString();
            int count = 25;
            if (s.length() > count) {
                packetMessageEdit.setText(s.substring(0, count));
                packetMessageEdit.setSelection(count);
            } else {
                if (!TextUtils.isEmpty(packetMessageEdit.getText().toString())) {
                    hintPacketMessage.setVisibility(View.GONE);
                } else {
                    hintPacketMessage.setVisibility(View.VISIBLE);
                }
            }
        }
    };

    /**
     * Count row, hidden for one-to-one packets in refreshPacketView.
     */
    public View redPacketCountArea;

    /**
     * Writes a keypad key into the field chosen by inputMode; mode 2, the message field, ignores
     * keys. Key type 1 inserts the key value at the cursor. Type 2 is handled only in amount mode.
     * Type 3 deletes the character before the cursor. Each edit fires the field's filter and
     * watcher, which can rewrite the text.
     */
    public final void inputDigit(KeypadKey key) {
        if (inputMode == 0) {
            String moneyText = moneyEdit.getText().toString();
            Editable moneyEditable = moneyEdit.getText();
            int moneyCursor = moneyEdit.getSelectionStart();
            if (key.getType() == 1) {
                if (!TextUtils.isEmpty(moneyText)) {
                    moneyEditable.insert(moneyCursor, (key.getValue()));
                    // The length is read again after the insert because moneyWatcher may already
                    // have replaced the text, for example by stripping a leading zero.
                    if (moneyCursor < moneyEdit.getText().length() - 1) {
                        moneyEdit.setSelection(moneyCursor + 1);
                    }
                } else {
                    // An empty field receives the value through setText, and the cursor is moved
                    // to the end.
                    moneyEdit.setText(key.getValue());
                    moneyEdit.setSelection(moneyEdit.getText().length());
                }
            } else if (key.getType() == 2) {
                if (!TextUtils.isEmpty(moneyText)) {
                    moneyEditable.insert(moneyCursor, (key.getValue()));
                    if (moneyCursor < moneyEdit.getText().length() - 1) {
                        moneyEdit.setSelection(moneyCursor + 1);
                    }
                } else {
                    // On an empty amount field a type 2 key is inserted with a "0" in front, so a
                    // key value v gives "0v", and the cursor is moved past both characters.
                    moneyEditable.insert(moneyCursor, "0" + (key.getValue()));
                    if (moneyCursor < moneyEdit.getText().length() - 1) {
                        moneyEdit.setSelection(moneyCursor + 2);
                    }
                }

            } else if (key.getType() == 3) {
                // A cursor at position 0 deletes nothing; otherwise the single character before
                // the cursor is removed.
                if (moneyEdit.getText().length() > 0) {
                    int pos = moneyEdit.getSelectionStart();
                    Editable editable = moneyEdit.getText();
                    if (pos > 0 && pos <= editable.length()) {
                        editable.delete(pos - 1, pos);
                    }
                }
            }

        } else if (inputMode == 1) {
            // Count mode handles only key types 1 and 3, so type 2 keys never reach the count
            // field.
            String countText = packetCountEdit.getText().toString();
            Editable countEditable = packetCountEdit.getText();
            int countCursor = packetCountEdit.getSelectionStart();
            if (key.getType() == 1) {
                if (!TextUtils.isEmpty(countText)) {
                    countEditable.insert(countCursor, (key.getValue()));
                    if (countCursor < packetCountEdit.getText().length() - 1) {
                        packetCountEdit.setSelection(countCursor + 1);
                    }
                } else {
                    packetCountEdit.setText(key.getValue());
                    packetCountEdit.setSelection(packetCountEdit.getText().length());
                }
            } else if (key.getType() == 3) {
                if (packetCountEdit.getText().length() > 0) {
                    int pos = packetCountEdit.getSelectionStart();
                    Editable editable = packetCountEdit.getText();
                    if (pos > 0 && pos <= editable.length()) {
                        editable.delete(pos - 1, pos);
                    }
                }
            }
        }
    }

    /**
     * Keeps the system keyboard away from the two numeric fields. The window is set to keep it
     * hidden, and setShowSoftInputOnFocus(false) is called through reflection on both fields. The
     * message field is not changed and still uses the system keyboard. Any reflection failure is
     * printed and ignored.
     */
    public final void disableSoftKeyboard() {
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        try {
            Class<EditText> cls = EditText.class;
            Method setShowSoftInputOnFocus = cls.
                    getMethod("setShowSoftInputOnFocus", Boolean.TYPE);
            setShowSoftInputOnFocus.setAccessible(true);
            setShowSoftInputOnFocus.invoke(moneyEdit, false);
            setShowSoftInputOnFocus.invoke(packetCountEdit, false);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * A null token, which means no focused view, is skipped.
     */
    public final void hideSoftInput(IBinder token) {
        if (token != null) {
            InputMethodManager im = (InputMethodManager) this.getSystemService(Context.INPUT_METHOD_SERVICE);
            im.hideSoftInputFromWindow(token, InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    /**
     * Only hides the notice; sending stays disabled until validateInput enables it again.
     */
    public final void hideLimitNotification() {
        packetLimitNotification.setVisibility(View.GONE);
    }

    /**
     * Builds the packet message from the paid order's redId and vcode, the typed blessing (or the
     * default when empty) and the current redType, then sends it through the messaging service. A
     * failure to send is only printed, and the QA log below is still written.
     */
    public final void sendRedPacketMessage(final RedPacketOrderVo redPacketOrderVo) {
        final String redId = redPacketOrderVo.redId;
        String vcode = redPacketOrderVo.vcode;
        RedPacketVo vo = new RedPacketVo();
        vo.redId = redId;
        String remark = packetMessageEdit.getText().toString();
        if (TextUtils.isEmpty(remark)) {
            remark = "恭喜发财，万事如意";
        }
        vo.remark = remark;
        vo.vcode = vcode;
        vo.redType = redType;
        // The id is generated once so that the sent message and the QA log record share it.
        final String mid = ConversationIdFactory.generateId();
        try {
            getMessagingServiceInterface().sendMessage(MessageVo.buildRedPacketMessage(
                    mid,
                    packetDomain, vo,
                    0,
                    CurrentTime.getMillis()).setThreadBizType(this, packetBizType));
        } catch (Exception e) {
            e.printStackTrace();
        }

        LogUtil.logQA("RedPacketPublishActivity", LogType.QA_NORMAL, 3, new HashMap<String, Object>() {
            {
                put("action", "send_packet");
                put("redId", redId);
                put("mid", mid);
            }
        }, null);
    }

    /**
     * Builds the order request. It returns null without a chat id, which makes sendMoney stop. The
     * amount is the field value converted to fen: the total for random packets, the per-packet
     * amount for ordinary ones.
     */
    public final HashMap<String, Object> buildRequestParams() throws JSONException {
        HashMap<String, Object> requestParams = new HashMap<String, Object>();
        String chatId = chatItem != null ? chatItem.getChatId() : "";
        if (TextUtils.isEmpty(chatId)) {
            return null;
        }

        requestParams.put("receiverId", chatId);
        requestParams.put("receiverType", packetReceiverType);

        String remark = packetMessageEdit.getText().toString();

        if (TextUtils.isEmpty(remark)) {
            remark = "恭喜发财，万事如意";
        }
        String number = "1";

        // A one-to-one packet always sends number "1"; a group packet sends the count field as
        // typed.
        if (!packetReceiverType.equals("1")) {
            number = packetCountEdit.getText().toString();
        }

        try {
            // A count that fails to parse leaves packetNumber at its previous value, but the raw
            // text is still sent as number.
            packetNumber = Integer.parseInt(number);
        } catch (Exception e) {
            e.printStackTrace();
        }

        requestParams.put("redType", Integer.toString(redType));
        requestParams.put("number", number);

        String amount = moneyEdit.getText().toString();

        try {
            // Converts yuan text to fen; for example, "12.345" gives 1234.5, which rounds half up
            // to 1235. If the conversion throws, amount keeps the raw text.
            amount = Integer.toString(yuanToFen(amount));
        } catch (Exception e) {
        }
        try {
            // Raw text left over from a failed conversion, such as "" or ".", also fails
            // Integer.valueOf, so the amount falls back to 0.
            requestParams.put("amount", Integer.valueOf(amount));
        } catch (Exception e) {
            requestParams.put("amount", 0);
        }
        requestParams.put("remark", remark);

        // A group chat sends its name and member count, and a contact sends an empty name with 2
        // members. Any other chat item type leaves out both keys.
        if (chatItem instanceof GroupInfoItem) {
            requestParams.put("roomNick", ((GroupInfoItem) chatItem).getGroupName());
            requestParams.put("roomMemCnt", ((GroupInfoItem) chatItem).getMemberCount());
        } else if (chatItem instanceof ContactInfoItem) {
            requestParams.put("roomNick", "");
            requestParams.put("roomMemCnt", 2);
        }
        requestParams.put("sdkVersion", "5.0.1");

        return requestParams;
    }

    /**
     * Highlights the tab for the current redType (colour F6, bold) and dims the other (colour F2).
     * The banner is shown under the selected tab only.
     */
    public final void updateTypeTabs() {
        if (redType == 2) {
            randomPacketTab.setTextColor(getResources().getColor(com.jaltabex.lxy.uikit.R.color.new_ui_color_F6));
            randomPacketTab.getPaint().setFakeBoldText(true);

            ordinaryPacketTab.setTextColor(getResources().getColor(com.jaltabex.lxy.uikit.R.color.new_ui_color_F2));
            ordinaryPacketTab.getPaint().setFakeBoldText(false);

            randomPacketBottomBanner.setVisibility(View.VISIBLE);
            ordinaryPacketBottomBanner.setVisibility(View.GONE);

        } else {
            ordinaryPacketTab.setTextColor(getResources().getColor(com.jaltabex.lxy.uikit.R.color.new_ui_color_F6));
            ordinaryPacketTab.getPaint().setFakeBoldText(true);

            randomPacketTab.setTextColor(getResources().getColor(com.jaltabex.lxy.uikit.R.color.new_ui_color_F2));
            randomPacketTab.getPaint().setFakeBoldText(false);

            ordinaryPacketBottomBanner.setVisibility(View.VISIBLE);
            randomPacketBottomBanner.setVisibility(View.GONE);
        }
    }

    /**
     * Flips between random (2) and ordinary (1) for group packets; a one-to-one packet stays at 1.
     */
    public final void toggleRedType() {
        if (packetReceiverType.equals("1")) {
            redType = 1;
        } else {
            if (redType == 2) {// 随机
                redType = 1;
            } else {// 普通
                redType = 2;
            }
        }
    }

    public final void openHelp() {
        WalletHelper.openWebview(this);
    }

    /**
     * Creates fresh listeners before each send; sendMoney passes them to the request. A response
     * counts as success only when resultCode is 0 and the data parses into an order, and then the
     * pay flow starts. Otherwise the server's errorMsg is shown, or the generic text when it is
     * empty.
     */
    public final void prepareSendCallbacks() {
        LogUtil.logQA("RedPacketPublishActivity", LogType.QA_NORMAL, 3, new HashMap<String, Object>() {
            {
                put("action", "pay_packet");
            }
        }, null);

        errorListener = new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                hideBaseProgressBar();
                showSendFailed();
                LogUtil.debug("RedPacketPublishActivity", error.toString());
                LogUtil.logQA("RedPacketPublishActivity", LogType.QA_NORMAL, 3, new HashMap<String, Object>() {
                    {
                        put("action", "payres_packet");
                        put("status", 2);
                    }
                }, null);
                // Re-enables the send area that sendMoney disabled.
                slidMoneyView.setEnabled(true);
            }
        };

        responseListener = new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                LogUtil.debug("RedPacketPublishActivity", response.toString());

                // A missing resultCode is read as -1 and is therefore treated as a failure.
                int resultCode = response.optInt("resultCode", -1);
                RedPacketOrderVo redPacketOrderVo = RedPacketOrderVo.parseFromJson(response.optJSONObject("data"));
                if (resultCode == 0 && redPacketOrderVo != null) {
                    hideBaseProgressBar();
                    RedPacketOrderVo orderVo = redPacketOrderVo;
                    startPay(orderVo);
                } else {
                    hideBaseProgressBar();
                    showToast(response.optString("errorMsg"));
                }
                final RedPacketOrderVo finalRedPacketOrderVo = redPacketOrderVo;
                LogUtil.logQA("RedPacketPublishActivity", LogType.QA_NORMAL, 3, new HashMap<String, Object>() {
                    {
                        put("action", "payres_packet");
                        put("status", 1);
                        put("resultcode", resultCode);
                        put("redId", finalRedPacketOrderVo != null ? finalRedPacketOrderVo.redId : "null");
                    }
                }, null);
                // Both the success and the failure path re-enable the send area.
                slidMoneyView.setEnabled(true);
            }
        };
    }

    public Response.ErrorListener errorListener;
    public Response.Listener<JSONObject> responseListener;

    /**
     * Sends the order request once validation has passed. The send area is disabled first so a
     * second tap cannot start a second request. The callbacks must exist before the request object
     * is built. A DaoException from send is only printed, and in that case the progress bar is not
     * shown.
     */
    public final void sendMoney() throws JSONException {

        if (!canSend) {
            return;
        }

        slidMoneyView.setEnabled(false);
        prepareSendCallbacks();
        HashMap<String, Object> params = buildRequestParams();
        if (params == null) {
            return;
        }

        request = new RedPacketSendRequest<>(responseListener, errorListener, params);
        try {
            request.send();
            showBaseProgressBar(Global.getAppShared().getApplication().getString(R.string.progress_sending), false, false);
        } catch (DaoException e) {
            e.printStackTrace();
        }
    }

    /**
     * The amount summary, the send label and the send area are always switched together.
     */
    public final void setSendEnabled(boolean isEnabled) {
        moneyAccountTv.setEnabled(isEnabled);
        slidMoneyTv.setEnabled(isEnabled);
        slidMoneyView.setEnabled(isEnabled);
    }

    /**
     * Shows the amount to be paid. For one-to-one or random packets this is the amount itself, for
     * example "5" gives "5.00元". For ordinary group packets it is amount × count, for example
     * "1.5" × "3" gives "4.50元"; an empty count shows the amount alone, and an empty amount shows
     * zero yuan. Text that does not parse leaves the previous summary in place.
     */
    public final void refreshSummary() {
        if (packetReceiverType.equals("1") || redType == 2) {
            String moneyStr = moneyEdit.getText().toString();
            if (!TextUtils.isEmpty(moneyStr)) {
                try {
                    float money = Float.parseFloat(moneyStr);
                    moneyAccountTv.setText(String.format("%.2f",money) + "元");
                } catch (Exception e) {
                }

            }
        } else {
            String moneyStr = moneyEdit.getText().toString();
            if (!TextUtils.isEmpty(moneyStr)) {
                try {
                    float money = Float.parseFloat(moneyStr);
                    String countStr = packetCountEdit.getText().toString();
                    if (TextUtils.isEmpty(countStr)) {
                        moneyAccountTv.setText(String.format("%.2f",money) + "元");
                    } else {
                        try {
                            float total = Float.parseFloat(countStr) * money;
                            Double.parseDouble(String.valueOf(total));
                            new DecimalFormat("#.##");
                            moneyAccountTv.setText(String.format("%.2f",total) + "元");
                        } catch (Exception e) {
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                moneyAccountTv.setText(R.string.zero_yuan);
            }
        }

        moneyAccountTv.setText(moneyAccountTv.getText().toString());

        // INVISIBLE hides these views but keeps their space in the layout.
        rpFreePop.setVisibility(View.INVISIBLE);
        moneyNeedPayTv.setVisibility(View.INVISIBLE);

    }

    /**
     * Shows or hides the protocol link according to FeatureGate. The default text is kept when the
     * configured content is empty, and analytics event R12 is logged whenever the link is shown.
     */
    public final void updateProtocol() {

        if (FeatureGate.isProtocolEnabled()) {
            protocolContainer.setVisibility(View.VISIBLE);
            String content = FeatureGate.getProtocolContent();

            Logger.info("protocal", "content: " + content);

            if (!TextUtils.isEmpty(content)) {
                protocolTv.setText(content);
            }
            LogUtil.onEvent("R12", null, null);
        } else {
            protocolContainer.setVisibility(View.GONE);
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            View view = getCurrentFocus();
            // isTouchOutsideEditText returns false for a null view, so getWindowToken is reached
            // only when a view has focus.
            if (isTouchOutsideEditText(view, event)) {
                hideSoftInput(view.getWindowToken());
            }
            if (isTouchOutsideEditText(packetCountEdit, event) && isTouchOutsideEditText(moneyEdit, event)) {
                if (digitalNumKeyboard.getVisibility() == View.VISIBLE && !isTouchInside(digitalNumKeyboard, event)) {
                    digitalNumKeyboard.setVisibility(View.GONE);
                }
            }
        }
        return super.dispatchTouchEvent(event);
    }

    /**
     * Tests whether the touch lies inside the view's rectangle in window coordinates, which
     * Activity.dispatchTouchEvent also uses. The comparisons are strict, so the edges count as
     * outside: for a view at left 100 with width 50, x 120 is inside and x 100 is outside.
     */
    public final boolean isTouchInside(View v, MotionEvent event) {
        if (v != null) {
            int[] l = {0, 0};
            v.getLocationInWindow(l);
            int left = l[0],
                    top = l[1],
                    bottom = top + v.getHeight(),
                    right = left + v.getWidth();
            if (event.getX() > left && event.getX() < right
                    && event.getY() > top && event.getY() < bottom) {
                return true;
            } else {
                return false;
            }
        }
        return false;
    }

    /**
     * The inverse of isTouchInside for EditText views only. A null view or one that is not an
     * EditText returns false, so it never triggers hiding.
     */
    public final boolean isTouchOutsideEditText(View v, MotionEvent event) {
        if (v != null && v instanceof EditText) {
            int[] l = {0, 0};
            v.getLocationInWindow(l);
            int left = l[0],
                    top = l[1],
                    bottom = top + v.getHeight(),
                    right = left + v.getWidth();
            if (event.getX() > left && event.getX() < right
                    && event.getY() > top && event.getY() < bottom) {
                return false;
            } else {
                return true;
            }
        }
        return false;
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        reportPayButtonClick(5);
    }

    /**
     * Called before toggleRedType, so redType still holds the old type: leaving random reports 2
     * and leaving ordinary reports 3.
     */
    public final void reportTypeSwitch() {
        if (redType == 2) {// 随机
            reportPayButtonClick(2);
        } else {
            reportPayButtonClick(3);
        }
    }

    /**
     * Sends analytics event R2 with the current form values and the button code. The codes used in
     * this class are 0 for toolbar back, 1 for send, 2 and 3 for type switches, and 5 for the back
     * key. The count is included only for receiver type "2". A JSONException is printed and the
     * event is still sent with the fields added so far.
     */
    public final void reportPayButtonClick(int payButtonName) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("rp_money", moneyEdit.getText().toString());
            if (packetReceiverType.equals("2")) {
                jsonObject.put("rp_amount", packetCountEdit.getText().toString());
            }
            if (TextUtils.isEmpty(packetMessageEdit.getText())) {
                jsonObject.put("rp_message", hintPacketMessage.getText().toString());
            } else {
                jsonObject.put("rp_message", packetMessageEdit.getText().toString());
            }

            jsonObject.put("wallet_session_id", WalletSessionHelper.getSessionId());
            jsonObject.put("chat_type", packetReceiverType);
            jsonObject.put("rp_is_market_type", "2");
            jsonObject.put("rp_attr", redType);
            jsonObject.put("rp_button_name", payButtonName);

        } catch (JSONException e) {
            e.printStackTrace();
        }
        LogUtil.onEvent("R2", null, jsonObject.toString());
    }

    /**
     * Colours each row from its validity flag: F6 marks an error and F1 is normal, and an empty
     * field is always normal. The last block runs after the other two and wins: when both fields
     * are filled and each passes on its own but the per-packet check failed, both rows turn F6.
     */
    public final void updateTextColors() {
        if (!TextUtils.isEmpty(moneyEdit.getText())) {
            if (!totalAmountValid) {
                singleCountTv.setTextColor(getResources().getColor(com.jaltabex.lxy.uikit.R.color.new_ui_color_F6));
                moneyEdit.setTextColor(getResources().getColor(com.jaltabex.lxy.uikit.R.color.new_ui_color_F6));
                singleMoneyTv.setTextColor(getResources().getColor(com.jaltabex.lxy.uikit.R.color.new_ui_color_F6));
            } else {
                singleCountTv.setTextColor(getResources().getColor(com.jaltabex.lxy.uikit.R.color.new_ui_color_F1));
                moneyEdit.setTextColor(getResources().getColor(com.jaltabex.lxy.uikit.R.color.new_ui_color_F1));
                singleMoneyTv.setTextColor(getResources().getColor(com.jaltabex.lxy.uikit.R.color.new_ui_color_F1));
            }
        } else {
            singleCountTv.setTextColor(getResources().getColor(com.jaltabex.lxy.uikit.R.color.new_ui_color_F1));
            moneyEdit.setTextColor(getResources().getColor(com.jaltabex.lxy.uikit.R.color.new_ui_color_F1));
            singleMoneyTv.setTextColor(getResources().getColor(com.jaltabex.lxy.uikit.R.color.new_ui_color_F1));
        }

        if (!TextUtils.isEmpty(packetCountEdit.getText())) {
            if (!countValid) {
                packetCountText.setTextColor(getResources().getColor(com.jaltabex.lxy.uikit.R.color.new_ui_color_F6));
                packetCountEdit.setTextColor(getResources().getColor(com.jaltabex.lxy.uikit.R.color.new_ui_color_F6));
                packetCountTv.setTextColor(getResources().getColor(com.jaltabex.lxy.uikit.R.color.new_ui_color_F6));
            } else {
                packetCountText.setTextColor(getResources().getColor(com.jaltabex.lxy.uikit.R.color.new_ui_color_F1));
                packetCountEdit.setTextColor(getResources().getColor(com.jaltabex.lxy.uikit.R.color.new_ui_color_F1));
                packetCountTv.setTextColor(getResources().getColor(com.jaltabex.lxy.uikit.R.color.new_ui_color_F1));
            }
        } else {
            packetCountText.setTextColor(getResources().getColor(com.jaltabex.lxy.uikit.R.color.new_ui_color_F1));
            packetCountEdit.setTextColor(getResources().getColor(com.jaltabex.lxy.uikit.R.color.new_ui_color_F1));
            packetCountTv.setTextColor(getResources().getColor(com.jaltabex.lxy.uikit.R.color.new_ui_color_F1));
        }

        if (perPacketValid == false && !TextUtils.isEmpty(packetCountEdit.getText()) && !TextUtils.isEmpty(moneyEdit.getText())) {
            if (totalAmountValid && countValid) {
                packetCountText.setTextColor(getResources().getColor(com.jaltabex.lxy.uikit.R.color.new_ui_color_F6));
                packetCountEdit.setTextColor(getResources().getColor(com.jaltabex.lxy.uikit.R.color.new_ui_color_F6));
                packetCountTv.setTextColor(getResources().getColor(com.jaltabex.lxy.uikit.R.color.new_ui_color_F6));

                singleCountTv.setTextColor(getResources().getColor(com.jaltabex.lxy.uikit.R.color.new_ui_color_F6));
                moneyEdit.setTextColor(getResources().getColor(com.jaltabex.lxy.uikit.R.color.new_ui_color_F6));
                singleMoneyTv.setTextColor(getResources().getColor(com.jaltabex.lxy.uikit.R.color.new_ui_color_F6));
            }
        }
    }

    /**
     * Applies the sending limits and sets canSend, the validity flags and the notice. One-to-one:
     * the amount must be 0.01–200. Group: the count must be a whole number from 1 to 100. Random:
     * the total must be at most 20000 and total ÷ count must be 0.01–200. Ordinary: the per-packet
     * amount must be 0.01–200 and amount × count at most 20000. Sending is enabled only when every
     * check passes.
     */
    public final void validateInput() {
        String money = moneyEdit.getText().toString();
        String count = packetCountEdit.getText().toString();

        boolean isMoneyEmpty = TextUtils.isEmpty(money);
        boolean isCountEmpty = TextUtils.isEmpty(count);

        // A lone point cannot be parsed, so the form is reset to not sendable without a notice.
        if (!isMoneyEmpty && money.equals(".")) {
            canSend = false;
            setSendEnabled(false);
            hideLimitNotification();
            return;
        }

        // The one-to-one branch ignores the count. A parse failure leaves every flag and the
        // notice as they were.
        if (packetReceiverType.equals("1")) {
            if (isMoneyEmpty) {
                canSend = false;
                setSendEnabled(false);
                hideLimitNotification();
            } else {
                try {
                    float moneyFloat = Float.parseFloat(money);

                    // For example, 200.01 shows the upper-limit notice and 0.005 shows the
                    // lower-limit notice.
                    if (moneyFloat > 200.0f) {
                        showLimitNotification(getResources().getString(R.string.red_packet_limit_money_single_up_new));
                        totalAmountValid = false;

                    } else if (moneyFloat < 0.01f) {
                        showLimitNotification(getResources().getString(R.string.red_packet_limit_money_single_down_new));
                        totalAmountValid = false;
                    } else {
                        hideLimitNotification();
                        setSendEnabled(true);
                        canSend = true;
                        totalAmountValid = true;
                    }

                    updateTextColors();

                } catch (Exception e) {

                }

            }
            return;
        }

        // With one field empty, sending stays off, but the filled field is still checked so its
        // notice appears early.
        if (isMoneyEmpty || isCountEmpty) {
            canSend = false;
            setSendEnabled(false);
            if (isMoneyEmpty && isCountEmpty) {
                hideLimitNotification();
                return;
            }
            try {
                if (isMoneyEmpty) {
                    float countFloat = Float.parseFloat(count);
                    if (redType == 2){
                        if (countFloat > 100.0f) {
                            showLimitNotification(getResources().getString(R.string.red_packet_limit_count_up));
                            countValid = false;
                        } else if (!(countFloat < 1.0f) && TextUtils.isDigitsOnly(count)) {
                            countValid = true;
                            hideLimitNotification();
                        } else {
                            if (countFloat < 1.0f) {
                                showLimitNotification(getResources().getString(R.string.red_packet_limit_count_down));
                            }
                            countValid = false;
                        }
                    } else {
                        if (countFloat > 100.0f) {
                            showLimitNotification(getResources().getString(R.string.red_packet_limit_count_up));
                            countValid = false;
                        } else if (!(countFloat < 1.0f) && TextUtils.isDigitsOnly(count)) {
                            countValid = true;
                            hideLimitNotification();
                        } else {
                            showLimitNotification(getResources().getString(R.string.red_packet_limit_count_down));
                            countValid = false;
                        }
                    }

                    updateTextColors();
                } else {
                    float moneyFloat = Float.parseFloat(money);
                    if (redType == 2) {
                        // With only the amount filled, random mode checks the 20000 total cap.
                        if (moneyFloat > 20000f) {
                            totalAmountValid = false;
                            showLimitNotification(getResources().getString(R.string.red_packet_limit_money));
                        } else {
                            totalAmountValid = true;
                            hideLimitNotification();
                        }
                        updateTextColors();
                    } else {
                        // Ordinary mode checks only the 200 per-packet cap here; the lower bound
                        // is checked once a count exists.
                        if (moneyFloat > 200.0f) {
                            totalAmountValid = false;
                            showLimitNotification(getResources().getString(R.string.red_packet_limit_money_single_up_new));
                        } else {
                            totalAmountValid = true;
                            hideLimitNotification();
                        }
                        updateTextColors();
                    }
                }
            } catch (Exception e) {

            }

        } else {
            // Both fields filled: the count is checked first, so a count error takes precedence
            // over any amount error.
            try {
                float moneyFloat = Float.parseFloat(money);
                float countFloat = Float.parseFloat(count);

                if (redType == 2) {// 随机
                    if (countFloat > 100.0f) {
                        countValid = false;
                        showLimitNotification(getResources().getString(R.string.red_packet_limit_count_up));
                    } else if (!(countFloat < 1.0f) && TextUtils.isDigitsOnly(count)) {
                        if (moneyFloat > 20000f) {
                            countValid = true;
                            totalAmountValid = false;
                            showLimitNotification(getResources().getString(R.string.red_packet_limit_money));
                        } else {
                            totalAmountValid = true;
                            countValid = true;

                            // For example, 300 ÷ 2 = 150 passes, 500 ÷ 2 = 250 exceeds 200, and
                            // 0.5 ÷ 100 = 0.005 is below 0.01.
                            float singleMoneyFloat = moneyFloat / countFloat;
                            if (singleMoneyFloat > 200.0f) {
                                perPacketValid = false;
                                showLimitNotification(getResources().getString(R.string.red_packet_limit_money_single_up_new));
                            } else if (singleMoneyFloat < 0.01f) {
                                showLimitNotification(getResources().getString(R.string.red_packet_limit_money_single_down_new));
                                perPacketValid = false;

                            } else {
                                perPacketValid = true;
                                setSendEnabled(true);
                                canSend = true;
                                hideLimitNotification();
                            }
                        }
                    } else {
                        showLimitNotification(getResources().getString(R.string.red_packet_limit_count_down));
                        countValid = false;
                    }
                    updateTextColors();
                } else {
                    if (countFloat > 100.0f) {
                        countValid = false;
                        showLimitNotification(getResources().getString(R.string.red_packet_limit_count_up));
                    } else if (!(countFloat < 1.0f) && TextUtils.isDigitsOnly(count)) {
                        // For example, 200 × 100 = 20000 passes because the check is strictly
                        // greater, while 200.01 × 100 fails.
                        if (countFloat * moneyFloat > 20000.0f) {
                            showLimitNotification(getResources().getString(R.string.red_packet_limit_money));
                            totalAmountValid = false;
                        } else {
                            totalAmountValid = true;
                            countValid = true;
                            if (moneyFloat > 200.0f) {
                                showLimitNotification(getResources().getString(R.string.red_packet_limit_money_single_up_new));
                                perPacketValid = false;
                            } else if (moneyFloat < 0.01f) {
                                perPacketValid = false;
                                showLimitNotification(getResources().getString(R.string.red_packet_limit_money_single_down_new));
                            } else {
                                perPacketValid = true;
                                setSendEnabled(true);
                                canSend = true;
                                hideLimitNotification();
                            }
                        }
                    } else {
                        countValid = false;
                        showLimitNotification(getResources().getString(R.string.red_packet_limit_count_down));
                    }
                    updateTextColors();
                }
            } catch (Exception e) {
                // Any parse failure with both fields filled disables sending.
                canSend = false;
                setSendEnabled(false);
            }
        }
    }

    /**
     * Every notice also disables sending, so a visible notice always means canSend is false.
     */
    public final void showLimitNotification(String noticeString) {
        packetLimitNotification.setText(noticeString);
        packetLimitNotification.setVisibility(View.VISIBLE);
        setSendEnabled(false);
        canSend = false;
    }

    /**
     * Keeps the paid total the same when the type changes. Switching to random multiplies the
     * per-packet amount by the count: 1.5 × 3 gives "4.5". Switching to ordinary divides: 10 ÷ 3
     * gives "3.33". "#.##" keeps at most two decimals and drops trailing zeros. An empty count
     * leaves the amount as it is, and the setText calls start moneyWatcher, which revalidates.
     */
    public final void convertAmount(boolean isRandom) {
        String moneyStr = moneyEdit.getText().toString();
        String countStr = packetCountEdit.getText().toString();
        float count;
        if (!TextUtils.isEmpty(countStr)) {
            try {
                count = Float.parseFloat(countStr);
                float money = Float.parseFloat(moneyStr);
                if (isRandom) {
                    Double dmd = Double.parseDouble(String.valueOf(Float.toString(count * money)));
                    DecimalFormat df = new DecimalFormat("#.##");
                    moneyEdit.setText(df.format(dmd));
                } else {
                    Double dmd = Double.parseDouble(String.valueOf(money / count));
                    DecimalFormat df = new DecimalFormat("#.##");
                    moneyEdit.setText(df.format(dmd));
                }
            } catch (Exception e) {
            }

        }

    }

    /**
     * Starts the wallet pay flow for a created order. payProcessing blocks send taps for 1000 ms,
     * and payOrder is stored so onReceiveEvent can query the status. The extra JSON carries the
     * package id, the receiver type as a number, redType and packetNumber.
     */
    public final void startPay(RedPacketOrderVo vo) {
        this.payProcessing = true;
        slidMoneyView.postDelayed(new Runnable() {

            @Override
            public void run() {
                payProcessing = false;
            }
        }, 1000);

        payOrder = vo;

        LogUtil.logQA("RedPacketPublishActivity", LogType.QA_NORMAL, 3, new HashMap<String, Object>() {
            {
                put("action", "paysdk_init");
                put("redId", payOrder != null ? payOrder.redId : "null");
            }
        }, null);

        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("pkgname", APP_CONFIG.getPACKAGE_ID());
            jsonObject.put("receiverType", Integer.parseInt(packetReceiverType));
            jsonObject.put("redType", redType);
            jsonObject.put("number", packetNumber);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        WalletHelper.payRedPacket(this, vo, jsonObject.toString(), "", "", "REDPACKET");
    }

    @Override
    public void onResume() {
        super.onResume();
        LogUtil.info("RedPacketPublishActivity", "onResume");
    }

    @Subscribe
    public void onReceiveEvent(final PayResultEvent event) {

        runOnUiThread(new Runnable() {
            @Override
            public void run() {

                if (event != null && event.resp != null) {

                    outTradeNo = event.outTradeNo;
                    LogUtil.info("RedPacketPublishActivity", "onReceiveEvent" + event.resp.toJSON());
                    final int mRetCode = event.resp.mRetCode;

                    LogUtil.logQA("RedPacketPublishActivity", LogType.QA_NORMAL, 3, new HashMap<String, Object>() {
                        {
                            put("action", "paysdk_resp");
                            put("resultcode", mRetCode == 0 || mRetCode == -1 ? 1 : 2);
                            put("redId", payOrder != null ? payOrder.redId : "null");
                        }
                    }, null);

                    if (mRetCode == 0 || mRetCode == -1) {

                        if (payOrder != null) {
                            showBaseProgressBar(Global.getAppShared().getApplication().getString(R.string.progress_sending), false, false);
                            queryPayResult(payOrder, event);
                            // queryPayResult has already captured the order, so clearing the field
                            // here does not affect the running query.
                            payOrder = null;
                        } else {
                            Map<String, String> payResultMap = new HashMap<>();
                            payResultMap.put("orderResposeCode", String.valueOf(mRetCode));
                            payResultMap.put("ResposeCode", event.paymentStatusCode);
                            payResultMap.put("ResposeMessage", event.paymentStatusDesc);
                            payResultMap.put("orderId", event.outTradeNo);
                            payResultMap.put("type", "支付");
                            payResultMap.put("page_name", "RedPacketPublishActivity:1585");
                            SPAnalyUtils.addEvent(RedPacketPublishActivity.this, "payResult", payResultMap, 1);
                        }
                    }
                    // Logged for every non-null response, so the no-order case above produces two
                    // payResult events.
                    Map<String, String> payResultMap = new HashMap<>();
                    payResultMap.put("orderResposeCode", String.valueOf(mRetCode));
                    payResultMap.put("ResposeCode", event.paymentStatusCode);
                    payResultMap.put("ResposeMessage", event.paymentStatusDesc);
                    payResultMap.put("orderId", event.outTradeNo);
                    payResultMap.put("type", "支付");
                    payResultMap.put("page_name", "RedPacketPublishActivity:1595");
                    SPAnalyUtils.addEvent(RedPacketPublishActivity.this, "payResult", payResultMap, 1);

                } else {
                    showSendFailed();

                    Map<String, String> payResultMap = new HashMap<>();
                    payResultMap.put("orderResposeCode", "");
                    payResultMap.put("ResposeCode", "");
                    payResultMap.put("ResposeMessage", "发送失败");
                    payResultMap.put("orderId", "");
                    payResultMap.put("type", "支付");
                    payResultMap.put("page_name", "RedPacketPublishActivity:1606");
                    SPAnalyUtils.addEvent(RedPacketPublishActivity.this, "payResult", payResultMap, 1);
                }
            }
        });


    }

    @Override
    public void onDestroy() {
        EventBusHelper.getInstance().unregister(this);
        super.onDestroy();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        this.rebuilding = true;
        outState.putBoolean("IS_REBUILD_KEY", true);

        if (payOrder != null) {
            outState.putParcelable("savedPayVo", payOrder);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        int i = item.getItemId();
        if (i != android.R.id.home) {
            return super.onOptionsItemSelected(item);
        }
        finish();
        return true;
    }

    /**
     * Handles a tap on a type tab. A tap on the tab that is already selected does nothing.
     * Otherwise the tabs are restyled, the switch is reported using the old type, the type is
     * toggled, the labels are rebuilt, and the amount is converted so the total stays the same.
     */
    public class PacketTypeClickListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            if (!(v.getId() == R.id.tv_random_packet && redType == 2)) {
                if (!(v.getId() == R.id.tv_ordinary_packet && redType == 1)) {
                    if (v.getId() == R.id.tv_random_packet) {
                        randomPacketTab.setTextColor(getResources().getColor(com.jaltabex.lxy.uikit.R.color.new_ui_color_F6));
                        randomPacketTab.getPaint().setFakeBoldText(true);

                        ordinaryPacketTab.setTextColor(getResources().getColor(com.jaltabex.lxy.uikit.R.color.new_ui_color_F2));
                        ordinaryPacketTab.getPaint().setFakeBoldText(false);

                        randomPacketBottomBanner.setVisibility(View.VISIBLE);
                        ordinaryPacketBottomBanner.setVisibility(View.GONE);
                    } else {
                        ordinaryPacketTab.setTextColor(getResources().getColor(com.jaltabex.lxy.uikit.R.color.new_ui_color_F6));
                        ordinaryPacketTab.getPaint().setFakeBoldText(true);

                        randomPacketTab.setTextColor(getResources().getColor(com.jaltabex.lxy.uikit.R.color.new_ui_color_F2));
                        randomPacketTab.getPaint().setFakeBoldText(false);

                        ordinaryPacketBottomBanner.setVisibility(View.VISIBLE);
                        randomPacketBottomBanner.setVisibility(View.GONE);
                    }

                    reportTypeSwitch();
                    toggleRedType();
                    refreshPacketView();
                    // Runs after the toggle, so redType == 2 means the new type is random and the
                    // amount must be multiplied by the count.
                    convertAmount(redType == 2);
                }
            }
        }
    }

    /**
     * Each static method below only reads, writes or calls the matching member of the given
     * activity.
     */
    public static int getRedType(RedPacketPublishActivity activity) {
        return activity.redType;
    }

    public static TextView getOrdinaryPacketTab(RedPacketPublishActivity activity) {
        return activity.ordinaryPacketTab;
    }

    public static TextView getRandomPacketTab(RedPacketPublishActivity activity) {
        return activity.randomPacketTab;
    }

    public static View getOrdinaryPacketBottomBanner(RedPacketPublishActivity activity) {
        return activity.ordinaryPacketBottomBanner;
    }

    public static View getRandomPacketBottomBanner(RedPacketPublishActivity activity) {
        return activity.randomPacketBottomBanner;
    }

    public static boolean isPayProcessing(RedPacketPublishActivity activity) {
        return activity.payProcessing;
    }

    public static View getSlidMoneyView(RedPacketPublishActivity activity) {
        return activity.slidMoneyView;
    }

    /**
     * Converts yuan text to whole fen, rounding half up: "12.34" gives 1234 and "0.015" gives 2.
     * Text that BigDecimal cannot parse, such as "" or ".", throws NumberFormatException. intValue
     * keeps only the low 32 bits of larger results; the 20000 yuan cap keeps valid amounts at or
     * below 2,000,000.
     */
    public static int yuanToFen(String yuanAmount) {
        BigDecimal weichatAmount = new BigDecimal(yuanAmount);
        BigDecimal cent = new BigDecimal(100);
        return weichatAmount.multiply(cent).setScale(0, BigDecimal.ROUND_HALF_UP).intValue();
    }

    public static void setPayProcessing(RedPacketPublishActivity activity, boolean processing) {
        activity.payProcessing = processing;
    }

    public static void storeInputMode(RedPacketPublishActivity activity, int i) {
        activity.inputMode = i;
    }

    public static RedPacketOrderVo getPayOrder(RedPacketPublishActivity activity) {
        return activity.payOrder;
    }

    /**
     * Replacing the order changes which order onReceiveEvent queries and what onSaveInstanceState
     * saves.
     */
    public static void setPayOrder(RedPacketPublishActivity activity, RedPacketOrderVo payOrder) {
        activity.payOrder = payOrder;
    }

    public static void setOutTradeNo(RedPacketPublishActivity activity, String outTradeNo) {
        activity.outTradeNo = outTradeNo;
    }

    /**
     * Runs the full limit check and updates canSend and the notice, as after a text edit.
     */
    public static void validateInputStatic(RedPacketPublishActivity activity) {
        activity.validateInput();
    }

    /**
     * The event argument is passed through but not read by the query.
     */
    public static void queryPayResult(RedPacketPublishActivity activity, RedPacketOrderVo orderVo, PayResultEvent event) {
        activity.queryPayResult(orderVo, event);
    }

    public static DigitalNumKeyboard getDigitalNumKeyboard(RedPacketPublishActivity activity) {
        return activity.digitalNumKeyboard;
    }

    public static void sendRedPacketMessage(RedPacketPublishActivity activity, RedPacketOrderVo vo) {
        activity.sendRedPacketMessage(vo);
    }

    public static EditText getMoneyEdit(RedPacketPublishActivity activity) {
        return activity.moneyEdit;
    }

    public static EditText getPacketCountEdit(RedPacketPublishActivity activity) {
        return activity.packetCountEdit;
    }

    public static TextView getHintPacketCount(RedPacketPublishActivity activity) {
        return activity.hintPacketCount;
    }

    public static TextView getHintRedMoney(RedPacketPublishActivity activity) {
        return activity.hintRedMoney;
    }

    public static TextView getHintPacketMessage(RedPacketPublishActivity activity) {
        return activity.hintPacketMessage;
    }

    public static EditText getPacketMessageEdit(RedPacketPublishActivity activity) {
        return activity.packetMessageEdit;
    }

    public static TextView getMoneyAccountTv(RedPacketPublishActivity activity) {
        return activity.moneyAccountTv;
    }

    public static void inputDigit(RedPacketPublishActivity activity, KeypadKey key) {
        activity.inputDigit(key);
    }

    public static void openHelp(RedPacketPublishActivity activity) {
        activity.openHelp();
    }

    /**
     * The canSend guard and the request flow of the instance method still apply.
     */
    public static void sendMoney(RedPacketPublishActivity activity) throws JSONException {
        activity.sendMoney();
    }

    public static void showResultDialog(RedPacketPublishActivity activity, int resId) {
        activity.showResultDialog(resId);
    }

    public static void showSendFailed(RedPacketPublishActivity activity) {
        activity.showSendFailed();
    }

    public static void showToast(RedPacketPublishActivity activity, String msg) {
        activity.showToast(msg);
    }

    /**
     * Also starts the 1000 ms payProcessing window and replaces payOrder.
     */
    public static void startPay(RedPacketPublishActivity activity, RedPacketOrderVo vo) {
        activity.startPay(vo);
    }

    /**
     * isRandom true multiplies the amount by the count; false divides it by the count.
     */
    public static void convertAmount(RedPacketPublishActivity activity, boolean isRandom) {
        activity.convertAmount(isRandom);
    }

    public static void refreshSummary(RedPacketPublishActivity activity) {
        activity.refreshSummary();
    }

    public static void toggleRedType(RedPacketPublishActivity activity) {
        activity.toggleRedType();
    }

    public static void refreshPacketView(RedPacketPublishActivity activity) {
        activity.refreshPacketView();
    }

    public static void reportTypeSwitch(RedPacketPublishActivity activity) {
        activity.reportTypeSwitch();
    }

    public static void reportPayButtonClick(RedPacketPublishActivity activity, int i) {
        activity.reportPayButtonClick(i);
    }

}
