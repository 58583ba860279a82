/*
 * Turns named commands and their JSON parameters into native actions: reward and interstitial ads,
 * banners, WeChat login, withdrawals, sharing, QQ group joining and opening other activities.
 * Through SDKUtil the commands run on the main activity's UI thread. State is kept between
 * commands. The "eventLog" command stores an event name that later "showVideoAd" and "goldCash"
 * calls pass on to VideoAdUtil. Timestamps throttle repeated video requests and turn exit into a
 * double-press action. Each handled command appears as its own case in callSdk, and an unknown
 * name does nothing.
 */
package com.sdk;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.hjq.toast.ToastUtils;
import com.selrinia.aprilIdiom.R;
import com.selrinia.aprilIdiom.ad.InterFullAdManager;
import com.selrinia.aprilIdiom.module.bank.BankActivity;
import com.selrinia.aprilIdiom.module.gold.GoldUtils;
import com.selrinia.aprilIdiom.module.main.MainActivity;
import com.selrinia.aprilIdiom.module.news.NewsActivity;
import com.selrinia.aprilIdiom.module.redenvelope.RedEnvelopeUtils;
import com.selrinia.aprilIdiom.module.share.ShareActivity;
import com.selrinia.aprilIdiom.module.task.TaskUtils;
import com.selrinia.aprilIdiom.module.withdraw.WithdrawUtils;
import com.selrinia.aprilIdiom.nativeInteraction.NativeApi;
import com.selrinia.aprilIdiom.network.logReport.AppReportUtils;
import com.selrinia.aprilIdiom.network.logReport.TrackTypeEnum;
import com.selrinia.aprilIdiom.uiwidget.dialog.BeforeRewardVideoDialog;
import com.selrinia.aprilIdiom.util.LogUtils;
import com.selrinia.aprilIdiom.util.MainUtil;
import com.selrinia.aprilIdiom.util.PermissionUtils;
import com.selrinia.aprilIdiom.util.PreferenceUtils;
import com.selrinia.aprilIdiom.util.PreferencesUtils;
import com.selrinia.aprilIdiom.util.ScreenUtils;
import com.selrinia.aprilIdiom.util.ShareUtil;
import com.selrinia.aprilIdiom.util.StringUtils;
import com.selrinia.aprilIdiom.util.ToastUtil;
import com.selrinia.aprilIdiom.util.UIUtils;
import com.selrinia.aprilIdiom.util.bitmap.BitMapUtil;
import com.selrinia.aprilIdiom.util.qrcode.QRCodeUtil;
import com.selrinia.aprilIdiom.util.wechat.WeChatLoginUtils;
import com.selrinia.aprilIdiom.util.wechat.WxShareUtil;

import org.json.JSONObject;

public class SDKApi {


    /**
     * Time of the last exit press that showed the toast. It starts at 0, so the first press always
     * shows the toast.
     */
    private long exitTime;

    public void init() {

    }

    /**
     * Request code passed to startActivityForResult when the bank screen is opened.
     */
    private final int REQUEST_BANK_ACTIVITY = 1;

    //退出游戏
    public void exit() {
        // Two presses within 2000 ms quit. For example, a press at 10000 ms shows the toast and
        // stores 10000. A press at 11500 gives 1500, which is not over 2000, so the app exits. A
        // press at 12500 would instead show the toast again.
        if (System.currentTimeMillis() - exitTime > 2000) {
            Toast.makeText(MainUtil.mainActivity, "再按一次退出应用", Toast.LENGTH_SHORT).show();
            exitTime = System.currentTimeMillis();
        } else {
            MainUtil.mainActivity.finish();
            // After finishing the activity, System.exit ends the whole process and not only the
            // screen.
            System.exit(0);
        }
    }

