package com.velvilor.wallet.home.bean;

import java.io.Serializable;

/**
 * A red point the server asks the home to show; location names where (e.g. "READ_NAME").
 */
public class SPRedPointBean implements Serializable {
    private static final long serialVersionUID = 1L;

    public String location;
}
