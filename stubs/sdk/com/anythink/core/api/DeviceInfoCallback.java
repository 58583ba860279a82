// Plain stand-in for the AnyThink (TopOn) SDK's com.anythink.core.api.DeviceInfoCallback.
package com.anythink.core.api;

public interface DeviceInfoCallback {
    void deviceInfo(String deviceInfo);
}
