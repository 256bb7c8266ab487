/*
 * Turns a JSON object into a list-carrying bean of the given reflective type. Whatever goes wrong,
 * callers get a usable empty bean and never null.
 */
package com.jaltabex.lxy.uikit.listui.list;

import androidx.annotation.Keep;

import java.lang.reflect.Type;
import java.util.List;

import org.json.JSONObject;

import unnamed.JsonUtils2;

@Keep
public class BaseNetListBean<T extends BaseBean> extends BaseNetBean<List<T>> {

    @SuppressWarnings("unchecked")
    public static <T extends BaseBean> BaseNetListBean<T> createDefaultBean(JSONObject json, Type type) {
        BaseNetListBean<T> bean = null;
        try {
            if (json != null) {
                // Parsing goes through the object's JSON text. Any exception is printed and leaves
                // bean null.
                bean = (BaseNetListBean<T>) JsonUtils2.fromJson(json.toString(), type);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // One fallback covers a null json, a failed parse and a null parse result alike.
        if (bean == null) {
            bean = new BaseNetListBean<>();
        }
        return bean;
    }

}
