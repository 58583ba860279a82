// Plain stand-in: replaces the YSDK (Tencent sign-in / anti-addiction SDK) login platform enum.
package com.tencent.ysdk.framework.common;

/** Login platforms; the app only signs in as a guest. */
public enum ePlatform {
    Guest(5);

    private final int value;

    ePlatform(int value) {
        this.value = value;
    }

    public int val() {
        return value;
    }
}
