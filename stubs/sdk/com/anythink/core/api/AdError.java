// Plain stand-in for the AnyThink (TopOn) SDK's com.anythink.core.api.AdError.
package com.anythink.core.api;

public class AdError {
    private final String code;
    private final String desc;
    private final String placementId;

    public AdError(String code, String desc, String placementId) {
        this.code = code;
        this.desc = desc;
        this.placementId = placementId;
    }

    public String getCode() {
        return code;
    }

    public String getDesc() {
        return desc;
    }

    public String getFullErrorInfo() {
        return "code[ " + code + " ],desc[ " + desc + " ],placementId[ " + placementId + " ]";
    }

    @Override
    public String toString() {
        return getFullErrorInfo();
    }
}
