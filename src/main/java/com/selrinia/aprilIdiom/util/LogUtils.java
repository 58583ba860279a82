package com.selrinia.aprilIdiom.util;

/**
 * The app's log calls, on the same logcat helpers as com.selrinia.apiutils.
 */
public class LogUtils extends com.selrinia.apiutils.util.LogUtils {
}
