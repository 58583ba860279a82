/*
 * Gives static, fire-and-forget wrappers over the IdiomCommonService endpoints. Each wrapper
 * builds a request DTO from its arguments and gets a Call from the single shared service proxy. It
 * then enqueues the Call, so it returns at once and the result or failure reaches only the given
 * HttpCallback. getBank and getInviteId take no user id and read the stored one from
 * PreferenceUtils instead.
 */
package com.selrinia.aprilIdiom.newapi;

import com.selrinia.apiutils.util.NumberUtils;
import com.selrinia.aprilIdiom.dto.AMapInfo;
import com.selrinia.aprilIdiom.dto.AdGroupReq;
import com.selrinia.aprilIdiom.dto.AppUpGradeDto;
import com.selrinia.aprilIdiom.dto.BaseDTO;
import com.selrinia.aprilIdiom.dto.GetAdReq;
import com.selrinia.aprilIdiom.dto.GetInviteIdDTO;
import com.selrinia.aprilIdiom.dto.GetUserGoldDTO;
import com.selrinia.aprilIdiom.dto.HomeAuditDTO;
import com.selrinia.aprilIdiom.dto.HomeConfigHttpData;
import com.selrinia.aprilIdiom.dto.InviterGoldAndStudentDTO;
import com.selrinia.aprilIdiom.dto.IpErrorReq;
import com.selrinia.aprilIdiom.dto.JudgeRewardAdShowDTO;
import com.selrinia.aprilIdiom.dto.LoginReq;
import com.selrinia.aprilIdiom.dto.LoginResultDto;
import com.selrinia.aprilIdiom.dto.PushDTO;
import com.selrinia.aprilIdiom.dto.RedEnvelopeDTO;
import com.selrinia.aprilIdiom.dto.RedRewardReq;
import com.selrinia.aprilIdiom.dto.ReqDataReport;
import com.selrinia.aprilIdiom.dto.TaskListDTO;
import com.selrinia.aprilIdiom.dto.TaskRewardDTO;
import com.selrinia.aprilIdiom.dto.UserInfoReq;
import com.selrinia.aprilIdiom.dto.VersionReq;
import com.selrinia.aprilIdiom.dto.WithDrawReq;
import com.selrinia.aprilIdiom.dto.WithdrawDTO;
import com.selrinia.aprilIdiom.dto.WithdrawHistoryDTO;
import com.selrinia.aprilIdiom.module.bank.BankListDTO;
import com.selrinia.aprilIdiom.module.bank.BankListReq;
import com.selrinia.aprilIdiom.network.HttpCallback;
import com.selrinia.aprilIdiom.util.PreferenceUtils;

import java.util.HashMap;

import retrofit2.Call;

public class IdiomCommonApi extends BaseApi {


    /**
     * Built once from the inherited Retrofit and shared by every method below, so all requests go
     * to the same base URL and client.
     */
    private static final IdiomCommonService NEWS_SERVICE = NEWS_RETROFIT_GET.create(IdiomCommonService.class);


    /**
     * userId and boxId are wrapped in an AdGroupReq and sent to the ad-group endpoint.
     */
    public static void getAudit(int userId, String boxId, HttpCallback<HomeAuditDTO> delegate) {
        Call<HomeAuditDTO> call = NEWS_SERVICE.getAudit(new AdGroupReq(userId,boxId));
        call.enqueue(delegate);
    }

    /**
     * Passes the caller's request through unchanged; reportAdInfo below sends the same type to a
     * different path.
     */
    public static void reportDataInfo(ReqDataReport reportReq,HttpCallback<BaseDTO> delegate) {
        Call<BaseDTO> call = NEWS_SERVICE.reportDataInfo(reportReq);
        call.enqueue(delegate);
    }



    public static void reportAdInfo(ReqDataReport reportReq,HttpCallback<BaseDTO> delegate) {
        Call<BaseDTO> call = NEWS_SERVICE.reportAdInfo(reportReq);
        call.enqueue(delegate);
    }


    /**
     * Ignores any caller-side id and sends the stored user id, converted from its string form with
     * NumberUtils.parseInt.
     */
    public static void getBank(HttpCallback<BankListDTO> delegate) {
        Call<BankListDTO> call = NEWS_SERVICE.getGoldBoxList(new UserInfoReq(NumberUtils.parseInt(PreferenceUtils.getUserId())));
        call.enqueue(delegate);
    }

    /**
     * Despite the service method's name getGoldBoxReward, this posts to the saveGoldBox endpoint
     * to claim box id for userId.
     */
    public static void saveBankReward(int userId,int id, HttpCallback<BaseDTO> delegate) {
        Call<BaseDTO> call = NEWS_SERVICE.getGoldBoxReward(new BankListReq(userId,id));
        call.enqueue(delegate);
    }


    /**
     * All seven strings go to LoginReq by position, so two arguments swapped in a call compile
     * without error and send the wrong fields.
     */
    public static void login(String unionId, String userName, String avatar, String openId, String inviteId, String testInviteId, String boxId, HttpCallback<LoginResultDto> delegate) {
        Call<LoginResultDto> call = NEWS_SERVICE.login(new LoginReq(unionId,userName,avatar,openId,inviteId,testInviteId,boxId));
        call.enqueue(delegate);
    }


