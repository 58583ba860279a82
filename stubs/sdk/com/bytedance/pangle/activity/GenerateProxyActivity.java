// Plain stand-in for Pangle (CSJ) ad SDK's proxy activity (com.bytedance.pangle.activity.GenerateProxyActivity).
package com.bytedance.pangle.activity;

import android.app.Activity;

public class GenerateProxyActivity extends Activity {
}
