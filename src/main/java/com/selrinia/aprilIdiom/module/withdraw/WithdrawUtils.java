package com.selrinia.aprilIdiom.module.withdraw;

import androidx.appcompat.app.AppCompatActivity;

import com.hjq.toast.ToastUtils;
import com.selrinia.aprilIdiom.application.InitSdk;
import com.selrinia.aprilIdiom.dto.BaseDTO;
import com.selrinia.aprilIdiom.dto.WithdrawDTO;
import com.selrinia.aprilIdiom.dto.WithdrawHistoryDTO;
import com.selrinia.aprilIdiom.module.gold.GoldUtils;
import com.selrinia.aprilIdiom.nativeInteraction.NativeApi;
import com.selrinia.aprilIdiom.network.HttpCallback;
import com.selrinia.aprilIdiom.network.logReport.AppReportUtils;
import com.selrinia.aprilIdiom.newapi.IdiomCommonApi;
import com.selrinia.aprilIdiom.uiwidget.dialog.jumpDialog.WithDrawSuccessDialog;
import com.selrinia.aprilIdiom.util.MainUtil;
import com.selrinia.aprilIdiom.util.PreferenceUtils;
import com.selrinia.aprilIdiom.util.StringUtils;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;

/**
 * Singleton that sends withdrawal requests and reports each outcome to the web page through
 * NativeApi.
 */
public class WithdrawUtils {
    private String boxId;
    private static WithdrawUtils mWithdrawUtils;

    public static WithdrawUtils getInstance() {
        if (mWithdrawUtils == null) {
            synchronized (WithdrawUtils.class) {
                if (mWithdrawUtils == null) {
                    mWithdrawUtils = new WithdrawUtils();
                }
            }
        }
        return mWithdrawUtils;
    }

    public void withdraw(String adCodeId, int serveType, String serveValue, String rid, boolean isBindWxWithdraw){
        // boxId is read again on every call and kept in the field, so it holds the value from the
        // latest withdrawal.
        boxId = InitSdk.getInstance().getBoxId();
        String userId = PreferenceUtils.getUserId();

        AppReportUtils.reportLoad("withdrawRequest");

        IdiomCommonApi.withdraw(adCodeId, boxId, serveType, serveValue, userId, rid, isBindWxWithdraw, new HttpCallback<WithdrawDTO>() {
            @Override
            public void onRequestSuccess(WithdrawDTO dto) {
                // Runs before the dialog check, so the page or gold balance is updated even when
                // showMoney is null.
                callBackJsClient(serveType);

                // The dialog is shown only when the server sends an amount to display. The cast
                // throws unless MainUtil.mainActivity is an AppCompatActivity.
                if (dto.data.showMoney != null) {
                    WithDrawSuccessDialog withDrawSuccessDialog = new WithDrawSuccessDialog(dto.data.showMoney);
                    withDrawSuccessDialog.show(MainUtil.mainActivity, ((AppCompatActivity)MainUtil.mainActivity).getSupportFragmentManager(), null);
                }
            }

            // Type 1 tells the page the cash withdrawal is complete. Types 2 and 4 report a gold
            // withdrawal and refresh the gold balance. Any other type does nothing here.
            private void callBackJsClient(int type) {
                switch (type) {
                    case 1:
                        NativeApi.callClient("cashComplete", null);
                        break;
                    case 2:
                    case 4:
                        AppReportUtils.reportLoad("goldWithdrawSuccess");
                        GoldUtils.getInstance().getUserGold();
                        break;
                    default:
                        break;
                }
            }

            @Override
            public void onRequestError(BaseDTO result) {
                super.onRequestError(result);
                NativeApi.callClient("cashFail", null);
                // The server message is added only when result is present and its message is not
                // empty.
                ToastUtils.show("提现失败:" + (result == null || StringUtils.isEmpty(result.message) ? "" : result.message));
            }

            // Non-2xx HTTP responses go to onNetworkFailure, not to this method or onRequestError,
            // so no "cashFail" reaches the page for them.
            @Override
            public void onFailure(Call<WithdrawDTO> call, Throwable t) {
                super.onFailure(call, t);
                NativeApi.callClient("cashFail", null);
                ToastUtils.show("提现失败");
            }
        });
    }

    /**
     * Always answers the page. If dto.data cannot be turned into a JSON object, the page receives
     * an empty object instead.
     */
    public void showWithdrawHistory(Integer userId) {
        IdiomCommonApi.withdrawDetail(userId, new HttpCallback<WithdrawHistoryDTO>() {
            @Override
            public void onRequestSuccess(WithdrawHistoryDTO dto) throws JSONException {
                try {
                    JSONObject jsonObject = new JSONObject((Map) dto.data);
                    NativeApi.callClient("showWithdrawHistory", jsonObject);
                } catch (Exception e) {
                    NativeApi.callClient("showWithdrawHistory", new JSONObject());
                }
            }
        });
    }
}
