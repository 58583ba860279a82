/*
 * Builds ad event reports and sends them through DataReporterUtilsKt.reporterAdData. reportLoad
 * copies the network and request fields of an AdReportConfig into an extra JSON object. It then
 * wraps the core fields, together with the polymerization id, in an ElementAdData. checkRiskReport
 * runs a device risk check on an IO thread and sends the result back through reportLoad as a
 * report of its own.
 */
package com.selrinia.aprilIdiom.network.logReport;

import android.app.Activity;

import com.selrinia.apiutils.util.LogUtils;
import com.selrinia.apiutils.util.ThreadUtils;
import com.selrinia.aprilIdiom.dto.AdReportConfig;
import com.selrinia.aprilIdiom.dto.AdReportKey;
import com.selrinia.aprilIdiom.dto.ElementAdData;
import com.selrinia.check.Manager.DeviceRiskCallback;
import com.selrinia.check.Manager.DeviceRiskChecker;

import constants.IdiomConstants;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 广告的上报工具类
 */
public class AdReportUtil {

    public static void reportLoad(final AdReportConfig adReportConfig) {
        JSONObject extra = new JSONObject();
        // Keys are put in order. If one put throws, the catch skips the remaining keys, but the
        // report is still sent with what was already added.
        try {
            extra.put("transId",adReportConfig.transId);
            extra.put("boxId",adReportConfig.boxId);
            // reason is sent as text, so -1 becomes "-1".
            extra.put("reason",String.valueOf(adReportConfig.reason));
            extra.put("error",adReportConfig.error);
            extra.put("netStateType",adReportConfig.netStateType);
            extra.put("netState",adReportConfig.netState);
            // This is the time the report is built, not the time of the ad event.
            extra.put("currentTime",System.currentTimeMillis());
            extra.put("adFormat",adReportConfig.adFormat);
            extra.put("adRequestId",adReportConfig.adRequestId);
            extra.put("headerBidding",adReportConfig.headerBidding);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The constructor arguments are positional, so changing their order silently swaps report
        // fields.
        ElementAdData data = new ElementAdData(adReportConfig.adReportId,adReportConfig.adsenseId,adReportConfig.type,
                adReportConfig.status,adReportConfig.adCodeId,adReportConfig.ecpm, IdiomConstants.AD_POLYMERIZATION_ID);
        data.extra = extra;
        DataReporterUtilsKt.reporterAdData(data);
    }

    public static void checkRiskReport(final Activity activity, final String rid, final String adCodeId) {
        // The check runs off the calling thread, so this method returns before any report is made.
        ThreadUtils.executeByIo(new ThreadUtils.Task<Object>() {
            @Override
            public Object doInBackground() throws Throwable {
                // All six checks are enabled, and the callback receives their combined output as
                // one JSON object.
                new DeviceRiskChecker.Builder()
                        .isCheckDeBug(true)
                        .isCheckEmulator(true)
                        .isCheckHook(true)
                        .isCheckMoreOpen(true)
                        .isCheckRoot(true)
                        .isCheckApkFull(true)
                        .create(activity, new DeviceRiskCallback() {
                            @Override
                            public void callback(JSONObject out) {
                                LogUtils.iTag("checkRiskReport",out.toString());
                                AdReportConfig adReportConfig = new AdReportConfig();
                                adReportConfig.status = AdReportKey.CHECK_NORMAL_DEVICE;
                                adReportConfig.reason = -1;
                                adReportConfig.adReportId = rid;
                                adReportConfig.adCodeId = adCodeId;
                                // The whole check result travels in netState inside extra. Status
                                // CHECK_NORMAL_DEVICE and reason -1 mark this as a risk report
                                // rather than an ad load.
                                adReportConfig.netState = out;
                                adReportConfig.adFormat = "RewardedVideo";
                                AdReportUtil.reportLoad(adReportConfig);
                            }
                        });
                // The task needs no return value, because the report is sent from the callback.
                return null;
            }
        });
    }
}
