/*
 * Runs a screen for sending a voucher red packet into a chat. On create it reads the chat and
 * packet details from the launching Intent and builds the form. It hides the system keyboard in
 * favour of an in-page DigitalNumKeyboard and asks VoucherRedPacketApi for the chat's voucher
 * limits. Keypad presses go into the amount or count field chosen by inputMode, and every edit
 * passes through a TextWatcher into validateInput, which checks the input against voucherConfig,
 * shows a limit notice, colours bad fields and sets the send state. packetType (1, 2 or 3) decides
 * which fields show and how they are read; in type 3 the count field holds a money amount and a
 * recipient must be picked on another screen. Sending asks for confirmation, posts the packet with
 * amounts in cents, and on a good reply sends a chat message built from the returned coupon id and
 * code, then finishes with RESULT_OK.
 */
package com.jaltabex.palmchat.redpacket.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.IBinder;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;

import com.afollestad.materialdialogs.MaterialDialog;
import com.jaltabex.lx.uikit.R;
import com.jaltabex.palmchat.AppContext;
import com.jaltabex.lxy.uikit.activity.BaseActionBarActivity;
import com.jaltabex.palmchat.Vo.MessageVo;
import com.jaltabex.lxy.chat.bean.ChatItem;
import com.jaltabex.palmchat.circle.bridge.http.BaseResponse;
import com.jaltabex.lxy.contact.bean.ContactInfoItem;
import com.jaltabex.lxy.database.bean.GroupInfoItem;
import com.jaltabex.palmchat.redpacket.data.VoucherRedPacketConfig;
import com.jaltabex.palmchat.redpacket.data.VoucherRedPacketVo;
import com.jaltabex.palmchat.redpacket.widget.DigitalNumKeyboard;
import com.jaltabex.palmchat.utils.log.LogUtil;
import com.jaltabex.palmchat.widget.EffectiveShapeView;

import java.lang.reflect.Method;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import unnamed.AlertDialogBuilder;
import unnamed.ToastHelper;
import unnamed.ListPickerDialog;
import unnamed.ImageLoaderHelper;
import unnamed.MessageSendParam;
import unnamed.CountInputFilter;
import unnamed.MessageIdGenerator;
import unnamed.ClickGuard;
import unnamed.NumKeyItem;
import unnamed.DecimalInputFilter;
import unnamed.DisplayOptionsUtil;
import unnamed.WalletSession;
import unnamed.NetworkUtil;
import unnamed.VoucherRedPacketApi;
import unnamed.ResultCallback;

//用代金券发红包
public class VoucherRedPacketPublishActivity extends BaseActionBarActivity implements View.OnClickListener {

    /**
     * Shows the avatar of the recipient picked for a type-3 packet; onActivityResult loads it from
     * the picked contact's icon URL.
     */
    public EffectiveShapeView groupAvatarView;
    /**
     * Holds the nickname of the recipient chosen in onActivityResult, which
     * buildAndSendVoucherMessage copies into specificNickname for type 3.
     */
    public TextView senderNameTv;
    public View packetTypeTab;
    /**
     * Label of the current packet type, set from the name of the coupon list entry picked in the
     * type dialog.
     */
    public TextView randomPacketTv;
    /**
     * Shows the available voucher amount from voucherConfig in types 1 and 2; refreshPacketUi
     * hides it in type 3.
     */
    public TextView groupMoneyTv;
    /**
     * Money field for types 1 and 2: validateInput treats it as the total to split in type 1 and
     * as the amount per coupon in type 2.
     */
    public EditText amountEditText;
    public TextView singleMoneyTv;
    public TextView countUnitTv;
    /**
     * In types 1 and 2 shows groupCount; in type 3 it is reused to show the available voucher
     * amount instead.
     */
    public TextView groupCountTv;
    public TextView bottomNoticeTv;
    /**
     * Total preview written by updateAmountPreviewFor; its enabled state follows setSendEnabled so
     * it greys out with the send button.
     */
    public TextView moneyAccountTv;
    /**
     * Number of coupons in types 1 and 2; in type 3 it holds the single exclusive amount in yuan,
     * which is why type-3 code reads money from this field.
     */
    public EditText countEditText;
    public EditText messageEditText;
    public TextView countLabelTv;
    public TextView singleCountLabelTv;
    /**
     * Placeholder shown while the message is empty; reportButtonClick reports its text as the
     * message in that case.
     */
    public TextView messageHintTv;
    public TextView slidMoneyTv;
    //滑动发红包按钮
    public View slidMoneyView;
    /**
     * Single line that shows the first limit that failed in validateInput.
     */
    public TextView limitNoticeTv;
    public RelativeLayout rpMoneyArea;
    public RelativeLayout belongMoneyArea;
    public DigitalNumKeyboard numKeyboard;
    /**
     * Built once in initView and kept so touchListener can put the amount filtering onto
     * countEditText in type 3 and restore the normal filters otherwise.
     */
    public InputFilter[] amountFilters;
    public InputFilter[] countFilters;
    public Toolbar toolbar;
    /**
     * handleKeypadInput reads this to pick the target field; value 2, set when the message field
     * gains focus, matches no branch there, so keypad presses are ignored.
     */
    public int inputMode = 0; // 键盘输入框标识, 0: money 1: count 2:throughword
    /**
     * sendRedPacket does nothing while this is false; validateInput sets it true only when every
     * check for the current type passes.
     */
    public boolean inputValid = false;
    /**
     * These three flags are read only by updateTextColors to decide which rows turn red;
     * singleAmountValid starts true so no row is red before the first check.
     */
    public boolean amountValid = false;
    public boolean countValid = false;
    public boolean singleAmountValid = true;

    /**
     * String extra; "1" makes readIntentExtras start the form in type 2, and "2" makes
     * reportButtonClick add the coupon count to the report.
     */
    public String receiverType;
    public String bizDomain;
    /**
     * Passed to setThreadBizType on the outgoing chat message.
     */
    public int bizType;
    /**
     * Shown in groupCountTv for types 1 and 2 through the group-count string.
     */
    public int groupCount;

    //红包类型 1代金券红包 2代金券普通红包 3代金券指定领取
    public int packetType = 1;

    public ChatItem chatItem;
    /**
     * Null until configCallback runs, replaced by initDefaultConfig on a failed reply, and left
     * null when loadVoucherConfig found no network.
     */
    public VoucherRedPacketConfig voucherConfig;
    //如果发送的是专属红包，则需要指定uid
    public String specificUid;

