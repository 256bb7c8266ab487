package com.velvilor.wallet.home.code.util;

import android.content.Context;

import com.velvilor.core.util.SPJsonUtil;
import com.velvilor.wallet.bizbase.bean.SPPayCard;
import com.velvilor.wallet.bizbase.store.SPStoreFactory;

import java.util.ArrayList;

/**
 * Values of the signed-in member kept across launches (the member's personal store). Cards are
 * stored as JSON.
 */
public class SPStorageUtil {
    private static final String KEY_AGREEMENT_SHOW = "agreement_show";
    private static final String KEY_PAY_CARD = "pay_code_pay_card";
    private static final String KEY_PAY_CARD_LIST = "pay_code_pay_card_list";
    private static final String KEY_PAY_CODE_KNOW_STATUS = "pay_code_know_status";

    /**
     * "1" once the member agreed to the changed agreement; "" when never stored.
     */
    public static String getAgreementShow(Context context) {
        String value = SPStoreFactory.createPersonalStore().get(KEY_AGREEMENT_SHOW);
        return value == null ? "" : value;
    }

    public static void setAgreementShow(Context context, String value) {
        SPStoreFactory.createPersonalStore().set(KEY_AGREEMENT_SHOW, value);
    }

    /**
     * Stores the card the pay code uses; null removes it.
     */
    public static void savePayCard(Context context, SPPayCard card) {
        if (card == null) {
            SPStoreFactory.createPersonalStore().remove(KEY_PAY_CARD);
        } else {
            SPStoreFactory.createPersonalStore().set(KEY_PAY_CARD, SPJsonUtil.toJson(card));
        }
    }


    public static void savePayCardList(Context context, ArrayList<SPPayCard> cards) {
        if (cards == null) {
            SPStoreFactory.createPersonalStore().remove(KEY_PAY_CARD_LIST);
        } else {
            SPStoreFactory.createPersonalStore().set(KEY_PAY_CARD_LIST, SPJsonUtil.toJson(cards));
        }
    }


    public static void setPayCodeKnowStatus(Context context, String status) {
        SPStoreFactory.createPersonalStore().set(KEY_PAY_CODE_KNOW_STATUS, status);
    }
}
