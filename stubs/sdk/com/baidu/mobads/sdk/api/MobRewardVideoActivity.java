// Plain stand-in for Baidu ad SDK's rewarded video activity (com.baidu.mobads.sdk.api.MobRewardVideoActivity).
package com.baidu.mobads.sdk.api;

import android.app.Activity;

public class MobRewardVideoActivity extends Activity {
}
