package com.zaltedex.lxwallet.special.viewmodel;

import androidx.lifecycle.MutableLiveData;
import com.velvilor.core.appertizers.SPError;
import com.velvilor.wallet.api.SPWalletInterface;
import com.velvilor.wallet.bizbase.helper.SPQueryServiceHelper;
import com.zaltedex.lxwallet.base.LXWBaseViewModel;
import com.zaltedex.lxwallet.special.response.LXWSpecialRechargeOrderDetailResp;
import com.zaltedex.lxwallet.special.request.LXWSpecialRechargeOrderDetailReq;

/**
 * One order's detail.
 */
public class LXWSpecialRechargeOrderDetailViewModel extends LXWBaseViewModel {
    private final MutableLiveData<LXWSpecialRechargeOrderDetailResp> orderDetailLiveData = new MutableLiveData<>();

    public MutableLiveData<LXWSpecialRechargeOrderDetailResp> getOrderDetailLiveData() {
        return orderDetailLiveData;
    }

    public void getOrderDetailData(String orderId, String orderType) {
        LXWSpecialRechargeOrderDetailReq request = new LXWSpecialRechargeOrderDetailReq();
        request.addParam("orderId", orderId);
        request.addParam("orderType", orderType);
        SPQueryServiceHelper.queryServiceAsync(request, new SPWalletInterface.SPIQueryServiceCallback<LXWSpecialRechargeOrderDetailResp>() {
            @Override
            public void onQueryStart() {
                postLoading();
            }

            @Override
            public void onQuerySuccess(LXWSpecialRechargeOrderDetailResp response) {
                postSuccess();
                orderDetailLiveData.setValue(response);
            }

            @Override
            public void onQueryFail(SPError error) {
                postError(error);
            }
        });
    }
}
