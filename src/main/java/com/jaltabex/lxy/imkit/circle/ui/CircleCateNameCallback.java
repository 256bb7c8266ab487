/*
 * Handles the server reply to a category rename for CircleCateNameActivity. It keeps the activity
 * and the name that was sent, so the success path returns exactly that name. A zero result code
 * finishes the activity through finishWithResult and shows a success toast. Any other code hides
 * the progress bar and shows the server's message, or a generic failure text when that message is
 * null or empty, leaving the screen open.
 */
package com.jaltabex.lxy.imkit.circle.ui;

import android.text.TextUtils;
import android.widget.Toast;

import com.jaltabex.lxy.imkit.R;
import com.jaltabex.lxy.volley.BaseResponse;
import com.jaltabex.lxy.volley.CommonCallback;

import unnamed.CircleManager;
import unnamed.CustomToast;

public class CircleCateNameCallback extends CommonCallback<BaseResponse> {

    private final String newName;
    private final CircleCateNameActivity activity;

    public CircleCateNameCallback(CircleCateNameActivity activity, String newName) {
        super();
        this.activity = activity;
        this.newName = newName;
    }

    @Override
    public void onResponse(BaseResponse response) {
        if (response.getResultCode() == 0) {
            CircleManager.getInstance().setNeedRefresh(false);
            activity.finishWithResult(newName);
            CustomToast.makeBottomText(activity, R.string.send_success, Toast.LENGTH_SHORT).show();
        } else {
            activity.hideBaseProgressBar();
            if (TextUtils.isEmpty(response.getErrorMsg())) {
                CustomToast.makeBottomText(activity, R.string.send_failed, Toast.LENGTH_SHORT).show();
            } else {
                String errorMsg = response.getErrorMsg();
                CustomToast.makeBottomCharSequence(activity, errorMsg, Toast.LENGTH_SHORT).show();
            }
        }
    }
}
