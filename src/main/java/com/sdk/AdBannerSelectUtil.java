package com.sdk;

import com.selrinia.aprilIdiom.ad.BannerAdManager;
import com.selrinia.aprilIdiom.util.LogUtils;
import com.selrinia.aprilIdiom.util.StringUtils;

import org.json.JSONObject;

/**
 * Static holder for the banner ad managers. The last view name and load time are shared across all
 * calls to show().
 */
public class AdBannerSelectUtil {

    public static long loadAdTime;
    public static String name;
    //广告view
    public static BannerAdManager adBannerManagerUtil;
    public static BannerAdManager adBannerManagerUtil2;

    /**
     * Both arguments are required; a null type or view name returns before any ad is requested.
     * "top" always gets its own rid, and "bottom" gets a second rid unless the view is
     * PageSigninView. Everything else, including "bottom" on PageSigninView, gets the third.
     */
    public static void show(String type, String viewName) {
        LogUtils.d("AdBannerSelectUtil show  type = " + type + "，viewName = " + viewName);
        if (type == null || viewName == null) {
            return;
        }
        name = viewName;
        String rid;
        if (type.equals("top")) {
            rid = "b1fbr3n2nese1p";
        } else {
            if (type.equals("bottom") && !viewNameJudge(viewName)) {
                rid = "b1fbr3n2o5j7mp";
            } else {
                rid = "b1fbr3n2mq0vqp";
            }
        }
        long currentTime = System.currentTimeMillis();
        LogUtils.d("AdBannerSelectUtil currentTime = " + currentTime + "，loadAdTime = " + loadAdTime);
        // A request within 500 ms of the last primary load goes to the second manager. It does not
        // reset loadAdTime, so the 500 ms window stays measured from the primary load.
        if (currentTime - loadAdTime < 500 && StringUtils.equals(viewName, name)) {
            //短时间内再次请求时，用第二个广告管理器加载
            adBannerManagerUtil2 = new BannerAdManager();
            adBannerManagerUtil2.loadBannerAd(rid);
            name = "";
            return;
        }
        //加载新广告
        loadAdTime = System.currentTimeMillis();
        adBannerManagerUtil = new BannerAdManager();
        adBannerManagerUtil.loadBannerAd(rid);
    }

    private static Boolean viewNameJudge(String viewName) {
        return viewName.equals("PageSigninView");
    }

    /**
     * Destroys both managers but keeps the references. data must be non-null because its
     * toString() is logged.
     */
    public static void close(JSONObject data) {
        LogUtils.d("AdBannerSelectUtil" + data.toString());
        if (adBannerManagerUtil != null) {
            adBannerManagerUtil.destroy();
        }
        if (adBannerManagerUtil2 != null) {
            adBannerManagerUtil2.destroy();
        }
    }

}
