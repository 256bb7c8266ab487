/*
 * Hosts the bind-card flow for an SPBindCardService found from the launching intent's service name
 * and instance id. onCreate stacks the input fragments that the service's SPBindCardParam calls
 * for, and back handling depends on the current fragment. Outcomes reach the service's result
 * callback: a cancel from onBackClick, or a sign response or error delivered through onNewIntent
 * when the activity is relaunched on top. It also keeps bank and identity values set during the
 * flow and forwards activity and permission results to fragments.
 */
package com.velvilor.wallet.bindcard.activity;

import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.NonNull;

import com.velvilor.core.appertizers.SPError;
import com.velvilor.core.appertizers.SPLog;
import com.velvilor.core.other.SPContextProvider;
import com.velvilor.core.util.SPAppUtil;
import com.velvilor.wallet.R;
import com.velvilor.wallet.api.SPBindCardParam;
import com.velvilor.wallet.bindcard.bean.BindCardResponse;
import com.velvilor.wallet.bindcard.fragment.SPBindCardIdentityFragment;
import com.velvilor.wallet.bindcard.fragment.SPBindCardNumberInputFragment;
import com.velvilor.wallet.bindcard.fragment.SPBindCardVerifyPasswordFragment;
import com.velvilor.wallet.bindcard.fragment.SPUploadAndRecognitionFragment;
import com.velvilor.wallet.bindcard.respone.SPBindCardDoSignResp;
import com.velvilor.wallet.bindcard.service.SPBindCardService;
import com.velvilor.wallet.bindcard.utils.SPPermissionUtils;
import com.velvilor.wallet.bizbase.moduleservices.SPServiceHelper;
import com.velvilor.wallet.bizbase.net.SPNetHelper;
import com.velvilor.wallet.bizbase.ui.SPBaseFragment;
import com.velvilor.wallet.bizbase.ui.SPBaseServiceActivity;
import com.velvilor.wallet.framework.analysis_tool.SPAnalyUtils;
import com.velvilor.wallet.framework.utils.SPUtil;
import com.velvilor.wallet.framework.widget.SPAlertDialog;

import java.util.HashMap;
import java.util.Map;

public class SPBindCardActivity extends SPBaseServiceActivity {

    /**
     * Null when the intent carried no instance id or the lookup returned nothing; every callback
     * to the service is guarded by that check.
     */
    private SPBindCardService mBindCardService;
    //--------------------------------------key------------------------------------
    public final static String KEY_BANK_CODE = "bank_code";
    public final static String KEY_BANK_TYPE = "bank_type";
    public final static String KEY_BANK_NUM = "bank_num";
    public final static String KEY_BANK_NMAE = "bank_name";
    public final static String KEY_CERNO = "cerNO";
    public final static String KEY_MOBILE = "mobile";
    public final static String KEY_TRUE_NAME = "trueName";
    public final static String KEY_BANK_NUMBER = "bank_number";
    public final static String KEY_JOB = "job";
    public final static String KEY_REGION = "region";
    public final static String KEY_CERT_NUM = "cerNumber";
    public final static String KEY_CERT_CARD_EXPIRED_DATE = "certCardExpiredDate";
    public final static String KEY_REQUEST_NO = "requestNo";
    public final static String KEY_NINE_ELEMENTS_IS_EXPAND = "KEY_NINE_ELEMENTS_IS_EXPAND";
    // -----------------------------------------------------------------
    /**
     * 数据透传
     */
    private String bankName, bankNum;
    /**
     * Values filled in through the setters and copied into the BindCardResponse sent on a
     * successful sign.
     */
    private String pwd;
    private String cerNo;

