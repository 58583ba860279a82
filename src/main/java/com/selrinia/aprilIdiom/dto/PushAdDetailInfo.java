package com.selrinia.aprilIdiom.dto;

import com.anythink.nativead.api.NativeAd;

/**
 * An ad row in the message list. The native ad is null until one is loaded for the row.
 */
public class PushAdDetailInfo extends PushDetailInfo {
    private transient NativeAd nativeAd;

    public NativeAd getNativeAd() {
        return nativeAd;
    }

    public void setNativeAd(NativeAd nativeAd) {
        this.nativeAd = nativeAd;
    }
}
