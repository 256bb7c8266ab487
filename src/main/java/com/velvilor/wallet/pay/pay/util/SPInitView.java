package com.velvilor.wallet.pay.pay.util;

/**
 * A page that sets itself up in steps: init() runs initView, initData and initListener.
 */
public interface SPInitView {
    void init();

    void initView();

    void initData();

    void initListener();
}
