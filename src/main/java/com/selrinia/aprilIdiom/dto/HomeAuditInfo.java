/*
 * Holds home settings in public fields, including a list of HomeAuditDetailInfo groups and an
 * AdReflectConfig.
 */
package com.selrinia.aprilIdiom.dto;

import com.selrinia.ad.check.AdReflectConfig;

import java.util.List;

public class HomeAuditInfo {
    public int groupId;
    public String apiHost;
    public String qqGroupAccount;
    public String qqJoinValue;
    public String sharedUrl;
    public String gameUrl;
    public boolean showInterAd;
    public boolean showAnotherAd;
    public int status;//0 跳默认分群  1 04原分群
    /**
     * Unlike the other ints, these two start at 1, so they read 1 unless something assigns them.
     */
    public int isAntiAddiction = 1; //是否接入了防沉迷  0 未接入 1接入了
    public int isRequestGdt = 1; //0 默认不请求广点通 1 请求广点通
    public AdReflectConfig adDetailReflect;
    public List<HomeAuditDetailInfo> group;
}
