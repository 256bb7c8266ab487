/*
 * Callback receiving one Response subtype through its single abstract onResponse method.
 */
package com.jaltabex.lxy.volley;

import androidx.annotation.Keep;

@Keep
public abstract class CommonCallback<T extends Response> {

    public abstract void onResponse(T response);
}
