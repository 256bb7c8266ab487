package com.velvilor.wallet.home.homepage.bean;

import com.velvilor.wallet.bizbase.net.SPBaseNetResponse;
import com.velvilor.wallet.home.bean.SPSubApp;

import java.io.Serializable;
import java.util.List;

/**
 * Entries of the wallet home, grouped in categories.
 */
public class SPHomeInfoResp extends SPBaseNetResponse implements Serializable {
    private static final long serialVersionUID = 1L;

    public ResultObject resultObject;

    public static class ResultObject implements Serializable {
        private static final long serialVersionUID = 1L;
        public List<Category> categoryList;
    }

    public static class Category implements Serializable {
        private static final long serialVersionUID = 1L;
        public String categoryName;
        public List<SPSubApp> subAppList;
    }
}
