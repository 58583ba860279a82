package com.selrinia.aprilIdiom.dto;

/**
 * Result of a cash out. showMoney is the amount text shown in the success dialog.
 */
public class WithdrawDTO extends BaseDTO {
    public WithdrawInfo data;

    public static class WithdrawInfo {
        public String showMoney;
    }
}
