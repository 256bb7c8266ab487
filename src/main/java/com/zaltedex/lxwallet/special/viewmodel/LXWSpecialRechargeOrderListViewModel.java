package com.zaltedex.lxwallet.special.viewmodel;

import androidx.lifecycle.MutableLiveData;
import com.velvilor.core.appertizers.SPError;
import com.velvilor.wallet.api.SPWalletInterface;
import com.velvilor.wallet.bizbase.helper.SPQueryServiceHelper;
import com.zaltedex.lxwallet.base.LXWBaseViewModel;
import com.zaltedex.lxwallet.special.response.LXWSpecialRechargeOrderListResp;
import com.zaltedex.lxwallet.special.request.LXWSpecialRechargeOrderListReq;

/**
 * Special-recharge orders.
 */
public class LXWSpecialRechargeOrderListViewModel extends LXWBaseViewModel {
    private final MutableLiveData<LXWSpecialRechargeOrderListResp> orderDataLiveData = new MutableLiveData<>();

    public MutableLiveData<LXWSpecialRechargeOrderListResp> getOrderDataLiveData() {
        return orderDataLiveData;
    }

    public void getOrderListData() {
        LXWSpecialRechargeOrderListReq request = new LXWSpecialRechargeOrderListReq();
        SPQueryServiceHelper.queryServiceAsync(request, new SPWalletInterface.SPIQueryServiceCallback<LXWSpecialRechargeOrderListResp>() {
            @Override
            public void onQueryStart() {
                postLoading();
            }

            @Override
            public void onQuerySuccess(LXWSpecialRechargeOrderListResp response) {
                postSuccess();
                orderDataLiveData.setValue(response);
            }

            @Override
            public void onQueryFail(SPError error) {
                postError(error);
            }
        });
    }
}
