/*
 * Empty marker type that bounds the item beans used by list beans, adapters and holders.
 */
package com.jaltabex.lxy.uikit.listui.list;

import androidx.annotation.Keep;

@Keep
public interface BaseBean {
}