    public void callSdk(String name, JSONObject jsonObject) {
        // A null parameter is swapped for an empty object, so the logging and the opt* reads below
        // still work; each optString then returns "".
        if (jsonObject == null) {
            jsonObject = new JSONObject();
        }
        LogUtils.d("call sdk name = " + name + ", param = " + jsonObject.toString());
        // A null name makes this String switch throw a NullPointerException. A name that matches
        // no case falls through with no action.
        switch (name) {
            //退出应用
            case "exit":
                MainUtil.mainActivity.finish();
                System.exit(0);
                break;
            //看视频
            case "showVideoAd":
                //添加一个时间判断 过滤重复操作
                if (System.currentTimeMillis() - showAdTime < 1000) {
                    return;
                }
                showAdTime = System.currentTimeMillis();
                // A missing or non-numeric taskId reaches parseInt as "" or other text and throws.
                // The command stops before any ad, but showAdTime is already updated.
                int taskId = Integer.parseInt(getTaskId(jsonObject));
                //任务上报
                if (taskId == 31) {
                    AppReportUtils.reportLoad("openRedEnvelope");
                }
                int rewardId = StringUtils.str2int(jsonObject.optString("id"));
                // A result other than -1 puts the BeforeRewardVideoDialog in front of the video,
                // and -1 starts the video at once. eventName is whatever the last "eventLog"
                // stored, or null if none has come yet.
                if (-1 != BeforeRewardVideoDialog.selectView(taskId, rewardId)) {
                    BeforeRewardVideoDialog beforeRewardVideoDialog = new BeforeRewardVideoDialog(eventName, taskId, rewardId);
                    beforeRewardVideoDialog.show(MainUtil.mainActivity, ((AppCompatActivity) MainUtil.mainActivity).getSupportFragmentManager(), null);
                } else {
                    VideoAdUtil.getInstance().show("", eventName, taskId, rewardId);
                }
                break;
            //看插屏广告
            case "showInsertAd":
                new InterFullAdManager().loadInterAd();
                break;
            //登录
            case "login":
                AppReportUtils.reportLoad(TrackTypeEnum.userClickLoginBtn.getOrigin());
                WeChatLoginUtils.getInstance().login();
                break;
            //分享链接，邀请好友
            case "copyLink":
                //上报
                AppReportUtils.reportLoad("clickInviteUser");
                Intent textIntent = new Intent();
                textIntent.setAction(Intent.ACTION_SEND);
                // The shared text is the stored share URL with the user id appended directly, with
                // no separator.
                textIntent.putExtra(Intent.EXTRA_TEXT, PreferencesUtils.getShareUrl() + PreferenceUtils.getUserId());
                textIntent.setType("text/plain");
                textIntent = Intent.createChooser(textIntent, "Share Idiom Game");
                MainUtil.mainActivity.startActivity(textIntent);
                break;
            //请求提现
            case "cash":
                try {
                    ToastUtils.show("提现中...");
                    String cid = jsonObject.optString("cid");
                    // Withdraws with type 1 for the given cid. Only exceptions thrown during this
                    // call lead to the "cashFail" client callback and the failure toast.
                    WithdrawUtils.getInstance().withdraw(null, 1, cid, null, false);
                } catch (Exception e) {
                    NativeApi.callClient("cashFail", null);
                    ToastUtils.show("提现失败");
                }
                break;
            //查看提现记录
            case "withdrawHistory":
                // The stored user id must parse as an int here and in the task and red-envelope
                // lists below. Otherwise parseInt throws.
                WithdrawUtils.getInstance().showWithdrawHistory(Integer.parseInt(PreferenceUtils.getUserId()));
                break;
            //查看金币明细
            case "getGoldCashInfo":
                GoldUtils.getInstance().getUserGold();
                break;
            //点击银行
            case "clickBank":
                MainUtil.mainActivity.startActivityForResult(new Intent(MainUtil.mainActivity, BankActivity.class), REQUEST_BANK_ACTIVITY);
                break;
            //查看新闻
            case "pushNewsList":
                MainUtil.mainActivity.startActivity(new Intent(MainActivity.getInstance(), NewsActivity.class));
                break;
            //查看任务列表
            case "showTaskList":
                TaskUtils.getInstance().showTaskList(Integer.parseInt(PreferenceUtils.getUserId()));
                break;
            //查看拆红包表
            case "showRedEnvelopeList":
                //上报
                AppReportUtils.reportLoad(name);
                RedEnvelopeUtils.getInstance().showRedEnvelopeList(Integer.parseInt(PreferenceUtils.getUserId()));
                break;
            case "showBannerAd":
            case "showNativeAd":
                // The flag is read again on each banner request and defaults to true.
                // VideoAdUtil.getAd overwrites it from each server reply.
                showAnotherAd = PreferencesUtils.getBoolean("showAnotherAd", true);
                if (showAnotherAd) {
                    // The "type" field (for example "top" or "bottom") and "viewName" decide which
                    // banner placement AdBannerSelectUtil loads.
                    AdBannerSelectUtil.show(getEventName(jsonObject), getViewName(jsonObject));
                }
                break;
            case "closeBannerAd":
            case "closeNativeAd":
                // Both banner and native close commands destroy whichever banner managers exist.
                AdBannerSelectUtil.close(jsonObject);
                break;
            case "goldCash":
                try {
                    //上报
                    AppReportUtils.reportLoad("goldWithdraw");
                    // get() throws when "id" or "serveType" is missing. The (int) cast needs
                    // serveType to be an Integer. Any such error is rethrown unchecked and stops
                    // the command.
                    String cid = jsonObject.get("id").toString();
                    int serveType = (int) jsonObject.get("serveType");
                    // The chosen cid is kept in preferences under GoldCashValue before the ad and
                    // the withdrawal start.
                    PreferencesUtils.putString("GoldCashValue", cid);
                    int taskId1 = Integer.parseInt(getTaskId(jsonObject));
                    // The cid is converted to the reward id. The withdrawal on the next line is
                    // sent right after the video flow starts, without waiting for it.
                    VideoAdUtil.getInstance().show("", eventName, taskId1, StringUtils.str2int(cid));
                    WithdrawUtils.getInstance().withdraw("", serveType, cid, "", false);
                } catch (Exception e) {
                    throw new RuntimeException(e);
                }
                break;
            //保存二维码
            case "saveQRcode":
                //上报
                AppReportUtils.reportLoad("saveImage");
                PermissionUtils.writePermission();
                break;
            case "joinQQGroup":
                joinQQGroup(PreferencesUtils.getQQGroupJoinValue());
                break;
            case "eventLog":
                // The stored name stays in this field and becomes the event name of later video
                // ads.
                eventName = getEventName(jsonObject);
                //上报
                AppReportUtils.reportLoad(eventName);
                // Besides being reported, the "clickShare" event opens the share screen.
                if(StringUtils.equals("clickShare", eventName)){
                    MainUtil.mainActivity.startActivity(new Intent(MainUtil.mainActivity, ShareActivity.class));
                }
                break;
        }
    }

