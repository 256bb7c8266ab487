package com.velvilor.wallet.home.advert.widget;

import android.os.CountDownTimer;

import com.velvilor.wallet.home.bean.SPAdvertDetail;

/**
 * The advert shown on entering the wallet home. It closes by itself after a countdown shown on
 * its close button.
 */
public class SPEnterAdvertDialogFragment extends SPBaseAdvertDialogFragment {
    private static final long SHOW_MILLIS = 5000L;

    private CountDownTimer timer;

    public static SPEnterAdvertDialogFragment newInstance(SPAdvertDetail detail, SPAdvertDialogListener listener) {
        SPEnterAdvertDialogFragment fragment = new SPEnterAdvertDialogFragment();
        fragment.setArguments(detailArguments(detail));
        fragment.listener = listener;
        return fragment;
    }

    @Override
    public void onStart() {
        super.onStart();
        if (timer == null && isShowing()) {
            timer = new CountDownTimer(SHOW_MILLIS, 1000L) {
                @Override
                public void onTick(long millisUntilFinished) {
                    if (closeView != null) {
                        closeView.setText("跳过 " + ((millisUntilFinished + 999) / 1000));
                    }
                }

                @Override
                public void onFinish() {
                    timer = null;
                    dismissAllowingStateLoss();
                }
            };
            timer.start();
        }
    }

    /**
     * Stops the countdown and closes the advert.
     */
    public void dismissAndStopTime() {
        stopTime();
        dismissAllowingStateLoss();
    }

    @Override
    public void clickHome() {
        stopTime();
        super.clickHome();
    }

    @Override
    public void onDestroyView() {
        stopTime();
        super.onDestroyView();
    }

    private void stopTime() {
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
    }
}
