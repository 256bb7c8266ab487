package com.velvilor.wallet.home.code.manager;

import android.text.TextUtils;

import com.velvilor.wallet.bizbase.bean.SPPayCard;
import com.velvilor.wallet.bizbase.response.SPHomeCztInfoResp;

import java.math.BigDecimal;
import java.util.List;

/**
 * Chooses the payment tool of the pay code.
 */
public class SPPayCodeHelper {

    /**
     * The member's default tool when it can pay; else the balance when it is usable and not zero;
     * else the first usable card; else the first tool. Null for an empty list.
     */
    public static SPPayCard sortPayment(List<SPPayCard> cards, SPHomeCztInfoResp info) {
        if (cards == null || cards.isEmpty()) {
            return null;
        }
        for (SPPayCard card : cards) {
            if (card != null && "Y".equals(card.isDefault) && card.isEnable()) {
                return card;
            }
        }
        String balance = info != null && info.resultObject != null ? info.resultObject.availableBalance : null;
        for (SPPayCard card : cards) {
            if (card != null && card.isBalance() && card.isEnable() && hasAmount(balance)) {
                return card;
            }
        }
        for (SPPayCard card : cards) {
            if (card != null && !card.isBalance() && card.isEnable()) {
                return card;
            }
        }
        return cards.get(0);
    }

    private static boolean hasAmount(String amount) {
        if (TextUtils.isEmpty(amount)) {
            return false;
        }
        try {
            return new BigDecimal(amount).signum() > 0;
        } catch (NumberFormatException e) {
            return false;
        }
    }
}
