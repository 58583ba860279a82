/*
 * Response wrapper whose data field carries the LoginInfo payload.
 */
package com.selrinia.aprilIdiom.dto;

public class LoginResultDto extends BaseDTO {
    public LoginInfo data;
}
