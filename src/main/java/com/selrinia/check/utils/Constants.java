/*
 * Shared values: a debug flag, a log tag, the fallback for unreadable properties and a version
 * string.
 */
package com.selrinia.check.utils;

public class Constants {
    public static final boolean DEBUG = true;
    public static final String TAG = "Song-Check";
    public static final String UNKNOWN = "$unknown";
    public static final String VERSION = "0.5.1";
}
