package com.jaltabex.lxy.settings.about;

import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.jaltabex.lxy.core.Global;
import com.jaltabex.lxy.uikit.activity.BaseActionBarActivity;

import unnamed.AboutSettings;
import unnamed.AiIntimacyUrlProvider;

/**
 * About the app: the version, and links to the user agreement, the privacy policy, the
 * qualification, the collected-data and shared-data lists and help and feedback, each opened in
 * the in-app browser.
 */
public class AboutActivity extends BaseActionBarActivity {

    /** The help and feedback page, under the configured web host. */
    public static final String FEEDBACK_URL = AiIntimacyUrlProvider.getHelpFeedbackUrl();

    private LinearLayout root;

    @Override
    public int getPageId() {
        return 1102;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        Toolbar toolbar = new Toolbar(this);
        root.addView(toolbar, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, dp(56)));
        setContentView(root);
        initToolbar(toolbar, "关于", true, true);

        TextView version = new TextView(this);
        version.setText("版本 " + Global.getAppManager().getDeviceInfo().getClientVersionDesc());
        version.setGravity(Gravity.CENTER);
        version.setPadding(0, dp(32), 0, dp(32));
        root.addView(version, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        addLink("用户协议", AiIntimacyUrlProvider.getLicenseUrl());
        addLink("隐私政策", AiIntimacyUrlProvider.getPrivacyUrl());
        if (AboutSettings.isCompetenceEnabled()) {
            addLink(AboutSettings.getAboutCompetence(), AboutSettings.getCompetenceSetting());
        }
        if (AboutSettings.isExpressListEnabled()) {
            addLink(AboutSettings.getAboutExpressList(), AboutSettings.getExpressListSetting());
        }
        if (AboutSettings.isSharedListEnabled()) {
            addLink(AboutSettings.getAboutSharedList(), AboutSettings.getSharedListSetting());
        }
        addLink("帮助与反馈", FEEDBACK_URL);
    }

    private int dp(int value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }

    private void addLink(String title, String url) {
        TextView row = new TextView(this);
        row.setText(title);
        row.setTextSize(16);
        row.setTextColor(0xFF222222);
        row.setGravity(Gravity.CENTER_VERTICAL);
        row.setPadding(dp(16), 0, dp(16), 0);
        row.setOnClickListener(v -> startActivity(Global.getAppManager().getWebview().getBrowserIntent(url, false)));
        root.addView(row, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, dp(56)));
    }
}
