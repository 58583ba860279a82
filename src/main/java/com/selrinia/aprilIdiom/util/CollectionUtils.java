/*
 * Turns an object into a map of its declared instance fields, using reflection.
 */
package com.selrinia.aprilIdiom.util;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.HashMap;

public class CollectionUtils {
    /**
     * The object's own non-static fields by name.
     */
    public static HashMap<String, Object> pojoToMap(Object pojo) {
        HashMap<String, Object> map = new HashMap<>();
        // getDeclaredFields covers only the object's own class, so inherited fields are left out.
        // A null pojo throws here.
        for (Field field : pojo.getClass().getDeclaredFields()) {
            if (Modifier.isStatic(field.getModifiers())) {
                continue;
            }
            try {
                field.setAccessible(true);
                map.put(field.getName(), field.get(pojo));
            } catch (IllegalAccessException e) {
                LogUtils.e(e);
            }
        }
        return map;
    }
}
