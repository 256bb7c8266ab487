/*
 * A serializable record of one package's md5, id, name, description, icon and integer version.
 */
package com.jaltabex.lxy.webview;

import androidx.annotation.Keep;

import java.io.Serializable;

@Keep
public class Package implements Serializable {
    public String md5;
    public String pkgId;
    public String name;
    public String description;
    public String icon;
    public int version;
}
