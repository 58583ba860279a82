/*
 * Response wrapper whose data field carries the UserGoldInfo payload.
 */
package com.selrinia.aprilIdiom.dto;

public class GetUserGoldDTO extends BaseDTO {
    public UserGoldInfo data;
}
