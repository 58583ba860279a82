/*
 * Tags ads with a level: selectAdGroup stores it as text under "adLimitCode" and hands that same
 * map to ATSDK globally and for the given placement, before the placement's ad is created.
 */
package com.selrinia.aprilIdiom.ad.group;

import android.util.Log;

import com.anythink.core.api.ATSDK;

import java.util.HashMap;
import java.util.Map;

public class MajorUtil {
    /**
     * 广告分组
     */
    public static void selectAdGroup(int level, String adSenseId) {

        Log.d("adLimitCodeTest", String.valueOf(level));

        Map<String, Object> localMap = new HashMap<>();
        localMap.put("adLimitCode", String.valueOf(level));
        ATSDK.initCustomMap(localMap);

        //通过在广告位示例化广告前调用，设置该广告位的高级配置，在广告位粒度进行top分级。
        //如不需要按照固定参数等级进行分层，可不做该定制操作
        ATSDK.initPlacementCustomMap(adSenseId, localMap);
        Log.d("adLimitCodeTest", String.valueOf(adSenseId));

    }
}
