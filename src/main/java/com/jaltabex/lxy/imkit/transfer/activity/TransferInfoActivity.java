/*
 * Shows the details of one money transfer carried in a chat message. It lets the receiver accept
 * or return the transfer, and lets the sender remind the receiver. onCreate reads the transfer id,
 * verify code and message from the Intent, builds the views and listeners, then posts a detail
 * request. The detail, confirm and refund requests all share one response listener. That listener
 * parses the result, fills the amount, time and party fields, and picks the sender or receiver
 * layout by comparing the logged-in account with the sender uid. After a confirm or refund, a
 * non-zero status also updates the stored message and sends a reply transfer message through the
 * messaging service bound in onStart.
 */
package com.jaltabex.lxy.imkit.transfer.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.BackgroundColorSpan;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.Toolbar;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.velvilor.core.appertizers.SPError;
import com.velvilor.wallet.api.SPWalletApi;
import com.velvilor.wallet.api.SPWalletInterface;
import com.velvilor.wallet.bizbase.response.SPHomeCztInfoResp;
import com.velvilor.wallet.framework.analysis_tool.SPAnalyUtils;
import com.velvilor.wallet.framework.widget.SPAlertDialog;
import com.jaltabex.lxy.core.Global;
import com.jaltabex.lxy.database.vo.MessageVo;
import com.jaltabex.lxy.database.vo.TransferQueryInfoBean;
import com.jaltabex.lxy.database.vo.TransferVo;
import com.jaltabex.lxy.imkit.R;
import com.jaltabex.lxy.uikit.activity.BaseActionBarActivity;
import com.jaltabex.tk.kernel.jvm.CurrentTime;
import com.jaltabex.tk.kernel.jvm.Logger;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

import unnamed.ConversationIdFactory;
import unnamed.CustomToast;
import unnamed.JsonPostRequest2;
import unnamed.JsonRequestDao;
import unnamed.JsonUtils2;
import unnamed.Logger2;
import unnamed.SessionIdGenerator;
import unnamed.TransferConfirmRequest;
import unnamed.TransferFormatter;
import unnamed.TransferStatusNotifier;
import unnamed.WalletHelper;

import jaltabex.lxy.volley.dao.DaoException;

/**
 * Handles taps on the confirm button and the check-pocket text itself; both are registered in
 * initListener, so initUI must have filled those fields first.
 */
public class TransferInfoActivity extends BaseActionBarActivity implements View.OnClickListener {
    public TextView moneyText;
    public TextView resultText;
    public TextView stateText;
    public ImageView stateImage;
    public TextView checkPocketText;
    public TextView illustrateText;
    public TextView givebackTimeText;
    public TextView timeText;
    public Toolbar toolbar;
    public Button confirmButton;
    public RelativeLayout detailButtonLayout;

    /**
     * Latest request of each kind; each request method cancels the previous request of its own
     * kind before replacing it, so at most one of each is pending.
     */
    public JsonPostRequest2 detailRequest;
    public TransferConfirmRequest confirmRequest;
    public JsonRequestDao refundRequest;

    /**
     * Shared by the detail, confirm and refund requests, so a confirm or refund answer is parsed
     * and drawn exactly like a detail answer. Both listeners are created in initListener, which
     * must run before any request is built, or the requests get null listeners.
     */
    public Response.Listener<JSONObject> responseListener;
    public Response.ErrorListener errorListener;

    /**
     * Sent as the "transferId" and "vcode" params in every request this page makes.
     */
    public String transferId;
    public String verifyCode;
    /**
     * Starts as the Intent extra and is overwritten by the sender uid from each response;
     * updateStatusByRole compares it with the account uid, and the refund reply is addressed to
     * it.
     */
    public String fromUid;
    public String toUid;
    public String toNickName;
    public String fromNickName;//转账人

