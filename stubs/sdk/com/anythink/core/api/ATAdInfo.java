// Plain stand-in for the AnyThink (TopOn) SDK's com.anythink.core.api.ATAdInfo (details of one loaded ad).
package com.anythink.core.api;

import java.util.Map;
import java.util.UUID;

public class ATAdInfo {
    private final String topOnPlacementId;
    private final String networkPlacementId;
    private final int networkFirmId;
    private final double ecpm;
    private final String topOnAdFormat;
    private final Map<String, Object> localExtra;
    private final String showId = UUID.randomUUID().toString();

    public ATAdInfo(String topOnPlacementId, String networkPlacementId, int networkFirmId, double ecpm,
                    String topOnAdFormat, Map<String, Object> localExtra) {
        this.topOnPlacementId = topOnPlacementId;
        this.networkPlacementId = networkPlacementId;
        this.networkFirmId = networkFirmId;
        this.ecpm = ecpm;
        this.topOnAdFormat = topOnAdFormat;
        this.localExtra = localExtra;
    }

    public String getTopOnPlacementId() {
        return topOnPlacementId;
    }

    public String getNetworkPlacementId() {
        return networkPlacementId;
    }

    public int getNetworkFirmId() {
        return networkFirmId;
    }

    public double getEcpm() {
        return ecpm;
    }

    /** Revenue of one impression: eCPM is per thousand impressions. */
    public Double getPublisherRevenue() {
        return ecpm / 1000d;
    }

    public String getTopOnAdFormat() {
        return topOnAdFormat;
    }

    /**
     * This stub always returns 0, while the SDK returns 1 when the ad came from a header-bidding
     * ad source.
     */
    public int isHeaderBiddingAdsource() {
        return 0;
    }

    public Map<String, Object> getLocalExtra() {
        return localExtra;
    }

    public String getShowId() {
        return showId;
    }

    @Override
    public String toString() {
        return "ATAdInfo{showId=" + showId
                + ", topOnPlacementId=" + topOnPlacementId
                + ", topOnAdFormat=" + topOnAdFormat
                + ", networkFirmId=" + networkFirmId
                + ", networkPlacementId=" + networkPlacementId
                + ", ecpm=" + ecpm
                + ", publisherRevenue=" + getPublisherRevenue()
                + ", isHeaderBiddingAdsource=" + isHeaderBiddingAdsource()
                + ", localExtra=" + localExtra + "}";
    }
}
