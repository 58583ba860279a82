// Plain stand-in for the AnyThink (TopOn) SDK's com.anythink.interstitial.api.ATInterstitial (only referenced as a type).
package com.anythink.interstitial.api;

public class ATInterstitial {
}
