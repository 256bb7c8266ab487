package com.velvilor.wallet.bizbase.ui;

import android.app.Activity;
import android.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;

import com.velvilor.wallet.framework.widget.SPAlertDialog;

/**
 * A page of a wallet activity. Its calls go to the hosting SPBaseActivity; onSwitch asks an
 * SPBaseServiceActivity host to show another of its pages.
 */
public class SPBaseFragment extends Fragment {
    private View mContentView;

    public SPBaseActivity getBaseActivity() {
        Activity activity = getActivity();
        return activity instanceof SPBaseActivity ? (SPBaseActivity) activity : null;
    }

    /**
     * Inflates the page's layout; the returned view is what onCreateView returns.
     */
    public View setContentView(int layoutId) {
        mContentView = LayoutInflater.from(getActivity()).inflate(layoutId, null, false);
        return mContentView;
    }

    public View getContentView() {
        return mContentView;
    }

    public void onSwitch(int fragmentId, android.os.Bundle args) {
        Activity activity = getActivity();
        if (activity instanceof SPBaseServiceActivity) {
            ((SPBaseServiceActivity) activity).switchFragment(fragmentId, args);
        }
    }

    /** Permission results the host activity passes on to its current page. */
    public void permissionsResult(int requestCode, String[] permissions, int[] grantResults) {
    }

    public void alert(String msg) {
        SPBaseActivity activity = getBaseActivity();
        if (activity != null) {
            activity.alert(msg);
        }
    }

    public void alert(String title, String msg, String positiveString, SPAlertDialog.onPositiveListener positive) {
        SPBaseActivity activity = getBaseActivity();
        if (activity != null) {
            activity.alert(title, msg, positiveString, positive);
        }
    }

    public void alert(String title, String msg, String positiveString, SPAlertDialog.onPositiveListener positive,
                      String negativeString, SPAlertDialog.onNegativeListener negative) {
        SPBaseActivity activity = getBaseActivity();
        if (activity != null) {
            activity.alert(title, msg, positiveString, positive, negativeString, negative);
        }
    }

    public void showProgress() {
        SPBaseActivity activity = getBaseActivity();
        if (activity != null) {
            activity.showProgress();
        }
    }

    public void dismissProgress() {
        SPBaseActivity activity = getBaseActivity();
        if (activity != null) {
            activity.dismissProgress();
        }
    }
}
