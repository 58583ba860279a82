/*
 * Login result with getters for newUser, userId, ts and md5User. newUser is a boxed Boolean and
 * can be null, and needBindPhone has no getter.
 */
package com.selrinia.aprilIdiom.dto;

public class LoginInfo {

    //是否是新注册
    public Boolean newUser;
    public int userId;

    public Boolean getNewUser() {
        return newUser;
    }

    public int getUserId() {
        return userId;
    }

    public String getTs() {
        return ts;
    }

    public String getMd5User() {
        return md5User;
    }

    //时间戳验证
    public String ts;
    //MD5加密验证
    public String md5User;

    public int needBindPhone; //0 不需要 1需要    针对手机号方式登陆的
}
