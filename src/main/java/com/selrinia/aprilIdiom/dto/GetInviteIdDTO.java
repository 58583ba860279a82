/*
 * Adds an int data field to BaseDTO; it starts at -1, so an unassigned value stays distinct from
 * 0.
 */
package com.selrinia.aprilIdiom.dto;

public class GetInviteIdDTO extends BaseDTO {


    public int data =-1;
}
