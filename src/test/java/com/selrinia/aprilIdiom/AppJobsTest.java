package com.selrinia.aprilIdiom;

import static org.junit.Assert.assertEquals;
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

    @BeforeClass
    public static void startServer() {
        server = GameServer.start();
        System.setProperty("idiom.api.host", server.baseUrl());
        System.setProperty("wechat.api.host", server.baseUrl());
    }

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
        assertTrue(device.top() instanceof MainActivity);
        return device;
    }

    private static String joined(List<String> lines) {
        return String.join("\n", lines);
    }

    @Test
    public void firstLaunchReachesTheGameWithTheAuditConfig() throws Exception {
        Device device = launch();
        WebView web = ((MainActivity) device.top()).findViewById(R.id.webview);
        String url = shadowOf(web).getLastLoadedUrl();
        assertTrue(url, url.startsWith(server.baseUrl() + "game/index.html?platform=mg&channel=mg&entry=android_app&ver="));
        String account = server.config().get("qqGroupAccount").getAsString();
        assertTrue(joined(device.run("getQQGroupAccount")).contains("= " + account));
        // back once only warns; a second back would end the process
        device.run("back");
        assertEquals("再按一次退出应用", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void goldInfoComesFromTheServerForTheStoredUser() throws Exception {
        Device device = launch();
        int userId = server.registerUser("union-gold", "gold");
        server.setGold(userId, 23456);
        PreferenceUtils.setUserId(String.valueOf(userId));
        PreferenceUtils.setMd5User("sign");
        String out = joined(device.run("getGoldCashInfo {}"));
        assertTrue(out, out.contains("userGold") && out.contains("23456"));
    }

    @Test
    public void eventsReachTheLogEndpoints() throws Exception {
        Device device = launch();
        device.run("eventLog {\"type\":\"clickTask\"}");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(11));
        device.settle();
        assertTrue(server.logEventNames().toString(), server.logEventNames().contains("userAgreePrivate"));
        assertTrue(server.logEventNames().toString(), server.logEventNames().contains("clickTask"));
        assertNotNull(server.adLogEvents());
    }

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
        device.run("deny");
        device.run("wait");
        assertTrue(server.receivedPaths().toString(), server.receivedPaths().contains("/v2/app/saveTask"));
        assertTrue(server.gold(userId) > 1000);
        String screen = joined(device.run("back"));
        assertTrue(screen, screen.contains("金果"));
    }

    @Test
    public void withdrawalAnswersThePage() throws Exception {
        Device device = launch();
        loggedIn(0);
        String out = joined(device.run("cash {\"cid\":\"1\"}"));
        assertTrue(out, out.contains("cashFail"));
        loggedIn(500000);
        out = joined(device.run("cash {\"cid\":\"1\"}"));
        assertTrue(out, out.contains("cashComplete"));
    }

    @Test
    public void bankNewsAndShareScreensShowTheServersData() throws Exception {
        Device device = launch();
        loggedIn(300);
        device.run("clickBank {}");
        assertEquals("BankActivity", device.top().getClass().getSimpleName());
        androidx.recyclerview.widget.RecyclerView boxes = device.top().findViewById(R.id.rv_bank_list);
        assertTrue(boxes.getAdapter().getItemCount() > 0);
        device.run("tap iv_back");
        assertTrue(device.top() instanceof MainActivity);

        device.run("pushNewsList {}");
        assertEquals("NewsActivity", device.top().getClass().getSimpleName());
        androidx.recyclerview.widget.RecyclerView news = device.top().findViewById(R.id.rv_news_List);
        assertTrue(news.getAdapter().getItemCount() >= 4);
        assertEquals(1, news.getAdapter().getItemViewType(3));
        device.run("tap iv_news_back");

        String out = joined(device.run("eventLog {\"type\":\"clickShare\"}"));
        assertEquals(out, "ShareActivity", device.top().getClass().getSimpleName());
    }

    @Test
    public void loginWithoutWeChatToastsAndStoredUserCompletes() throws Exception {
        Device device = launch();
        device.run("login {}");
        assertEquals("微信登录异常", ShadowToast.getTextOfLatestToast());
        loggedIn(10);
        String out = joined(device.run("login {}"));
        assertTrue(out, out.contains("loginComplete"));
    }
}