    /**
     * Builds a QR code of the share URL plus the user id and combines it with the share_new
     * drawable scaled to 617 by 1110 dp. It then sends the combined image through WxShareUtil.
     */
    private void shareWx() {
        Bitmap wxCodeBp = QRCodeUtil.Create2DCode(PreferencesUtils.getShareUrl() + PreferenceUtils.getUserId());
        Bitmap bitmap = BitMapUtil.imageScale(BitmapFactory.decodeResource(UIUtils.getResources(), R.drawable.share_new), ScreenUtils.dip2px(617), ScreenUtils.dip2px(1110));
        Bitmap shareBitmap = BitMapUtil.combineBitmap(bitmap, wxCodeBp);
        WxShareUtil wxShareUtil = new WxShareUtil();
        wxShareUtil.wxImageShare2(shareBitmap);
    }

    //加入QQ群，无法打开时复制群号
    public boolean joinQQGroup(String key) {
        // The key is appended to a fixed QQ intent URI. If no app can open it, startActivity
        // throws, the group account is copied to the clipboard and false is returned.
        Intent intent = new Intent();
        //此Data为固定格式
        intent.setData(Uri
                .parse("mqqopensdkapi://bizAgent/qm/qr?url=http%3A%2F%2Fqm.qq.com%2Fcgi-bin%2Fqm%2Fqr%3Ffrom%3Dapp%26p%3Dandroid%26jump_from%3Dwebapi%26k%3D"
                        + key));
        try {
            MainUtil.mainActivity.startActivity(intent);
            return true;
        } catch (Exception e) {
            ToastUtil.showToast(MainUtil.mainActivity, "账号已自动复制,当前手Q不支持一键打开");
            ShareUtil.textCopy(PreferencesUtils.getQQGroupAccount());
            return false;
        }
    }

    //广告打点的事件名称
    private String eventName;
    //广告时间 防止点击过快
    private long showAdTime;

    /**
     * The event name comes from the "type" field and is "" when that field is absent.
     */
    private String getEventName(JSONObject jsonObject) {
        LogUtils.d("event param = " + jsonObject.toString());
        return jsonObject.optString("type");
    }

    /**
     * The task id is returned as text; callers parse it themselves.
     */
    private String getTaskId(JSONObject jsonObject) {
        LogUtils.d("event param = " + jsonObject.toString());
        return jsonObject.optString("taskId");
    }

    /**
     * Gives "" when "viewName" is missing. AdBannerSelectUtil.show returns early only on null, so
     * "" still reaches it.
     */
    private String getViewName(JSONObject eventData) {
        LogUtils.d("event param = " + eventData.toString());
        return eventData.optString("viewName");
    }

    //是否显示另一个广告
    private boolean showAnotherAd;

}
