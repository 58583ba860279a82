// Plain stand-in for the AnyThink (TopOn) SDK's com.anythink.splashad.api.ATSplashAdExtraInfo.
package com.anythink.splashad.api;

public class ATSplashAdExtraInfo {
    private final int dismissType;

    public ATSplashAdExtraInfo(int dismissType) {
        this.dismissType = dismissType;
    }

    /** How the splash ended: ATSplashAd.DISMISS_TIME_OVER or ATSplashAd.DISMISS_CLICK. */
    public int getDismissType() {
        return dismissType;
    }

    @Override
    public String toString() {
        return "ATSplashAdExtraInfo{dismissType=" + dismissType + "}";
    }
}
