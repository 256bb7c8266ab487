package com.jaltabex.lxy.database.vo;

import androidx.annotation.Keep;

/**
 * Answer of a transfer detail query.
 */
@Keep
public class TransferQueryInfoBean {
    private int resultCode;
    private String errorMsg;
    private DataBean data;

    public int getResultCode() {
        return resultCode;
    }

    public String getErrorMsg() {
        return errorMsg;
    }

    public DataBean getData() {
        return data;
    }

    @Keep
    public static class DataBean {
        private String amount;
        private long transferTime;
        private long confirmTime;
        private long refundTime;
        private long arrivalTime;
        private int transferStatus;
        /** 0 immediate, 1 within 2 hours, 2 within 24 hours. */
        private int delayType;
        private String bank;
        private UserBean from;
        private UserBean to;

        public String getAmount() {
            return amount;
        }

        public long getTransferTime() {
            return transferTime;
        }

        public long getConfirmTime() {
            return confirmTime;
        }

        public long getRefundTime() {
            return refundTime;
        }

        public long getArrivalTime() {
            return arrivalTime;
        }

        public int getTransferStatus() {
            return transferStatus;
        }

        public int getDelayType() {
            return delayType;
        }

        public String getBank() {
            return bank;
        }

        public UserBean getFrom() {
            return from;
        }

        public UserBean getTo() {
            return to;
        }
    }

    @Keep
    public static class UserBean {
        private long uId;
        private String nickName;

        public long getUId() {
            return uId;
        }

        public String getNickName() {
            return nickName;
        }
    }
}
