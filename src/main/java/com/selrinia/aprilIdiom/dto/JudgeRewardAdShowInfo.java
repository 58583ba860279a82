/*
 * Public fields for a reward ad show decision, with its rid, message, host and ip lists and group
 * id; the lists stay null until assigned.
 */
package com.selrinia.aprilIdiom.dto;

import java.util.List;

public class JudgeRewardAdShowInfo {
    public boolean show;
    public boolean showAnotherAd;
    public String rid;
    public String msg;
    public List<String> adHttps;
    public List<String> adHttpsPost;
    public List<String> adIps; //adIps为空表示需要用广点通，不为空则跳过广点通
    public int groupId;
}
