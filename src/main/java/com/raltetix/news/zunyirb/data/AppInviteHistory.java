/*
 * A holder with getters only: an invite answer nests a Data object with the inviter's info and the
 * list of invitations, all null until something fills the fields.
 */
package com.raltetix.news.zunyirb.data;

/**
 * The user's invite state and the people they invited.
 */
public class AppInviteHistory {
    private Data Data;

    public Data getData() {
        return Data;
    }

    /**
     * Data is an inner, non-static class, so each instance belongs to an enclosing
     * AppInviteHistory.
     */
    public class Data {
        private BeInvitedInfo BeInvitedInfo;
        private InviteInfoList InviteInfoList;

        public BeInvitedInfo getBeInvitedInfo() {
            return BeInvitedInfo;
        }

        public InviteInfoList getInviteInfoList() {
            return InviteInfoList;
        }

    }
}
