// Plain stand-in for the AnyThink (TopOn) SDK's com.anythink.core.api.ATNetworkConfirmInfo (download confirmation data).
package com.anythink.core.api;

public class ATNetworkConfirmInfo {
    @Override
    public String toString() {
        return "ATNetworkConfirmInfo{}";
    }
}
