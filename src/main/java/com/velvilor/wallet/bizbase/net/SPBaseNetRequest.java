/*
 * Turns a business request into an OkHttp call. Subclasses supply an operation path and declare
 * request fields. getParams gathers those fields by reflection, together with extra params, a "_"
 * timestamp and the signed-in user's outToken. generateBuilder makes those params into a GET query
 * or a POST body and adds host, headers, tag and the encryption flags. getHost picks the base
 * address from the wallet config and getHostType. addHeader, addParam, setTag and setHttpMethod
 * must be called before buildNetCall, because the builder reads that state when it is built.
 */
package com.velvilor.wallet.bizbase.net;

import android.text.TextUtils;

import com.velvilor.core.appertizers.SPLog;
import com.velvilor.core.net.SPINetCall;
import com.velvilor.core.net.SPINetRequest;
import com.velvilor.core.util.SPCollectionUtil;
import com.velvilor.core.util.SPJsonUtil;
import com.velvilor.core.util.SPReflectUtil;
import com.velvilor.wallet.bizbase.config.SPConstantApi;
import com.velvilor.wallet.bizbase.config.SPWalletConfig;
import com.velvilor.wallet.bizbase.moduleservices.SPModuleServiceManager;
import com.velvilor.wallet.bizbase.moduleservices.auth.SPIUser;
import com.velvilor.wallet.bizbase.net.okhttp.request.SPGetRequest;
import com.velvilor.wallet.bizbase.net.okhttp.request.SPOkHttpRequest;
import com.velvilor.wallet.bizbase.net.okhttp.request.SPPostStringRequest;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.MediaType;

/**
 * 业务请求抽象基类
 */
public abstract class SPBaseNetRequest implements SPINetRequest {
    /**
     * getPostContentFormat returns one of these to choose how a POST body is written: JSON text or
     * a joined key/value string.
     */
    protected static final int POST_FORMAT_ZALTEDEX_JSON = 0;
    protected static final int POST_FORMAT_URL_PARAM = 1;

    /**
     * getHost maps each of these to a SPConstantApi base host, but not in cloud wallet mode, where
     * getHostType is not read.
     */
    protected static final int HOST_TYPE_NORMAL = 0;
    protected static final int HOST_TYPE_NEW = 1;
    protected static final int HOST_TYPE_OLD_PAY = 2;
    protected static final int HOST_TYPE_LX_WALLET = 3;

    /**
     * Protected so the cacheable subclass can read extra params when it builds cache keys; stays
     * null until the first addParam call.
     */
    protected Map<String, String> mExtraParams;
    /**
     * Stays null until the first addHeader call, and getHeaders returns it as is, so a request
     * with no headers passes null to the builder.
     */
    private Map<String, String> mExtraHeaders;
    private Object mTag;

    /**
     * Only a case-insensitive "GET" builds a GET; any other value, null included, builds a POST.
     */
    private String mHttpMethod = "POST";

    @Override
    public void addHeader(String headerName, String headerValue) {
        // The map is created even when the pair is then rejected, so after any addHeader call
        // getHeaders is non-null.
        if (mExtraHeaders == null) {
            mExtraHeaders = new HashMap<>();
        }
        if (!TextUtils.isEmpty(headerName) && !TextUtils.isEmpty(headerValue)) {
            mExtraHeaders.put(headerName, headerValue);
        }
    }

    @Override
    public void addParam(String paramName, Object paramValue) {
        if (mExtraParams == null) {
            mExtraParams = new HashMap<>();
        }
        // Null values are dropped, and so are values whose toString is empty; a repeated name
        // replaces the earlier value.
        if (!TextUtils.isEmpty(paramName) && paramValue != null) {
            String paramV = paramValue.toString();
            if (!TextUtils.isEmpty(paramV)) {
                mExtraParams.put(paramName, paramV);
            }
        }
    }

    @Override
    public SPINetCall buildNetCall() {
        final SPOkHttpRequest.SPOkHttpRequestBuilder builder = generateBuilder();
        final SPINetCall netCall = builder.build();
        return netCall;
    }