    /**
     * 插入搜集信息控件
     */
    private void addPage(SPBindCardParam params) {
        // Every fragment gets the same arguments bundle, which holds the params under
        // bindcardParams.
        Bundle args = new Bundle();
        args.putSerializable("bindcardParams", params);
        // The password step is added only when the params ask for verification; the number,
        // identity and card-recognition steps are always added, in that order.
        if ("bindcard_need_verify".equals(params.getBindcardVerify())) {
            addFragment(R.id.wifipay_fragment_card_password_single, SPBindCardVerifyPasswordFragment.class, args);
        }
        addFragment(R.id.wifipay_fragment_card_number, SPBindCardNumberInputFragment.class, args);
        addFragment(R.id.wifipay_fragment_identity_check, SPBindCardIdentityFragment.class, args);
        addFragment(R.id.wifipay_fragment_check_bankcard, SPUploadAndRecognitionFragment.class, args);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwards the result to whichever fragment is current, after the base class has handled
        // it.
        getFragment(getCurrentFragment()).onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitleContent(getString(R.string.wifipay_retrieve_pp_verify_title));
        String serviceName = getIntent().getStringExtra("KEY_SERVICE_NAME");
        // -1 is the default for an absent extra; without an instance, no fragments are added and
        // the service stays null.
        int serviceInstance = getIntent().getIntExtra("KEY_SERVICE_INSTANCE", -1);
        if (serviceInstance != -1) {
            mBindCardService = (SPBindCardService) SPServiceHelper.getServiceInstance(serviceName, serviceInstance);
            // 填写绑卡所需参数
            if (mBindCardService != null) {
                SPBindCardParam bindcardParams = mBindCardService.getBindCardParams();
                addPage(bindcardParams);
            }
        }

    }
    @Override
    public boolean onTitleLeftClick() {
        // Title-bar back and system back both go through bindCardBackHint, so neither closes the
        // page directly.
        bindCardBackHint(null);
        return true;
    }
    @Override
    public boolean onTitleRightClick() {
        return true;
    }

    //退出页提示
    private void bindCardBackHint(String title) {
        // Password and number steps ask for confirmation before cancelling the whole flow;
        // identity and upload steps hide the title's right button and hand back to the fragment;
        // any other fragment does nothing.
        SPBaseFragment fragment = getFragment(getCurrentFragment());
        if (fragment instanceof SPBindCardNumberInputFragment || fragment instanceof SPBindCardVerifyPasswordFragment) {
            setTitleContent(getString(R.string.wifipay_confirm));
            alert("", getString(R.string.wifipay_give_up_bindCard), getString(R.string.wifipay_common_yes), new SPAlertDialog.onPositiveListener() {
                @Override
                public void onPositive() {
                    // onBackClick reports the cancellation to the service before the page closes.
                    SPBindCardActivity.this.onBackClick();  // 回调
                    SPBindCardActivity.this.finish();       // 关自己
                }
            }, getString(R.string.wifipay_common_no), null, true);
        } else if (fragment instanceof SPBindCardIdentityFragment) {
            setTitleRightVisibility(View.GONE);
            ((SPBindCardIdentityFragment) fragment).onBackClick();
        } else if (fragment instanceof SPUploadAndRecognitionFragment) {
            setTitleRightVisibility(View.GONE);
            SPAnalyUtils.ocrButtonClickDot(this, "ocr_confirm_back_button", "ocr_confirm_clicked_back_button");
            ((SPUploadAndRecognitionFragment) fragment).onBackClick();
        }
    }


    @Override
    public void onBackPressed() {
        bindCardBackHint(null);
    }