    /**
     * Set by the confirm button and the refund dialog; the response listener checks refundClicked
     * first, so if both are set, only the refund reply is sent.
     */
    public boolean confirmClicked = false;
    public boolean refundClicked = false;
    /**
     * Starts as the message time and is reset each time a reminder is sent, so it throttles
     * reminders in onClick.
     */
    public long messageTime;

    /**
     * Derived from the delay type in applyTransferDetail; zero picks the unconfirmed text with the
     * refund link, otherwise the waiting text shows this many hours. It is also logged with a
     * confirm.
     */
    public int delayHours = 0;

    /**
     * Built by updateReceiverStatus just before showIllustration styles its last four characters.
     */
    public SpannableString illustrateSpan;

    /**
     * Source of the TransferVo, contact relation, mid and send status used by every reply and
     * reminder message.
     */
    public MessageVo messageVo;

    /**
     * The progress bar shown here is hidden by either listener, or right away if send throws a
     * DaoException, in which case a network-error toast appears instead.
     */
    private void requestTransferDetail() {
        showBaseProgressBar(Global.getAppShared().getApplication().getString(R.string.loading), false);
        if (detailRequest != null) {
            detailRequest.onCancel();
        }

        HashMap<String, String> params = new HashMap<>();
        params.put("transferId", transferId);
        params.put("vcode", verifyCode);
        detailRequest = new JsonPostRequest2(this.responseListener, this.errorListener, params);
        try {
            detailRequest.send();
        } catch (DaoException e) {
            e.printStackTrace();
            hideBaseProgressBar();
            showToast(getString(R.string.red_packet_info_net_error));
        }
    }

    /**
     * Logs the wait, then asks the wallet service whether the user is real-name verified; only a
     * verified user reaches requestConfirm, and anyone else is sent to CertifictionActivity.
     */
    private void checkRealNameAndConfirm() {
        SPAnalyUtils.waitCollectionRealName(this, "");
        SPWalletApi.queryServiceAsync(3, null, new SPWalletInterface.SPIQueryServiceCallback<SPHomeCztInfoResp>() {
            @Override
            public void onQueryStart() {
            }

            @Override
            public void onQuerySuccess(@NonNull SPHomeCztInfoResp serviceResp) {
                // A non-null result with a non-empty certNo counts as verified; the progress bar
                // is shown here because requestConfirm does not show it.
                if (serviceResp.resultObject != null && !TextUtils.isEmpty(serviceResp.resultObject.certNo)) {
                    //已经实名了
                    SPAnalyUtils.waitCollectionConfirm(TransferInfoActivity.this, "已实名", "");
                    showBaseProgressBar(Global.getAppShared().getApplication().getString(R.string.loading), false);
                    requestConfirm();
                } else {
                    SPAnalyUtils.waitCollectionConfirm(TransferInfoActivity.this, "未实名", "");
                    Intent intent = new Intent(TransferInfoActivity.this, CertifictionActivity.class);
                    startActivity(intent);
                }
            }

            // A failed query is handled the same as an unverified user.
            @Override
            public void onQueryFail(@NonNull SPError spError) {
                Intent intent = new Intent(TransferInfoActivity.this, CertifictionActivity.class);
                startActivity(intent);
            }
        });
    }

    /**
     * A null or empty message falls back to the generic send-failed string, so callers can pass a
     * server message as is.
     */
    private void showToast(String msg) {
        CustomToast.makeBottomCharSequence(TransferInfoActivity.this, TextUtils.isEmpty(msg) ? getString(R.string.send_failed) : msg, Toast.LENGTH_SHORT).show();
    }

    @Override
    public int getPageId() {
        return 605;
    }

    /**
     * The toolbar becomes the support action bar, so the home item in onOptionsItemSelected and
     * the navigation click below both close the page.
     */
    private void initActionBar() {
        toolbar = initToolbar(-1);
        toolbar.setNavigationIcon(R.drawable.transfer_back_icon);
        //将toolbar与ActionBar关联
        setSupportActionBar(toolbar);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

    }

