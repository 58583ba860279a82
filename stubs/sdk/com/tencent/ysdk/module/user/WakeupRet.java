// Plain stand-in: replaces the YSDK (Tencent sign-in SDK) wakeup result.
package com.tencent.ysdk.module.user;

public class WakeupRet {
    public int flag;

    @Override
    public String toString() {
        return "WakeupRet{flag=" + flag + "}";
    }
}
