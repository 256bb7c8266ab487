package com.jaltabex.lxy.permission;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Map;

public class ModelImpHelper {
    /**
     * Builds a string map from the model. Public no-argument getters are read first, then declared
     * instance fields whose name is not already a key. Null values are left out.
     */
    public static Map<String, String> parameters(
            IHttpApi httpApi,
            IHttpClient httpClient
    ) {
        Map<String, String> params = new HashMap<>();

        Object model = httpApi.getModel();
        try {
            //获取该类中所含所有方法
            Class<?> cls = model.getClass();

            Method[] fields = cls.getMethods();

            for (Method method : fields) {
                if (method.getParameterCount() == 0 && method.getName().startsWith("get")) {
                    if (method.getName().equals("getClass"))
                        continue;
                    // "getUserId" gives the key "userId".
                    String key = Character.toLowerCase(method.getName().charAt(3)) + method.getName().substring(4);
                    Object value = method.invoke(model);
                    if (value != null) params.put(key, String.valueOf(value));
                }
            }

            //获取该类中所含所有属性
            Field[] declaredFields = cls.getDeclaredFields();
            for (Field declaredField : declaredFields) {
                // Static fields (a companion, the compiler's $stable) are no part of the request.
                if (java.lang.reflect.Modifier.isStatic(declaredField.getModifiers())) continue;
                declaredField.setAccessible(true);
                String key = declaredField.getName();
                // A getter and a field of the same name both yield one key, and the getter's value
                // wins.
                if (params.containsKey(key)) continue;

                Object value = declaredField.get(model);
                if (value != null) params.put(key, String.valueOf(value));
            }
        } catch (Exception e) {

        }

        // On any failure, including a null model, the entries collected so far are returned.
        return params;
    }
}
