package com.velvilor.wallet.bizbase.response;

import com.velvilor.wallet.bizbase.bean.SPPayCard;
import com.velvilor.wallet.bizbase.net.SPBaseNetResponse;

import java.io.Serializable;
import java.util.List;

/**
 * Answer of SPQueryInfoV3Req: the wallet member's account info.
 */
public class SPHomeCztInfoResp extends SPBaseNetResponse implements Serializable {
    private static final long serialVersionUID = 1L;

    public ResultObject resultObject;

    public static class ResultObject implements Serializable {
        private static final long serialVersionUID = 1L;
        public String loginName;
        /** Id number; empty while the member has no real name. */
        public String certNo;
        /** "Y" or "N": whether the digit pay password is set. */
        public String isSetDigitPwd;
        /** Balance in yuan, as decimal text. */
        public String availableBalance;
        /** "5" or "6" when the id card has expired or is about to. */
        public String certCardExpiredStatus;
        public boolean isFreeze;
        public boolean isFreezeNoTransactionInSixMonths;
        /** Ticket for the live identification that unfreezes the account. */
        public String bioassayTicket;
        public PaymentTool paymentTool;
    }

    public static class PaymentTool implements Serializable {
        private static final long serialVersionUID = 1L;
        private List<SPPayCard> items;

        public List<SPPayCard> getItems() {
            return items;
        }

        public void setItems(List<SPPayCard> items) {
            this.items = items;
        }
    }
}
