/*
 * Static handlers that answer web-side calls by sending payloads through NativeApi.callClient
 * under an event name. getGoldCashInfo, getInviterGold and peachAndPlum ignore their argument and
 * send fixed sample data. goldCash forwards its argument unchanged as userGoldWithdrawSuccess.
 * saveQRcode first requests storage permission and forwards its argument as getPermissionSuccess
 * only if write access is already held.
 */
package com.selrinia.aprilIdiom.module.gold;

import com.selrinia.aprilIdiom.nativeInteraction.NativeApi;
import com.selrinia.aprilIdiom.util.JSONUtil;
import com.selrinia.aprilIdiom.util.MainUtil;
import com.selrinia.aprilIdiom.util.PermissionUtil;
import com.selrinia.aprilIdiom.util.PermissionUtils;

import org.json.JSONArray;
import org.json.JSONObject;

public class GoldUtil {

    /**
     * 域方法 userGold
     * 金额列表
     */
    public static void getGoldCashInfo(final JSONObject obj) {
        // Payload shape: a total goldVal plus a cashInfos array of tiers, each with goldVal, id,
        // money and status.
        JSONObject moneyObject = new JSONObject();

        JSONUtil.put(moneyObject,"goldVal",123000);
        //金果价格表
        JSONArray  array = new JSONArray();
        JSONObject cashInfosObject = new JSONObject();
        // In all three tiers goldVal is 10000 times money, for example 100000 gold for money 10.
        JSONUtil.put(cashInfosObject,"goldVal",10000);
        JSONUtil.put(cashInfosObject,"id",1);
        JSONUtil.put(cashInfosObject,"money",1);
        JSONUtil.put(cashInfosObject,"status",1);
        array.put(cashInfosObject);

        JSONObject object2 = new JSONObject();
        JSONUtil.put(object2,"goldVal",100000);
        JSONUtil.put(object2,"id",10);
        JSONUtil.put(object2,"money",10);
        JSONUtil.put(object2,"status",2);
        array.put(object2);

        JSONObject object3 = new JSONObject();
        JSONUtil.put(object3,"goldVal",1000000);
        JSONUtil.put(object3,"id",100);
        JSONUtil.put(object3,"money",100);
        JSONUtil.put(object3,"status",2);
        array.put(object3);

        JSONUtil.put(moneyObject,"cashInfos",array);
        NativeApi.callClient("userGold", moneyObject);

    }

    /**
     * 域方法 getInviterGold
     * 获取邀请人数
     */
    public static void getInviterGold(final JSONObject obj) {
        JSONObject moneyObject = new JSONObject();

        JSONUtil.put(moneyObject,"goldVal",11);
        JSONUtil.put(moneyObject,"inviteCnt",2);


        NativeApi.callClient("getInviterGold", moneyObject);

    }

    /**
     * 域方法 getPeachAndPlum
     * 二维码链接
     */
    public static void peachAndPlum(final JSONObject obj) {
        JSONObject moneyObject = new JSONObject();

        // The QR link is a fixed string here, not read from obj.
        JSONUtil.put(moneyObject,"QRcode","http://baidu.com");


        NativeApi.callClient("getPeachAndPlum", moneyObject);

    }

    /**
     * 域方法 goldCash
     * 提现成功结果
     */
    public static void goldCash(final JSONObject obj) {

        // The incoming object is sent as is, only under a different event name.
        NativeApi.callClient("userGoldWithdrawSuccess", obj);

    }
    /**
     * 域方法 saveQRcode
     * 保存二维码
     */
    public static void saveQRcode(final JSONObject obj) {

        // getPermissionSuccess is sent here only when storage is granted; a request still open
        // answers later through PermissionUtils.onRequestPermissionsResult.
        PermissionUtil.checkPermission(MainUtil.mainActivity);

        // The check runs right after the request call, so on a first-time grant it is still false
        // at this point.
        if (PermissionUtils.hasSDCardWritePermission()) {
            NativeApi.callClient("getPermissionSuccess", obj);
        }

    }
    /**
     * 域方法 copyLink
     * 复制链接
     */
    public static void copyLink(final JSONObject obj) {
    }

}
