/*
 * Describes one gold grade entry with read-only getters. cnt and userCnt are boxed Integers, so
 * their getters can return null, while the int fields read 0 when unset.
 */
package com.selrinia.aprilIdiom.dto;

public class GoldGradeInfo {
    public int         goldVal;
    public int         id       ;
    public String      money    ;
    public Integer         cnt;
    public Integer      userCnt;
    public int         status;

    public int getGoldVal() {
        return goldVal;
    }

    public int getId() {
        return id;
    }

    public String getMoney() {
        return money;
    }

    public Integer getCnt() {
        return cnt;
    }

    public Integer getUserCnt() {
        return userCnt;
    }

    public int getStatus() {
        return status;
    }
}
