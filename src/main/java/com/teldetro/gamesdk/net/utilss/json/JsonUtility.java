/*
 * Builds a model object from a JSON string by reflection. fromJSON creates the instance and fills
 * each field whose name matches a non-null key. value converts each JSON value to the field's
 * type, calling fromJSON again for nested objects and itself for list items.
 */
package com.teldetro.gamesdk.net.utilss.json;

import com.teldetro.gamesdk.net.utilss.reflection.ReflectionUtils;

import org.json.JSONArray;
import org.json.JSONObject;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

/**
 * 把服务器返回的JSON按字段名填入模型类
 */
public class JsonUtility {

    public static Object createStrongObjectFromJSON(Class<?> type, String json) throws Exception {
        return fromJSON(type, new JSONObject(json));
    }

    private static Object fromJSON(Class<?> type, JSONObject json) throws Exception {
        // Every model type needs a no-argument constructor; setAccessible lets a private one be
        // used.
        Constructor<?> constructor = type.getDeclaredConstructor();
        constructor.setAccessible(true);
        Object obj = constructor.newInstance();
        for (Field field : ReflectionUtils.fields(type)) {
            // Missing keys and JSON null leave the field at its constructed value.
            if (json.has(field.getName()) && !json.isNull(field.getName())) {
                field.set(obj, value(field.getType(), field, json.get(field.getName())));
            }
        }
        return obj;
    }

    private static Object value(Class<?> type, Field field, Object value) throws Exception {
        // String fields take the text of any JSON value, so the number 5 becomes "5".
        String text = String.valueOf(value);
        if (type == String.class) {
            return text;
        } else if (type == int.class || type == Integer.class) {
            // Text is trimmed, so " 12" gives 12; text such as "1.5" throws NumberFormatException
            // to the caller.
            return Integer.parseInt(text.trim());
        } else if (type == boolean.class || type == Boolean.class) {
            // Only "true" in any case, or "1", gives true; "yes" or "0" give false.
            return "true".equalsIgnoreCase(text) || "1".equals(text);
        } else if (List.class.isAssignableFrom(type)) {
            JSONArray array = (JSONArray) value;
            Class<?> itemType = ReflectionUtils.itemType(field);
            List<Object> list = new ArrayList<Object>();
            for (int i = 0; i < array.length(); i++) {
                list.add(value(itemType, null, array.get(i)));
            }
            return list;
        }
        // Any other field type must arrive as a JSON object, or the cast throws
        // ClassCastException.
        return fromJSON(type, (JSONObject) value);
    }
}
