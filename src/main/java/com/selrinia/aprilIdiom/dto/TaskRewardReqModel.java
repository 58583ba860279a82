/*
 * Request bean for a task reward, with a getter and setter for each field. setRewardId is the only
 * setter with logic: it reads taskId and can rewrite taskId and cashId too, so taskId has to be
 * set before rewardId.
 */
package com.selrinia.aprilIdiom.dto;

public class TaskRewardReqModel {


    /**
     * "moreId": "xxxxxx",
     * "adCodeId": "xxxxxx",
     * "boxId": "xxxxxx",
     * "requestId": "xxxxxx",
     */
    private String moreId;
    private String adCodeId;
    private String boxId;
    private String requestId;
    private int taskId;
    private String userId;
    private String hsToken;
    private int rewardId;//奖励id
    /**
     * Written only through setCashId, which setRewardId calls when taskId ends up as 20.
     */
    private int cashId;//提现id

    public String getMoreId() {
        return moreId;
    }

    public void setMoreId(String moreId) {
        this.moreId = moreId;
    }

    public String getAdCodeId() {
        return adCodeId;
    }

    public void setAdCodeId(String adCodeId) {
        this.adCodeId = adCodeId;
    }

    public String getBoxId() {
        return boxId;
    }

    public void setBoxId(String boxId) {
        this.boxId = boxId;
    }

    public String getRequestId() {
        return requestId;
    }

    public void setRequestId(String requestId) {
        this.requestId = requestId;
    }

    public int getTaskId() {
        return taskId;
    }

    public void setTaskId(int taskId) {
        this.taskId = taskId;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getHsToken() {
        return hsToken;
    }

    public void setHsToken(String hsToken) {
        this.hsToken = hsToken;
    }


    public int getRewardId() {
        return rewardId;
    }

    /**
     * Worked cases: taskId 7 with rewardId 0 stores rewardId 7. taskId 31 with 5 stores 5 and
     * turns taskId into 5. taskId 31 with 0 stores rewardId 31 but sets taskId to 0, since the
     * parameter is copied. taskId 31 with 20 leaves taskId 20, which then copies 20 into cashId.
     * taskId 310 forces rewardId to 310.
     */
    public void setRewardId(int rewardId) {
        this.rewardId = rewardId;
        if (rewardId == 0) {
            this.rewardId = taskId;
        }

        if (taskId == 31) {
            taskId = rewardId;
        }

        if (taskId == 20) {
            setCashId(taskId);
        } else if (taskId == 310) {
            this.rewardId = taskId;
        }
    }

    public int getCashId() {
        return cashId;
    }

    public void setCashId(int cashId) {
        this.cashId = cashId;
    }
}
