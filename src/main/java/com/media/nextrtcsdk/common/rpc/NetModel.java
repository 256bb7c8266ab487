/*
 * Serializable description of one remote call: the interface name, the method name, the argument
 * values and the runtime class name of each argument. The socket proxy handler fills it in before
 * it is turned into bytes.
 */
package com.media.nextrtcsdk.common.rpc;

import java.io.Serializable;
import java.util.Arrays;

/**
 * 封装调用的类，接口等信息
 */
public class NetModel implements Serializable {
    /**
     * A fixed serialization id means the computed class id cannot differ between the writing and
     * reading sides, as long as the fields match.
     */
    private static final long serialVersionUID = 3152168260407524091L;
    private String className;
    private String method;
    /**
     * Holds the argument values exactly as passed to the proxy. Each one must itself be
     * serializable, or serializing the model fails.
     */
    private Object[] args;
    private String[] types;//参数类型的数组 

    public Object[] getArgs() {
        return args;
    }

    public String getClassName() {
        return className;
    }

    public String getMethod() {
        return method;
    }

    public String[] getTypes() {
        return types;
    }

    public void setArgs(Object[] args) {
        this.args = args;
    }

    public void setClassName(String className) {
        this.className = className;
    }

    public void setMethod(String method) {
        this.method = method;
    }

    public void setTypes(String[] types) {
        this.types = types;
    }

    @Override
    public String toString() {
        return "NetModel{" +
                "className='" + className + '\'' +
                ", method='" + method + '\'' +
                ", args=" + Arrays.toString(args) +
                ", types=" + Arrays.toString(types) +
                '}';
    }
}
