/*
 * Holds a user's remaining gold, an id and a money string, plus GoldGradeInfo entries in
 * cashInfos, which has no getter and is null until assigned.
 */
package com.selrinia.aprilIdiom.dto;

import java.util.List;

public class UserGoldInfo {
    public int userId;
    public int goldVal; //现在剩余自定义金币
    public int goldId; //id
    public String money;

    public List<GoldGradeInfo> cashInfos;

    public int getGoldVal() {
        return goldVal;
    }

    public int getUserId() {
        return userId;
    }

    public int getGoldId() {
        return goldId;
    }

    public String getMoney() {
        return money;
    }
}
