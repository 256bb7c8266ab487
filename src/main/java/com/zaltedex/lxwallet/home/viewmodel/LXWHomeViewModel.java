package com.zaltedex.lxwallet.home.viewmodel;

import androidx.lifecycle.MutableLiveData;

import com.velvilor.core.appertizers.SPError;
import com.velvilor.wallet.api.SPWalletInterface;
import com.velvilor.wallet.bizbase.helper.SPQueryServiceHelper;
import com.velvilor.wallet.bizbase.request.SPQueryConfigReq;
import com.velvilor.wallet.bizbase.response.SPHomeConfigResp;
import com.velvilor.wallet.charge_transfer_withdraw.response.SPWalletBalanceResp;
import com.velvilor.wallet.home.homepage.bean.SPHomeInfoResp;
import com.zaltedex.lxwallet.base.LXWBaseViewModel;
import com.zaltedex.lxwallet.base.LXWPayService;
import com.zaltedex.lxwallet.home.request.LXWHomeInfoReq;
import com.zaltedex.lxwallet.home.request.LXWWalletBalanceReq;
import com.zaltedex.lxwallet.home.response.LXWBalanceResp;

/**
 * Data of the lxwallet home: the entry grid, the wallet switches, and both balances.
 */
public class LXWHomeViewModel extends LXWBaseViewModel {
    private final MutableLiveData<LXWBalanceResp> specialBalanceLiveData = new MutableLiveData<>();
    private final MutableLiveData<SPWalletBalanceResp> walletBalanceLiveData = new MutableLiveData<>();
    private final MutableLiveData<SPHomeInfoResp> gridLiveData = new MutableLiveData<>();
    private final MutableLiveData<SPHomeConfigResp> payManagerLiveData = new MutableLiveData<>();

    public MutableLiveData<LXWBalanceResp> getSpecialBalanceLiveData() {
        return specialBalanceLiveData;
    }

    public MutableLiveData<SPWalletBalanceResp> getWalletBalanceLiveData() {
        return walletBalanceLiveData;
    }

    public MutableLiveData<SPHomeInfoResp> getGridLiveData() {
        return gridLiveData;
    }

    public MutableLiveData<SPHomeConfigResp> getPayManagerLiveData() {
        return payManagerLiveData;
    }

    public void getGridData() {
        SPQueryServiceHelper.queryServiceAsync(new LXWHomeInfoReq(), new SPWalletInterface.SPIQueryServiceCallback<SPHomeInfoResp>() {
            @Override
            public void onQueryStart() {
                postLoading();
            }

            @Override
            public void onQuerySuccess(SPHomeInfoResp response) {
                postSuccess();
                gridLiveData.setValue(response);
            }

            @Override
            public void onQueryFail(SPError error) {
                postError(error);
            }
        });
    }

    /**
     * The wallet switches (password-free pay and the like) shown under pay management.
     */
    public void getPayManagerData() {
        SPQueryServiceHelper.queryServiceAsync(new SPQueryConfigReq(), new SPWalletInterface.SPIQueryServiceCallback<SPHomeConfigResp>() {
            @Override
            public void onQueryStart() {
            }

            @Override
            public void onQuerySuccess(SPHomeConfigResp response) {
                payManagerLiveData.setValue(response);
            }

            @Override
            public void onQueryFail(SPError error) {
            }
        });
    }

    public void getSpecialRechargeBalance() {
        LXWPayService.requestBalance(new SPWalletInterface.SPIQueryServiceCallback<LXWBalanceResp>() {
            @Override
            public void onQueryStart() {
            }

            @Override
            public void onQuerySuccess(LXWBalanceResp response) {
                specialBalanceLiveData.setValue(response);
            }

            @Override
            public void onQueryFail(SPError error) {
                postError(error);
            }
        });
    }

    public void getWalletBalance() {
        SPQueryServiceHelper.queryServiceAsync(new LXWWalletBalanceReq(), new SPWalletInterface.SPIQueryServiceCallback<SPWalletBalanceResp>() {
            @Override
            public void onQueryStart() {
            }

            @Override
            public void onQuerySuccess(SPWalletBalanceResp response) {
                walletBalanceLiveData.setValue(response);
            }

            @Override
            public void onQueryFail(SPError error) {
                postError(error);
            }
        });
    }
}
