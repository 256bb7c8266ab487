package com.velvilor.wallet.home.advert.widget;

import com.velvilor.wallet.home.bean.SPAdvertDetail;

/**
 * The advert shown once when the user leaves the wallet home.
 */
public class SPExitAdvertDialogFragment extends SPBaseAdvertDialogFragment {

    public static SPExitAdvertDialogFragment newInstance(SPAdvertDetail detail, SPAdvertDialogListener listener) {
        SPExitAdvertDialogFragment fragment = new SPExitAdvertDialogFragment();
        fragment.setArguments(detailArguments(detail));
        fragment.listener = listener;
        return fragment;
    }
}