    //上报按钮点击事件
    public final void reportButtonClick(int buttonName) {
        // Collects the form as it stands into one JSON event; the message falls back to the hint
        // text when empty, and a JSONException only skips the remaining keys, the event is still
        // logged.
        JSONObject jo = new JSONObject();
        try {
            jo.put("rp_money", amountEditText.getText().toString());
            // The coupon count is reported only when receiverType is "2".
            if (receiverType.equals("2")) {
                jo.put("rp_amount", countEditText.getText().toString());
            }
            if (TextUtils.isEmpty(messageEditText.getText())) {
                jo.put("rp_message", messageHintTv.getText().toString());
            } else {
                jo.put("rp_message", messageEditText.getText().toString());
            }
            jo.put("wallet_session_id", WalletSession.getSessionId());
            jo.put("chat_type", receiverType);
            jo.put("rp_is_market_type", "2");
            jo.put("rp_attr", packetType);
            jo.put("rp_button_name", buttonName);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        LogUtil.onImmediateClickEvent("R2", null, jo.toString());
    }

    /**
     * Attached to both numeric fields and rp_money_area: it points the keypad at the touched
     * field, sets matching filters, hides the system keyboard and shows numKeyboard. Returning
     * false lets the view still handle the touch itself, so focus and cursor placement work as
     * usual.
     */
    public View.OnTouchListener touchListener = new View.OnTouchListener() {
        public int count = 0;

        @Override
        public boolean onTouch(View v, MotionEvent event) {
            count++;
            if (count == 1) {
                if (v.getId() == R.id.edit_text || v.getId() == R.id.packet_count_edittext
                        || v.getId() == R.id.rp_money_area) {
                    LogUtil.d("RedPacketPublishActivity", "top");
                    // rp_money_area is handled like the amount field, so a touch anywhere on that
                    // area aims the keypad at the amount.
                    if (v.getId() == R.id.edit_text || v.getId() == R.id.rp_money_area) {
                        numKeyboard.updatePointBtn(true);
                        inputMode = 0;
                        amountEditText.requestFocus();
                        amountEditText.setFilters(amountFilters);
                        countEditText.setFilters(countFilters);
                    } else {
                        // In type 3 the count field holds money, so it gets the amount filters and
                        // updatePointBtn(true) like the amount field; in other types it keeps the
                        // count filters and gets false.
                        if (packetType == 3) {
                            countEditText.setFilters(amountFilters);
                            numKeyboard.updatePointBtn(true);
                            inputMode = 1;
                        } else {
                            amountEditText.setFilters(amountFilters);
                            countEditText.setFilters(countFilters);
                            numKeyboard.updatePointBtn(false);
                            inputMode = 1;
                        }
                    }
                    // The message field may still own the system keyboard, so it is hidden before
                    // the custom keypad appears.
                    hideSoftInput(messageEditText, VoucherRedPacketPublishActivity.this);
                    numKeyboard.setVisibility(View.VISIBLE);
                    count = 0;
                }
            }
            return false;
        }
    };


    /**
     * Without network it returns with voucherConfig still null, so the type picker and send button
     * only show the config-failed toast. Otherwise the progress bar stays up until configCallback
     * hides it.
     */
    public final void loadVoucherConfig() {
        if (!NetworkUtil.isNetworkAvailable(this)) {
            ToastHelper.makeText(this, this.getString(R.string.network_error), Toast.LENGTH_SHORT).show();
            return;
        }
        showBaseProgressBar();
        VoucherRedPacketApi.getInstance().requestVoucherConfig(chatItem.getChatId(), configCallback);
    }


    /**
     * A null response and a non-zero result code both fall back to initDefaultConfig so later
     * checks always find a config; only a successful reply updates groupMoneyTv.
     */
    public ResultCallback<BaseResponse<VoucherRedPacketConfig>> configCallback = new ResultCallback<BaseResponse<VoucherRedPacketConfig>>() {

        @Override
        public void onResult(BaseResponse<VoucherRedPacketConfig> baseResponse) {
            hideBaseProgressBar();
            if (baseResponse == null) {
                showSendError("接口异常");
                initDefaultConfig();
                return;
            }
            if (baseResponse.getResultCode() == 0) {
                voucherConfig = baseResponse.getData();
                groupMoneyTv.setText(getString(R.string.text_voucher_red_package_amout, voucherConfig.getAvailableAmount()));
            } else {
                showSendError(baseResponse.getErrorMsg());
                initDefaultConfig();
            }

        }
    };


    /**
     * 代金券默认配置
     */
    public final void initDefaultConfig() {
        // With zero available and zero per-coupon amount, any positive amount fails validateInput:
        // for example type 1 with amount 1 and count 1 gives 1 > 0 available, so the limit notice
        // shows and send stays off.
        voucherConfig = new VoucherRedPacketConfig();
        voucherConfig.setAvailableAmount(0);
        voucherConfig.setCouponMaxNums(100);
        voucherConfig.setCouponAmount(0);
        List<VoucherRedPacketConfig.CouponList> list = new ArrayList<>();
        // The three entries use types 1, 2 and 3, the same values the type picker assigns to
        // packetType.
        list.add(new VoucherRedPacketConfig.CouponList(1, "拼手气券红包"));
        list.add(new VoucherRedPacketConfig.CouponList(2, "普通券红包"));
        list.add(new VoucherRedPacketConfig.CouponList(3, "专属券红包"));
        voucherConfig.setCouponList(list);

    }


    /**
     * Re-enables send on any reply, because sendRedPacket disabled it. Only resultCode 0 sends the
     * chat message, toasts and closes the screen with RESULT_OK; an error shows the server message
     * or send_failed and keeps the form for another try.
     */
    public ResultCallback<BaseResponse<VoucherRedPacketVo>> sendCallback = new ResultCallback<BaseResponse<VoucherRedPacketVo>>() {

        @Override
        public void onResult(BaseResponse<VoucherRedPacketVo> baseResponse) {
            hideBaseProgressBar();
            slidMoneyView.setEnabled(true);
            if (baseResponse == null) {
                showSendError("接口异常");
                return;
            }
            if (baseResponse.getResultCode() == 0) {
                VoucherRedPacketVo voucherRedPacketVo = baseResponse.getData();
                buildAndSendVoucherMessage(voucherRedPacketVo.couponId, voucherRedPacketVo.vcode);
                ToastHelper.makeTextRes(AppContext.getContext(), R.string.sent, Toast.LENGTH_SHORT).show();
                setResult(RESULT_OK);
                finish();
            } else {
                showSendError(baseResponse.getErrorMsg());

            }
        }
    };

    public final void buildAndSendVoucherMessage(String couponId, String vCode) {
        // Builds the chat payload from the server's couponId and vcode plus the current form; the
        // remark defaults to the same greeting that sendRedPacket sends to the server, so both
        // carry the same text.
        VoucherRedPacketVo redPacketVo = new VoucherRedPacketVo();
        redPacketVo.couponId = couponId;
        String describe = messageEditText.getText().toString();
        redPacketVo.remark = !TextUtils.isEmpty(describe) ? describe : "恭喜发财 大吉大利";
        redPacketVo.vcode = vCode;
        redPacketVo.couponType = packetType;
        // For type 3 the payload also carries the uid and nickname chosen in onActivityResult.
        if (redPacketVo.couponType == 3) {
            redPacketVo.specificNickname = senderNameTv.getText().toString();
            redPacketVo.specificUid = specificUid;
        }
        // Each message gets a freshly generated client id.
        String clientId = MessageIdGenerator.generate();
        // An exception from the messaging service is only printed; sendCallback still shows the
        // sent toast and finishes after this returns.
        try {
            getMessagingServiceInterface().sendMessage(MessageVo.buildVoucherRedPacketMessage(clientId, bizDomain, redPacketVo, 0, MessageSendParam.get()).setThreadBizType(this, bizType));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 发送红包
     */
    public final void sendRedPacket() {
        // Send is disabled at once to block repeat taps. sendCallback re-enables it when the
        // server replies, and it is re-enabled at once when there is no network.
        if (inputValid) {
            slidMoneyView.setEnabled(false);
            if (!NetworkUtil.isNetworkAvailable(this)) {
                ToastHelper.makeText(this, this.getString(R.string.network_error), Toast.LENGTH_SHORT).show();
                slidMoneyView.setEnabled(true);
                return;
            }
            // The progress dialog stays until sendCallback hides it.
            showBaseProgressBar(AppContext.getContext().getString(R.string.progress_sending), false, false);
            String strAmount = amountEditText.getText().toString();
            //红包的个数
            String strCount = countEditText.getText().toString();
            //赠言
            String strMessage = messageEditText.getText().toString();
            if (TextUtils.isEmpty(strMessage)) {
                strMessage = "恭喜发财 大吉大利";
            }
            // Types 1 and 2 pass the count field as the number of coupons and the amount field in
            // cents, with "0" in the recipient position.
            if (packetType == 1) {
                VoucherRedPacketApi.getInstance().sendVoucherRedPacket(chatItem.getChatId(), strCount, 1, toCents(strAmount), "0", strMessage, sendCallback);
            } else if (packetType == 2) {
                VoucherRedPacketApi.getInstance().sendVoucherRedPacket(chatItem.getChatId(), strCount, 2, toCents(strAmount), "0", strMessage, sendCallback);
            } else if (packetType == 3) {
                // Type 3 always sends exactly one coupon whose value comes from the count field,
                // e.g. "8.8" becomes 880 cents through toCents, together with specificUid.
                VoucherRedPacketApi.getInstance().sendVoucherRedPacket(chatItem.getChatId(), "1", 3, toCents(strCount), specificUid, strMessage, sendCallback);
            }
        }
    }


    @Override
    public void onClick(View v) {
        // Opens the recipient picker for type 3; chatItem is cast to GroupInfoItem, and the choice
        // comes back in onActivityResult under request code 100.
        if (v.getId() == R.id.rb_belong_money) {
            Intent intent = new Intent(this, VoucherGroupChatInitActivity.class);
            GroupInfoItem item = (GroupInfoItem) chatItem;
            intent.putExtra("group_info_item", item);
            intent.putExtra("from_type", 8);
            startActivityForResult(intent, 100);
        } else if (v.getId() == R.id.packet_type_tab) {
            // voucherConfig is null until configCallback runs and stays null when
            // loadVoucherConfig found no network.
            if (voucherConfig == null) {
                ToastHelper.makeText(this, "红包配置请求失败", Toast.LENGTH_SHORT).show();
                return;
            }
            List<VoucherRedPacketConfig.CouponList> couponList = voucherConfig.getCouponList();
            new ListPickerDialog.Builder<>(this, true)
                    .setItems(couponList)
                    .setOnItemClickListener(new ListPickerDialog.Builder.OnItemClickListener() {
                        @Override
                        public void onItemClick(ListPickerDialog dialog, View view, final int position) {
                            // The label updates even when the same type is picked again; only a
                            // change of type goes on to refreshPacketUi, which clears the entered
                            // values.
                            VoucherRedPacketConfig.CouponList config = couponList.get(position);
                            randomPacketTv.setText(config.getCouponName());
                            dialog.dismiss();
                            if (packetType == config.getCouponType()) {
                                return;
                            }
                            // A coupon type outside 1 to 3 leaves packetType unchanged, but
                            // refreshPacketUi still runs and clears the form for the current type.
                            if (config.getCouponType() == 1) {
                                packetType = 1;
                            } else if (config.getCouponType() == 2) {
                                packetType = 2;
                            } else if (config.getCouponType() == 3) {
                                packetType = 3;
                            }
                            refreshPacketUi();
                        }
                    })
                    .setOnDismissListener(new DialogInterface.OnDismissListener() {
                        @Override
                        public void onDismiss(DialogInterface dialog) {
                            dialog.dismiss();
                        }
                    })
                    .build()
                    .show();

        } else if (v.getId() == R.id.slid_money_view) {
            // ClickGuard drops rapid repeat taps before any dialog opens.
            if (ClickGuard.isFastClick()) {
                return;
            }
            if (voucherConfig == null) {
                ToastHelper.makeText(this, "红包配置请求失败", Toast.LENGTH_SHORT).show();
                return;
            }
            // Type 3 also needs a recipient chosen through the picker before the dialog is
            // offered.
            if (packetType == 3) {
                if (TextUtils.isEmpty(specificUid)) {
                    ToastHelper.makeText(this, "请指定专属红包领取人", Toast.LENGTH_SHORT).show();
                    return;
                }
            }
            (new AlertDialogBuilder(this))
                    .content("现在发送劵红包吗？")
                    .positiveText(R.string.string_dialog_positive)
                    .positiveColorRes(R.color.wifipay_color_009687)
                    .negativeText("关闭")
                    .negativeColorRes(R.color.wifipay_color_9a9a9a)
                    .callback(new MaterialDialog.ButtonCallback() {
                        @Override
                        public void onPositive(MaterialDialog materialDialog) {
                            super.onPositive(materialDialog);
                            // Only the confirm button sends; closing the dialog leaves the form as
                            // it was.
                            sendRedPacket();
                        }
                    }).build().show();
        }
    }

    public TextWatcher amountWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            if (!TextUtils.isEmpty(amountEditText.getText())) {
                String amount = amountEditText.getText().toString().trim();
                // Normalises leading zeros: "00" becomes "0", "05" becomes "5", and "0.5" is kept
                // because its dot sits at index 1. setText fires this watcher again, so the nested
                // call does the validation and this one returns.
                if (!TextUtils.isEmpty(amount) && amount.equals("00")) {
                    amountEditText.setText("0");
                    amountEditText.setSelection(amountEditText.getText().length());
                    return;
                } else if (!TextUtils.isEmpty(amount) && amount.length() >= 2) {
                    if (amount.indexOf("0") == 0 && amount.indexOf(".") != 1) {
                        amountEditText.setText(amount.substring(1, amount.length()));
                        amountEditText.setSelection(amountEditText.getText().length());
                        return;
                    }
                }
                validateInput();
                // amount is trimmed, so text made only of spaces counts as empty here and resets
                // the total.
                if (TextUtils.isEmpty(amount)) {
                    moneyAccountTv.setText("0元");
                }
                updateAmountPreviewFor();
            } else {
                // Field cleared: validateInput turns send off, and the total goes back to zero.
                validateInput();
                moneyAccountTv.setText("0元");
            }
        }
    };


    public TextWatcher countWatcher = new TextWatcher() {
        public void beforeTextChanged(CharSequence s, int start, int count,
                                      int after) {
        }

        public void onTextChanged(CharSequence s, int start, int before,
                                  int count) {
        }

        // Every count edit revalidates and recomputes the total; in type 3 this is the amount the
        // user types.
        public void afterTextChanged(Editable s) {
            validateInput();
            updateAmountPreviewFor();
        }
    };

    public TextWatcher messageWatcher = new TextWatcher() {
        public void beforeTextChanged(CharSequence s, int start, int count,
                                      int after) {
        }

        public void onTextChanged(CharSequence s, int start, int before,
                                  int count) {
        }

        public void afterTextChanged(Editable s) {
            String str = messageEditText.getText().toString();
            // Caps the message at 25 characters: a paste of 30 is cut to the first 25 with the
            // cursor at the end, and the setText re-enters this watcher, which then updates the
            // hint.
            if (str.length() > 25) {
                messageEditText.setText(str.substring(0, 25));
                messageEditText.setSelection(25);
                return;
            }
            // The hint is shown only while no message is typed.
            if (TextUtils.isEmpty(messageEditText.getText().toString())) {
                messageHintTv.setVisibility(View.VISIBLE);
            } else {
                messageHintTv.setVisibility(View.GONE);
            }
        }
    };

    /**
     * Resets the form for the current packetType; onCreate calls it once and the type picker calls
     * it on each change.
     */
    public final void refreshPacketUi() {
        bottomNoticeTv.setText("未领取的红包，将于24小时后发起退款");
        // Types 1 and 2 share a layout and differ only in the amount label; type 3 swaps the money
        // area for the recipient picker and turns the count row into an amount row.
        if (packetType == 2) {
            groupCountTv.setVisibility(View.VISIBLE);
            groupCountTv.setText(getResources().getString(R.string.text_redpacket_group_count, String.valueOf(groupCount)));
            singleCountLabelTv.setText("单个金额");
            belongMoneyArea.setVisibility(View.GONE);
            rpMoneyArea.setVisibility(View.VISIBLE);
            groupMoneyTv.setVisibility(View.VISIBLE);
            if (voucherConfig != null) {
                groupMoneyTv.setText(getString(R.string.text_voucher_red_package_amout, voucherConfig.getAvailableAmount()));
            }
            countLabelTv.setText("劵个数");
            countUnitTv.setText("个");
            // Clearing the fields fires the watchers, so validateInput runs here; the resets at
            // the end of this method run after it and leave send off.
            amountEditText.setText("");
            countEditText.setText("");
            countEditText.setHint("0");
        } else if (packetType == 1) {
            groupCountTv.setVisibility(View.VISIBLE);
            groupCountTv.setText(getResources().getString(R.string.text_redpacket_group_count, String.valueOf(groupCount)));
            singleCountLabelTv.setText("金额");
            belongMoneyArea.setVisibility(View.GONE);
            rpMoneyArea.setVisibility(View.VISIBLE);
            groupMoneyTv.setVisibility(View.VISIBLE);
            if (voucherConfig != null) {
                groupMoneyTv.setText(getString(R.string.text_voucher_red_package_amout, voucherConfig.getAvailableAmount()));
            }
            countLabelTv.setText("劵个数");
            countUnitTv.setText("个");
            amountEditText.setText("");
            countEditText.setText("");
            countEditText.setHint("0");
        } else if (packetType == 3) {
            groupCountTv.setVisibility(View.VISIBLE);
            belongMoneyArea.setVisibility(View.VISIBLE);
            rpMoneyArea.setVisibility(View.GONE);
            groupMoneyTv.setVisibility(View.GONE);
            countLabelTv.setText("金额");
            countUnitTv.setText("元劵");
            if (voucherConfig != null) {
                groupCountTv.setText(getString(R.string.text_voucher_red_package_amout, voucherConfig.getAvailableAmount()));
            } else {
                // At onCreate this branch always runs for type 3, because refreshPacketUi is
                // called before loadVoucherConfig starts.
                groupCountTv.setText("可使用的劵红包金额2000元");
            }
            // Type 3 clears only the count field and gives it a money hint; amountEditText keeps
            // whatever it held.
            countEditText.setText("");
            countEditText.setHint("0.00");

        }
        // Every type starts with a zero total, default colours, no notice and send off.
        moneyAccountTv.setText(R.string.zero_yuan);
        updateTextColors();
        hideLimitNotice();
        setSendEnabled(false);
    }

    /**
     * Writes the total to moneyAccountTv with two decimals: type 1 shows the amount itself, type 2
     * multiplies the per-coupon amount by the count, type 3 shows the count field's value.
     */
    public final void updateAmountPreviewFor() {
        if (packetType == 1) {
            String amountStr = amountEditText.getText().toString();
            if (!TextUtils.isEmpty(amountStr)) {
                try {
                    // A parse failure is ignored, leaving the previous total on screen.
                    float amount = Float.parseFloat(amountStr);
                    moneyAccountTv.setText(String.format("%.2f", amount) + "元");
                } catch (Exception e) {
                }
            }
        } else if (packetType == 2) {
            String amountStr = amountEditText.getText().toString();
            if (!TextUtils.isEmpty(amountStr)) {
                try {
                    float amount = Float.parseFloat(amountStr);
                    String count = countEditText.getText().toString();
                    if (!TextUtils.isEmpty(count)) {
                        try {
                            float packetCount = Float.parseFloat(count);
                            // For example 1.5 per coupon times 4 coupons shows "6.00元"; this is
                            // float arithmetic used only for display.
                            float total = amount * packetCount;
                            moneyAccountTv.setText(String.format("%.2f", total) + "元");
                        } catch (Exception e) {
                        }
                    } else {
                        // With no count yet, the single amount is shown as the total.
                        moneyAccountTv.setText(String.format("%.2f", amount) + "元");
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                moneyAccountTv.setText(R.string.zero_yuan);
            }
        } else if (packetType == 3) {
            String amountStr = countEditText.getText().toString();
            if (TextUtils.isEmpty(amountStr) || amountStr.equals(".")) {
                moneyAccountTv.setText(R.string.zero_yuan);
            } else {
                // Unlike the other branches this parse is not wrapped in try. A lone "." (left
                // when the "0" of "0." is deleted) shows zero above, as it can't be parsed.
                float amount = Float.parseFloat(amountStr);
                moneyAccountTv.setText(String.format("%.2f", amount) + "元");
            }
        }
    }

    /**
     * Checks the fields against voucherConfig and stops at the first rule that fails, showing its
     * limit notice and updating colours. There are four paths: a lone "." in the amount, type 3
     * using only the count field, both fields filled, and exactly one filled. Every voucherConfig
     * access sits inside a try, so while the config is null the catch turns send off or, on the
     * one-field path, changes nothing.
     */
    @SuppressLint("StringFormatMatches")
    public final void validateInput() {
        String amountStr = amountEditText.getText().toString();
        String countStr = countEditText.getText().toString();
        boolean amountEmpty = TextUtils.isEmpty(amountStr);
        boolean countEmpty = TextUtils.isEmpty(countStr);
        // A lone "." cannot be parsed or converted to cents, so it blocks sending without showing
        // any notice.
        if (!amountEmpty && amountStr.equals(".")) {
            inputValid = false;
            setSendEnabled(false);
            hideLimitNotice();
            return;
        }
        //为专属红包的时候只验证金额的数据和代金券配置里指定的后台配置进行对比
        if (packetType == 3) {
            if (countEmpty) {
                inputValid = false;
                setSendEnabled(false);
                hideLimitNotice();
                return;
            } else {
                try {
                    float singleAmount = Float.parseFloat(countStr);
                    // Type-3 value must lie between 0.01 and couponAmount: with couponAmount 5,
                    // "5" passes and "5.01" shows the single-upper-limit notice.
                    if (singleAmount > voucherConfig.getCouponAmount()) {
                        showLimitNotice(getResources().getString(
                                R.string.vouche_red_packet_limit_money_single_up,
                                voucherConfig.getCouponAmount()));
                        countValid = false;
                    } else if (singleAmount < 0.01f) {
                        showLimitNotice(getResources().getString(R.string.red_packet_limit_money_single_down_new));
                        countValid = false;
                    } else {
                        hideLimitNotice();
                        setSendEnabled(true);
                        inputValid = true;
                        countValid = true;
                    }
                    updateTextColors();
                } catch (Exception e) {
                    inputValid = false;
                    setSendEnabled(false);
                }
                return;
            }
        }
        // Types 1 and 2 need both fields before send can be enabled; with both empty the notice is
        // hidden and nothing else runs, and with one empty the checks further down still run to
        // colour that field.
        if (amountEmpty || countEmpty) {
            inputValid = false;
            setSendEnabled(false);
            if (amountEmpty && countEmpty) {
                hideLimitNotice();
                return;
            }
        } else {
            try {
                float amount = Float.parseFloat(amountStr);
                float count = Float.parseFloat(countStr);

                // Type 1 treats amount as a total split over count coupons and checks, in order,
                // the coupon maximum, a whole count of at least 1, the available total, then the
                // per-coupon share. For example with maximum 100, available 50 and couponAmount 5,
                // amount 10 over 3 gives 3.33 each and passes, while 30 over 3 gives 10 > 5.
                if (packetType == 1) {
                    if (count > voucherConfig.getCouponMaxNums()) {
                        countValid = false;
                        showLimitNotice(getResources().getString(
                                R.string.voucher_red_packet_limit_count_up, voucherConfig.getCouponMaxNums()));
                        updateTextColors();
                        return;
                    }
                    // isDigitsOnly rejects a count like "2.5" even though it parses as a float.
                    if (count < 1 || !TextUtils.isDigitsOnly(countStr)) {
                        showLimitNotice(getResources().getString(R.string.red_packet_limit_count_down));
                        countValid = false;
                        updateTextColors();
                        return;
                    }

                    if (amount > voucherConfig.getAvailableAmount()) {
                        countValid = true;
                        amountValid = false;
                        showLimitNotice(getResources().getString(
                                R.string.voucher_red_packet_limit_money, voucherConfig.getAvailableAmount()));
                        updateTextColors();
                        return;
                    }
                    amountValid = true;
                    countValid = true;
                    // Average share per coupon, checked against couponAmount above and 0.01 below.
                    float singleAmount = amount / count;
                    if (singleAmount > voucherConfig.getCouponAmount()) {
                        singleAmountValid = false;
                        showLimitNotice(getResources().getString(
                                R.string.vouche_red_packet_limit_money_single_up,
                                voucherConfig.getCouponAmount()));
                        updateTextColors();
                        return;
                    }
                    if (singleAmount < 0.01f) {
                        showLimitNotice(getResources().getString(R.string.red_packet_limit_money_single_down_new));
                        singleAmountValid = false;
                        updateTextColors();
                        return;
                    }
                    singleAmountValid = true;
                    setSendEnabled(true);
                    inputValid = true;
                    hideLimitNotice();
                    updateTextColors();


                } else if (packetType == 2) {
                    if (count > voucherConfig.getCouponMaxNums()) {
                        countValid = false;
                        showLimitNotice(getResources().getString(
                                R.string.voucher_red_packet_limit_count_up, voucherConfig.getCouponMaxNums()));
                        updateTextColors();
                        return;
                    }
                    if (count < 1 || !TextUtils.isDigitsOnly(countStr)) {
                        countValid = false;
                        showLimitNotice(getResources().getString(R.string.red_packet_limit_count_down));
                        updateTextColors();
                        return;
                    }

                    if (count * amount > voucherConfig.getAvailableAmount()) {
                        showLimitNotice(getResources().getString(
                                R.string.voucher_red_packet_limit_money, voucherConfig.getAvailableAmount()));
                        amountValid = false;
                        updateTextColors();
                        return;
                    }
                    amountValid = true;
                    countValid = true;

                    // The per-coupon amount must also lie between 0.01 and couponAmount.
                    if (amount > voucherConfig.getCouponAmount()) {
                        showLimitNotice(getResources().getString(
                                R.string.vouche_red_packet_limit_money_single_up,
                                voucherConfig.getCouponAmount()));
                        singleAmountValid = false;
                        updateTextColors();
                        return;
                    }
                    if (amount < 0.01f) {
                        singleAmountValid = false;
                        showLimitNotice(getResources().getString(R.string.red_packet_limit_money_single_down_new));
                        updateTextColors();
                        return;
                    }

                    singleAmountValid = true;

                    setSendEnabled(true);
                    inputValid = true;
                    hideLimitNotice();
                    updateTextColors();

                }
            } catch (Exception e) {
                inputValid = false;
                setSendEnabled(false);
            }

            return;
        }
        // Exactly one field is filled, so send is already off and only that field is checked to
        // colour it. Integer.parseInt throws on a count like "2.5", which lands in the empty catch
        // and leaves the notice and colours as they were.
        try {
            if (amountEmpty) {
                int count = Integer.parseInt(countStr);
                if (packetType == 1) {
                    if (count > voucherConfig.getCouponMaxNums()) {
                        showLimitNotice(getResources().getString(
                                R.string.voucher_red_packet_limit_count_up, voucherConfig.getCouponMaxNums()));
                        countValid = false;
                    } else if (count < 1 || !TextUtils.isDigitsOnly(countStr)) {
                        // For type 1 a count that fails isDigitsOnly is marked invalid without a
                        // notice, whereas type 2 shows the lower-limit notice in both cases.
                        if (count < 1) {
                            showLimitNotice(getResources().getString(R.string.red_packet_limit_count_down));
                        }
                        countValid = false;
                    } else {
                        countValid = true;
                        hideLimitNotice();
                    }
                } else if (packetType == 2) {
                    if (count > voucherConfig.getCouponMaxNums()) {
                        showLimitNotice(getResources().getString(
                                R.string.voucher_red_packet_limit_count_up, voucherConfig.getCouponMaxNums()));
                        countValid = false;
                    } else if (count < 1 || !TextUtils.isDigitsOnly(countStr)) {
                        showLimitNotice(getResources().getString(R.string.red_packet_limit_count_down));
                        countValid = false;
                    } else {
                        countValid = true;
                        hideLimitNotice();
                    }
                }
                updateTextColors();
            } else {
                float amount = Float.parseFloat(amountStr);
                if (packetType == 1) {
                    if (amount > voucherConfig.getAvailableAmount()) {
                        amountValid = false;
                        showLimitNotice(getResources().getString(
                                R.string.voucher_red_packet_limit_money, voucherConfig.getAvailableAmount()));
                    } else {
                        amountValid = true;
                        hideLimitNotice();
                    }
                    updateTextColors();
                } else if (packetType == 2) {
                    // A lone type-2 amount is checked against couponAmount because it is per
                    // coupon; a lone type-1 amount is checked against the available total.
                    if (amount > voucherConfig.getCouponAmount()) {
                        amountValid = false;
                        showLimitNotice(getResources().getString(
                                R.string.vouche_red_packet_limit_money_single_up, voucherConfig.getCouponAmount()));
                    } else {
                        amountValid = true;
                        hideLimitNotice();
                    }
                    updateTextColors();
                }
            }


        } catch (Exception e) {

        }
    }


    /**
     * Applies a DigitalNumKeyboard key to the field chosen by inputMode: type 1 keys insert their
     * value at the cursor, type 2 keys do the same but get a leading "0" in an empty field, so
     * value v on empty text becomes "0v", and type 3 keys delete the character before the cursor.
     */
    public final void handleKeypadInput(NumKeyItem dni) {
        if (inputMode == 0) {
            String value = amountEditText.getText().toString();
            Editable editable = amountEditText.getText();
            int selection = amountEditText.getSelectionStart();
            if (dni.getType() == 1) {
                if (!TextUtils.isEmpty(value)) {
                    editable.insert(selection, dni.getValue());
                    // The cursor is moved past the inserted character only when the insertion
                    // point lies before the last character of the new text.
                    if (selection < amountEditText.getText().length() - 1) {
                        amountEditText.setSelection(selection + 1);
                    }
                } else {
                    // An empty field is replaced outright and the cursor placed at its end.
                    amountEditText.setText(dni.getValue());
                    amountEditText.setSelection(amountEditText.getText().length());
                }
            } else if (dni.getType() == 2) {
                if (!TextUtils.isEmpty(value)) {
                    editable.insert(selection, dni.getValue());
                    if (selection < amountEditText.getText().length() - 1) {
                        amountEditText.setSelection(selection + 1);
                    }
                } else {
                    editable.insert(selection, "0" + dni.getValue());
                    if (selection < amountEditText.getText().length() - 1) {
                        // Skips the cursor past both the added "0" and the key value.
                        amountEditText.setSelection(selection + 1 + 1);
                    }
                }
            } else if (dni.getType() == 3) {
                if (amountEditText.getText().length() > 0) {
                    int start = amountEditText.getSelectionStart();
                    Editable editabler = amountEditText.getText();
                    // Deletes only when the cursor sits after at least one character; at position
                    // 0 the key does nothing.
                    if (start > 0 && start <= editabler.length()) {
                        editabler.delete(start - 1, start);
                    }
                }
            }
        } else if (inputMode == 1) {
            String value = countEditText.getText().toString();
            Editable editable = countEditText.getText();
            int selection = countEditText.getSelectionStart();
            if (dni.getType() == 1) {
                if (!TextUtils.isEmpty(value)) {
                    editable.insert(selection, dni.getValue());
                    if (selection < countEditText.getText().length() - 1) {
                        countEditText.setSelection(selection + 1);
                    }
                } else {
                    countEditText.setText(dni.getValue());
                    countEditText.setSelection(countEditText.getText().length());
                }
            } else if (dni.getType() == 3) {
                if (countEditText.getText().length() > 0) {
                    int start = countEditText.getSelectionStart();
                    Editable editabler = countEditText.getText();
                    if (start > 0 && start <= editabler.length()) {
                        editabler.delete(start - 1, start);
                    }
                }
            } else {
                // In inputMode 1 a type 2 key is applied only in type 3, where the count field
                // holds money; in types 1 and 2 that key is dropped for the count field.
                if (packetType == 3 && dni.getType() == 2) {
                    if (!TextUtils.isEmpty(value)) {
                        editable.insert(selection, dni.getValue());
                        if (selection < countEditText.getText().length() - 1) {
                            countEditText.setSelection(selection + 1);
                        }
                    } else {
                        editable.insert(selection, "0" + dni.getValue());
                        if (selection < countEditText.getText().length() - 1) {
                            countEditText.setSelection(selection + 1 + 1);
                        }
                    }
                }
            }
        } else if (inputMode == 3) {
            String value = countEditText.getText().toString();
            Editable editable = countEditText.getText();
            int selection = countEditText.getSelectionStart();
            if (dni.getType() == 1) {
                if (!TextUtils.isEmpty(value)) {
                    editable.insert(selection, dni.getValue());
                    if (selection < countEditText.getText().length() - 1) {
                        countEditText.setSelection(selection + 1);
                    }
                } else {
                    countEditText.setText(dni.getValue());
                    countEditText.setSelection(countEditText.getText().length());
                }
            } else if (dni.getType() == 2) {
                if (!TextUtils.isEmpty(value)) {
                    editable.insert(selection, dni.getValue());
                    if (selection < countEditText.getText().length() - 1) {
                        countEditText.setSelection(selection + 1);
                    }
                } else {
                    editable.insert(selection, "0" + dni.getValue());
                    if (selection < countEditText.getText().length() - 1) {
                        countEditText.setSelection(selection + 1 + 1);
                    }
                }
            } else {
                if (dni.getType() == 3) {
                    if (countEditText.getText().length() > 0) {
                        int start = countEditText.getSelectionStart();
                        Editable editabler = countEditText.getText();
                        if (start > 0 && start <= editabler.length()) {
                            editabler.delete(start - 1, start);
                        }
                    }
                }
            }
        }
    }


    /**
     * Switches the send row as a group; initView gives moneyAccountTv and slidMoneyTv colour state
     * lists and slidMoneyView a selector, so they redraw with the state.
     */
    public final void setSendEnabled(boolean enabled) {
        moneyAccountTv.setEnabled(enabled);
        slidMoneyTv.setEnabled(enabled);
        slidMoneyView.setEnabled(enabled);
    }

    /**
     * Colours each filled field red when its flag is false and default otherwise; an empty field
     * always returns to default, so flags left from earlier input do not show on it. The last
     * block turns both rows red when each field passes on its own but the per-coupon amount fails,
     * e.g. type 1 amount 30 over count 3 with couponAmount 5.
     */
    public final void updateTextColors() {
        if (!TextUtils.isEmpty(amountEditText.getText())) {
            if (!amountValid) {
                this.singleCountLabelTv.setTextColor(Color.parseColor("#f5634e"));
                amountEditText.setTextColor(Color.parseColor("#f5634e"));
                singleMoneyTv.setTextColor(Color.parseColor("#f5634e"));
            } else {
                this.singleCountLabelTv.setTextColor(Color.parseColor("#000000"));
                amountEditText.setTextColor(Color.parseColor("#232333"));
                singleMoneyTv.setTextColor(Color.parseColor("#000000"));
            }
        } else {
            this.singleCountLabelTv.setTextColor(Color.parseColor("#000000"));
            amountEditText.setTextColor(Color.parseColor("#232333"));
            singleMoneyTv.setTextColor(Color.parseColor("#000000"));
        }

        if (!TextUtils.isEmpty(countEditText.getText())) {
            if (!countValid) {
                this.countLabelTv.setTextColor(Color.parseColor("#f5634e"));
                countEditText.setTextColor(Color.parseColor("#f5634e"));
                countUnitTv.setTextColor(Color.parseColor("#f5634e"));
            } else {
                this.countLabelTv.setTextColor(Color.parseColor("#000000"));
                countEditText.setTextColor(Color.parseColor("#232333"));
                countUnitTv.setTextColor(Color.parseColor("#000000"));
            }
        } else {
            this.countLabelTv.setTextColor(Color.parseColor("#000000"));
            countEditText.setTextColor(Color.parseColor("#232333"));
            countUnitTv.setTextColor(Color.parseColor("#000000"));
        }

        if (!singleAmountValid && !TextUtils.isEmpty(countEditText.getText()) && !TextUtils.isEmpty(amountEditText.getText())) {
            if (amountValid && countValid) {
                countLabelTv.setTextColor(Color.parseColor("#f5634e"));
                countEditText.setTextColor(Color.parseColor("#f5634e"));
                countUnitTv.setTextColor(Color.parseColor("#f5634e"));
                singleCountLabelTv.setTextColor(Color.parseColor("#f5634e"));
                amountEditText.setTextColor(Color.parseColor("#f5634e"));
                singleMoneyTv.setTextColor(Color.parseColor("#f5634e"));
            }
        }
    }

    /**
     * Must run after setContentView in onCreate; it binds the views, installs filters and
     * watchers, and wires the keypad and click handlers.
     */
    public final void initView() {
        groupAvatarView = (EffectiveShapeView) findViewById(R.id.circle_edit_group_avatar_image);
        senderNameTv = (TextView) findViewById(R.id.tv_send_username);

        packetTypeTab = findViewById(R.id.packet_type_tab);
        randomPacketTv = (TextView) findViewById(R.id.tv_random_packet);

        groupMoneyTv = (TextView) findViewById(R.id.notification_group_money);


        amountEditText = (EditText) findViewById(R.id.edit_text);
        singleMoneyTv = (TextView) findViewById(R.id.single_money);
        countUnitTv = (TextView) findViewById(R.id.packet_count_tv);
        groupCountTv = (TextView) findViewById(R.id.notification_group_count);
        bottomNoticeTv = (TextView) findViewById(R.id.notification_bottom);
        moneyAccountTv = (TextView) findViewById(R.id.money_account_tv);
        moneyAccountTv.setTextColor(getResources().getColorStateList(R.color.text_color_packet_new_btn));
        countEditText = (EditText) findViewById(R.id.packet_count_edittext);
        messageEditText = (EditText) findViewById(R.id.packet_message_edittext);
        countLabelTv = (TextView) findViewById(R.id.packet_count);
        singleCountLabelTv = (TextView) findViewById(R.id.single_count);
        messageHintTv = (TextView) findViewById(R.id.hint_packet_message);
        slidMoneyTv = (TextView) findViewById(R.id.slid_money_tv);
        slidMoneyTv.setTextColor(getResources().getColorStateList(R.color.text_color_packet_new_btn));

        slidMoneyView = findViewById(R.id.slid_money_view);
        slidMoneyView.setBackgroundResource(R.drawable.selector_red_packet_publish_new_btn);
        // Send starts disabled until validateInput enables it.
        slidMoneyView.setEnabled(false);

        slidMoneyView.setOnClickListener(this);

        limitNoticeTv = (TextView) findViewById(R.id.packet_limit_notification);

        // The filter arrays are stored in fields so touchListener can reassign them when the
        // keypad changes target field.
        amountFilters = new InputFilter[]{new DecimalInputFilter()};
        amountEditText.setFilters(amountFilters);
        amountEditText.addTextChangedListener(amountWatcher);

        countFilters = new InputFilter[]{new CountInputFilter()};
        countEditText.setFilters(countFilters);
        countEditText.addTextChangedListener(countWatcher);

        messageEditText.addTextChangedListener(messageWatcher);
        // Focusing the message field hides the keypad and sets inputMode 2, so keypad presses stop
        // reaching the numeric fields.
        messageEditText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    numKeyboard.setVisibility(View.GONE);
                    inputMode = 2;
                }
            }
        });
        messageEditText.setFocusableInTouchMode(true);

