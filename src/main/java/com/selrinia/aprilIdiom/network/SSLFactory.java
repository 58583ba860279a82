package com.selrinia.aprilIdiom.network;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;

public class SSLFactory {
    /**
     * A factory from the highest-priority TLS provider with the platform's default trust managers,
     * so certificates are checked as usual. A fresh context (not the cached JVM default) is used,
     * so it comes from the provider installed first at call time.
     */
    public static SSLSocketFactory createSSLSocketFactory() {
        try {
            SSLContext context = SSLContext.getInstance("TLS");
            context.init(null, null, null);
            return context.getSocketFactory();
        } catch (Exception e) {
            try {
                return SSLContext.getDefault().getSocketFactory();
            } catch (Exception ex) {
                return HttpsURLConnection.getDefaultSSLSocketFactory();
            }
        }
    }
}
