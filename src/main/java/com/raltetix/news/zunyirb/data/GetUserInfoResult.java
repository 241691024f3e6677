/*
 * Carries the profile answer. Code and Message give the outcome, Token the session value, Integral
 * the coins this sign-in earned, and Data the profile itself with an Expand block of counts. Data
 * and Expand are non-static inner classes, so each exists inside the object that holds it. All
 * values are reached only through getters.
 */
package com.raltetix.news.zunyirb.data;

/**
 * The signed-in user's profile (/api/User/GetUserinfoByToken), with the coins earned by this sign-
 * in.
 */
public class GetUserInfoResult {
    private int Code;
    private String Message;
    /**
     * The token sits at the top level beside Data, not inside the profile.
     */
    private String Token;
    /**
     * Coins earned by this one sign-in, not the running total, which is Expand.IntegralCount.
     */
    private int Integral;
    private Data Data;

    public int getCode() {
        return Code;
    }

    public String getMessage() {
        return Message;
    }

    public String getToken() {
        return Token;
    }

    public int getIntegral() {
        return Integral;
    }

    public Data getData() {
        return Data;
    }

    /**
     * Non-static, so each instance carries a reference to its enclosing GetUserInfoResult.
     */
    public class Data {
        private long ID;
        private String User_Name;
        private String User_Password;
        private String User_RealName;
        private String User_Email;
        private String User_Addr;
        private String MobilePhone;
        /** true a man */
        private boolean Sex;
        /** avatar address */
        private String Image;
        private String QRCodeImage;
        private String Company;
        private String Job;
        private String InviteCode;
        /** what sharing the invite link shows */
        private String ShareTitle;
        private String ShareDescription;
        private String ShareUrl;
        /** 1 for a third-party account with no phone yet */
        private int IsTemp;
        /**
         * The three bind flags are ints rather than booleans, like IsTemp, so callers compare them
         * with a number.
         */
        private int IsBindQQ;
        private int IsBindWeChat;
        private int IsBindWeiBo;
        /**
         * Counts are grouped apart from the profile fields in their own nested object.
         */
        private Expand Expand;

        public long getID() {
            return ID;
        }

        public String getUser_Name() {
            return User_Name;
        }

        public String getUser_Password() {
            return User_Password;
        }

        public String getUser_RealName() {
            return User_RealName;
        }

        public String getUser_Email() {
            return User_Email;
        }

        public String getUser_Addr() {
            return User_Addr;
        }

        public String getMobilePhone() {
            return MobilePhone;
        }

        /**
         * Returns the raw flag. Since true means a man and a Java boolean defaults to false, false
         * covers both a woman and a value the answer left out.
         */
        public boolean getSex() {
            return Sex;
        }

        public String getImage() {
            return Image;
        }

        public String getQRCodeImage() {
            return QRCodeImage;
        }

        public String getCompany() {
            return Company;
        }

        public String getJob() {
            return Job;
        }

        public String getInviteCode() {
            return InviteCode;
        }

        public String getShareTitle() {
            return ShareTitle;
        }

        public String getShareDescription() {
            return ShareDescription;
        }

        public String getShareUrl() {
            return ShareUrl;
        }

        /**
         * Compare with 1 to find a third-party account that still has no phone.
         */
        public int getIsTemp() {
            return IsTemp;
        }

        public int getIsBindQQ() {
            return IsBindQQ;
        }

        public int getIsBindWeChat() {
            return IsBindWeChat;
        }

        public int getIsBindWeiBo() {
            return IsBindWeiBo;
        }

        public Expand getExpand() {
            return Expand;
        }

        /**
         * Nested inside Data, which is itself an inner class, so an Expand is tied to one Data.
         */
        public class Expand {
            private int CollectCount;
            private int OrderCount;
            private int CommentCount;
            /** the user's coins */
            private int IntegralCount;
            /** 1 once signed in today */
            private int IsSignIn;

            public int getCollectCount() {
                return CollectCount;
            }

            public int getOrderCount() {
                return OrderCount;
            }

            public int getCommentCount() {
                return CommentCount;
            }

            public int getIntegralCount() {
                return IntegralCount;
            }

            public int getIsSignIn() {
                return IsSignIn;
            }

        }

    }
}
