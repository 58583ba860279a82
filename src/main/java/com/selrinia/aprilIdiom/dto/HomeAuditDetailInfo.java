package com.selrinia.aprilIdiom.dto;

/**
 * One entry of the audit ad group: the ad type and whether it is on (adStatus 1) or off.
 */
public class HomeAuditDetailInfo {
    public int adType;
    public int adStatus;
}
