package com.zaltedex.lxwallet.special.viewmodel;

import androidx.lifecycle.MutableLiveData;
import com.velvilor.core.appertizers.SPError;
import com.velvilor.wallet.api.SPWalletInterface;
import com.velvilor.wallet.bizbase.helper.SPQueryServiceHelper;
import com.zaltedex.lxwallet.base.LXWBaseViewModel;
import com.zaltedex.lxwallet.special.response.LXWSpecialRechargeRecommendResp;
import com.zaltedex.lxwallet.special.request.LXWSpecialRechargeRecommendReq;

/**
 * Entries of the recommend page.
 */
public class LXWSpecialRechargeRecommendViewModel extends LXWBaseViewModel {
    private final MutableLiveData<LXWSpecialRechargeRecommendResp> recommendLiveData = new MutableLiveData<>();

    public MutableLiveData<LXWSpecialRechargeRecommendResp> getRecommendLiveData() {
        return recommendLiveData;
    }

    public void getSpecialRechargeRecommendData() {
        LXWSpecialRechargeRecommendReq request = new LXWSpecialRechargeRecommendReq();
        SPQueryServiceHelper.queryServiceAsync(request, new SPWalletInterface.SPIQueryServiceCallback<LXWSpecialRechargeRecommendResp>() {
            @Override
            public void onQueryStart() {
                postLoading();
            }

            @Override
            public void onQuerySuccess(LXWSpecialRechargeRecommendResp response) {
                postSuccess();
                recommendLiveData.setValue(response);
            }

            @Override
            public void onQueryFail(SPError error) {
                postError(error);
            }
        });
    }
}
