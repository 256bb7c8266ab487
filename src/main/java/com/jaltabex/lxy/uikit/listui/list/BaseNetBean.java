package com.jaltabex.lxy.uikit.listui.list;

import androidx.annotation.Keep;

/**
 * Server reply envelope: resultCode 0 is success, errorMsg the server's message, data the payload.
 */
@Keep
public class BaseNetBean<T> {
    public int resultCode = -1;
    public String errorMsg;
    public T data;

    public boolean isSuccess() {
        return resultCode == 0;
    }

    public String getErrMsg() {
        return errorMsg == null ? "" : errorMsg;
    }

    public T getData() {
        return data;
    }
}
