/*
 * Wraps a transaction id in a timeout using TransactionMgr. startTimeoutCheck registers an async
 * transaction whose observer reports to the listener. stopTimeoutCheck or triggerTimeoutCheck
 * later complete that transaction with a JSON-like string carrying the id and an error code. The
 * listener gets onEnd(0, tsid) on success and onEnd(errorcode, transid) on error.
 */
package com.media.nextrtcsdk.common.utils;

import com.media.nextrtcsdk.common.CommonListener;
import com.media.nextrtcsdk.common.Transaction.CallbackObserver;
import com.media.nextrtcsdk.common.Transaction.TransactionMgr;
import com.media.nextrtcsdk.roomchat.webrtc.utils.Logger;

public class TimeoutCheckUtil {

    private static final  String TAG = "TimeoutCheckUtil";

    public static void startTimeoutCheck(final String transid,int timeout_ms,final CommonListener listener) {
        TransactionMgr.genTransactionAsync(transid, timeout_ms, new CallbackObserver() {
            @Override
            public void onSuccess(String tsid) throws Exception {
                Logger.i(TAG, "TimeoutCheck:" + transid + " is canceled.");
                // tsid is the value TransactionMgr hands back, not the captured transid.
                listener.onEnd(0,tsid);
            }
            @Override
            public void onError(final int errorcode) {
                Logger.i(TAG, "TimeoutCheck:" + transid + " is timeout.");
                listener.onEnd(errorcode,transid);
            }
        });
    }

    public static void stopTimeoutCheck(String transid){
        // transid is inserted without quotes, so it must already be a valid JSON value such as a
        // number. Error code 0 is the cancel signal this class sends.
        transid = "{\"tsid\":" + transid + ",\"e-r-r-c-o-d-e\":0}";
        TransactionMgr.doTransaction(transid);
    }


    public static void triggerTimeoutCheck(String transid){
        //Trigger timeout for check state again
        transid = "{\"tsid\":" + transid +",\"e-r-r-c-o-d-e\":501}";
        TransactionMgr.doTransaction(transid);
    }

}
