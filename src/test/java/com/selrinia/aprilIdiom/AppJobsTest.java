/*
 * Robolectric tests that drive the app end to end through Device, which starts the app and runs
 * text commands that return output lines. All tests in the class share one GameServer. startServer
 * must run before any Device starts, because it points the idiom and WeChat API host properties at
 * the server's base URL. Most tests call launch to get past consent and reach MainActivity, then
 * seed server and preference state. They assert on command output, toasts, the top activity and
 * the paths and events the server recorded. Tests that change server config restore it in finally
 * so later tests see the defaults.
 */
package com.selrinia.aprilIdiom;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.webkit.WebView;

import com.selrinia.aprilIdiom.module.main.MainActivity;
import com.selrinia.aprilIdiom.util.PreferenceUtils;
import com.selrinia.device.Device;
import com.selrinia.stubserver.GameServer;

import java.time.Duration;
import java.util.List;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The jobs, each from the app's own start, against the game-server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class AppJobsTest {
    private static GameServer server;

    /**
     * Runs once before all tests. The host properties are set before any Device starts, so every
     * request goes to this server.
     */
    @BeforeClass
    public static void startServer() {
        server = GameServer.start();
        System.setProperty("idiom.api.host", server.baseUrl());
        System.setProperty("wechat.api.host", server.baseUrl());
    }

    /**
     * Closes the shared server once, after every test in the class has run.
     */
    @AfterClass
    public static void stopServer() {
        server.close();
    }

    /** First launch: consent dialog, agree, permissions, audit, splash ad, then the game screen. */
    private Device launch() throws Exception {
        Device device = new Device().start();
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        device.run("tap btn_agree");
        device.run("grant");
        device.run("wait");
        // Fails early if the wait did not end on the game screen, so callers can cast top() to
        // MainActivity.
        assertTrue(device.top() instanceof MainActivity);
        return device;
    }

    /**
     * Joins the lines so one contains check searches all of the output, and a failure message
     * shows all of it.
     */
    private static String joined(List<String> lines) {
        return String.join("\n", lines);
    }

    @Test
    public void firstLaunchReachesTheGameWithTheAuditConfig() throws Exception {
        Device device = launch();
        WebView web = ((MainActivity) device.top()).findViewById(R.id.webview);
        String url = shadowOf(web).getLastLoadedUrl();
        // The game page loads from the server's base URL with fixed platform, channel and entry
        // parameters; the version value after ver= is not checked.
        assertTrue(url, url.startsWith(server.baseUrl() + "game/index.html?platform=mg&channel=mg&entry=android_app&ver="));
        // The account is read from the server config, so the check still holds if that config
        // value changes.
        String account = server.config().get("qqGroupAccount").getAsString();
        assertTrue(joined(device.run("getQQGroupAccount")).contains("= " + account));
        // back once only warns; a second back would end the process
        device.run("back");
        assertEquals("再按一次退出应用", ShadowToast.getTextOfLatestToast());
        // anti-addiction: the guest login ran, and a notice shows as a dialog on this game screen
        assertTrue(com.tencent.ysdk.api.YSDKApi.isGameStarted());
        // The notice command's output lists the dialog title in brackets.
        assertTrue(joined(device.run("notice 1 休息一下")).contains("dialog: [休息一下]"));

        // a later start: a failed guest login asks on the new game screen and waits for the user
        com.tencent.ysdk.api.YSDKApi.logout();
        // After the logout above, the next start runs the guest login again, and this sets its
        // answer to the failing case.
        com.tencent.ysdk.api.YSDKApi.answerNextGuestLogin(-1);
        Device again = new Device().start();
        assertTrue(joined(again.run("wait")).contains("dialog: [实名认证提醒]"));
        // The game stays unstarted until the user acts on the dialog; tapping 前往认证 then starts it.
        assertFalse(com.tencent.ysdk.api.YSDKApi.isGameStarted());
        again.run("button 前往认证");
        assertTrue(com.tencent.ysdk.api.YSDKApi.isGameStarted());

        // an audit without showAnotherAd skips the splash ad and still reaches the game
        server.config().addProperty("showAnotherAd", false);
        // finally puts showAnotherAd back to true so later tests still get the splash ad.
        try {
            Device noAd = new Device().start();
            noAd.run("wait");
            assertTrue(noAd.top() instanceof MainActivity);
        } finally {
            server.config().addProperty("showAnotherAd", true);
        }
    }

    @Test
    public void goldInfoComesFromTheServerForTheStoredUser() throws Exception {
        Device device = launch();
        // The stored id and sign make the request carry this user, so the answer must hold its
        // 23456 gold.
        int userId = server.registerUser("union-gold", "gold");
        server.setGold(userId, 23456);
        PreferenceUtils.setUserId(String.valueOf(userId));
        PreferenceUtils.setMd5User("sign");
        String out = joined(device.run("getGoldCashInfo {}"));
        assertTrue(out, out.contains("userGold") && out.contains("23456"));
        // a wrong sign is answered with an error that reaches onRequestError
        server.setBodySign("not-the-apps-salt");
        try {
            out = joined(device.run("getGoldCashInfo {}"));
        } finally {
            // Puts back the app's own salt from EncryptManager even if the command throws.
            server.setBodySign(com.selrinia.encrypt.EncryptManager.INSTANCE.getBodySign());
        }
        // Checked after the restore, so a failed assertion cannot leave the wrong salt on the
        // server.
        assertTrue(out, out.contains("userGoldFail") && out.contains("获取金果异常"));
    }

    @Test
    public void eventsReachTheLogEndpoints() throws Exception {
        Device device = launch();
        device.run("eventLog {\"type\":\"clickTask\"}");
        // Advancing the main looper by 11 seconds runs work posted with delays up to that long,
        // such as delayed log uploads. settle is called afterwards so the resulting requests can
        // finish.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(11));
        device.settle();
        // This test never pushes userAgreePrivate, so that event must come from the launch steps.
        assertTrue(server.logEventNames().toString(), server.logEventNames().contains("userAgreePrivate"));
        assertTrue(server.logEventNames().toString(), server.logEventNames().contains("clickTask"));
        assertNotNull(server.adLogEvents());
    }

    /**
     * Registers a user with the given gold, stores its id and a sign in preferences, and returns
     * the server's id for that user.
     */
    private int loggedIn(int gold) throws Exception {
        int userId = server.registerUser("union-" + gold, "player");
        server.setGold(userId, gold);
        PreferenceUtils.setUserId(String.valueOf(userId));
        PreferenceUtils.setMd5User("sign");
        return userId;
    }

    @Test
    public void rewardedVideoSavesTheTaskAndShowsTheCoins() throws Exception {
        Device device = launch();
        int userId = loggedIn(1000);
        device.run("showVideoAd {\"taskId\":\"5\"}");
        // The ad starts only after the permission grant, and the output names the ADActivity it
        // started.
        assertTrue(joined(device.run("grant")).contains("started ADActivity"));
        device.run("wait");
        // Watching the video saves the task on the server and raises the user's gold above the
        // starting 1000.
        assertTrue(server.receivedPaths().toString(), server.receivedPaths().contains("/v2/app/saveTask"));
        assertTrue(server.gold(userId) > 1000);
        String screen = joined(device.run("back"));
        assertTrue(screen, screen.contains("金果"));
        // Counts the saveTask requests so far, so the replay through 再看一次 must add exactly one
        // more.
        long saves = server.receivedPaths().stream().filter("/v2/app/saveTask"::equals).count();
        device.run("button 再看一次");
        device.run("wait");
        device.run("back");
        assertEquals(saves + 1, server.receivedPaths().stream().filter("/v2/app/saveTask"::equals).count());
        device.run("showVideoAd {\"taskId\":\"99\"}");
        // Task 99 is refused with a toast instead of playing an ad.
        assertEquals("该任务暂不可用", ShadowToast.getTextOfLatestToast());
        // a device ip outside the server's ad ips is reported through ipError
        int reported = server.ipErrors().size();
        // Keeps the original adIps value so finally can put it back.
        com.google.gson.JsonElement adIps = server.config().get("adIps");
        server.config().add("adIps", com.google.gson.JsonParser.parseString("[\"ads.invalid\"]"));
        try {
            device.run("showVideoAd {\"taskId\":\"5\"}");
            device.run("wait");
        } finally {
            server.config().add("adIps", adIps);
        }
        // Exactly one more ipError report, from the single video played while adIps was replaced.
        assertEquals(reported + 1, server.ipErrors().size());
    }

    @Test
    public void withdrawalAnswersThePage() throws Exception {
        Device device = launch();
        // With 0 gold the withdrawal fails; after reseeding with 500000 gold, the same request
        // completes.
        loggedIn(0);
        String out = joined(device.run("cash {\"cid\":\"1\"}"));
        assertTrue(out, out.contains("cashFail"));
        loggedIn(500000);
        out = joined(device.run("cash {\"cid\":\"1\"}"));
        assertTrue(out, out.contains("cashComplete"));
        assertTrue(joined(device.run("withdrawHistory {}")).contains("showWithdrawHistory"));
        out = joined(device.run("goldCash {\"id\":\"10\",\"serveType\":2,\"taskId\":\"20\"}"));
        // Either outcome is accepted here; the command only has to answer the page.
        assertTrue(out, out.contains("userGold") || out.contains("cashFail"));
        assertTrue(joined(device.run("showTaskList {}")).contains("showTaskListSuccess"));
        assertTrue(joined(device.run("showRedEnvelopeList {}")).contains("showRedEnvelopeListSuccess"));
    }

    @Test
    public void bankNewsAndShareScreensShowTheServersData() throws Exception {
        Device device = launch();
        // Starting at 1950 puts the user just below the 2000 row that is checked after the claim.
        loggedIn(1950);
        device.run("clickBank {}");
        assertEquals("BankActivity", device.top().getClass().getSimpleName());
        androidx.recyclerview.widget.RecyclerView boxes = device.top().findViewById(R.id.rv_bank_list);
        assertTrue(boxes.getAdapter().getItemCount() > 0);
        device.run("tap btn_bank_reward");
        device.run("grant");
        device.run("wait");
        // Backs out of every ad screen the reward opened until another screen is on top.
        while (device.top().getClass().getSimpleName().equals("ADActivity")) {
            device.run("back");
        }
        assertTrue(server.receivedPaths().contains("/v2/app/saveGoldBox"));
        // the claim took the gold past 2000, so that row turned claimable and is no longer grey
        boxes = device.top().findViewById(R.id.rv_bank_list);
        // Drawables loaded from the same resource share a ConstantState, so comparing it shows
        // whether the row still uses the grey button image.
        android.graphics.drawable.Drawable.ConstantState gray = device.top().getDrawable(R.mipmap.bank_button_gray).getConstantState();
        // Adapter position 1 is the 2000 row named in the comment above.
        android.view.View row2000 = boxes.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.btn_bank_reward);
        assertTrue(row2000.getBackground().getConstantState() != gray);
        // back hands RESULT_OK to the game screen, which asks for the gold again
        String back = joined(device.run("tap iv_back"));
        assertTrue(back, device.top() instanceof MainActivity && back.contains("callClient(\"userGold\""));

        device.run("pushNewsList {}");
        assertEquals("NewsActivity", device.top().getClass().getSimpleName());
        androidx.recyclerview.widget.RecyclerView news = device.top().findViewById(R.id.rv_news_List);
        // At least four items are needed before the view type at position 3 can be checked.
        assertTrue(news.getAdapter().getItemCount() >= 4);
        assertEquals(1, news.getAdapter().getItemViewType(3));
        device.run("tap iv_news_back");
        // The same 11-second advance as in eventsReachTheLogEndpoints, so the exitMessageList
        // event logged on leaving gets uploaded.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(11));
        device.settle();
        assertTrue(server.logEventNames().contains("exitMessageList"));

        String out = joined(device.run("eventLog {\"type\":\"clickShare\"}"));
        assertEquals(out, "ShareActivity", device.top().getClass().getSimpleName());
    }

    @Test
    public void weChatLoginReachesTheServerAndIsStored() throws Exception {
        // installWeChat gets the server's issueCode as its code source for the login steps below.
        Device device = launch().installWeChat(server::issueCode);
        // After "wechat cancel", the next login fails with a toast and stores no user id.
        device.run("wechat cancel");
        device.run("login {}");
        assertEquals("微信登录异常", ShadowToast.getTextOfLatestToast());
        assertEquals("", PreferenceUtils.getUserId());

        String out = joined(device.run("login {}"));
        // The output is JSON escaped inside a script string, which is why the ts and userId keys
        // appear with backslash-escaped quotes.
        assertTrue(out, out.contains("loginComplete") && out.contains("\\\"ts\\\":"));
        assertTrue(out, !PreferenceUtils.getUserId().isEmpty() && out.contains("userId\\\":" + PreferenceUtils.getUserId() + ","));
        List<String> paths = server.receivedPaths();
        // Request order: the WeChat user info comes before the app login, and a config fetch comes
        // after it.
        assertTrue(paths.toString(), paths.indexOf("/sns/userinfo") < paths.indexOf("/v2/app/login")
                && paths.lastIndexOf("/v2/app/init/config") > paths.indexOf("/v2/app/login"));
        // the second login answers from the stored values without WeChat
        out = joined(device.run("login {}"));
        // No "wechat <-" line means the stored user answered the login without calling WeChat.
        assertTrue(out, out.contains("loginComplete") && !out.contains("wechat <-"));

        device.run("eventLog {\"type\":\"clickShare\"}");
        out = joined(device.run("tap btn_share_invite"));
        // The invite button shares a WXImageObject to scene 0.
        assertTrue(out, out.contains("wechat <- share to scene 0: WXImageObject"));
    }

    @Test
    public void loginWithoutWeChatToasts() throws Exception {
        // No WeChat is installed on this device, so login ends in the error toast with no stored
        // user.
        Device device = launch();
        device.run("login {}");
        assertEquals("微信登录异常", ShadowToast.getTextOfLatestToast());
        assertEquals("", PreferenceUtils.getUserId());
    }

    @Test
    public void cancelClosesAndConsentIsAskedOnlyOnce() throws Exception {
        // Cancelling the consent dialog finishes the screen or leaves nothing on top.
        Device device = new Device().start();
        device.run("tap btn_cancel");
        assertTrue(device.top() == null || device.top().isFinishing());
        launch();
        android.app.Dialog consent = ShadowDialog.getLatestDialog();
        Device second = new Device().start();
        // On the second start the latest dialog is either the earlier consent dialog or one that
        // is not showing, so consent is not asked again.
        assertTrue(ShadowDialog.getLatestDialog() == consent || !ShadowDialog.getLatestDialog().isShowing());
        second.run("wait");
        assertTrue(second.top() instanceof MainActivity);
    }

    @Test
    public void privacyLinkOpensTheWebPageScreenAndAnEmptyUrlToasts() throws Exception {
        Device device = new Device().start();
        // The agreement link in the consent dialog opens WebViewActivity on an https page.
        String screen = joined(device.run("button 《用户协议》"));
        assertEquals("WebViewActivity", device.top().getClass().getSimpleName());
        assertTrue(screen, screen.contains("用户协议") && screen.contains("{web https://"));
        // a second web screen while the first is still open gets its own page
        device.top().startActivity(new android.content.Intent(device.top(), com.selrinia.aprilIdiom.module.webview.WebViewActivity.class)
                .putExtra(com.selrinia.aprilIdiom.module.webview.WebViewActivity.EXTRA_URL, "https://www.example.com/agreement/privacy.html"));
        // An empty command only collects output, which here shows the second screen's own page.
        assertTrue(joined(device.run("")).contains("{web https://www.example.com/agreement/privacy.html}"));
        device.run("back");
        // Two backs close both web screens and return to the consent dialog, which is still
        // showing.
        assertTrue(joined(device.run("back")).contains("dialog: [用户协议与隐私政策]"));
        // Started without EXTRA_URL, the web screen shows the path error toast.
        org.robolectric.Robolectric.buildActivity(com.selrinia.aprilIdiom.module.webview.WebViewActivity.class).setup();
        assertEquals("当前路径异常,请稍后重试", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void bannerAndInterstitialShowAndASplashWithoutFillStillMovesOn() throws Exception {
        // The no-fill property applies only during launch, so the splash gets no ad yet still
        // reaches the game. finally clears it before the banner checks.
        System.setProperty("stub.ads.nofill", "true");
        Device device;
        try {
            device = launch();
        } finally {
            System.clearProperty("stub.ads.nofill");
        }
        device.run("showBannerAd {\"type\":\"top\",\"viewName\":\"x\"}");
        android.view.ViewGroup top = device.top().findViewById(R.id.top_banner_container);
        assertTrue(top.getChildCount() > 0 && top.getVisibility() == android.view.View.VISIBLE);
        // Compares each ad log event's adsenseId as a fixed string; events without one are
        // skipped.
        assertTrue(server.adLogEvents().stream().anyMatch(e -> "b1fbr3n2nese1p".equals(e.has("adsenseId") ? e.get("adsenseId").getAsString() : null)));
        device.run("closeBannerAd {}");
        // Closing the banner removes its view from the container.
        assertEquals(0, top.getChildCount());
        device.run("wait");
        device.run("showInsertAd {}");
        assertEquals("ADActivity", device.top().getClass().getSimpleName());
    }

    @Test
    public void riskReportAndFailedUploadsReachTheServer() throws Exception {
        launch();
        // A Device that is never started; this test uses it only for settle.
        Device device = new Device();
        com.google.gson.JsonObject risk = null;
        for (com.google.gson.JsonObject e : server.adLogEvents()) {
            // Keeps the last ad log event whose status is 105.
            if (e.has("status") && e.get("status").getAsInt() == 105) risk = e;
        }
        assertNotNull(server.adLogEvents().toString(), risk);
        com.google.gson.JsonObject net = risk.getAsJsonObject("extra").getAsJsonObject("netState");
        // Each named section must be present in the report's netState object.
        for (String section : new String[]{"emulatorCheck", "rootCheck", "hookCheck", "moreOpen", "debug", "apkFull"}) {
            assertTrue(section, net.has(section));
        }
        // Points the base URL away from the server, so these five reports fail to upload.
        com.selrinia.aprilIdiom.util.PreferencesUtils.setBaseApiUrl("http://127.0.0.1:9/");
        for (int i = 0; i < 5; i++) {
            com.selrinia.aprilIdiom.network.logReport.AppReportUtils.reportLoad("offline" + i);
        }
        device.settle();
        // Nothing from the failed batch has reached the server yet.
        assertTrue(!server.logEventNames().contains("offline0"));
        com.selrinia.aprilIdiom.util.PreferencesUtils.setBaseApiUrl(server.baseUrl());
        // Advancing 31 seconds runs delayed retries, and with the base URL restored, offline4 must
        // then arrive.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(31));
        device.settle();
        assertTrue(server.logEventNames().toString(), server.logEventNames().contains("offline4"));
    }

    @Test
    public void qrCodeQqGroupAndShareLinkCalls() throws Exception {
        Device device = launch();
        int userId = loggedIn(50);
        device.run("saveQRcode {}");
        // Denying the permission answers getPermissionFail; the next request, granted, answers
        // getPermissionSuccess.
        assertTrue(joined(device.run("deny")).contains("getPermissionFail"));
        device.run("saveQRcode {}");
        assertTrue(joined(device.run("grant")).contains("getPermissionSuccess"));
        device.run("joinQQGroup {}");
        assertEquals("账号已自动复制,当前手Q不支持一键打开", ShadowToast.getTextOfLatestToast());
        // The QQ group account from the server config ends up on the clipboard along with the
        // toast.
        assertEquals(server.config().get("qqGroupAccount").getAsString(), com.selrinia.apiutils.util.ClipboardUtils.getText());
        String out = joined(device.run("copyLink {}"));
        // The copied link is sent with the logged-in user's id in it.
        assertTrue(out, out.contains("SEND") && out.contains(String.valueOf(userId)));
    }

    @Test
    public void exchangeTaskPromptsPlaysAndSubmitsTheForm() throws Exception {
        Device device = launch();
        loggedIn(100);
        // Task 41 with an id first shows a prompt to watch a video instead of starting the ad.
        String prompt = joined(device.run("showVideoAd {\"taskId\":\"41\",\"id\":\"7\"}"));
        assertTrue(prompt, prompt.contains("看视频"));
        device.run("tap btn_watch_video");
        device.run("grant");
        device.run("wait");
        while (device.top().getClass().getSimpleName().equals("ADActivity")) {
            device.run("back");
        }
        // Submitting the empty form is refused with the name prompt toast.
        assertTrue(joined(device.run("tap btn_exchange_submit")).contains("toast: 请填写姓名"));
        for (String field : new String[]{"et_name 张三", "et_mobile 13800000000", "et_address 北京市", "et_email a@b.cn"}) {
            device.run("type " + field);
        }
        String out = joined(device.run("tap btn_exchange_submit"));
        // With all four fields typed, the submission succeeds and reaches redeemReward on the
        // server.
        assertTrue(out, out.contains("exchangeFragmentSuccess") && server.receivedPaths().contains("/v2/app/redeemReward"));
    }

    @Test
    public void inviteIdFromTheClipboardCountsForTheInviter() throws Exception {
        int inviter = server.registerUser("union-inviter", "inviter");
        android.content.ClipboardManager clipboard = (android.content.ClipboardManager) org.robolectric.RuntimeEnvironment
                .getApplication().getSystemService(android.content.Context.CLIPBOARD_SERVICE);
        // The inviter's id is on the clipboard as inviteId=<id> before launch, ready for the
        // invitee's login below.
        clipboard.setPrimaryClip(android.content.ClipData.newPlainText("", "inviteId=" + inviter));
        Device device = launch().installWeChat(() -> server.issueCode("invitee"));
        device.run("login {}");
        // Switching the stored user to the inviter makes getInviterGold report that inviter's
        // totals.
        PreferenceUtils.setUserId(String.valueOf(inviter));
        String out = joined(device.run("getInviterGold {}"));
        int reward = server.config().get("inviteReward").getAsInt();
        // One counted invite, worth the server's configured inviteReward.
        assertTrue(out, out.contains("callClient(\"getInviterGold\", \"{\\\"goldVal\\\":" + reward + ",\\\"inviteCnt\\\":1}\")"));
    }
}
