package com.selrinia.aprilIdiom.network.logReport;

/**
 * Names of the app events sent through the data reporter. getOrigin is the event name the server
 * receives.
 */
public enum TrackTypeEnum {
    exitMessageList("exitMessageList"),
    gameWhite("gameWhite"),
    openNoDeviceId("openNoDeviceId"),
    userAgreePrivate("userAgreePrivate"),
    userClickLoginBtn("userClickLoginBtn");

    private final String origin;

    TrackTypeEnum(String origin) {
        this.origin = origin;
    }

    public String getOrigin() {
        return origin;
    }
}
