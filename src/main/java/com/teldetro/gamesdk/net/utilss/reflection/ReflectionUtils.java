/*
 * Supplies the reflection data JsonUtility fills models with: the settable instance fields of a
 * class and its superclasses, and the element class of a List field.
 */
package com.teldetro.gamesdk.net.utilss.reflection;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

/**
 * 模型类的反射信息：可由JSON填写的字段
 */
public class ReflectionUtils {

    public static Class<?> discoverType(Class<?> type) {
        // Returns its argument unchanged.
        return type;
    }

    /** 类及其父类中非static的字段 */
    public static List<Field> fields(Class<?> type) {
        List<Field> fields = new ArrayList<Field>();
        // Climbs from the class through its superclasses and stops before Object, so subclass
        // fields come first.
        for (Class<?> c = type; c != null && c != Object.class; c = c.getSuperclass()) {
            for (Field field : c.getDeclaredFields()) {
                // Synthetic fields, such as an inner class's link to its outer instance, are
                // skipped.
                if (!Modifier.isStatic(field.getModifiers()) && !field.isSynthetic()) {
                    field.setAccessible(true);
                    fields.add(field);
                }
            }
        }
        return fields;
    }

    /** List<X> 字段的元素类型 X */
    public static Class<?> itemType(Field field) {
        Type type = field.getGenericType();
        if (type instanceof ParameterizedType) {
            Type item = ((ParameterizedType) type).getActualTypeArguments()[0];
            if (item instanceof Class) {
                return (Class<?>) item;
            }
        }
        // A raw List, or a wildcard or type-variable argument, falls back to String.
        return String.class;
    }
}
