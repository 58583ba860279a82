package com.selrinia.aprilIdiom.dto;

/**
 * One message row. The ad flag is set only by the client for the ad rows it inserts, never read
 * from the server, so a server row can never be taken for an ad.
 */
public class PushDetailInfo {
    public String showName;
    public String avatar;
    private transient boolean ad;

    public String getShowName() {
        return showName;
    }

    public String getAvatar() {
        return avatar;
    }

    public boolean isAd() {
        return ad;
    }

    public void setAd(boolean ad) {
        this.ad = ad;
    }
}
