package com.selrinia.aprilIdiom.network;

import com.selrinia.aprilIdiom.application.MyApplication;
import com.selrinia.aprilIdiom.dto.BaseDTO;
import com.selrinia.aprilIdiom.module.main.MainActivity;
import com.selrinia.aprilIdiom.util.SystemUtils;

import org.json.JSONException;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * 统一处理接口返回的错误通用类
 */
public abstract class HttpCallback<T extends BaseDTO> implements Callback<T> {

    /**
     * onRequestFinish always runs first, before any success or error callback.
     */
    @Override
    public void onResponse(Call<T> call, Response<T> response) {
        onRequestFinish();
        try {
            if (response.isSuccessful()) {
                T result = response.body();

                if (result == null) {
                    onRequestError(null);
                    return;
                }

                // Code 106001 only calls changeUserRole; neither onRequestSuccess nor
                // onRequestError is called.
                if (result.code == 106001) {
                    MainActivity.getInstance().changeUserRole();
                    return;
                }

                if (result.isSucceeded()) {
                    onRequestSuccess(result);
                } else {
                    onRequestError(result);
                }
            } else {
                // Non-2xx responses call onNetworkFailure with a null exception, never
                // onRequestError. HTTP 102 or a detected Wifi proxy also calls changeUserRole.
                if (response.code() == 102 || SystemUtils.isWifiProxy(MyApplication.getInstance().getApplicationContext())) {
                    MainActivity.getInstance().changeUserRole();
                }
                onNetworkFailure(null);
            }
        } catch (Exception e) {
            // Exceptions thrown by subclass callbacks, including onRequestSuccess, end up here as
            // onRequestError(null).
            e.printStackTrace();
            onRequestError(null);
        }
    }

    @Override
    public void onFailure(Call<T> call, Throwable t) {
        try {
            onRequestFinish();
            // The Throwable is wrapped, so onNetworkFailure gets a non-null exception on this
            // path.
            onNetworkFailure(new Exception(t));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 请求成功回调
     *
     * @param result 返回实体类
     */
    public abstract void onRequestSuccess(T result) throws JSONException;

    /**
     * 请求失败回调
     */
    public void onRequestError(BaseDTO result) {
    }

    /**
     * 网络异常
     */
    public void onNetworkFailure(Exception exception) {
    }

    /**
     * 请求完成
     */
    public void onRequestFinish() {
    }
}
