/*
 * Common response envelope with code, message and image_url, plus helpers that classify code.
 */
package com.selrinia.aprilIdiom.dto;

import java.io.Serializable;

public class BaseDTO implements Serializable {

    private static final long serialVersionUID = 1L;
    public int code;
    public String message;
    public String image_url;

    /**
     * Exactly two codes count as success, 200 and 1000; the default 0 does not.
     */
    public boolean isSucceeded() {
        return code == 200 || code == 1000;
    }

    public boolean isSessionFailure() {
        return code == 101;
    }

    public boolean isSeverRepair() {
        return code == 900;
    }
    public boolean isNotLogin(){return code == 2000;}

}
