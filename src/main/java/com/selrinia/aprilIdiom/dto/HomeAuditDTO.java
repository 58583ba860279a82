package com.selrinia.aprilIdiom.dto;

/**
 * Response of getAdGroup (the audit/app config). data is null when the server sends none.
 */
public class HomeAuditDTO extends BaseDTO {
    public HomeAuditInfo data;
}
