package com.selrinia.aprilIdiom.uiwidget.dialog.jumpDialog;

import java.util.List;
import java.util.Map;

/**
 * Told when a rewarded video has shown and when its reward has been verified (or the ad failed).
 */
public interface AdDialogHelperInterface {

    void showAdSuccess();

    /**
     * @param rewardVerify  true when the ad granted its reward
     * @param requestId     the rid the played ad carried in its local extra
     * @param adCodeId      the ad code (network placement id) of the played ad
     * @param checkHttpData what the server-given ad URLs answered, one map ("url", "body") per URL
     */
    void onRewardVerify(boolean rewardVerify, String requestId, String adCodeId, List<Map<String, Object>> checkHttpData) throws InterruptedException;
}
