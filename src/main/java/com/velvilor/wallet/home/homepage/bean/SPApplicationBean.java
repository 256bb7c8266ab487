package com.velvilor.wallet.home.homepage.bean;

import java.io.Serializable;

/**
 * An entry of the home head. It opens h5Url when set, else nativeUrl; needLogin "Y" asks for a
 * wallet login first.
 */
public class SPApplicationBean implements Serializable {
    private static final long serialVersionUID = 1L;

    public String elementName;
    public String subTitle;
    public String iconUrl;
    public String orderBy;
    public String h5Url;
    public String nativeUrl;
    public String needLogin;
}