    /**
     * userId is a String here, unlike the int ids taken by most other wrappers. The arguments go
     * to WithDrawReq in this exact order.
     */
    public static void withdraw(String adCodeId,  String boxId, int serveType,  String serveValue,  String userId,
                                String rid, boolean isBindWxWithdraw,
                                HttpCallback<WithdrawDTO> delegate) {
        Call<WithdrawDTO> call = NEWS_SERVICE.withdraw(new WithDrawReq(adCodeId,boxId,serveType,serveValue,userId,rid,isBindWxWithdraw));
        call.enqueue(delegate);
    }

    public static void withdrawDetail(int id, HttpCallback<WithdrawHistoryDTO> delegate) {
        Call<WithdrawHistoryDTO> call = NEWS_SERVICE.withdrawDetail(new UserInfoReq(id));
        call.enqueue(delegate);
    }

    /**
     * Posts to the cash-info endpoint; the method name and the path differ.
     */
    public static void getUserGold(int id, HttpCallback<GetUserGoldDTO> delegate) {
        Call<GetUserGoldDTO> call = NEWS_SERVICE.getUserGold(new UserInfoReq(id));
        call.enqueue(delegate);
    }


    public static void inviterAndStudent(int id, HttpCallback<InviterGoldAndStudentDTO> delegate) {
        Call<InviterGoldAndStudentDTO> call = NEWS_SERVICE.inviterAndStudent(new UserInfoReq(id));
        call.enqueue(delegate);
    }

    public static void appUpgrade(String version,  HttpCallback<AppUpGradeDto> delegate) {
        Call<AppUpGradeDto> call = NEWS_SERVICE.appUpgrade(new VersionReq(version));
        call.enqueue(delegate);
    }

    /**
     * id is boxed here, so a null value reaches the UserInfoReq constructor unchecked.
     */
    public static void showRedEnvelope(Integer id,HttpCallback<RedEnvelopeDTO> delegate) {
        Call<RedEnvelopeDTO> call = NEWS_SERVICE.showRedEnvelope(new UserInfoReq(id));
        call.enqueue(delegate);
    }


    public static void showTaskList(Integer id, HttpCallback<TaskListDTO> delegate) {
        Call<TaskListDTO> call = NEWS_SERVICE.showTaskList(new UserInfoReq(id));
        call.enqueue(delegate);
    }


    /**
     * The map is posted as the whole body with nothing added, so the caller must supply every
     * field the endpoint needs.
     */
    public static void saveTaskReward(HashMap<String, Object> param, HttpCallback<TaskRewardDTO> delegate) {
        Call<TaskRewardDTO> call = NEWS_SERVICE.saveTaskReward(param);
        call.enqueue(delegate);
    }


    /**
     * The seven values go to GetAdReq by position. The reply type suggests it decides whether a
     * rewarded ad may be shown.
     */
    public static void getAd(Integer taskId, String requestId, String adCodeId, String boxId,
                             String userId, int adType, AMapInfo aMapInfo,
                             HttpCallback<JudgeRewardAdShowDTO> delegate) {
        Call<JudgeRewardAdShowDTO> call = NEWS_SERVICE.getAd(new GetAdReq
                (taskId,requestId,adCodeId,boxId,userId,adType,aMapInfo));
        call.enqueue(delegate);
    }


    /**
     * Contact details are sent as given; nothing here checks that they are present or valid.
     */
    public static void redeemReward(String requestId, Integer taskId, String userId,
                                    String address, String email, String mobile, String name, HttpCallback<TaskRewardDTO> delegate) {
        Call<TaskRewardDTO> call = NEWS_SERVICE.redeemReward(new RedRewardReq(requestId,taskId,userId,address,email,mobile,name));
        call.enqueue(delegate);
    }



    public static void showPushList(Integer id, HttpCallback<PushDTO> delegate) {
        Call<PushDTO> call = NEWS_SERVICE.showPushList(new UserInfoReq(id));
        call.enqueue(delegate);
    }


    /**
     * Same stored-id lookup as getBank, so it only sends a meaningful id after a user id has been
     * saved in preferences.
     */
    public static void getInviteId(HttpCallback<GetInviteIdDTO> delegate){
        Call<GetInviteIdDTO> call = NEWS_SERVICE.getInviteId(new UserInfoReq
                (NumberUtils.parseInt(PreferenceUtils.getUserId())));
        call.enqueue(delegate);
    }

    public static void ipError(IpErrorReq ipErrorReq,HttpCallback<BaseDTO> delegate){
        Call<BaseDTO> call = NEWS_SERVICE.ipError(ipErrorReq);
        call.enqueue(delegate);
    }

    /**
     * Unlike getInviteId, the caller supplies the id as a string and it is parsed here.
     */
    public static void getHomeConfig(String id,HttpCallback<HomeConfigHttpData> delegate){
        Call<HomeConfigHttpData> call = NEWS_SERVICE.getHomeConfig
                (new UserInfoReq(NumberUtils.parseInt(id)));
        call.enqueue(delegate);
    }


}
