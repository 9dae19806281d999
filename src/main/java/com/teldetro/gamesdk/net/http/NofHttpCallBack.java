/*
 * Base callback whose subclass type argument decides how a response body is turned into the value
 * handed to onSuccess.
 */
package com.teldetro.gamesdk.net.http;

import com.teldetro.gamesdk.net.utilss.json.JsonUtility;
import com.teldetro.gamesdk.net.utilss.reflection.ReflectionUtils;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

/**
 * 异步请求的回调，都在主线程调用：请求前 onStart，之后 onSuccess 或 onFailure。
 * T 取自匿名子类的泛型参数：String 得到去掉首尾空白的内容，模型类由 JsonUtility 解析。
 */
public class NofHttpCallBack<T> {

    public void onStart() {
    }

    public void onSuccess(T result) {
    }

    public void onFailure(Exception e) {
    }

    @SuppressWarnings("unchecked")
    T parse(String body) throws Exception {
        Type type = String.class;
        // Only a class that extends this with a concrete argument exposes that argument here, as
        // in new NofHttpCallBack<ThirdOrderIDBean>() {}. A raw or unparameterized subclass falls
        // back to String.
        Type superclass = getClass().getGenericSuperclass();
        if (superclass instanceof ParameterizedType) {
            type = ((ParameterizedType) superclass).getActualTypeArguments()[0];
        }
        // An argument such as List<X> is not a Class, so it also gets the trimmed string.
        if (type == String.class || !(type instanceof Class)) {
            return (T) (body == null ? null : body.trim());
        }
        return (T) JsonUtility.createStrongObjectFromJSON(
                ReflectionUtils.discoverType((Class<?>) type), body);
    }
}
