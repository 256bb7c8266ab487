package com.zaltedex.lxwallet.special.viewmodel;

import androidx.lifecycle.MutableLiveData;
import com.velvilor.core.appertizers.SPError;
import com.velvilor.wallet.api.SPWalletInterface;
import com.velvilor.wallet.bizbase.helper.SPQueryServiceHelper;
import com.zaltedex.lxwallet.base.LXWBaseViewModel;
import com.velvilor.wallet.bizbase.net.SPBaseNetResponse;
import com.zaltedex.lxwallet.special.request.LXWSpecialRechargeRefundReq;

/**
 * Asks for the refund of one recharge; any successful answer is posted.
 */
public class LXWSpecialRechargeRefundViewModel extends LXWBaseViewModel {
    private final MutableLiveData<SPBaseNetResponse> refundDataLiveData = new MutableLiveData<>();

    public MutableLiveData<SPBaseNetResponse> getRefundDataLiveData() {
        return refundDataLiveData;
    }

    public void getRefundData(String orderId) {
        LXWSpecialRechargeRefundReq request = new LXWSpecialRechargeRefundReq();
        request.addParam("orderId", orderId);
        SPQueryServiceHelper.queryServiceAsync(request, new SPWalletInterface.SPIQueryServiceCallback<SPBaseNetResponse>() {
            @Override
            public void onQueryStart() {
                postLoading();
            }

            @Override
            public void onQuerySuccess(SPBaseNetResponse response) {
                postSuccess();
                refundDataLiveData.setValue(response);
            }

            @Override
            public void onQueryFail(SPError error) {
                postError(error);
            }
        });
    }
}
