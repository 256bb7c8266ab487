package com.zaltedex.lxwallet.special.viewmodel;

import androidx.lifecycle.MutableLiveData;
import com.velvilor.core.appertizers.SPError;
import com.velvilor.wallet.api.SPWalletInterface;
import com.velvilor.wallet.bizbase.helper.SPQueryServiceHelper;
import com.zaltedex.lxwallet.base.LXWBaseViewModel;
import com.zaltedex.lxwallet.special.response.LXWSpecialRechargePaymentResp;
import com.zaltedex.lxwallet.special.response.SpecialRechargeListData;
import com.zaltedex.lxwallet.special.request.LXWSpecialRechargePreOrderReq;

/**
 * Places a pre-order for one recharge product; the answer carries the pay info for the host app.
 */
public class LXWSpecialRechargePreOrderViewModel extends LXWBaseViewModel {
    private final MutableLiveData<LXWSpecialRechargePaymentResp> preOderLiveData = new MutableLiveData<>();

    public MutableLiveData<LXWSpecialRechargePaymentResp> getPreOderLiveData() {
        return preOderLiveData;
    }

    public void getSpecialRechargePreOderData(SpecialRechargeListData data) {
        LXWSpecialRechargePreOrderReq request = new LXWSpecialRechargePreOrderReq();
        request.addParam("productId", data.productId);
        request.addParam("payChannel", data.payChannel);
        request.addParam("amount", data.amount);
        SPQueryServiceHelper.queryServiceAsync(request, new SPWalletInterface.SPIQueryServiceCallback<LXWSpecialRechargePaymentResp>() {
            @Override
            public void onQueryStart() {
                postLoading();
            }

            @Override
            public void onQuerySuccess(LXWSpecialRechargePaymentResp response) {
                postSuccess();
                preOderLiveData.setValue(response);
            }

            @Override
            public void onQueryFail(SPError error) {
                postError(error);
            }
        });
    }
}
