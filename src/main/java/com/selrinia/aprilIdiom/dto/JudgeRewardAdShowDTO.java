/*
 * Response wrapper carrying JudgeRewardAdShowInfo, whose adIps AdIpCheckManager compares with the
 * device ips.
 */
package com.selrinia.aprilIdiom.dto;

public class JudgeRewardAdShowDTO extends BaseDTO {
    public JudgeRewardAdShowInfo data;
}
