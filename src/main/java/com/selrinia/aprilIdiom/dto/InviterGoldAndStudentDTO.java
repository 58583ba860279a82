/*
 * Response wrapper whose data field carries the InviterGoldAndStudentInfo payload.
 */
package com.selrinia.aprilIdiom.dto;

public class InviterGoldAndStudentDTO extends BaseDTO {
    public InviterGoldAndStudentInfo data;
}
