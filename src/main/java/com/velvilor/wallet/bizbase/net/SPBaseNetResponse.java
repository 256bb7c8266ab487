/*
 * Holds the common result fields of a business response and derives success, error code and error
 * message from resultCode.
 */
package com.velvilor.wallet.bizbase.net;

import com.velvilor.core.net.SPINetResponse;

import java.io.Serializable;

public class SPBaseNetResponse implements Serializable, SPINetResponse {

    private static final long serialVersionUID = 2797216830667718498L;

    /**
     * 交易处理结果
     */
    public String resultCode;

    /**
     * 交易结果描述
     */
    public String resultMessage;

    /**
     * 失败异常分类
     */
    public String errorClass;

    /**
     * 失败错误码
     */
    public String errorCode;

    /**
     * 错误码描述
     */
    public String errorCodeDes;

    /**
     * 错误提示信息
     *
     */
    public String resultDetail;

    public String requestUrl;

    public String mRequestTime;

    public String mResposeTime;

    @Override
    public String getErrorCode() {
        // When resultCode is neither SUCCESS nor FAIL, it is itself the error code. For example,
        // "1001" gives "1001", while "FAIL" with errorCode "E1" gives "E1".
        return !"SUCCESS".equalsIgnoreCase(resultCode) && !"FAIL".equalsIgnoreCase(resultCode) ? resultCode : errorCode;
    }

    @Override
    public String getErrorMessage() {
        // Follows the same rule as getErrorCode, returning resultMessage or errorCodeDes.
        return !"SUCCESS".equalsIgnoreCase(resultCode) && !"FAIL".equalsIgnoreCase(resultCode) ? resultMessage : errorCodeDes;
    }

    @Override
    public boolean isSuccessful() {
        // Case-insensitive "0" or "SUCCESS" counts as success; for "0", getErrorCode still returns
        // "0".
        return "0".equalsIgnoreCase(resultCode)
                || "SUCCESS".equalsIgnoreCase(resultCode);
    }
}