    private void initListener() {
        confirmButton.setOnClickListener(this);
        checkPocketText.setOnClickListener(this);

        // Runs for detail, confirm and refund responses alike, and hides the progress bar first
        // whatever the outcome; any parse or drawing exception is only printed.
        responseListener = new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject jsonObject) {
                hideBaseProgressBar();
                Logger.debug("TransferInfoActivity", "reponse=" + jsonObject.toString());
                try {
                    TransferQueryInfoBean baseQueryInfoBean = JsonUtils2.fromJson(jsonObject.toString(), TransferQueryInfoBean.class);
                    if (baseQueryInfoBean != null) {
                        // A result code of 0 means success; otherwise the server's error message
                        // is toasted, or a fixed query-error string if that message is empty.
                        if (baseQueryInfoBean.getResultCode() == 0) {
                            TransferQueryInfoBean.DataBean data = baseQueryInfoBean.getData();
                            if (data != null) {
                                final int status = data.getTransferStatus();
                                // Must run before updateStatusByRole, because it refreshes
                                // fromUid, toUid, the nicknames and delayHours that the drawing
                                // code reads.
                                applyTransferDetail(data);
                                // A status of 0 only redraws the page; any other status also
                                // updates the stored message status and may send a reply.
                                if (status != 0) {
                                    TransferStatusNotifier.updateMessageStatus(messageVo.contactRelate, status, messageVo.mid);
                                    //只有用户点击了 `退回` 按钮或者`确认接收`按钮的时候，才发送消息
                                    try {
                                        TransferVo transferVo = TransferVo.buildFromMessageVo(messageVo);
                                        transferVo.status = status;
                                        // The reply goes to fromUid, already refreshed from this
                                        // response. Refund and confirm replies differ only in the
                                        // type string passed to buildTransferMessage.
                                        if (refundClicked) {
                                            MessageVo rspMv = MessageVo.buildTransferMessage(
                                                    ConversationIdFactory.newId(),
                                                    "2",
                                                    fromUid,
                                                    transferVo,
                                                    0,
                                                    CurrentTime.getMillis()).setSendNetStatus(messageVo.data9).setThreadBizType(TransferInfoActivity.this, 0);
                                            TransferInfoActivity.this.getMessagingServiceInterface().sendMessage(rspMv);
                                        } else if (confirmClicked) {
                                            // Logs the confirmed amount, delayHours and session
                                            // id; a JSONException only skips the log, and the
                                            // reply is still sent.
                                            try {
                                                JSONObject object = new JSONObject();
                                                object.put("confirm_money", data.getAmount());
                                                object.put("confirm_delay", delayHours);
                                                object.put("transfer_session_id", SessionIdGenerator.getSessionId());
                                                Logger2.logEvent("T3", null, object.toString());
                                            } catch (JSONException e) {
                                                e.printStackTrace();
                                            }
                                            MessageVo rspMv = MessageVo.buildTransferMessage(
                                                    ConversationIdFactory.newId(),
                                                    "1",
                                                    fromUid,
                                                    transferVo,
                                                    0,
                                                    CurrentTime.getMillis()).setSendNetStatus(messageVo.data9).setThreadBizType(TransferInfoActivity.this, 0);
                                            TransferInfoActivity.this.getMessagingServiceInterface().sendMessage(rspMv);
                                        }
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                    updateStatusByRole(data, status);
                                } else {
                                    updateStatusByRole(data, status);
                                }
                            }
                        } else {
                            if (!TextUtils.isEmpty(baseQueryInfoBean.getErrorMsg())) {
                                showToast(baseQueryInfoBean.getErrorMsg());
                            } else {
                                showToast(getString(R.string.pay_transferInfo_qurey_error_msg));
                            }
                        }
                    }
                } catch(Exception e) {
                    e.printStackTrace();
                }
            }
        };
        // A network error shows a toast and hides the progress bar but leaves the page as it was
        // drawn before.
        errorListener = new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                showToast(getString(R.string.red_packet_info_net_error));
                hideBaseProgressBar();
            }
        };
    }

    /**
     * Must run before initListener and before any response is drawn, since both use these view
     * fields.
     */
    private void initUI() {
        confirmButton = (Button) findViewById(R.id.lx_transfer_btn_confirm);
        detailButtonLayout = (RelativeLayout) findViewById(R.id.detail_btn);
        moneyText = (TextView) findViewById(R.id.transfer_money);
        resultText = (TextView) findViewById(R.id.transferResult);
        stateText = (TextView) findViewById(R.id.transfer_state);
        stateImage = (ImageView) findViewById(R.id.transfer_state_img);
        checkPocketText = (TextView) findViewById(R.id.check_pocket);
        illustrateText = (TextView) findViewById(R.id.lx_transfer_illustrate);
        givebackTimeText = (TextView) findViewById(R.id.transferInfo_giveback_time);
        timeText = (TextView) findViewById(R.id.transfer_info_time);
    }


    /**
     * messageVo.time is read without a check, so callers must supply the message extra; fromUid
     * here is only a starting value until a response replaces it.
     */
    private void obtainIntent() {
        Intent intent = getIntent();
        if (intent != null) {
            transferId = intent.getStringExtra("key_extra_transfer_rid");
            verifyCode = intent.getStringExtra("key_extra_transfer_vcode");
            messageVo = intent.getParcelableExtra("key_extra_transfer_messagevo");
            messageTime = messageVo.time;
            fromUid = intent.getStringExtra("key_extra_transfer_uid");
        }
    }

    /**
     * Called from the real-name check, which has already shown the progress bar; on a DaoException
     * the bar is hidden and a network-error toast shown.
     */
    public final void requestConfirm() {
        if (confirmRequest != null) {
            confirmRequest.onCancel();
        }
        HashMap<String, String> params = new HashMap<>();
        params.put("transferId", transferId);
        params.put("vcode", verifyCode);
        confirmRequest = new TransferConfirmRequest(responseListener, errorListener, params);

        try {
            confirmRequest.send();
        } catch (DaoException e) {
            e.printStackTrace();
            hideBaseProgressBar();
            showToast(getString(R.string.red_packet_info_net_error));
        }
    }

    /**
     * Each party field is set only when its side is present, so a missing side keeps the earlier
     * value. Delay type 0, 1 and 2 map to 0, 2 and 24 hours; for example type 2 gives delayHours
     * 24. Any other type keeps the previous value, which starts at 0.
     */
    public final void applyTransferDetail(TransferQueryInfoBean.DataBean data) {
        moneyText.setText(getString(R.string.wifipay_face_pay_rmb) + TransferFormatter.formatAmount(data.getAmount()));
        timeText.setText(getString(R.string.pay_transferInfo_time, TransferFormatter.formatDateTime(data.getTransferTime())));
        if(data.getFrom()!=null) {
            fromUid=String.valueOf(data.getFrom().getUId());
        }
        if(data.getTo()!=null) {
            toNickName=data.getTo().getNickName();
        }
        if(data.getFrom()!=null) {
            fromNickName = data.getFrom().getNickName();
        }
        if(data.getTo()!=null) {
            toUid=String.valueOf(data.getTo().getUId());
        }
        if (data.getDelayType() == 0) {
            delayHours = 0;
        } else if (data.getDelayType() == 1) {
            delayHours = 2;
        } else if (data.getDelayType() == 2) {
            delayHours = 24;
        }
    }

    /**
     * Styles the last four characters of illustrateSpan as a colored, tappable link, so the span
     * must exist and hold at least four characters. LinkMovementMethod is needed for the
     * ClickableSpan to receive taps. A tap logs, opens the refund dialog, then reapplies the spans
     * and resets the text.
     */
    public final void showIllustration() {
        ForegroundColorSpan fSpan = new ForegroundColorSpan(getResources().getColor(com.jaltabex.lxy.uikit.R.color.new_ui_color_F8));
        BackgroundColorSpan bgSpan = new BackgroundColorSpan(getResources().getColor(com.jaltabex.lxy.uikit.R.color.transparent));
        illustrateSpan.setSpan(fSpan, illustrateSpan.length() - 4, illustrateSpan.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        illustrateSpan.setSpan(bgSpan, illustrateSpan.length() - 4, illustrateSpan.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);

        ClickableSpan clickableSpan = new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                SPAnalyUtils.confirmCollectionRefundDialog(TransferInfoActivity.this);
                showRefundDialog();
                illustrateSpan.setSpan(fSpan, illustrateSpan.length() - 4, illustrateSpan.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                illustrateSpan.setSpan(bgSpan, illustrateSpan.length() - 4, illustrateSpan.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                illustrateText.setMovementMethod(LinkMovementMethod.getInstance());
                illustrateText.setText(illustrateSpan);
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                // Turns off the default link underline so the link shows only through its color.
                ds.setUnderlineText(false);
            }
        };
        illustrateSpan.setSpan(clickableSpan, illustrateSpan.length() - 4, illustrateSpan.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        illustrateText.setMovementMethod(LinkMovementMethod.getInstance());
        illustrateText.setText(illustrateSpan);
    }

    /**
     * Refund uses the same params and shared listeners as confirm; refundClicked is set by the
     * dialog before this call, so the response sends a refund reply.
     */
    public final void requestRefund() {
        if (refundRequest != null) {
            refundRequest.onCancel();
        }
        HashMap<String, String> params = new HashMap<>();
        params.put("transferId", transferId);
        params.put("vcode", verifyCode);

        refundRequest = new JsonRequestDao(responseListener, errorListener, params);
        try {
            refundRequest.send();
        } catch (DaoException e) {
            e.printStackTrace();
            hideBaseProgressBar();
            showToast(getString(R.string.red_packet_info_net_error));
        }
    }


    /**
     * Widens the dialog to 80 percent of the screen width; for example a 1080 px wide screen gives
     * 864 px. It must run after the dialog is shown so its window exists; with no window the size
     * is left as is.
     */
    public final void sizeRefundDialog(SPAlertDialog alertDialog) {
        Window dialogWindow = alertDialog.getWindow();
        if (dialogWindow != null) {
            Display d = getWindowManager().getDefaultDisplay(); // 获取屏幕宽、高
            WindowManager.LayoutParams p = dialogWindow.getAttributes(); // 获取对话框当前的参数值
            p.width = (int) (d.getWidth() * 0.8); // 宽度设置为屏幕的0.8
            dialogWindow.setAttributes(p);
        }
    }

    // 沉浸状态栏
    public void setTransparentStatusBar() {
        // Clearing the translucent flag and adding the system-bar-backgrounds flag are what let
        // setStatusBarColor paint the status bar.
        Window window = getWindow();
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(getResources().getColor(com.jaltabex.lxy.uikit.R.color.new_ui_color_D5));
    }


    /**
     * Nothing is drawn when the response has no sender. The account is treated as the sender only
     * when its uid equals fromUid, which applyTransferDetail has just refreshed.
     */
    public final void updateStatusByRole(TransferQueryInfoBean.DataBean data, int status) {
        if (data.getFrom() != null) {
            if (Global.getAppManager().getAccount().getAccountUid().equals(fromUid)) {
                updateSenderStatus(data, status);
            } else {
                updateReceiverStatus(data, status);
            }
        }
    }

    /**
     * The receiver view is keyed on status 0 to 4, and any other value leaves the layout
     * untouched. Status 0 shows the confirm button and the illustration, whose text depends on
     * delayHours. Status 1 sets the check-pocket text to the string that onClick reads as open
     * balance.
     */
    public final void updateReceiverStatus(TransferQueryInfoBean.DataBean data, int status) {
        if (status == 0) {
            SPAnalyUtils.addPageEvent(this, "WAIT", getClass().getSimpleName(), "");
            if (delayHours == 0) {
                confirmButton.setVisibility(View.VISIBLE);
                illustrateText.setVisibility(View.VISIBLE);
                stateText.setText(R.string.pay_transferInfo_state_wating_confirm);
                stateImage.setBackgroundResource(R.drawable.transfer_waiting_receive);
                illustrateSpan = new SpannableString(getString(R.string.pay_transferInfo_illustrate_unconfirm, getString(R.string.pay_transferInfo_illustrate_action_drawback)));
            } else {
                confirmButton.setVisibility(View.VISIBLE);
                illustrateText.setVisibility(View.VISIBLE);
                stateText.setText(R.string.pay_transferInfo_state_wating_confirm);
                stateImage.setBackgroundResource(R.drawable.transfer_waiting_receive);
                illustrateSpan = new SpannableString(getString(R.string.pay_transferInfo_illustrate_waiting, delayHours));
            }
            // Runs for both delay cases because each one has just replaced illustrateSpan.
            showIllustration();
        } else if (status == 1) {
            SPAnalyUtils.addPageEvent(this, "CONFIRM", getClass().getSimpleName(), "");
            checkPocketText.setVisibility(View.VISIBLE);
            givebackTimeText.setVisibility(View.VISIBLE);
            confirmButton.setVisibility(View.GONE);
            illustrateText.setVisibility(View.GONE);
            stateText.setText(R.string.pay_transferInfo_state_received);
            checkPocketText.setText(R.string.pay_transferInfo_check_pocket);
            givebackTimeText.setText(getString(R.string.pay_transferInfo_receivee_time, TransferFormatter.formatDateTime(data.getConfirmTime())));
            stateImage.setBackgroundResource(com.jaltabex.lxy.uikit.R.drawable.ic_successful);
        } else if (status == 2) {
            //超时退回
            givebackTimeText.setVisibility(View.VISIBLE);
            stateImage.setBackgroundResource(R.drawable.transfer_drawback);
            stateText.setText(R.string.pay_transferInfo_state_giveback_expire);
            givebackTimeText.setText(getString(R.string.pay_transferInfo_giveback_time, TransferFormatter.formatDateTime(data.getRefundTime())));
        } else if (status == 3) {
            SPAnalyUtils.addPageEvent(this, "REFUND", getClass().getSimpleName(), "");
            confirmButton.setVisibility(View.GONE);
            illustrateText.setVisibility(View.GONE);
            givebackTimeText.setVisibility(View.VISIBLE);
            stateText.setText(R.string.pay_transferInfo_state_giveback);
            stateImage.setBackgroundResource(R.drawable.transfer_drawback);
            givebackTimeText.setText(getString(R.string.pay_transferInfo_giveback_time, TransferFormatter.formatDateTime(data.getRefundTime())));
        } else if (status == 4) {
            // Shows the expected arrival time alongside the confirm time, with the confirm button
            // and illustration hidden.
            resultText.setVisibility(View.VISIBLE);
            checkPocketText.setVisibility(View.GONE);
            confirmButton.setVisibility(View.GONE);
            illustrateText.setVisibility(View.GONE);
            givebackTimeText.setVisibility(View.VISIBLE);
            stateText.setText(R.string.pay_transferInfo_state_watinig_enteraccount);
            stateImage.setBackgroundResource(R.drawable.transfer_waiting_receive);
            resultText.setText(getString(R.string.pay_transferInfo_result_wating_received, TransferFormatter.formatArrivalTime(data.getArrivalTime())));
            givebackTimeText.setText(getString(R.string.pay_transferInfo_receivee_time, TransferFormatter.formatDateTime(data.getConfirmTime())));
        }
    }

    /**
     * The dialog cannot be dismissed by touch or back, so one of the two buttons must close it.
     * The content is inflated and set after show, then sized.
     */
    public void showRefundDialog() {
        SPAlertDialog alertDialog = new SPAlertDialog.Builder(this).createAlert();
        alertDialog.setCanceledOnTouchOutside(false);
        alertDialog.show();
        alertDialog.setCancelable(false);
        View v = LayoutInflater.from(this).inflate(R.layout.activity_transfer_refund_dialog, null);
        TextView textView = (TextView) v.findViewById(R.id.wifipay_transfer_dialog_text);
        TextView btnLeft = v.findViewById(R.id.wifipay_alert_button1);
        TextView btnRight = v.findViewById(R.id.wifipay_alert_button2);
        btnLeft.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cancel only logs and closes, leaving refundClicked unchanged.
                SPAnalyUtils.confirmCollectionRefund(TransferInfoActivity.this, getString(R.string.pay_transferInfo_refund_hint, fromNickName),"取消");
                alertDialog.dismiss();
            }
        });

        btnRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Sets refundClicked before requestRefund so the shared response listener sends
                // the refund reply.
                SPAnalyUtils.confirmCollectionRefund(TransferInfoActivity.this,getString(R.string.pay_transferInfo_refund_hint, fromNickName),"退还");
                showBaseProgressBar(Global.getAppShared().getApplication().getString(R.string.loading), false);
                refundClicked = true;
                requestRefund();
                alertDialog.dismiss();
            }
        });
        textView.setText(getString(R.string.pay_transferInfo_refund_hint, fromNickName));
        alertDialog.setContentView(v);
        sizeRefundDialog(alertDialog);
    }

    /**
     * The sender view is keyed on status 0 to 4. Status 0 gives the check-pocket text a different
     * string, which onClick treats as a reminder request rather than opening the balance page.
     */
    public final void updateSenderStatus(TransferQueryInfoBean.DataBean data, int status) {
        if (status == 0) {
            checkPocketText.setVisibility(View.VISIBLE);
            resultText.setVisibility(View.VISIBLE);
            checkPocketText.setText(R.string.pay_transfer_agin);
            stateText.setText(R.string.pay_transferInfo_state_wating_confirm);
            resultText.setText(R.string.pay_transferInfo_result_unconfirm);
            stateImage.setBackgroundResource(R.drawable.transfer_waiting_receive);
        } else if (status == 1) {
            // 已确认
            givebackTimeText.setVisibility(View.VISIBLE);
            resultText.setVisibility(View.VISIBLE);
            stateText.setText(getString(R.string.pay_transferInfo_state_sbreceived, toNickName));
            resultText.setText(R.string.pay_transferInfo_result_received);
            givebackTimeText.setText(getString(R.string.pay_transferInfo_receivee_time, TransferFormatter.formatDateTime(data.getConfirmTime())));
            stateImage.setBackgroundResource(com.jaltabex.lxy.uikit.R.drawable.ic_successful);
        } else if (status == 2) {
            // 超时退回
            resultText.setVisibility(View.VISIBLE);
            givebackTimeText.setVisibility(View.VISIBLE);
            stateText.setText(R.string.pay_transferInfo_state_giveback_expire);
            stateImage.setBackgroundResource(R.drawable.transfer_drawback_expire);
            // Only a bank value of "SFT" shows the check-pocket link with the drawback text; other
            // values show the action text and leave the link as it was.
            if ("SFT".equals(data.getBank())) {
                checkPocketText.setVisibility(View.VISIBLE);
                checkPocketText.setText(R.string.pay_transferInfo_check_pocket);
                resultText.setText(R.string.pay_transferInfo_result_drawback);
            } else {
                resultText.setText(R.string.pay_transferInfo_result_drawback_action);
            }
            givebackTimeText.setText(getString(R.string.pay_transferInfo_giveback_time, TransferFormatter.formatDateTime(data.getRefundTime())));
        } else if (status == 3) {
            resultText.setVisibility(View.VISIBLE);
            givebackTimeText.setVisibility(View.VISIBLE);
            stateText.setText(getString(R.string.pay_transferInfo_state_sb_giveback, toNickName));
            stateImage.setBackgroundResource(R.drawable.transfer_drawback);
            if ("SFT".equals(data.getBank())) {
                checkPocketText.setVisibility(View.VISIBLE);
                checkPocketText.setText(R.string.pay_transferInfo_check_pocket);
                resultText.setText(R.string.pay_transferInfo_result_drawback);
            } else {
                resultText.setText(R.string.pay_transferInfo_result_drawback_action);
            }
            givebackTimeText.setText(getString(R.string.pay_transferInfo_giveback_time, TransferFormatter.formatDateTime(data.getRefundTime())));
        } else if (status == 4) {
            resultText.setVisibility(View.VISIBLE);
            stateText.setText(getString(R.string.pay_transferInfo_state_confirmed, toNickName));
            resultText.setText(getString(R.string.pay_transferInfo_result_wating_send, TransferFormatter.formatArrivalTime(data.getArrivalTime())));
            stateImage.setBackgroundResource(R.drawable.transfer_waiting_receive);
        }
    }


    @Override
    public void onClick(View v) {
        // Views are told apart by id; the confirm flag is set before the async real-name check, so
        // the response listener sees it.
        int id = v.getId();
        if (id == R.id.lx_transfer_btn_confirm) {
            confirmClicked = true;
            checkRealNameAndConfirm();
        } else if (id == R.id.check_pocket) {
            // The displayed text decides the action: the check-pocket string opens the wallet
            // balance, and any other text, set in updateSenderStatus for status 0, sends a
            // reminder.
            if (checkPocketText.getText().toString().trim().equals(getString(R.string.pay_transferInfo_check_pocket))) {
                SPAnalyUtils.confirmCollectionBalance(this);
                WalletHelper.startRemain(this);
            } else {
                try {
                    // The window is 5 * 60 * 1000 = 300000 ms. With the message sent at time t, a
                    // tap at t+120000 only toasts, while a tap at t+400000 sends and resets
                    // messageTime, blocking the next five minutes.
                    if (CurrentTime.getMillis() - messageTime < 5 * 60 * 1000) {
                        CustomToast.makeBottomCharSequence(TransferInfoActivity.this, getString(R.string.pay_transferInfo_resend_message_toast), Toast.LENGTH_SHORT).show();
                    } else {
                        CustomToast.makeBottomCharSequence(TransferInfoActivity.this, getString(R.string.sent), Toast.LENGTH_SHORT).show();
                        TransferVo transferVo = TransferVo.buildFromMessageVo(messageVo);
                        messageTime = CurrentTime.getMillis();
                        // The reminder goes to toUid, which is set only after a response that
                        // includes the receiver.
                        MessageVo rspMv = MessageVo.buildTransferMessage(
                                ConversationIdFactory.newId(),
                                "3",
                                toUid,
                                transferVo,
                                1,
                                CurrentTime.getMillis()).setSendNetStatus(messageVo.data9).setThreadBizType(TransferInfoActivity.this, 0);
                        TransferInfoActivity.this.getMessagingServiceInterface().sendMessage(rspMv);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * The order matters: the Intent is read first so requests have their params, views and
     * listeners exist before the detail request, and its response is drawn into them.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_transfer_info);
        obtainIntent();
        initActionBar();
        setTransparentStatusBar();
        initUI();
        initListener();
        requestTransferDetail();
    }

    @Override
    public void onStart() {
        super.onStart();
        // Binds the messaging service that the reply and reminder sends go through via
        // getMessagingServiceInterface.
        super.bindMessagingService();

    }

    @Override
    public void onDestroy() {
        // Hides any progress bar and cancels a pending detail request before the base teardown and
        // service unbinding.
        hideBaseProgressBar();
        if (detailRequest != null) {
            detailRequest.onCancel();
        }
        super.onDestroy();
        super.unBindMessagingService();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar's home item closes the page; other items go to the base class.
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

}
