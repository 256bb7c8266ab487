package com.zennora.business.core.config;

/**
 * ConfigurationManager treats only CODE_1 as success. Every other code is logged as a failed
 * update.
 */
public interface ConfigCallback {
    int CODE_0 = 0;
    int CODE_1 = 1;

    int CODE_2 = 2;
    int CODE_3 = 3;
    int CODE_10 = 10;
    int CODE_11 = 11;
    int CODE_12 = 12;
    int CODE_13 = 13;
    int CODE_20 = 20;
    int CODE_30 = 30;
    int CODE_40 = 40;

    int CODE_1000 = 1000;

    int CODE_1001 = 1001;

    /**
     * Return callback result
     *
     * @param code     1: Successfully obtained the configuration data
     * @param response If the code is 1, this field is the configuration data of the JSON structure
     */
    void onResult(int code, String msg, Object response);
}
