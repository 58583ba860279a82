// Plain stand-in for GDT's ad activity (com.qq.e.ads.ADActivity); the AnyThink stand-in shows full-screen ads in it.
package com.qq.e.ads;

import android.app.Activity;

public class ADActivity extends Activity {
}
