/*
 * Holds fixed web page addresses as public string constants, so screens can open a page by
 * address.
 */
package com.selrinia.aprilIdiom.module.webview;

public class WebVIewConStant {
    public static final String ACTIVITY_RULES = "http://img.cdn.example/app/activity/activity_rules.html";
    public static final String MINE_HEALTH_DATA = "http://app.service.example/app/foodrecord";
    public static final String MINE_BALANCE_URL = "http://app.service.example/app/reflect";
}
