package com.zaltedex.lxwallet.base;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.velvilor.core.appertizers.SPError;
import com.zaltedex.lxwallet.common.LXWLoadState;
import com.zaltedex.lxwallet.common.LXWLoadStateType;

/**
 * Shared load state of the lxwallet view models: LOADING when a request starts, then SUCCESS or
 * ERROR (with the error message). Each request passes its own typed callback, since the
 * response class is read from the callback's type argument.
 */
public class LXWBaseViewModel extends ViewModel {
    private final MutableLiveData<LXWLoadState> loadState = new MutableLiveData<>();

    public MutableLiveData<LXWLoadState> getLoadState() {
        return loadState;
    }

    protected void postLoading() {
        loadState.setValue(new LXWLoadState(LXWLoadStateType.LOADING));
    }

    protected void postError(SPError error) {
        loadState.setValue(new LXWLoadState(LXWLoadStateType.ERROR, error == null ? null : error.getMessage()));
    }

    protected void postSuccess() {
        loadState.setValue(new LXWLoadState(LXWLoadStateType.SUCCESS));
    }
}
