/*
 * Holds a user's invite count and invite gold value; the fields are public, so the getters are not
 * the only access.
 */
package com.selrinia.aprilIdiom.dto;

public class InviterGoldAndStudentInfo {
    public int userId;
    public int inviteCnt;
    public int inviteGoldVal;

    public int getUserId() {
        return userId;
    }

    public int getInviteCnt() {
        return inviteCnt;
    }

    public int getInviteGoldVal() {
        return inviteGoldVal;
    }
}
