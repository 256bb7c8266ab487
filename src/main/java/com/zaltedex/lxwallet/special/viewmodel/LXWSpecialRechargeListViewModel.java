package com.zaltedex.lxwallet.special.viewmodel;

import androidx.lifecycle.MutableLiveData;
import com.velvilor.core.appertizers.SPError;
import com.velvilor.wallet.api.SPWalletInterface;
import com.velvilor.wallet.bizbase.helper.SPQueryServiceHelper;
import com.zaltedex.lxwallet.base.LXWBaseViewModel;
import com.zaltedex.lxwallet.special.response.LXWSpecialRechargeListResp;
import com.zaltedex.lxwallet.special.request.LXWSpecialRechargeListReq;

/**
 * Recharge products of every pay channel.
 */
public class LXWSpecialRechargeListViewModel extends LXWBaseViewModel {
    private final MutableLiveData<LXWSpecialRechargeListResp> listLiveData = new MutableLiveData<>();

    public MutableLiveData<LXWSpecialRechargeListResp> getListLiveData() {
        return listLiveData;
    }

    public void getSpecialRechargeListData() {
        LXWSpecialRechargeListReq request = new LXWSpecialRechargeListReq();
        SPQueryServiceHelper.queryServiceAsync(request, new SPWalletInterface.SPIQueryServiceCallback<LXWSpecialRechargeListResp>() {
            @Override
            public void onQueryStart() {
                postLoading();
            }

            @Override
            public void onQuerySuccess(LXWSpecialRechargeListResp response) {
                postSuccess();
                listLiveData.setValue(response);
            }

            @Override
            public void onQueryFail(SPError error) {
                postError(error);
            }
        });
    }
}
