/*
 * Hosts a LandingFragment that shows a url under a title. start builds the launching intent,
 * onCreate creates the fragment, copies the intent's url and title into its arguments and puts it
 * in the layout's container, and back presses step back through page history before closing.
 */
package com.zennora.business.core.web;

import android.app.Activity;
import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.zennora.business.core.utils.AppLauncher;
import com.zennora.business.fataar.R;
import com.zennora.business.potocol.sdk.base.log.AdLogUtils;

public class UnionWebActivity extends Activity {

    public static final String LOG_TAG = "WfLandingActivity";

    public LandingFragment fragment;

    public static void start(Context context, String title, String url) {
        // An empty url or null context is logged and no activity starts.
        if (TextUtils.isEmpty(url)) {
            AdLogUtils.log(LOG_TAG, "落地页链接为空");
            return;
        }
        if (context == null) {
            AdLogUtils.log(LOG_TAG, "context 为空");
            return;
        }
        Intent intent = new Intent(context, UnionWebActivity.class);
        intent.putExtra("title", title);
        intent.putExtra("url", url);
        AppLauncher.startIntent(context, intent);
    }

    @Override
    public void onBackPressed() {
        // goBack returns false when there is no page history, and only then does the activity
        // handle back itself.
        if (fragment != null && fragment.goBack()) {
            return;
        }
        super.onBackPressed();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.wf_union_activity_landing);

        try {
            FragmentManager fm = getFragmentManager();
            FragmentTransaction transaction = fm.beginTransaction();
            transaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
            fragment = (LandingFragment) Fragment.instantiate(this, LandingFragment.class.getName());

            // The fragment's back icon finishes this activity.
            fragment.setOnCloseListener(this::finish);
            // Arguments are set before the commit so loadContent finds them when the fragment
            // creates its view.
            passArguments();
            transaction.replace(R.id.wf_landing_fragment_container, fragment);
            // Avoids an exception if the activity's state was already saved, though this change is
            // then lost on restore.
            transaction.commitAllowingStateLoss();
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    private void passArguments() {
        Intent intent = getIntent();
        if (intent ==null) {
            return;
        }
        String url = intent.getStringExtra("url");
        String title = intent.getStringExtra("title");
        Bundle bundle = new Bundle();
        bundle.putString(LandingFragment.URL_KEY, url);
        bundle.putString(LandingFragment.TITLE_KEY, title);
        if (fragment != null) {
            fragment.setArguments(bundle);
        }
    }
}
