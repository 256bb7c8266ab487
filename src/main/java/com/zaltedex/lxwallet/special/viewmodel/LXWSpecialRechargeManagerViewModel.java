package com.zaltedex.lxwallet.special.viewmodel;

import androidx.lifecycle.MutableLiveData;
import com.velvilor.core.appertizers.SPError;
import com.velvilor.wallet.api.SPWalletInterface;
import com.velvilor.wallet.bizbase.helper.SPQueryServiceHelper;
import com.zaltedex.lxwallet.base.LXWBaseViewModel;
import com.zaltedex.lxwallet.home.response.LXWBalanceResp;
import com.zaltedex.lxwallet.home.request.LXWBalanceReq;

/**
 * Special balance and the recharges it is made of.
 */
public class LXWSpecialRechargeManagerViewModel extends LXWBaseViewModel {
    private final MutableLiveData<LXWBalanceResp> managerDataLiveData = new MutableLiveData<>();

    public MutableLiveData<LXWBalanceResp> getManagerDataLiveData() {
        return managerDataLiveData;
    }

    public void getManagerListData() {
        LXWBalanceReq request = new LXWBalanceReq();
        SPQueryServiceHelper.queryServiceAsync(request, new SPWalletInterface.SPIQueryServiceCallback<LXWBalanceResp>() {
            @Override
            public void onQueryStart() {
                postLoading();
            }

            @Override
            public void onQuerySuccess(LXWBalanceResp response) {
                postSuccess();
                managerDataLiveData.setValue(response);
            }

            @Override
            public void onQueryFail(SPError error) {
                postError(error);
            }
        });
    }
}
