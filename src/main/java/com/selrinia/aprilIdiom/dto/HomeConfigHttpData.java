/*
 * Home config response; HomeConfigManager reads data.groupId to choose the ad group.
 */
package com.selrinia.aprilIdiom.dto;

public class HomeConfigHttpData extends BaseDTO {
    public HomeConfigData data;
}
