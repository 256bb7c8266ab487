/*
 * Holds a result code, an error message and a typed payload, and implements Response's accessors
 * as plain field reads and writes.
 */
package com.jaltabex.lxy.volley;

import androidx.annotation.Keep;

@Keep
public class BaseResponse<T> extends Response<T> {
    private int resultCode;
    private String errorMsg;
    private T data;

    /**
     * The payload is not taken here; getData returns null until setData is called.
     */
    public BaseResponse(int resultCode, String errorMsg) {
        this.resultCode = resultCode;
        this.errorMsg = errorMsg;
    }

    @Override
    public T getData() {
        return data;
    }

    @Override
    public String getErrorMsg() {
        return errorMsg;
    }

    @Override
    public int getResultCode() {
        return resultCode;
    }

    @Override
    public void setData(T data) {
        this.data = data;
    }

    @Override
    public void setErrorMsg(String errorMsg) {
        this.errorMsg = errorMsg;
    }

    @Override
    public void setResultCode(int resultCode) {
        this.resultCode = resultCode;
    }
}
