// Plain stand-in for Kuaishou ad SDK's proxy activity (com.kwad.sdk.api.proxy.BaseProxyActivity).
package com.kwad.sdk.api.proxy;

import android.app.Activity;

public class BaseProxyActivity extends Activity {
}
