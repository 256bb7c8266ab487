package com.jaltabex.lxy.volley;

import androidx.annotation.Keep;

/**
 * Result of a legacy JSON request as handed to a CommonCallback: result code, error message and
 * the parsed data.
 */
@Keep
public abstract class Response<T> {

    public abstract T getData();

    public abstract String getErrorMsg();

    public abstract int getResultCode();

    public abstract void setData(T data);

    public abstract void setErrorMsg(String errorMsg);

    public abstract void setResultCode(int resultCode);
}
