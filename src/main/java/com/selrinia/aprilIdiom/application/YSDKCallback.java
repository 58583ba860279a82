/*
 * Receives YSDK's login, wakeup, relation and anti-addiction callbacks. Each one logs its result,
 * then acts on the returned flag or ret by calling static YSDKMgr methods: logout, login record,
 * real-name dialog or limit notice. It holds no fields, so one instance can serve as both
 * UserListener and AntiAddictListener.
 */
package com.selrinia.aprilIdiom.application;

import com.selrinia.apiutils.util.LogUtils;
import com.tencent.ysdk.api.YSDKApi;
import com.tencent.ysdk.module.antiaddiction.listener.AntiAddictListener;
import com.tencent.ysdk.module.antiaddiction.model.AntiAddictRet;
import com.tencent.ysdk.module.user.PersonInfo;
import com.tencent.ysdk.module.user.UserListener;
import com.tencent.ysdk.module.user.UserLoginRet;
import com.tencent.ysdk.module.user.UserRelationRet;
import com.tencent.ysdk.module.user.WakeupRet;

public class YSDKCallback implements UserListener, AntiAddictListener {
    @Override
    public void OnLoginNotify(UserLoginRet userLoginRet) {
        LogUtils.iApi("==[YSDK_LOGIN", "OnLoginNotify-------------------------" + userLoginRet.toString());

        // 3101 and every other non-zero flag but 3103 show the real-name dialog with true, so a
        // failed login waits for the user's 前往认证 instead of starting another; 3103 logs out.
        switch (userLoginRet.flag) {
            //获取用户信息成功
            case 0:
                // With flag 0, the anti-addiction game start is skipped when the login type is 2,
                // while the login record is fetched for every login type.
                if (userLoginRet.getLoginType() != 2) {
                    //游戏启动
                    YSDKApi.setAntiAddictGameStart();
                }
                //获取用户信息
                YSDKMgr.getLoginRecord();
                break;
            case 3101:
                YSDKMgr.showRealNameAlertDialog(true);
                break;
            case 3103:
                YSDKMgr.userLogout();
                break;
            default:
                YSDKMgr.showRealNameAlertDialog(true);
                break;
        }
    }

    @Override
    public void OnWakeupNotify(WakeupRet wakeupRet) {
        LogUtils.iApi("==[YSDK_LOGIN", "OnWakeupNotify-------------------------" + wakeupRet.toString());
        // Only flags 3302 and 3303 are ignored; any other flag, 0 included, logs the user out.
        if (3302 == wakeupRet.flag || wakeupRet.flag == 3303) {
            //无需处理
        } else {
            YSDKMgr.userLogout();
        }
    }

    @Override
    public void OnRelationNotify(UserRelationRet userRelationRet) {
        LogUtils.iApi("==[YSDK_LOGIN", "OnRelationNotify-------------------------" + userRelationRet.toString());
        // Builds a text of flag, msg and platform, plus the fields of the first PersonInfo when
        // persons is non-empty; later entries are not read.
        StringBuilder sb = new StringBuilder();
        sb.append("flag:").append(userRelationRet.flag).append("\n")
                .append("msg:").append(userRelationRet.msg).append("\n")
                .append("platform:").append(userRelationRet.platform).append("\n");
        if (userRelationRet.persons != null && userRelationRet.persons.size() > 0) {
            PersonInfo info = (PersonInfo) userRelationRet.persons.firstElement();
            sb.append("UserInfoResponse json:").append("\n")
                    .append("nick_name: ").append(info.nickName).append("\n")
                    .append("open_id: ").append(info.openId).append("\n")
                    .append("userId: ").append(info.userId).append("\n")
                    .append("gender: ").append(info.gender).append("\n")
                    .append("picture_small: ").append(info.pictureSmall).append("\n")
                    .append("picture_middle: ").append(info.pictureMiddle).append("\n")
                    .append("picture_large: ").append(info.pictureLarge).append("\n")
                    .append("provice: ").append(info.province).append("\n")
                    .append("city: ").append(info.city).append("\n")
                    .append("country: ").append(info.country).append("\n");
        } else {
            sb.append("relationRet.persons is bad");
        }
    }

    @Override
    public void onTimeLimitNotify(AntiAddictRet antiAddictRet) {
        LogUtils.iApi("==[YSDK_LOGIN", "onTimeLimitNotify-------------------------" + antiAddictRet.toString());
        //防沉迷限制
        if (antiAddictRet.ret == 0) {
            switch (antiAddictRet.ruleFamily) {
                case "xg_alltime_noplaytime":
                case "xg_holiday_tip":
                case "xg_holiday_noplay":
                case "xg_work_tip":
                case "xg_guset":
                case "xg_work_noplay":
                default:
                    YSDKMgr.limitNotify(antiAddictRet);
                    break;
            }
        }
    }

    @Override
    public void onLoginLimitNotify(AntiAddictRet antiAddictRet) {
        LogUtils.iApi("==[YSDK_LOGIN", "onLoginLimitNotify-------------------------" + antiAddictRet.toString());
        //防沉迷限制
        if (antiAddictRet.ret == 0) {
            switch (antiAddictRet.ruleFamily) {
                case "xg_alltime_noplaytime":
                case "xg_holiday_tip":
                case "xg_holiday_noplay":
                case "xg_work_tip":
                case "xg_guset":
                case "xg_work_noplay":
                default:
                    YSDKMgr.limitNotify(antiAddictRet);
                    break;
            }
        }
    }
}
