/*
 * Builds dynamic proxies for an interface, in two styles. The HTTP proxy sends the first argument
 * of any call to RpcClient.httpRequest. The socket proxy packs the interface, method and arguments
 * into a NetModel, serializes it, and returns whatever RpcClient.send deserializes from the reply.
 * Both handlers are static, so every proxy of a given style shares one handler.
 */
package com.media.nextrtcsdk.common.rpc;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;

/**
 * 动态代理
 */
public class ProxyFactory {


    private static InvocationHandler httpHandler = new InvocationHandler() {

        @Override
        public Object invoke(Object o, Method method, Object[] objects) throws Throwable {
            // Object methods such as toString or hashCode run against the handler itself and never
            // go over the network.
            if (method.getDeclaringClass() == Object.class) {
                return method.invoke(this, objects);
            }
            // Every interface method needs at least one argument, because the string form of the
            // first argument is used as the request URL.
            return RpcClient.httpRequest(objects[0].toString());//网络调用
        }
    };

    public static <T> T getHttpInstance(Class<T> classType) {
        T t = (T) Proxy.newProxyInstance(
                classType.getClassLoader(),
                new Class[]{classType},
                httpHandler);
        return t;
    }


    private static InvocationHandler handler = (o, method, objects) -> {
        NetModel model = new NetModel();
        Class[] aInterface = o.getClass().getInterfaces();
        // The interface name comes from the first interface the proxy class implements, which is
        // the class passed to getInstance.
        model.setClassName(aInterface[0].getName());
        model.setArgs(objects);
        model.setMethod(method.getName());
        String[] strings = null;
        if (objects != null) {
            int length = objects.length;
            strings = new String[length];
            for (int i = 0; i < length; i++) {
                // Records runtime class names, so arguments must be non-null and primitives show
                // up boxed: an int 5 is recorded as java.lang.Integer.
                strings[i] = objects[i].getClass().getName();//获取参数类型
            }
        }
        model.setTypes(strings);
        return RpcClient.send(SerializeUtils.serialize(model));//网络调用
    };

    public static <T> T getInstance(Class<T> classType) {
        T t = (T) Proxy.newProxyInstance(
                classType.getClassLoader(), new Class[]{classType}, handler);
        return t;
    }

}
