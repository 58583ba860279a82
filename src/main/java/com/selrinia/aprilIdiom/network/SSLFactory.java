package com.selrinia.aprilIdiom.network;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;

public class SSLFactory {
    /**
     * The platform's default factory, so certificates are checked as usual.
     */
    public static SSLSocketFactory createSSLSocketFactory() {
        try {
            return SSLContext.getDefault().getSocketFactory();
        } catch (Exception e) {
            return HttpsURLConnection.getDefaultSSLSocketFactory();
        }
    }
}
