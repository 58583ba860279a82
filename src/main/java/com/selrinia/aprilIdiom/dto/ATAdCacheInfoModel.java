/*
 * Pairs an ad code id with an rid in a plain bean that has a getter and setter for each field and
 * computes nothing.
 */
package com.selrinia.aprilIdiom.dto;

public class ATAdCacheInfoModel {

    private String adCodeId;
    private String rid;

    public String getAdCodeId() {
        return adCodeId;
    }

    public void setAdCodeId(String adCodeId) {
        this.adCodeId = adCodeId;
    }

    public String getRid() {
        return rid;
    }

    public void setRid(String rid) {
        this.rid = rid;
    }
}
