package com.selrinia.aprilIdiom.dto;

/**
 * What the reward ad dialog shows: task, money text, whether a double reward is offered, and the
 * ad placement.
 */
public class AdDialogRewardInfo {
    public int taskid;
    public String money;
    public boolean isDouble;
    public String doubleReward;
    public int adShowType;
    public String adId;
}
