/*
 * Carries one ad report event in public, mutable fields that callers fill directly; only transId
 * has a setter. toString prints the ids, names, type, status, reason, ecpm, revenue and transId
 * but leaves out adExtInfo, boxId, adRequestId, error, adFormat, netState, netStateType and
 * headerBidding, so logs built from it won't show those.
 */
package com.selrinia.aprilIdiom.dto;

import java.util.Map;

public class AdReportConfig {

    /**
     * A raw Map, so keys and values are untyped and readers must cast.
     */
    public Map adExtInfo;
    public String adsenseId;
    public String adsenseName;
    public String adCodeId;
    public String adCodeName;
    public String type;
    public String adReportId;
    /**
     * The int fields read 0 when nothing assigns them.
     */
    public int status;
    public int reason;
    public String boxId;
    public String ecpm;
    public String revenue;
    public String transId;
    public String adRequestId;

    public Object error;
    public String adFormat;
    public Object netState;//用Object表示网络状态信息
    public int netStateType;
    public int headerBidding;

    public void setTransId(String transId) {
        this.transId = transId;
    }

    @Override
    public String toString() {
        return "AdReportConfig{" +
                "adsenseId='" + adsenseId + '\'' +
                ", adsenseName='" + adsenseName + '\'' +
                ", adCodeId='" + adCodeId + '\'' +
                ", adCodeName='" + adCodeName + '\'' +
                ", type='" + type + '\'' +
                ", adReportId='" + adReportId + '\'' +
                ", status=" + status +
                ", reason=" + reason +
                ", ecpm='" + ecpm + '\'' +
                ", revenue='" + revenue + '\'' +
                ", transId='" + transId + '\'' +
                '}';
    }
}