        // The numeric fields get touchListener instead of the system keyboard, which
        // disableSystemKeyboard suppresses.
        amountEditText.setOnTouchListener(touchListener);
        countEditText.setOnTouchListener(touchListener);


        numKeyboard = (DigitalNumKeyboard) findViewById(R.id.DigitalNumKeyboard);
        // The keypad's own back key only hides it; the entered values stay.
        numKeyboard.setOnImgBackListener(new DigitalNumKeyboard.OnImgBackListener() {
            @Override
            public void onImgBack() {
                numKeyboard.setVisibility(View.GONE);
            }
        });
        numKeyboard.setOnNumBtnClickListener(new DigitalNumKeyboard.OnNumBtnClickListener() {
            @Override
            public void onNumBtnClick(NumKeyItem dni) {
                handleKeypadInput(dni);
            }
        });
        rpMoneyArea = (RelativeLayout) findViewById(R.id.rp_money_area);
        // This area's id is rb_belong_money, so its click goes to the recipient-picker branch of
        // onClick.
        belongMoneyArea = (RelativeLayout) findViewById(R.id.rb_belong_money);
        rpMoneyArea.setOnTouchListener(touchListener);
        belongMoneyArea.setOnClickListener(this);
        packetTypeTab.setOnClickListener(this);

    }

    public final void initActionBar() {
        toolbar = initToolbar("代金券红包");
        setSupportActionBar(toolbar);
    }

    @Override
    public int getPageId() {
        return 118;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_voucher_red_packet_publish);
        // Order matters: readIntentExtras sets packetType and chatItem before refreshPacketUi and
        // loadVoucherConfig use them, and initView must bind the views before
        // disableSystemKeyboard and refreshPacketUi touch them.
        readIntentExtras();
        initActionBar();
        initView();
        disableSystemKeyboard();
        refreshPacketUi();
        loadVoucherConfig();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * Keeps the system keyboard away from the numeric fields so only DigitalNumKeyboard edits
     * them: the window mode hides it at start, and setShowSoftInputOnFocus(false), called by
     * reflection, stops focus from opening it. A reflection failure is only printed and the screen
     * carries on.
     */
    public final void disableSystemKeyboard() {
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        try {
            Class<EditText> cls = EditText.class;
            Method setSoftInputShownOnFocus;
            setSoftInputShownOnFocus = cls.getMethod("setShowSoftInputOnFocus", boolean.class);
            setSoftInputShownOnFocus.setAccessible(true);
            setSoftInputShownOnFocus.invoke(amountEditText, false);
            setSoftInputShownOnFocus.invoke(countEditText, false);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public final void readIntentExtras() {
        Intent intent = getIntent();
        if (intent != null) {
            // The thread biz type defaults to 0 and the group count to 0 when their extras are
            // missing.
            bizType = intent.getIntExtra("key_extra_packet_thread_biztype", 0);
            bizDomain = intent.getStringExtra("key_extra_packet_domain");
            receiverType = intent.getStringExtra("key_extra_packet_receiver_type");
            groupCount = intent.getIntExtra("key_extra_packet_group_count", 0);
            // receiverType "1" starts the form in type 2 instead of the default type 1.
            if (receiverType.equals("1")) {
                packetType = 2;
            }
            Bundle bundle = intent.getExtras();
            if (null != bundle) {
                // chatItem supplies the chat id for both API calls and is cast to GroupInfoItem
                // for the recipient picker.
                chatItem = bundle.getParcelable("key_extra_packet_chatitem");
            }
        }
    }


    @Override
    public void onResume() {
        super.onResume();
        LogUtil.i("RedPacketPublishActivity", "onResume");
    }

    @Override
    public void onStart() {
        super.onStart();
        // The messaging service is bound while the screen is started; buildAndSendVoucherMessage
        // reaches it through getMessagingServiceInterface when a send succeeds.
        super.bindMessagingService();
    }

    @Override
    public void onStop() {
        super.onStop();
        super.unBindMessagingService();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Reports button 5 with the form's current values.
        reportButtonClick(5);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem mi) {
        switch (mi.getItemId()) {
            case android.R.id.home:
                finish();
                return true;
            default:
                return super.onOptionsItemSelected(mi);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Handles the recipient picker started with request code 100; a cancel or any other result
        // leaves the earlier choice in place.
        if (resultCode == RESULT_OK && requestCode == 100) {
            if (data != null) {
                ContactInfoItem contactInfoItem = data.getParcelableExtra("add_group_member_result");
                // The uid is kept for sending, and the nickname and avatar are shown so the user
                // sees who will receive the packet.
                specificUid = contactInfoItem.getUid();
                senderNameTv.setText(contactInfoItem.getNickName());
                ImageLoaderHelper.getInstance().displayImage(contactInfoItem.getIconURL(), groupAvatarView, DisplayOptionsUtil.getAvatarOptions());
            }
        }
    }

    /**
     * Returns true only for an EditText whose window bounds do not contain the event point; a null
     * or non-EditText view gives false, which keeps dispatchTouchEvent from calling getWindowToken
     * on a null focus. The comparisons are strict, so a touch exactly on an edge counts as
     * outside.
     */
    public final boolean isTouchOutsideEditText(View view, MotionEvent event) {
        if (view != null && (view instanceof EditText)) {
            int[] leftTop = {0, 0};
            view.getLocationInWindow(leftTop);
            int left = leftTop[0], top = leftTop[1];
            int bottom = top + view.getHeight(), right = left + view.getWidth();
            if (event.getX() > left && event.getX() < right
                    && event.getY() > top && event.getY() < bottom) {
                return false;
            } else {
                return true;
            }
        }
        return false;
    }

    /**
     * Same bounds test for any view; a null view gives false.
     */
    public final boolean isTouchInside(View view, MotionEvent event) {
        if (view != null) {
            int[] leftTop = {0, 0};
            view.getLocationInWindow(leftTop);
            int left = leftTop[0], top = leftTop[1];
            int bottom = top + view.getHeight(), right = left + view.getWidth();
            if (event.getX() > left && event.getX() < right
                    && event.getY() > top && event.getY() < bottom) {
                return true;
            }
        }
        return false;
    }

    public final void hideKeyboard(IBinder token) {
        // A null token means there is no window to hide the keyboard from, so nothing is done.
        if (token != null) {
            InputMethodManager im = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            im.hideSoftInputFromWindow(token, InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    /**
     * Shows ecode as given, or send_failed when it is null or empty, such as an empty server error
     * message.
     */
    public final void showSendError(String ecode) {
        String errorMsg = (TextUtils.isEmpty(ecode)) ? this.getString(R.string.send_failed) : ecode;
        ToastHelper.makeText(this, errorMsg, Toast.LENGTH_SHORT).show();
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        //点击输入框外部时隐藏软键盘
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            View v = getCurrentFocus();
            if (isTouchOutsideEditText(v, ev)) {
                hideKeyboard(v.getWindowToken());
            }
            //是否点到键盘外部, 隐藏键盘
            if (isTouchOutsideEditText(countEditText, ev) && isTouchOutsideEditText(amountEditText, ev)
                    && numKeyboard.getVisibility() == View.VISIBLE) {
                // A tap on the keypad itself keeps it open.
                if (!isTouchInside(numKeyboard, ev)) {
                    numKeyboard.setVisibility(View.GONE);
                }
            }
        }
        // The event is always passed on, so hiding a keyboard never swallows the tap.
        return super.dispatchTouchEvent(ev);
    }

    public final void hideLimitNotice() {
        limitNoticeTv.setVisibility(View.GONE);
    }

    /**
     * Shows a limit message and turns send off; each limit failure in validateInput goes through
     * here.
     */
    public final void showLimitNotice(String text) {
        limitNoticeTv.setText(text);
        limitNoticeTv.setVisibility(View.VISIBLE);
        setSendEnabled(false);
        inputValid = true;
    }

    /**
     * Hides the system keyboard attached to et's window, using the given context for the input
     * method service.
     */
    public static void hideSoftInput(EditText et, Context context) {
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(et.getWindowToken(), 0);
    }

    /**
     * Converts a yuan string to whole cents with half-up rounding: "12.5" gives 1250 and "0.005"
     * gives 1, since 0.5 rounds up. BigDecimal works on the exact decimal text, so no float error
     * enters the sent amount, and text that is not a number, such as ".", throws
     * NumberFormatException.
     */
    public static int toCents(String yuan) {
        return new BigDecimal(yuan).multiply(new BigDecimal(100)).setScale(0, BigDecimal.ROUND_HALF_UP).intValue();
    }
}
