/*
 * Declares the Retrofit endpoints that IdiomCommonApi calls; every one is a POST whose single
 * @Body argument is serialized by the converter set on the shared Retrofit. Each method returns an
 * unexecuted Call, so nothing is sent until the caller enqueues or executes it. Each path begins
 * with "/", so Retrofit resolves it against the root of the base URL's host and drops any path
 * segment the base URL carries.
 */
package com.selrinia.aprilIdiom.newapi;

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

import java.util.Map;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.POST;

public interface IdiomCommonService {


    @POST("/v2/app/init/getAdGroup")
    Call<HomeAuditDTO> getAudit(@Body AdGroupReq adGroupReq);

    /**
     * Shares ReqDataReport with reportDataInfo; only the path tells the server whether the entry
     * is an ad log or a general log.
     */
    @POST("/v2/app/ad/log")
    Call<BaseDTO> reportAdInfo(@Body ReqDataReport reqDataReport);

    @POST("/v2/app/log")
    Call<BaseDTO> reportDataInfo(@Body ReqDataReport reqDataReport);

    @POST("/v2/app/getGoldBoxList")
    Call<BankListDTO> getGoldBoxList(@Body UserInfoReq userIdReq);

    /**
     * Named as a reward fetch, but it posts to the saveGoldBox path.
     */
    @POST("/v2/app/saveGoldBox")
    Call<BaseDTO> getGoldBoxReward(@Body BankListReq bankListReq);

    @POST("/v2/app/login")
    Call<LoginResultDto> login(@Body LoginReq loginReq);

    @POST("/v2/app/cashOut")
    Call<WithdrawDTO> withdraw(@Body WithDrawReq withDrawReq);

    @POST("/v2/app/getUserCashDetail")
    Call<WithdrawHistoryDTO> withdrawDetail(@Body UserInfoReq userInfoReq);

    @POST("/v2/app/gold/getInviterGold")
    Call<InviterGoldAndStudentDTO> inviterAndStudent(@Body UserInfoReq userInfoReq);

    /**
     * getUserGold reads the getCashInfo path.
     */
    @POST("/v2/app/gold/getCashInfo")
    Call<GetUserGoldDTO> getUserGold(@Body UserInfoReq userInfoReq);

    @POST("/v2/app/redList")
    Call<RedEnvelopeDTO> showRedEnvelope(@Body UserInfoReq userInfoReq);

    @POST("/v2/app/init/version")
    Call<AppUpGradeDto> appUpgrade(@Body VersionReq versionReq);

    @POST("/v2/app/getTaskList")
    Call<TaskListDTO> showTaskList(@Body UserInfoReq userInfoReq);

    /**
     * The map's entries become the body fields directly; there is no typed request class to check
     * them.
     */
    @POST("/v2/app/saveTask")
    Call<TaskRewardDTO> saveTaskReward(@Body Map<String, Object> map);

    @POST("/v2/app/getAd")
    Call<JudgeRewardAdShowDTO> getAd(@Body GetAdReq getAdReq);

    @POST("/v2/app/redeemReward")
    Call<TaskRewardDTO> redeemReward(@Body RedRewardReq redRewardReq);

    @POST("/v2/app/msgList")
    Call<PushDTO> showPushList(@Body UserInfoReq userInfoReq);


    /**
     * Lives under /init with getAdGroup, version and config, unlike the other user-data paths.
     */
    @POST("/v2/app/init/getInviteId")
    Call<GetInviteIdDTO> getInviteId(@Body UserInfoReq userInfoReq);

    @POST("/v2/app/ipError")
    Call<BaseDTO> ipError(@Body IpErrorReq ipErrorReq);

    @POST("/v2/app/init/config")
    Call<HomeConfigHttpData> getHomeConfig(@Body UserInfoReq userInfoReq);
}
