/*
 * Supplies the Retrofit instance shared by subclasses and builds a signed request parameter map.
 * getHashMap stamps the current time in milliseconds and a fresh random nonce, then passes those
 * same two values to getSignRan. getSignRan joins app key, timer, nonce and key in a fixed order
 * and returns the uppercase MD5 hex of that string.
 */
package com.selrinia.aprilIdiom.newapi;

import com.selrinia.aprilIdiom.network.HttpToolGet;
import com.selrinia.aprilIdiom.util.EncryptUtils;

import java.security.SecureRandom;
import java.util.HashMap;

import retrofit2.Retrofit;

public class BaseApi implements ApiUrl {

    /**
     * Created once when the class loads and inherited by every subclass service.
     */
    protected static final Retrofit NEWS_RETROFIT_GET = HttpToolGet.newsRetrofit();

    private static final SecureRandom NONCE_RANDOM = new SecureRandom();


    protected static HashMap<String, Object> getHashMap() {
        long timer = System.currentTimeMillis();
        // six-digit nonce in the range 100000..999999
        int nonce = NONCE_RANDOM.nextInt(900000) + 100000;
        HashMap<String, Object> hashMap = new HashMap<>();
        hashMap.put("appKey", "YOUR_APP_KEY");
        hashMap.put("nonce", nonce);
        hashMap.put("timer", timer);
        hashMap.put("key", "YOUR_APP_SECRET");
        // Signed with the same timer and nonce stored above, so the three entries always agree.
        hashMap.put("signRan", getSignRan(timer, nonce));
        hashMap.put("appSecret", "YOUR_APP_SECRET");
        return hashMap;
    }

    private static String getSignRan(long timer, int nonce) {
        StringBuffer sb = new StringBuffer();
        // Fixed order appKey, timer, nonce, key; the HashMap keeps no order, so the signature must
        // be built separately.
        sb.append("appKey=").append("YOUR_APP_KEY")
                .append("&").append("timer=").append(timer)
                .append("&").append("nonce=").append(nonce)
                .append("&").append("key=").append("YOUR_APP_SECRET");
        return EncryptUtils.md5(sb.toString()).toUpperCase();
    }


}
