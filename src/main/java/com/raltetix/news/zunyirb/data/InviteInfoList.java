/*
 * Holds the invite answer: the total number invited, the total coins they brought, and one
 * InviteInfo per person. It is Serializable, so the whole object can be passed on as one value.
 */
package com.raltetix.news.zunyirb.data;

import java.io.Serializable;
import java.util.List;

/**
 * The people the user invited, with their number and the coins they earned.
 */
public class InviteInfoList implements Serializable {
    private static final long serialVersionUID = 1L;
    private int AllCount;
    private int AllIntegralCount;
    private List<InviteInfo> List;

    public int getAllCount() {
        return AllCount;
    }

    public int getAllIntegralCount() {
        return AllIntegralCount;
    }

    public List<InviteInfo> getList() {
        return List;
    }

    /**
     * The only setter: the list can be swapped while the two totals keep the values received.
     */
    public void setList(List<InviteInfo> list) {
        List = list;
    }

    /**
     * Inner and non-static, so serializing an InviteInfo also writes its enclosing InviteInfoList,
     * which is why that class is Serializable too.
     */
    public class InviteInfo implements Serializable {
        private String UserName;
        private String InvitedTime;
        private int Integral;

        public String getUserName() {
            return UserName;
        }

        public String getInvitedTime() {
            return InvitedTime;
        }

        public int getIntegral() {
            return Integral;
        }

    }
}
