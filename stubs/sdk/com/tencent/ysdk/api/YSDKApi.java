// Plain stand-in: replaces the YSDK (Tencent sign-in / anti-addiction SDK) entry point; no network, state kept in memory.
package com.tencent.ysdk.api;

import android.os.Handler;
import android.os.Looper;

import com.tencent.ysdk.framework.common.ePlatform;
import com.tencent.ysdk.module.antiaddiction.listener.AntiAddictListener;
import com.tencent.ysdk.module.antiaddiction.model.AntiAddictRet;
import com.tencent.ysdk.module.user.UserListener;
import com.tencent.ysdk.module.user.UserLoginRet;

/**
 * Guest login answers on the main looper through the registered UserListener; anti-addiction
 * notices are delivered with {@link #notifyAntiAddict(AntiAddictRet)}.
 */
public final class YSDKApi {
    /** loginType reported for a guest login. */
    public static final int LOGIN_TYPE_GUEST = 1;
    /** ret of getLoginRecord when nobody is logged in. */
    public static final int RET_NOT_LOGGED_IN = 1;

    private static volatile UserListener sUserListener;
    private static volatile AntiAddictListener sAntiAddictListener;
    private static volatile boolean sInitialized;
    private static volatile boolean sAutoLogin;
    private static volatile boolean sAntiAddictLogEnable;
    private static volatile boolean sGameStarted;
    private static volatile ePlatform sLoginPlatform;
    private static volatile AntiAddictRet sLastReported;
    private static volatile long sLastReportTime;
    private static volatile int sNextGuestFlag;

    private YSDKApi() {
    }

    public static void init(boolean autoLogin) {
        sInitialized = true;
        sAutoLogin = autoLogin;
    }

    public static void setAntiAddictLogEnable(boolean enable) {
        sAntiAddictLogEnable = enable;
    }

    public static void setUserListener(UserListener listener) {
        sUserListener = listener;
    }

    public static void setAntiAddictListener(AntiAddictListener listener) {
        sAntiAddictListener = listener;
    }

    /** The flag the service gives the next guest login (3101: a guest who has not verified); later ones answer 0. */
    public static void answerNextGuestLogin(int flag) {
        sNextGuestFlag = flag;
    }

    /** Logs in on the given platform and answers OnLoginNotify (flag 0 unless set above) on the main looper. */
    public static void login(final ePlatform platform) {
        sLoginPlatform = platform;
        final UserLoginRet ret = new UserLoginRet();
        fill(ret, platform);
        if (platform == ePlatform.Guest) {
            ret.flag = sNextGuestFlag;
            sNextGuestFlag = 0;
        }
        runOnMain(new Runnable() {
            @Override
            public void run() {
                UserListener listener = sUserListener;
                if (listener != null) {
                    listener.OnLoginNotify(ret);
                }
            }
        });
    }

    public static void logout() {
        sLoginPlatform = null;
        sGameStarted = false;
    }

    /** Fills ret/flag/platform of the current login; ret is non-zero when nobody is logged in. */
    public static int getLoginRecord(UserLoginRet ret) {
        ePlatform platform = sLoginPlatform;
        if (platform == null) {
            ret.ret = RET_NOT_LOGGED_IN;
            ret.flag = RET_NOT_LOGGED_IN;
            ret.platform = 0;
            ret.loginType = 0;
            ret.msg = "not logged in";
            return ret.platform;
        }
        fill(ret, platform);
        return ret.platform;
    }

    public static void setAntiAddictGameStart() {
        sGameStarted = true;
    }

    /** Records the last notice the app reports as handled. */
    public static void reportAntiAddictExecute(AntiAddictRet ret, long executeTime) {
        sLastReported = ret;
        sLastReportTime = executeTime;
    }

    /** Delivers an anti-addiction notice to onTimeLimitNotify of the registered listener on the main looper. */
    public static void notifyAntiAddict(final AntiAddictRet ret) {
        runOnMain(new Runnable() {
            @Override
            public void run() {
                AntiAddictListener listener = sAntiAddictListener;
                if (listener != null) {
                    listener.onTimeLimitNotify(ret);
                }
            }
        });
    }

    public static boolean isGameStarted() {
        return sGameStarted;
    }

    public static AntiAddictRet getLastReportedAntiAddict() {
        return sLastReported;
    }

    public static long getLastReportTime() {
        return sLastReportTime;
    }

    private static void fill(UserLoginRet ret, ePlatform platform) {
        ret.ret = 0;
        ret.flag = 0;
        ret.platform = platform.val();
        ret.loginType = platform == ePlatform.Guest ? LOGIN_TYPE_GUEST : 0;
        ret.msg = "success";
    }

    private static void runOnMain(Runnable r) {
        new Handler(Looper.getMainLooper()).post(r);
    }
}
