/*
 * Sends app and ad reports through DataReporterUtilsKt. The string overloads forward a raw payload
 * to its reportLoad. The AdReportConfig overload builds an extra JSON object and an ElementAdData
 * like AdReportUtil does, and also nests adExtInfo when it is set. checkRiskReport runs the device
 * risk checks on an IO thread and turns their output into a report through this class's own
 * reportLoad.
 */
package com.selrinia.aprilIdiom.network.logReport;

import android.app.Activity;

import com.selrinia.apiutils.util.ThreadUtils;
import com.selrinia.aprilIdiom.dto.AdReportConfig;
import com.selrinia.aprilIdiom.dto.AdReportKey;
import com.selrinia.aprilIdiom.dto.ElementAdData;
import com.selrinia.aprilIdiom.util.LogUtils;
import com.selrinia.check.Manager.DeviceRiskCallback;
import com.selrinia.check.Manager.DeviceRiskChecker;

import constants.IdiomConstants;

import org.json.JSONException;
import org.json.JSONObject;

public class AppReportUtils {
    public static void reportLoad(final String data) {
        // Short form for reports that have no extra data; it passes null through.
        reportLoad(data,null);
    }

    public static void reportLoad(final String data,final JSONObject extractData) {
        DataReporterUtilsKt.reportLoad(data,extractData);
    }

    public static void reportLoad(final AdReportConfig adReportConfig) {
        JSONObject extra = new JSONObject();
        try {
            extra.put("transId",adReportConfig.transId);
            extra.put("boxId",adReportConfig.boxId);
            // reason is stringified, so -1 is sent as "-1".
            extra.put("reason",String.valueOf(adReportConfig.reason));
            extra.put("error",adReportConfig.error);
            extra.put("netStateType",adReportConfig.netStateType);
            extra.put("netState",adReportConfig.netState);
            extra.put("currentTime",System.currentTimeMillis());
            extra.put("adFormat",adReportConfig.adFormat);
            extra.put("adRequestId",adReportConfig.adRequestId);
            extra.put("headerBidding",adReportConfig.headerBidding);
            // Building the nested object is the last step. If it throws JSONException, the catch
            // keeps every key already put and the report is still sent.
            if (adReportConfig.adExtInfo != null) {
                extra.put("adExtInfo",new JSONObject(adReportConfig.adExtInfo));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Positional arguments: changing their order swaps the reported fields.
        ElementAdData data = new ElementAdData(adReportConfig.adReportId,adReportConfig.adsenseId,adReportConfig.type,
                adReportConfig.status,adReportConfig.adCodeId,adReportConfig.ecpm, IdiomConstants.AD_POLYMERIZATION_ID);
        data.extra = extra;
        DataReporterUtilsKt.reporterAdData(data);
    }

    public static void checkRiskReport(final Activity activity, final String rid, final String adCodeId) {
        // The risk check runs on an IO thread, so the caller returns before the report goes out.
        ThreadUtils.executeByIo(new ThreadUtils.Task<Object>() {
            @Override
            public Object doInBackground() throws Throwable {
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
                                // Logs the raw check output at debug level through this app's
                                // LogUtils.
                                LogUtils.dTag("checkRiskReport",out.toString());
                                AdReportConfig adReportConfig = new AdReportConfig();
                                adReportConfig.status = AdReportKey.CHECK_NORMAL_DEVICE;
                                adReportConfig.reason = -1;
                                adReportConfig.adReportId = rid;
                                adReportConfig.adCodeId = adCodeId;
                                // The full check output rides in netState. Status
                                // CHECK_NORMAL_DEVICE and reason -1 distinguish this report from
                                // ad loads.
                                adReportConfig.netState = out;
                                adReportConfig.adFormat = "RewardedVideo";
                                // Routing through this class's reportLoad means adExtInfo would be
                                // nested here too if it were set.
                                AppReportUtils.reportLoad(adReportConfig);
                            }
                        });
                // No result is used; reporting happens inside the callback.
                return null;
            }

        });
    }
}
