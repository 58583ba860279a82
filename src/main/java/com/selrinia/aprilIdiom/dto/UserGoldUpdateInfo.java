/*
 * Describes one gold change record, with a getter for each field. goldVal is an int while
 * onceGoldValue and taskVal are Strings, so those two need parsing before any arithmetic and stay
 * null until set.
 */
package com.selrinia.aprilIdiom.dto;

public class UserGoldUpdateInfo {
    public int userId;
    public String creatTime;
    public int    goldVal;
    public String showName;
    public String  onceGoldValue;
    public String taskVal;
    public  int    status;
    public  int    taskId;

    public int getUserId() {
        return userId;
    }

    public String getCreatTime() {
        return creatTime;
    }

    public int getGoldVal() {
        return goldVal;
    }

    public String getOnceGoldValue() {
        return onceGoldValue;
    }

    public String getShowName() {
        return showName;
    }

    public int getStatus() {
        return status;
    }

    public int getTaskId() {
        return taskId;
    }

    public String getTaskVal() {
        return taskVal;
    }
}
