/*
 * Shows a screen with two tappable rows that hand off to the wallet SDK. One row starts card
 * binding and closes the screen at once; the other starts an identity check and shows a long toast
 * when it ends with a non-zero code. onCreate records a page analytics event, sets up the toolbar
 * and status bar, then finds the rows before attaching their listeners. Both click listeners go
 * through the static performJump into handleJumpType, which picks the flow by comparing the passed
 * string with the two jump type fields.
 */
package com.jaltabex.lxy.imkit.transfer.activity;

import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;

import com.velvilor.wallet.api.SPBindCardParam;
import com.velvilor.wallet.api.SPWalletApi;
import com.velvilor.wallet.api.SPWalletInterface;
import com.velvilor.wallet.framework.analysis_tool.SPAnalyUtils;
import com.jaltabex.lxy.imkit.R;
import com.jaltabex.lxy.uikit.activity.BaseActionBarActivity;

import java.util.Map;

import unnamed.CustomToast;

public class CertifictionActivity extends BaseActionBarActivity {

    public Toolbar toolbar;
    
    public LinearLayout addCardLayout;
    public LinearLayout notCardLayout;
    /**
     * handleJumpType compares against these instance values, so a string matching neither field
     * starts no flow.
     */
    public String bindCardJumpType = "JUMP_TYPE_BINDCARD";
    public String authJumpType = "JUMP_TYPE_AUTH";

    
    @Override
    public int getPageId() {
        return 606;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_transfer_certifiction_info);
        SPAnalyUtils.addPageEvent(this, "OTHER", CertifictionActivity.this.getClass().getSimpleName(), "DIALOG_TRANSFER_PAYEE");
        initActionBar();
        configureStatusBar();
        // initUI must run before initListener, because the listeners are set on the layouts it
        // looks up; swapping the two would hit null fields.
        initUI();
        initListener();
    }

    @Override
    public void onDestroy() {
        // The progress bar is hidden before the superclass teardown runs.
        hideBaseProgressBar();
        super.onDestroy();
    }
    
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Any menu item other than this id goes to the superclass; the matching one closes the
        // screen and reports the event as handled.
        if (item.getItemId() != 16908332) {
            return super.onOptionsItemSelected(item);
        }
        finish();
        return true;
    }

    private void initActionBar() {
        this.toolbar = initToolbar(-1);
        this.toolbar.setNavigationIcon(R.drawable.transfer_back_icon);
        setSupportActionBar(this.toolbar);
        // The navigation icon closes the screen the same way as the matching menu item.
        this.toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                CertifictionActivity.this.finish();
            }
        });
    }

    private void initListener() {
        this.addCardLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CertifictionActivity certifictionActivity = CertifictionActivity.this;
                CertifictionActivity.performJump(certifictionActivity, CertifictionActivity.getBindCardJumpType(certifictionActivity));
            }
        });
        this.notCardLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CertifictionActivity certifictionActivity = CertifictionActivity.this;
                CertifictionActivity.performJump(certifictionActivity, CertifictionActivity.getAuthJumpType(certifictionActivity));
            }
        });
    }

    private void initUI() {
        this.addCardLayout = findViewById(R.id.add_card_ll);
        this.notCardLayout = findViewById(R.id.not_card_ll);
    }

    /**
     * These static accessors and performJump let the anonymous listeners reach the instance fields
     * and handleJumpType through an explicit activity reference.
     */
    public static String getAuthJumpType(CertifictionActivity certifictionActivity) {
        return certifictionActivity.authJumpType;
    }

    public static String getBindCardJumpType(CertifictionActivity certifictionActivity) {
        return certifictionActivity.bindCardJumpType;
    }

    public static void performJump(CertifictionActivity certifictionActivity, String str) {
        certifictionActivity.handleJumpType(str);
    }

    public final void handleJumpType(String str) {
        if (this.bindCardJumpType.equals(str)) {
            startBindCardFlow();
        } else if (this.authJumpType.equals(str)) {
            // The analytics event is logged before the identity check starts, whatever its result.
            SPAnalyUtils.transferAuthenticationRealname(this, "DIALOG_TRANSFER_PAYEE", "");
            SPWalletApi.startIdentityCheck(this, "", new SPWalletInterface.SPIGenericResultCallback() {
                @Override
                public void onResponse(int i, String str, Map<String, Object> map) {
                    // Result code 0 shows nothing; any other code shows the toast.
                    if (i != 0) {
                        CustomToast.makeBottomCharSequence(CertifictionActivity.this, "取消认证", Toast.LENGTH_LONG).show();
                    }
                }
            });
        }
    }
    
    public final void startBindCardFlow() {
        SPAnalyUtils.transferAuthenticationAddCard(this, "DIALOG_TRANSFER_PAYEE", "");
        SPBindCardParam sPBindCardParam = new SPBindCardParam();
        sPBindCardParam.setBindcardVerify("bindcard_no_verify");
        sPBindCardParam.setBindCardScene("bindcard");
        sPBindCardParam.setBizCode("sign");
        // The result callback does nothing, and finish runs right after this call returns, so the
        // screen closes without waiting for the binding result.
        SPWalletApi.startBindCard(this, sPBindCardParam, new SPWalletInterface.SPIGenericResultCallback() {
            @Override
            public void onResponse(int i, String str, Map<String, Object> map) {
            }
        });
        finish();
    }

    // Clears the translucent status flag and lets the window draw the status bar background
    public void configureStatusBar() {
        Window window = getWindow();
        // setStatusBarColor takes effect only when the translucent status flag is cleared and the
        // window draws system bar backgrounds, so both flag changes come before the color is set.
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(getResources().getColor(com.jaltabex.lxy.uikit.R.color.new_ui_color_D5));
    }
}
