/*
 * A holder for who invited the user; with no setters or constructors, its fields stay 0 or null
 * unless filled reflectively.
 */
package com.raltetix.news.zunyirb.data;

/**
 * Who invited this user: IsInvited 1 once an invite code has been accepted.
 */
public class BeInvitedInfo {
    private int IsInvited;
    private String InviterName;
    private String InviterCode;
    private String InvitedTime;

    public int getIsInvited() {
        return IsInvited;
    }

    public String getInviterName() {
        return InviterName;
    }

    public String getInviterCode() {
        return InviterCode;
    }

    public String getInvitedTime() {
        return InvitedTime;
    }
}
