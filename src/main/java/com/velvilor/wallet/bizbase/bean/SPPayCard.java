package com.velvilor.wallet.bizbase.bean;

import java.io.Serializable;

/**
 * A payment tool of the member: the balance or a bound bank card.
 */
public class SPPayCard implements Serializable {
    private static final long serialVersionUID = 1L;

    /** "BALANCE" for the wallet balance, else the card kind (e.g. "CONV"). */
    public String paymentType;
    public String agreementNo;
    public String bankCode;
    public String bankName;
    /** "DEBIT" or "CREDIT". */
    public String cardType;
    /** Last digits of the card number. */
    public String cardNo;
    /** "Y" on the member's default tool. */
    public String isDefault;
    /** "Y" when the tool can pay now. */
    public String enabled;

    public boolean isBalance() {
        return "BALANCE".equals(paymentType);
    }

    public boolean isEnable() {
        return !"N".equals(enabled);
    }
}
