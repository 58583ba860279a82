package com.selrinia.aprilIdiom.network;

import com.selrinia.aprilIdiom.network.converter.GsonConverterFactory;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;

/**
 * http请求封装工具类
 */
public class HttpToolGet {
    private static final String TAG = "okhttp";
    private static final long TIMEOUT = 30L;
    private static Retrofit news_retrofit;

    /**
     * Returns the shared Retrofit instance and builds it on the first call.
     */
    public static Retrofit newsRetrofit () {
        initNews();
        return news_retrofit;
    }


    private static void initNews() {
        if (news_retrofit == null) {
            OkHttpClient.Builder httpBuilder = new OkHttpClient.Builder();
            // Connect, read and write each time out after 30 seconds.
            httpBuilder.connectTimeout(TIMEOUT, TimeUnit.SECONDS);
            httpBuilder.readTimeout(TIMEOUT, TimeUnit.SECONDS);
            httpBuilder.writeTimeout(TIMEOUT, TimeUnit.SECONDS);
            httpBuilder.sslSocketFactory(SSLFactory.createSSLSocketFactory());

            // 拦截器
            ApiInterceptor apiInterceptor = new ApiInterceptor();
            apiInterceptor.mEncryptParams = false;
            httpBuilder.addInterceptor(apiInterceptor);


            OkHttpClient httpClient = httpBuilder.build();

            // Relative service paths resolve against this base URL, but ApiInterceptor may replace
            // its scheme, host and port on each request.
            news_retrofit = new Retrofit.Builder()
                    .client(httpClient)
                    .baseUrl("https://api.game.example/")
                    .addConverterFactory(GsonConverterFactory.create())
                    .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                    // callbacks on the main thread, as Retrofit does by itself on a Dalvik/ART runtime
                    .callbackExecutor(command -> new Handler(Looper.getMainLooper()).post(command))
                    .build();
        }
    }
}
