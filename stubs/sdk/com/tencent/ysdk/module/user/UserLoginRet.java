// Plain stand-in: replaces the YSDK (Tencent sign-in SDK) login result.
package com.tencent.ysdk.module.user;

/** Result of a login or of a login-record query. loginType 1 means a guest. */
public class UserLoginRet {
    public int ret = -1;
    public int flag = -1;
    public int platform;
    public String msg = "";
    public int loginType;

    public int getLoginType() {
        return loginType;
    }

    @Override
    public String toString() {
        return "UserLoginRet{ret=" + ret + ", flag=" + flag + ", platform=" + platform
                + ", loginType=" + loginType + ", msg='" + msg + "'}";
    }
}
