/*
 * Reads an Android system property by calling the static get(String) of
 * android.os.SystemProperties through reflection, and returns Constants.UNKNOWN when loading,
 * lookup or invocation throws.
 */
package com.selrinia.check.utils;

import java.lang.reflect.Method;

/**
 * 反射相关
 */

public class ReflectUtils {

    public static String getProperty(String name) {
        String result = "";
        try {
            ClassLoader cl = ClassLoader.getSystemClassLoader();
            @SuppressWarnings("rawtypes")
            Class SystemProperties = cl.loadClass("android.os.SystemProperties");
            //参数类型
            @SuppressWarnings("rawtypes")
            Class[] paramTypes = new Class[1];
            paramTypes[0] = String.class;
            Method get = SystemProperties.getMethod("get", paramTypes);
            //参数

            Object[] params = new Object[1];
            params[0] = name;
            get.setAccessible(true);
            // Because get is static, the class object passed as receiver is ignored.
            result = (String) get.invoke(SystemProperties, params);
        } catch (Exception e) {
            result = Constants.UNKNOWN;
        }
        return result;
    }
}