    public SPOkHttpRequest.SPOkHttpRequestBuilder generateBuilder() {
        String url = getHost() + getOperation();//build the url
        // The params are computed once and used both for the log and for the request, so the
        // logged "_" timestamp matches the one sent.
        Map<String, Object> paramsMap = getParams();//build the params
        SPLog.d("NET", String.format("========= Request params are as following: %s",getOperation()));
        for (String paramKey : paramsMap.keySet())
        {
            // keep the auth token out of the log
            Object paramValue = "outToken".equals(paramKey) ? "***" : paramsMap.get(paramKey);
            SPLog.d("NET", String.format("Request param: %s = %s", paramKey, paramValue));
        }
        SPOkHttpRequest.SPOkHttpRequestBuilder reqBuilder;

        // For GET, each value is turned into a string and passed as a query param.
        if ("GET".equalsIgnoreCase(mHttpMethod)) {
            Map<String, String> params = new HashMap<>();
            for (String key : paramsMap.keySet()) {
                params.put(key, paramsMap.get(key).toString());
            }
            SPGetRequest.SPGetRequestBuilder requestBuilder = new SPGetRequest.SPGetRequestBuilder().params(params);
            reqBuilder = requestBuilder;
        } else {
            String paramsStr = null;
            boolean isRawHTTP = false;

            // JSON gives a body such as {"a":"1"}; URL_PARAM joins the pairs and sets isRawHTTP;
            // any other format leaves the content null. The media type is form-urlencoded in every
            // case.
            int postFormat = getPostContentFormat();
            if (postFormat == POST_FORMAT_ZALTEDEX_JSON) {
                paramsStr = SPJsonUtil.toJson(paramsMap);
            } else if (POST_FORMAT_URL_PARAM == getPostContentFormat()) {
                paramsStr = SPCollectionUtil.joinRequestParams(paramsMap);
                isRawHTTP = true;
            }

            SPPostStringRequest.SPPostStringBuilder requestBuilder = new SPPostStringRequest.SPPostStringBuilder()
                    .mediaType(MediaType.parse("application/x-www-form-urlencoded")).content(paramsStr)
                    .isRawHTTP(isRawHTTP);
            reqBuilder = requestBuilder;
        }
        // Both request kinds share these settings, and the operation path doubles as the request's
        // name.
        SPOkHttpRequest.SPOkHttpRequestBuilder builder = reqBuilder.url(url)
                .tag(getTag()).headers(getHeaders()).isReqNeedEncrypt(isReqNeedEncrypt())
                .isRespNeedDecrypt(isRespNeedDecrypt()).reqNameIdentity(getOperation());
        return builder;
    }

    @Override
    public Map<String, String> getHeaders() {
        return mExtraHeaders;
    }

    @Override
    public String getHost() {
        // In cloud wallet mode a fixed gateway is returned for each environment: production, pre,
        // or otherwise test.
        if (SPWalletConfig.isCloudWallet()) {
            if (SPWalletConfig.isProduction()) {
                return "https://gateway.wallet.example/independent-sdk-gw";
            } else if (SPWalletConfig.isPre()){
                return "https://pre-gateway.wallet.example/independent-sdk-gw";
            } else {
                return "https://test-gateway.wallet.example/independent-sdk-gw";
            }
        }

        String host = null;

        int hostType = getHostType();
        // A host type that matches none of the four constants returns null.
        if (hostType == HOST_TYPE_NORMAL) {
            host = SPConstantApi.getBaseHostOrigin();
        } else if (hostType == HOST_TYPE_NEW) {
            host = SPConstantApi.getNewBaseHost();
        } else if (hostType == HOST_TYPE_OLD_PAY){
            host = SPConstantApi.getBaseHostWifiPayOrigin();
        } else if (hostType == HOST_TYPE_LX_WALLET) {
            host = SPConstantApi.getBaseHostLxWalletOrigin();
        }
        return host;
    }

    /**
     * Path of the operation under the host, e.g. "/saveTmp.htm"; also the request's name.
     */
    public abstract String getOperation();

    /**
     * Subclasses override this to choose another host constant.
     */
    public int getHostType() {
        return HOST_TYPE_NORMAL;
    }

    /**
     * @return the map of param name and param value
     */
    @Override
    public Map<String, Object> getParams() {
        // The order matters. Extra params overwrite reflected fields with the same name. Then
        // every name declared in this class is removed, so the class's own state fields never go
        // out as params; an extra param using such a name is removed too. "_" and outToken are put
        // last, so they win over fields with the same names.
        Map<String, Object> fieldMap = SPReflectUtil.getAllNonNullValueFieldsMap(
                this, false);
        if (mExtraParams != null) {
            fieldMap.putAll(mExtraParams);
        }

        List<String> notNeedFieldsList = SPReflectUtil.getDeclaredFields(SPBaseNetRequest.class,
                false);
        for (String field : notNeedFieldsList) {
            fieldMap.remove(field);
        }
        // A value that changes on each call, so two otherwise identical requests differ.
        fieldMap.put("_", String.valueOf(System.currentTimeMillis()));

        // outToken is added only when both an auth service and a user are present.
        if (SPModuleServiceManager.getInstance().getAuthService() != null) {
            SPIUser user = SPModuleServiceManager.getInstance().getAuthService().getUserInfo();
            if (user != null) {
                fieldMap.put("outToken", user.getOutToken());
            }
        }
        return fieldMap;
    }

    /**
     * Subclasses return POST_FORMAT_URL_PARAM to send joined key/value pairs.
     */
    public int getPostContentFormat() {
        return POST_FORMAT_ZALTEDEX_JSON;
    }

    /**
     * Get Tag of this request
     *
     * @return Tag of this request
     */
    @Override
    public Object getTag() {
        return mTag;
    }

    /**
     * 请求是否需要加密
     *
     * @return
     */
    public boolean isReqNeedEncrypt() {
        // Passed to the builder as isReqNeedEncrypt; subclasses override it to send plain
        // requests.
        return true;
    }

    /**
     * 响应是否需要解密
     *
     * @return
     */
    public boolean isRespNeedDecrypt() {
        // Passed to the builder as isRespNeedDecrypt.
        return true;
    }

    /**
     * Http method, support POST and GET for now
     *
     * @param httpMethod should be in ("POST", "GET")
     */
    @Override
    public void setHttpMethod(String httpMethod) {
        // Stored without any check; see mHttpMethod for how other values are handled.
        mHttpMethod = httpMethod;
    }

    /**
     * Set tag to request
     *
     * @param tag the tag to set to this request
     */
    @Override
    public void setTag(Object tag) {
        mTag = tag;
    }
}