    // 返回
    public void onBackClick() {
        if (mBindCardService != null) {
            Map<String, Object> result = new HashMap<>();
            // Cancellation is reported as response code -1, with an SPError coded -3 under
            // KEY_CALLBACK_DATA.
            result.put("KEY_CALLBACK_DATA", new SPError(String.valueOf(-3)));// 取消
            mBindCardService.getResultCallback().onResponse(-1, "用户取消", result);
        }
        SPUtil.hideKeyset(this);
        finish();
        // Called after finish so that closing uses the wallet's open-enter animation.
        overridePendingTransition(R.anim.wifipay_activity_open_enter, 0);
    }


    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Extras that hold neither a sign response nor an SPError under sp_bindcard_result_key
        // produce no callback.
        if (intent != null && intent.getExtras() != null) {
            Map<String, Object> result = new HashMap<>();
            Object object = intent.getExtras().get("sp_bindcard_result_key");
            if (object instanceof SPBindCardDoSignResp) {
                SPBindCardDoSignResp doSignResp = (SPBindCardDoSignResp) object;
                // Success carries the sign response plus the bank name, card number, certificate
                // number and password held by this activity, and is reported with code 0.
                BindCardResponse response = new BindCardResponse();
                response.setBindCardDoSignResp(doSignResp);
                response.setBankName(getBankName());
                response.setBankNum(getBankNum());
                response.setCerNo(getCerNo());
                response.setPwd(getPwd());
                result.put("KEY_CALLBACK_DATA", response);
                if (mBindCardService != null) {
                    mBindCardService.getResultCallback().onResponse(0, "绑卡成功", result);
                }
            } else if (object instanceof SPError) {
                SPError error = (SPError) object;
                result.put("KEY_CALLBACK_DATA", error);
                if (mBindCardService != null) {
                    // An error reports its own code, parsed from its string code, together with
                    // its message.
                    mBindCardService.getResultCallback().onResponse(Integer.parseInt(error.getCode()), error.getMessage(), result);
                }
            }

        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        SPLog.d("sp_debug", "页面关掉了！！！！");
        // Cancels requests tagged with these two operation paths when the page is destroyed.
        SPNetHelper.cancelTag("/hps/v2/checkCardBin.htm");
        SPNetHelper.cancelTag("/realname/v3/queryInfo.htm");
    }
    /**
     *
     * @param requestCode 请求码
     * @param permissions  权限
     * @param grantResults 结果
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Empty results are ignored before the request code is checked.
        if (grantResults == null || grantResults.length <= 0) {
            return;
        }
        if (requestCode == 825638) {
            // Looked up by a tag equal to the card-number container id as a string, the same tag
            // toPermissionAlert uses.
            SPBindCardNumberInputFragment fragment = (SPBindCardNumberInputFragment) getFragmentManager().findFragmentByTag(String.valueOf(R.id.wifipay_fragment_card_number));
            fragment.permissionsResult(requestCode, permissions, grantResults);
        }
    }

    public String getBankName() {
        return bankName;
    }

    public String getBankNum() {
        return bankNum;
    }

    public String getCerNo() {
        return cerNo;
    }

    public String getPwd() {
        return pwd;
    }

    public void setBankName(String bankName) {
        this.bankName = bankName;
    }

    public void setBankNum(String bankNum) {
        this.bankNum = bankNum;
    }

    public void setCerNo(String cerNo) {
        this.cerNo = cerNo;
    }

    public void setPwd(String pwd) {
        this.pwd = pwd;
    }

    public final static String KEY_CARD_BIN_RESULT = "cardbin";

    @NonNull
    public static Intent getActivityIntent(int instanceId) {
        // Extras read back by onCreate: the service name and the instance id used to find the
        // SPBindCardService.
        Intent i = new Intent(SPContextProvider.getInstance().getApplication(), SPBindCardActivity.class);
        i.putExtra("KEY_SERVICE_NAME", "SERVICE_KEY_BINDCARD_SERVICE");
        i.putExtra("KEY_SERVICE_INSTANCE", instanceId);
        return i;
    }

    public static void startActivityClearTop(@NonNull Context from, Bundle bundle) {
        Intent intent = new Intent(from, SPBindCardActivity.class);
        intent.putExtras(bundle);
        // With single-top and clear-top, an existing instance in the task is brought to the front
        // and receives the bundle through onNewIntent instead of a new instance being created.
        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        from.startActivity(intent);
    }
    public void toPermissionAlert(){
        // Looked up before the dialog, so both buttons act on the same card-number fragment.
        Fragment fragment = getFragmentManager().findFragmentByTag(String.valueOf(R.id.wifipay_fragment_card_number));
        String appName = SPAppUtil.getAppName();
        // No dialog is shown when the app name is empty.
        if (TextUtils.isEmpty(appName)) {
            return;
        }
        this.alert("", "请在‘设置>权限管理" + appName + ">相机’中将权限设置为允许,以绑定持卡人本人银行卡，用于个人账户支付", getString(R.string.wifipay_alert_btn_i_know), new SPAlertDialog.onPositiveListener() {
            @Override
            public void onPositive() {
                // Positive button: logs the click, closes the fragment's popup, then opens the
                // permission settings through SPPermissionUtils.
                SPAnalyUtils.ocrButtonClickDot(SPBindCardActivity.this, "ocr_camer_permission_confirm", "ocr_camer_permission_confirm");
                if (fragment instanceof SPBindCardNumberInputFragment) {
                    ((SPBindCardNumberInputFragment) fragment).dismissPop();
                }
                new SPPermissionUtils().toPermission(SPBindCardActivity.this);
            }
        }, getString(R.string.wifipay_cancel), new SPAlertDialog.onNegativeListener() {
            @Override
            public void onNegative() {
                // Negative button: logs the click and only closes the popup.
                SPAnalyUtils.ocrButtonClickDot(SPBindCardActivity.this, "ocr_camer_permission_cancel", "ocr_camer_permission_cancel");
                if (fragment instanceof SPBindCardNumberInputFragment) {
                    ((SPBindCardNumberInputFragment) fragment).dismissPop();
                }
            }
        }, false);
    }

}
